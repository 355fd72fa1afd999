/*
 * Receives a loaded model through a raw Consumer callback and installs it as the footprint model
 * of the held selection visualizer, keeping any model that is already set.
 */
package app.ar.footprint;

import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.ux.FootprintSelectionVisualizer;

import java.util.function.Consumer;

public final class FootprintRenderableSetter implements Consumer {
    public final FootprintSelectionVisualizer visualizer;

    public FootprintRenderableSetter(FootprintSelectionVisualizer footprintSelectionVisualizer) {
        this.visualizer = footprintSelectionVisualizer;
    }

    @Override
    public final void accept(Object obj) {
        // The raw Consumer accepts any Object, so anything other than a ModelRenderable fails here
        // with ClassCastException.
        ModelRenderable modelRenderable = (ModelRenderable) obj;
        // Only the first loaded renderable is applied
        if (visualizer.getFootprintRenderable() == null) {
            visualizer.setFootprintRenderable(modelRenderable);
        }
    }
}
