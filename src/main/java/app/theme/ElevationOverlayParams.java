/*
 * Reads the theme's elevation overlay settings once from a Context: whether overlays are enabled,
 * the overlay, accent and surface colours, and the display density. Each attribute that does not
 * resolve falls back to false or 0.
 */
package app.theme;

import android.content.Context;
import android.util.TypedValue;

import com.brivetor.pan.R;

import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlayParams {
    /**
     * Math.round of 5.1000000000000005 evaluates to 5.
     */
    public static final int defaultOffset = (int) Math.round(5.1000000000000005d);
    public final int accentColor;
    public final float density;
    public final boolean enabled;
    public final int overlayColor;
    public final int surfaceColor;

    public ElevationOverlayParams(Context context) {
        boolean overlayEnabled = false;
        TypedValue enabledValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayEnabled);
        // type 18 is TypedValue.TYPE_INT_BOOLEAN
        if (enabledValue != null && enabledValue.type == 18 && enabledValue.data != 0) {
            overlayEnabled = true;
        }
        this.enabled = overlayEnabled;
        TypedValue overlayColorValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayColor);
        this.overlayColor = overlayColorValue != null ? overlayColorValue.data : 0;
        TypedValue accentColorValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayAccentColor);
        this.accentColor = accentColorValue != null ? accentColorValue.data : 0;
        TypedValue surfaceColorValue = MaterialAttributes.resolve(context, R.attr.colorSurface);
        this.surfaceColor = surfaceColorValue != null ? surfaceColorValue.data : 0;
        // Density is the display scale factor, for example 2.0 on a screen with twice the baseline
        // dots per inch.
        this.density = context.getResources().getDisplayMetrics().density;
    }
}
