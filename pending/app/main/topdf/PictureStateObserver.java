/*
 * Copies each PictureViewModel.State emitted by the observed LiveData into the activity's state
 * field, where the activity can read the latest value.
 */
package app.main.topdf;

import androidx.lifecycle.Observer;

import com.valrobex.androidscanner.moudle.main.PictureActivity;
import com.valrobex.androidscanner.moudle.main.model.PictureViewModel;

public final class PictureStateObserver implements Observer {
    public final PictureActivity activity;

    public PictureStateObserver(PictureActivity pictureActivity) {
        this.activity = pictureActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        PictureViewModel.State state = (PictureViewModel.State) obj;
        activity.state = state;
    }
}
