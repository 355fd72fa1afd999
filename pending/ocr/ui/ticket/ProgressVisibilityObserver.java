/*
 * Shows or hides the progress view and the progress layout together from an observed loading flag:
 * true sets both to View.VISIBLE (0), false to View.GONE (8).
 */
package ocr.ui.ticket;

import androidx.lifecycle.Observer;

import com.valrobex.androidscanner.databinding.ActivityCompanyTicketOcrBinding;
import com.valrobex.androidscanner.moudle.ocr.CompanyTicketOcrActivity;

public final class ProgressVisibilityObserver implements Observer {
    public final CompanyTicketOcrActivity activity;

    public ProgressVisibilityObserver(CompanyTicketOcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        // The observed value must be a non-null Boolean, or the cast or the unboxing in the
        // conditions below throws.
        Boolean isLoading = (Boolean) obj;

        ((ActivityCompanyTicketOcrBinding) activity.binding).progressView.setVisibility(isLoading ? 0 : 8);
        ((ActivityCompanyTicketOcrBinding) activity.binding).progressLayout.setVisibility(isLoading ? 0 : 8);
    }
}
