/*
 * Click handler that hands the activity's saved data over through a static AppContext field, opens
 * the configured file activity with the file name, and closes the current screen.
 */
package activity;

import android.content.Intent;
import android.view.View;

import com.valrobex.base.activity.SaveSucceedActivity;

import app.core.base.AppContext;
import app.core.base.config.ActivityExtras;

public final class ShowFileClickListener implements View.OnClickListener {

    public final SaveSucceedActivity activity;

    public final String fileName;

    public ShowFileClickListener(SaveSucceedActivity saveSucceedActivity, String str) {
        activity = saveSucceedActivity;
        fileName = str;
    }

    @Override
    public final void onClick(View view) {
        // Assigned before the next screen is started, so the static field already holds this data
        // when that activity launches.
        AppContext.savedData = activity.savedData;
        Intent intent = new Intent(activity, ActivityExtras.fileActivityClass);
        intent.putExtra("FileNameKey", fileName);
        activity.startActivity(intent);
        // Finishing removes this screen from the back stack.
        activity.finish();
    }
}
