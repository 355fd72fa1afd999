/*
 * Lets the user match an outline to a card, then on OK saves pixels per unit of real length,
 * reports RESULT_OK and closes. The back item closes without setting a result, so the caller
 * receives RESULT_CANCELED.
 */
package com.ixravo.module_ruler.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixravo.module_ruler.widget.BankProofreadView;
import com.ixravo.module_ruler.widget.BankProofreadViewKt;
import com.sanren.androidsaomiaoyi.R;

/** Calibration by a bank card (85.6 mm long): the outline is stretched until it covers the card. */
public class BankProofreadActivity extends AppCompatActivity {
    protected BankProofreadView proofreadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_proofread);
        proofreadView = findViewById(R.id.bank_proofread_view);
        findViewById(R.id.proofread_back).setOnClickListener(v -> finish());
        findViewById(R.id.proofread_ok).setOnClickListener(v -> {
            // An outline 540 px long against a real length of 85.6 saves about 6.31.
            BankProofreadViewKt.saveCalibratedMillimetre(proofreadView.getLengthPixels() / proofreadView.getRealLength());
            setResult(RESULT_OK);
            finish();
        });
    }

    /**
     * Looks the views up on each call, so it works only after onCreate has set the content view.
     */
    protected void setHint(String title, String hint) {
        ((TextView) findViewById(R.id.proofread_title)).setText(title);
        ((TextView) findViewById(R.id.proofread_hint)).setText(hint);
    }
}
