/*
 * Dialog button handler that opens a download address in a viewer app via ACTION_VIEW and then
 * closes the RulerByARCode activity.
 */
package app.ruler.click;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixravo.module_ruler.ui.activity.RulerByARCode;

public final class ArDownloadListener implements DialogInterface.OnClickListener {
    public final RulerByARCode activity;

    public ArDownloadListener(RulerByARCode activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://files.example/Google%20Play%20Services%20for%20AR.apk"));
        activity.startActivity(intent);
        // Finishing after starting the intent removes this screen, so going back does not return
        // to it.
        activity.finish();
    }
}
