// Stand-in for androidx's CoordinatorLayout, which no registry here serves: a plain container that
// Snackbar may be shown in.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike the library's, it has no Behaviors and no anchoring.
 */
public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
