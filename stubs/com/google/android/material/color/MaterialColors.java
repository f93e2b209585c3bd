// Stand-in for Material's MaterialColors, which no registry here serves: only getColor(View, int)
// and layer(int, int, float).
package com.google.android.material.color;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.resources.MaterialAttributes;

public final class MaterialColors {

    private MaterialColors() {}

    /** Returns the colour of the theme attribute; throws when the view's theme does not set it. */
    public static int getColor(View view, int colorAttributeResId) {
        TypedValue typedValue = MaterialAttributes.resolve(view.getContext(), colorAttributeResId);
        if (typedValue == null) {
            throw new IllegalArgumentException(
                    view.getClass().getCanonicalName() + " requires a value for the "
                            + view.getResources().getResourceName(colorAttributeResId)
                            + " attribute to be set in your app theme.");
        }
        if (typedValue.resourceId != 0) {
            return view.getContext().getColor(typedValue.resourceId);
        }
        return typedValue.data;
    }

    /** Draws overlayColor, its alpha scaled by overlayAlpha, over backgroundColor. */
    public static int layer(int backgroundColor, int overlayColor, float overlayAlpha) {
        int computedAlpha = Math.round(Color.alpha(overlayColor) * overlayAlpha);
        int foreground = (overlayColor & 0x00ffffff) | (computedAlpha << 24);
        int bgAlpha = Color.alpha(backgroundColor);
        int fgAlpha = Color.alpha(foreground);
        int a = 0xFF - (((0xFF - bgAlpha) * (0xFF - fgAlpha)) / 0xFF);
        int r = compositeComponent(Color.red(foreground), fgAlpha, Color.red(backgroundColor), bgAlpha, a);
        int g = compositeComponent(Color.green(foreground), fgAlpha, Color.green(backgroundColor), bgAlpha, a);
        int b = compositeComponent(Color.blue(foreground), fgAlpha, Color.blue(backgroundColor), bgAlpha, a);
        return Color.argb(a, r, g, b);
    }

    private static int compositeComponent(int fgC, int fgA, int bgC, int bgA, int a) {
        if (a == 0) {
            return 0;
        }
        return ((0xFF * fgC * fgA) + (bgC * bgA * (0xFF - fgA))) / (a * 0xFF);
    }
}
