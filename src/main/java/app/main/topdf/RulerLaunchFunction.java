/*
 * A zero-argument Kotlin function that starts the AR ruler activity from the tools fragment,
 * passing a measure type extra.
 */
package app.main.topdf;

import android.content.Intent;

import com.ixravo.module_ruler.ui.activity.RulerByARCode;
import com.valrobex.androidscanner.moudle.main.ToolsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RulerLaunchFunction extends Lambda<Unit> implements Function0<Unit> {
    public final ToolsFragment fragment;

    public RulerLaunchFunction(ToolsFragment toolsFragment) {
        // Arity 0 matches the Function0 interface.
        super(0);
        this.fragment = toolsFragment;
    }

    @Override
    public Unit invoke() {
        // requireContext throws if the fragment is not attached.
        Intent intent = new Intent(this.fragment.requireContext(), RulerByARCode.class);
        // The value 1 is passed under the key that the ruler activity reads.
        intent.putExtra("measure_type_key", 1);
        this.fragment.startActivity(intent);
        return Unit.INSTANCE;
    }
}
