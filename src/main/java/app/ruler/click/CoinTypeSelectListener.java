/*
 * Handles a pick from the coin-type popup. It maps the picked position to a title from the
 * activity's first title list, and then to the CoinType with that name. That type is passed to
 * CoinProofreadActivity.selectCoinType, and the popup is closed in every case.
 */
package app.ruler.click;

import com.ixravo.module_ruler.ui.activity.CoinProofreadActivity;
import com.ixravo.module_ruler.widget.PopupWindowView;

import java.util.Iterator;
import java.util.Objects;

import app.ruler.core.model.CoinType;
import kotlin.jvm.internal.Intrinsics;

public final class CoinTypeSelectListener implements PopupWindowView.OnItemSelectedListener {
    public final CoinProofreadActivity activity;

    public CoinTypeSelectListener(CoinProofreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // Positions past the end of the first title list skip the selection, but the popup is
        // still dismissed below.
        if (position < CoinProofreadActivity.getCoinTitleLists(activity)[0].size()) {
            String checkTitle = (String) CoinProofreadActivity.getCoinTitleLists(activity)[0].get(position);
            Iterator<CoinType> iterator = activity.coinConfig.coinTypes.iterator();
            CoinType coinType;
            // Linear search that keeps the first CoinType whose name equals the title;
            // Objects.equals also matches two null names.
            while (true) {
                if (iterator.hasNext()) {
                    CoinType element = iterator.next();
                    if (!Objects.equals(element.name, checkTitle)) {
                        continue;
                    }
                    coinType = element;
                    break;
                }
                coinType = null;
                break;
            }
            if (coinType == null) {
                // Falls back to the first configured type when no name matches; an empty coinTypes
                // list makes get(0) throw IndexOutOfBoundsException.
                coinType = activity.coinConfig.coinTypes.get(0);
            }
            CoinProofreadActivity.selectCoinType(activity, coinType);
        }
        PopupWindowView popupWindowView = activity.coinTypeWindow;
        if (popupWindowView == null) {
            // An unset coinTypeWindow throws a Kotlin UninitializedPropertyAccessException; the
            // throw null only satisfies flow analysis.
            Intrinsics.throwUninitializedPropertyAccessException("coinTypeWindow");
            throw null;
        }
        popupWindowView.popupWindow.getValue().dismiss();
    }
}
