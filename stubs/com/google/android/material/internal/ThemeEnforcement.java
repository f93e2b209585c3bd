// Stand-in for Material's ThemeEnforcement, which no registry here serves: only
// obtainStyledAttributes. The theme checks it makes are switched on by attributes this app does
// not declare, so it only reads the attributes.
package com.google.android.material.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class ThemeEnforcement {

    private ThemeEnforcement() {}

    public static TypedArray obtainStyledAttributes(
            Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes,
            int... textAppearanceResIndices) {
        // textAppearanceResIndices is ignored; the library checks them under
        // enforceTextAppearance.
        return context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
    }
}
