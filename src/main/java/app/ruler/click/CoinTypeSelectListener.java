package app.ruler.click;

import android.widget.PopupWindow;

import com.ixravo.module_ruler.ui.activity.CoinProofreadActivity;
import com.ixravo.module_ruler.widget.PopupWindowView;

import java.util.Iterator;

import app.ruler.core.model.CoinType;
import kotlin.jvm.internal.Intrinsics;

public final class CoinTypeSelectListener implements PopupWindowView.OnItemSelectedListener {
    public final CoinProofreadActivity activity;

    public CoinTypeSelectListener(CoinProofreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // Positions past the end of the first title list select nothing, but the popup is still
        // dismissed below.
        if (position < CoinProofreadActivity.getCoinTitleLists(activity)[0].size()) {
            String limit = (String) CoinProofreadActivity.getCoinTitleLists(activity)[0].get(position);
            CoinProofreadActivity $this = activity;
            String checkTitle = limit;
            Iterator iterator = $this.coinConfig.coinTypes.iterator();
            CoinType current;
            while (true) {
                if (iterator.hasNext()) {
                    Object element = iterator.next();
                    // The first coin type whose name equals the title wins.
                    if (!Intrinsics.areEqual(((CoinType) element).name, checkTitle)) {
                        continue;
                    }
                    current = (CoinType) element;
                    break;
                }
                current = null;
                break;
            }
            CoinType coinType = current;
            // No match falls back to the first configured type; an empty coinTypes list would
            // throw here.
            if (coinType == null) {
                coinType = $this.coinConfig.coinTypes.get(0);
            }
            CoinProofreadActivity.selectCoinType($this, coinType);
        }
        PopupWindowView popupWindowView = activity.coinTypeWindow;
        if (popupWindowView == null) {
            // Reading coinTypeWindow before it is assigned throws
            // UninitializedPropertyAccessException.
            Intrinsics.throwUninitializedPropertyAccessException("coinTypeWindow");
            throw null;
        }
        ((PopupWindow) popupWindowView.popupWindow.getValue()).dismiss();
    }
}
