package app.ar.footprint;

import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.ux.BaseArFragment;
import com.google.ar.sceneform.ux.FootprintSelectionVisualizer;

import java.util.function.Consumer;

/**
 * Applies a loaded footprint model to the visualizer, keeping whichever renderable was set first.
 */
public final class FootprintRenderableSetter implements Consumer {
    public final FootprintSelectionVisualizer visualizer;

    public FootprintRenderableSetter(FootprintSelectionVisualizer footprintSelectionVisualizer) {
        this.visualizer = footprintSelectionVisualizer;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        FootprintSelectionVisualizer footprintSelectionVisualizer = this.visualizer;
        // Throws ClassCastException if anything other than a ModelRenderable is passed.
        ModelRenderable modelRenderable = (ModelRenderable) obj;
        int unusedValue = BaseArFragment.ll11Ilii1i_4;
        // Only the first loaded renderable is applied
        if (footprintSelectionVisualizer.getFootprintRenderable() == null) {
            footprintSelectionVisualizer.setFootprintRenderable(modelRenderable);
        }
    }
}
