/*
 * A radio button that can tint its button with colors derived from the Material theme. The
 * constructor wraps the context in the Material theme overlay, applies any tint given in the
 * layout attributes and reads the theme-color flag. setUseMaterialThemeColors applies a cached
 * four-state tint list, and onAttachedToWindow reapplies it when the flag is set but no tint is
 * present.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.brivetor.pan.R;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.resources.MaterialResources;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public final class TintedRadioButton extends AppCompatRadioButton {

    /**
     * State sets in match order: enabled-checked, enabled-unchecked, disabled-checked,
     * disabled-unchecked. A ColorStateList uses the first set that matches, and a negative
     * attribute means that state must be absent.
     */
    public static final int[][] TINT_STATES =
            new int[][] {
                    new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
            };

    /**
     * Built once on first use and reused; it is not rebuilt if the theme colors change later.
     */
    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies only when no tint is present on the platform or compat path, so a tint from the
        // layout or set in code is kept.
        if (useMaterialThemeColors
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? getButtonTintList()
                        : getSupportButtonTintList()) == null) {
            setUseMaterialThemeColors(true);
        }
    }
    public TintedRadioButton(Context context, AttributeSet attrs) {
        super(
                MaterialThemeOverlay.wrap(
                        context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
                attrs);

        // Reads from the wrapped context that getContext returns, so attributes resolve against
        // the overlay's theme.
        context = getContext();

        TypedArray attributes =
                ThemeEnforcement.obtainStyledAttributes(
                        context,
                        attrs,
                        R.styleable.MaterialRadioButton,
                        R.attr.radioButtonStyle,
                        R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // Index 0 holds the button tint, index 1 whether to use the material theme colors.
        if (attributes.hasValue(0)) {
            CompoundButtonCompat.setButtonTintList(
                    this, MaterialResources.getColorStateList(context, attributes, 0));
        }
        useMaterialThemeColors = attributes.getBoolean(1, false);
        // The TypedArray must be recycled once read, and it is not used after this line.
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialTintList == null) {
            int controlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int onSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            int[] tintColors = new int[TINT_STATES.length];
            // Each color is the overlay color layered over the surface at the given alpha. Checked
            // uses the activated color fully, unchecked uses on-surface at 54 percent, and both
            // disabled states use on-surface at 38 percent.
            tintColors[0] = MaterialColors.layer(colorSurface, controlActivated, 1f);
            tintColors[1] = MaterialColors.layer(colorSurface, onSurface, 0.54f);
            tintColors[2] = MaterialColors.layer(colorSurface, onSurface, 0.38f);
            tintColors[3] = MaterialColors.layer(colorSurface, onSurface, 0.38f);
            materialTintList = new ColorStateList(TINT_STATES, tintColors);
        }
        return materialTintList;
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(
                    this, getMaterialThemeColorsTintList());
        } else {
            // Passing null clears the tint entirely rather than restoring a tint from the layout.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
