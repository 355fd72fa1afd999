/*
 * Stand-in for the view-binding runtime's ViewBinding interface (not served).
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
