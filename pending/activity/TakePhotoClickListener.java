/*
 * Click handler that sets the static shoot mode to DanZhangTake, opens Camera2Activity with a
 * "UseCamera" extra, and finishes the current activity.
 */
package activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.valrobex.base.activity.Camera2Activity;
import com.valrobex.base.activity.SaveSucceedActivity;
import com.valrobex.base.viewmodel.CameraViewModel;

import app.core.base.config.ShootMode;

public final class TakePhotoClickListener implements View.OnClickListener {

    public final Button button;

    public final SaveSucceedActivity activity;


    public TakePhotoClickListener(Button button, SaveSucceedActivity saveSucceedActivity) {
        this.button = button;
        this.activity = saveSucceedActivity;
    }

    @Override
    public final void onClick(View view) {
        // The mode is set before the intent is sent, so the static value is already in place when
        // the camera activity starts.
        CameraViewModel.Companion.setShootMode(ShootMode.DanZhangTake);
        // The button's context only builds the intent; the stored activity starts it and then
        // finishes.
        Intent intent = new Intent(button.getContext(), Camera2Activity.class);
        intent.putExtra("UseCamera", "文件扫描");
        activity.startActivity(intent);
        activity.finish();
    }
}
