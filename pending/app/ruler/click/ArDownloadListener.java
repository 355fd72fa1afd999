package app.ruler.click;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixravo.module_ruler.ui.activity.RulerByARCode;

import kotlin.jvm.internal.Intrinsics;

public final class ArDownloadListener implements DialogInterface.OnClickListener {
    public final RulerByARCode activity;

    public ArDownloadListener(RulerByARCode activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface $noName_0, int $noName_1) {
        RulerByARCode $this = activity;
        Intrinsics.checkNotNullParameter($this, "this$0");
        // Hands the download address to an app that handles VIEW; if none does, startActivity
        // throws and finish is never reached.
        Intent intent = (new Intent("android.intent.action.VIEW", Uri.parse("https://files.example/Google%20Play%20Services%20for%20AR.apk")));
        $this.startActivity(intent);
        ((Activity)$this).finish();
    }
}
