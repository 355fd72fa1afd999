/*
 * Offers three ways of calibrating and reports the outcome to its caller. The coin way is started
 * here with request code 3. The ruler and bank-card ways, and cancelling, go through listener
 * objects that are handed this screen. Whichever child returns RESULT_OK, this screen passes
 * RESULT_OK on and closes, so the caller sees one success.
 */
package com.ixravo.module_ruler.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sanren.androidsaomiaoyi.R;

import app.ruler.click.CalibrationCancelListener;
import app.ruler.click.OpenBankProofreadListener;
import app.ruler.click.OpenProofreadListener;

/**
 * Calibration of the rulers' scale by a coin, a real ruler or a bank card laid on the screen;
 * a finished calibration answers RESULT_OK, 取消 answers 111.
 */
public class CalibrationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration);
        findViewById(R.id.calibration_coin).setOnClickListener(v ->
                startActivityForResult(new Intent(this, CoinProofreadActivity.class), 3));
        findViewById(R.id.calibration_ruler).setOnClickListener(new OpenProofreadListener(this));
        findViewById(R.id.calibration_bank).setOnClickListener(new OpenBankProofreadListener(this));
        findViewById(R.id.calibration_cancel).setOnClickListener(new CalibrationCancelListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. A child that returns anything else leaves this screen
        // open, so another way can be tried.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
