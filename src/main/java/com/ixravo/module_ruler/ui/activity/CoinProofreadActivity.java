/*
 * Lets the user pick a coin from a drop-down, size the circle over it, and turn the circle's size
 * into a new scale. onCreate builds the drop-down from the coin names and preselects the first
 * coin, so coinType is set before the confirm button can be pressed. A pick in the list comes back
 * through selectCoinType. On confirm the new scale is saved and RESULT_OK goes back to the
 * calibration screen.
 */
package com.ixravo.module_ruler.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixravo.module_ruler.widget.BankProofreadViewKt;
import com.ixravo.module_ruler.widget.CycleRuleView;
import com.ixravo.module_ruler.widget.PopupWindowView;
import com.sanren.androidsaomiaoyi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ruler.click.CoinTypeSelectListener;
import app.ruler.core.model.CoinType;

/** Calibration by a coin: the circle is widened until it covers the chosen coin on the screen. */
public class CoinProofreadActivity extends AppCompatActivity {

    public static class CoinConfig {
        /**
         * Real diameters, in millimetres. The list's size is fixed, and its order is the order of
         * the drop-down.
         */
        public final List<CoinType> coinTypes = Arrays.asList(new CoinType("1元", 25f),
                new CoinType("5角", 20.5f), new CoinType("1角", 19f));
    }

    public final CoinConfig coinConfig = new CoinConfig();
    public PopupWindowView coinTypeWindow;
    private CoinType coinType;

    /** The coin names, first list. */
    public static List[] getCoinTitleLists(CoinProofreadActivity activity) {
        // Names are added in coinTypes order, so position i in the drop-down is coinTypes.get(i).
        List<String> titles = new ArrayList<>();
        for (CoinType type : activity.coinConfig.coinTypes) {
            titles.add(type.name);
        }
        return new List[]{titles};
    }

    public static void selectCoinType(CoinProofreadActivity activity, CoinType coinType) {
        activity.coinType = coinType;
        ((TextView) activity.findViewById(R.id.coin_type)).setText(coinType.name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_proofread);
        coinTypeWindow = new PopupWindowView(this, getCoinTitleLists(this)[0], new CoinTypeSelectListener(this));
        selectCoinType(this, coinConfig.coinTypes.get(0));
        findViewById(R.id.proofread_back).setOnClickListener(v -> finish());
        findViewById(R.id.coin_type).setOnClickListener(v -> coinTypeWindow.popupWindow.getValue().showAsDropDown(v));
        findViewById(R.id.proofread_ok).setOnClickListener(v -> {
            CycleRuleView circle = findViewById(R.id.cycle_rule_view);
            // The circle's millimetres times the old pixels per millimetre give its width in
            // pixels, and dividing by the coin's true diameter gives the new pixels per
            // millimetre. At 10 px/mm, a circle reading 20 mm (200 px) over the 25 mm coin saves 8
            // px/mm.
            BankProofreadViewKt.saveCalibratedMillimetre(circle.getDiameter() * BankProofreadViewKt.calibratedMillimetre() / coinType.diameter);
            setResult(RESULT_OK);
            finish();
        });
    }
}
