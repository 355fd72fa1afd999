package androidx.databinding;

import android.view.View;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.databinding.ActivityMainBinding;
import com.valrobex.androidscanner.databinding.FragmentFileBinding;
import com.valrobex.androidscanner.databinding.ItemFileLayoutBinding;

/**
 * Maps each data-binding layout of the app to its binding class, as the generator writes it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(View view, int layoutId) {
        if (layoutId == R.layout.activity_main) {
            return new ActivityMainBinding(view);
        } else if (layoutId == R.layout.fragment_file) {
            return new FragmentFileBinding(view);
        } else if (layoutId == R.layout.item_file_layout) {
            return new ItemFileLayoutBinding(view);
        }
        throw new IllegalArgumentException("no binding for layout " + view.getResources().getResourceEntryName(layoutId));
    }
}
