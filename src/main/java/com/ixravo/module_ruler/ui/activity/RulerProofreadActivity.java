/*
 * Reuses the bank-card calibration screen with a 100 mm target, the 0–10 cm span of a real ruler.
 * The bar starts at the length the present scale gives 100 mm (1000 px at 10 px/mm), so an already
 * right scale needs no dragging.
 */
package com.ixravo.module_ruler.ui.activity;

import android.os.Bundle;

import com.ixravo.module_ruler.widget.BankProofreadViewKt;

/** Calibration by a real ruler: the bar is stretched until its ends meet the ruler's 0 and 10 cm. */
public class RulerProofreadActivity extends BankProofreadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHint("尺子校准", "将尺子贴在屏幕上，上下拖动，使色条两端对齐尺子的 0 与 10 厘米");
        proofreadView.setRealLength(100f);
        proofreadView.setAspect(0.08f);
        proofreadView.setLengthPixels(100f * BankProofreadViewKt.calibratedMillimetre());
    }
}
