// Stand-in for Material's MaterialThemeOverlay, which no registry here serves: only
// wrap(Context, AttributeSet, int, int). The library's own attribute materialThemeOverlay is looked
// up by name in the app's resources, where a library's attributes are merged.
package com.google.android.material.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

public final class MaterialThemeOverlay {

    private MaterialThemeOverlay() {}

    /** Wraps the context in the theme overlay the view's style names, if it names one. */
    public static Context wrap(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        int overlayAttr = context.getResources().getIdentifier("materialThemeOverlay", "attr", context.getPackageName());
        if (overlayAttr == 0) {
            return context;
        }
        TypedArray a = context.obtainStyledAttributes(set, new int[] {overlayAttr}, defStyleAttr, defStyleRes);
        int materialThemeOverlayId = a.getResourceId(0, 0);
        a.recycle();
        // Unlike Material's wrap, this stub does not return the context unchanged when it is
        // already a ContextThemeWrapper with this overlay, so every call wraps it again.
        if (materialThemeOverlayId == 0) {
            return context;
        }
        Context contextThemeWrapper = new ContextThemeWrapper(context, materialThemeOverlayId);
        // The view's own android:theme stays on top of the overlay.
        TypedArray themeArray = context.obtainStyledAttributes(set, new int[] {android.R.attr.theme});
        int androidThemeOverlayId = themeArray.getResourceId(0, 0);
        themeArray.recycle();
        if (androidThemeOverlayId != 0) {
            contextThemeWrapper.getTheme().applyStyle(androidThemeOverlayId, true);
        }
        return contextThemeWrapper;
    }
}
