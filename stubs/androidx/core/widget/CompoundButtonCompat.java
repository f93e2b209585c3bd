// Stand-in for androidx's CompoundButtonCompat, which no registry here serves: only setButtonTintList.
package androidx.core.widget;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

public final class CompoundButtonCompat {

    private CompoundButtonCompat() {}

    /** Applies a tint to the button drawable. */
    public static void setButtonTintList(CompoundButton button, ColorStateList tint) {
        // Unlike the library, there is no path for API levels below 21.
        button.setButtonTintList(tint);
    }
}
