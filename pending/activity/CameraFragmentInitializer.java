/*
 * When invoked, switches the screen from the image view to the fragment container, puts the
 * activity's camera fragment into that container, and starts observing the shared camera live
 * data. The observer is bound to the activity's lifecycle.
 */
package activity;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrobex.base.activity.Camera2Activity;
import com.valrobex.base.viewmodel.CameraViewModel;

import kotlin.jvm.functions.Function0;

public final class CameraFragmentInitializer implements Function0 {
    public final Camera2Activity activity;
    public final ImageView imageView;
    public final ViewGroup container;

    public CameraFragmentInitializer(Camera2Activity camera2Activity, ImageView imageView, ViewGroup container) {
        this.activity = camera2Activity;
        this.imageView = imageView;
        this.container = container;
    }

    @Override
    public final Object invoke() {
        imageView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        activity.getSupportFragmentManager().beginTransaction().replace(com.google.android.material.R.id.container, activity.cameraFragment).commit();
        // LiveData delivers updates only while the activity is at least started and removes the
        // observer when it is destroyed; each call to invoke registers another observer.
        CameraViewModel.cameraLiveData.observe(activity, new CameraDataObserver(activity));
        // Function0 needs an Object result, so callers always receive null.
        return null;
    }
}
