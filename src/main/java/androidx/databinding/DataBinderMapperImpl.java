/*
 * Turns a layout resource id and its inflated root view into the matching binding object.
 * getDataBinder is a plain chain of id comparisons: the first layout id equal to the one asked for
 * decides which binding class is built on the given view. No binding is cached or reused, so each
 * call makes a new object. The app's activities, fragments and file list item all come through
 * here, and a layout with no branch ends in an exception, never a null.
 */
package androidx.databinding;

import android.view.View;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.databinding.ActivityMainBinding;
import com.valrobex.androidscanner.databinding.ActivityLoginBinding;
import com.valrobex.androidscanner.databinding.ActivityRegisterBinding;
import com.valrobex.androidscanner.databinding.ActivitySettingPwdBinding;
import com.valrobex.androidscanner.databinding.ActivitySmsBinding;
import com.valrobex.androidscanner.databinding.ActivityScanResultBinding;
import com.valrobex.androidscanner.databinding.ActivityBankScanBinding;
import com.valrobex.androidscanner.databinding.ActivityBindPhoneBinding;
import com.valrobex.androidscanner.databinding.ActivityCompanyTicketOcrBinding;
import com.valrobex.androidscanner.databinding.ActivityDriverGoBinding;
import com.valrobex.androidscanner.databinding.ActivityDriverOcrBinding;
import com.valrobex.androidscanner.databinding.ActivityIdcardBinding;
import com.valrobex.androidscanner.databinding.ActivityTicketOcrBinding;
import com.valrobex.androidscanner.databinding.ActivityTranslateBinding;
import com.valrobex.androidscanner.databinding.ActivityVipBinding;
import com.valrobex.androidscanner.databinding.FragmentFileBinding;
import com.valrobex.androidscanner.databinding.FragmentHomeLayoutBinding;
import com.valrobex.androidscanner.databinding.FragmentToolsBinding;
import com.valrobex.androidscanner.databinding.ItemFileLayoutBinding;

/**
 * Maps each data-binding layout of the app to its binding class, as the generator writes it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(View view, int layoutId) {
        // Each branch pairs one R.layout id with the binding class for that layout. The ids are
        // distinct, so the order of the branches does not change the result. A new data-binding
        // layout needs its own branch here, or inflating it reaches the exception below.
        if (layoutId == R.layout.activity_main) {
            // The binding is built on the view passed in, so that view must be the root inflated
            // from this same layout.
            return new ActivityMainBinding(view);
        } else if (layoutId == R.layout.fragment_file) {
            return new FragmentFileBinding(view);
        } else if (layoutId == R.layout.fragment_home_layout) {
            return new FragmentHomeLayoutBinding(view);
        } else if (layoutId == R.layout.fragment_tools) {
            return new FragmentToolsBinding(view);
        } else if (layoutId == R.layout.item_file_layout) {
            return new ItemFileLayoutBinding(view);
        } else if (layoutId == R.layout.activity_bind_phone) {
            return new ActivityBindPhoneBinding(view);
        } else if (layoutId == R.layout.activity_bank_scan) {
            return new ActivityBankScanBinding(view);
        } else if (layoutId == R.layout.activity_company_ticket_ocr) {
            return new ActivityCompanyTicketOcrBinding(view);
        } else if (layoutId == R.layout.activity_driver_go) {
            return new ActivityDriverGoBinding(view);
        } else if (layoutId == R.layout.activity_driver_ocr) {
            return new ActivityDriverOcrBinding(view);
        } else if (layoutId == R.layout.activity_idcard) {
            return new ActivityIdcardBinding(view);
        } else if (layoutId == R.layout.activity_ticket_ocr) {
            return new ActivityTicketOcrBinding(view);
        } else if (layoutId == R.layout.activity_scan_result) {
            return new ActivityScanResultBinding(view);
        } else if (layoutId == R.layout.activity_login) {
            return new ActivityLoginBinding(view);
        } else if (layoutId == R.layout.activity_register) {
            return new ActivityRegisterBinding(view);
        } else if (layoutId == R.layout.activity_setting_pwd) {
            return new ActivitySettingPwdBinding(view);
        } else if (layoutId == R.layout.activity_sms) {
            return new ActivitySmsBinding(view);
        } else if (layoutId == R.layout.activity_translate) {
            return new ActivityTranslateBinding(view);
        } else if (layoutId == R.layout.activity_vip) {
            return new ActivityVipBinding(view);
        }
        // This line is reached only when no branch matched. The message names the layout by its
        // resource entry name, and getResourceEntryName itself throws Resources.NotFoundException
        // if layoutId is not a resource at all.
        throw new IllegalArgumentException("no binding for layout " + view.getResources().getResourceEntryName(layoutId));
    }
}
