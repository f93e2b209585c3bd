package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.brivetor.pan.R;

import compat.CompoundButtonCompat;

import internal.ThemeEnforcement;

import material.MaterialUtils;

import resources.MaterialResources;

import theme.ThemeOverlay;

public final class TintedRadioButton extends AppCompatRadioButton {

    public static final int[][] TINT_STATES =
            new int[][] {
                    new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
            };

    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (useMaterialThemeColors
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? getButtonTintList()
                        : getSupportButtonTintList()) == null) {
            setUseMaterialThemeColors(true);
        }
    }
    public TintedRadioButton(Context context, AttributeSet attrs) {
        super(
                ThemeOverlay.wrap(
                        context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
                attrs);

        context = getContext();

        TypedArray attributes =
                ThemeEnforcement.obtainStyledAttributes(
                        context,
                        attrs,
                        MaterialUtils.MATERIAL_RADIO_BUTTON,
                        R.attr.radioButtonStyle,
                        R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // Index 0 holds the button tint, index 1 whether to use the material theme colors.
        if (attributes.hasValue(0)) {
            CompoundButtonCompat.setButtonTintList(
                    this, MaterialResources.getColorStateList(context, attributes, 0));
        }
        useMaterialThemeColors = attributes.getBoolean(1, false);
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialTintList == null) {
            int controlActivated = MaterialUtils.getColor(this, R.attr.colorControlActivated);
            int onSurface = MaterialUtils.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialUtils.getColor(this, R.attr.colorSurface);
            int[] tintColors = new int[TINT_STATES.length];
            tintColors[0] = MaterialUtils.layer(1f, colorSurface, controlActivated);
            tintColors[1] = MaterialUtils.layer(0.54f, colorSurface, onSurface);
            tintColors[2] = MaterialUtils.layer(0.38f, colorSurface, onSurface);
            tintColors[3] = MaterialUtils.layer(0.38f, colorSurface, onSurface);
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
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
