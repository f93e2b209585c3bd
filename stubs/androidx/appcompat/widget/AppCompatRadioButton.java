// Stand-in for androidx's AppCompatRadioButton, which no registry here serves: only the
// (Context, AttributeSet) constructor and getSupportButtonTintList.
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class AppCompatRadioButton extends RadioButton {

    public AppCompatRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.radioButtonStyle);
    }

    /** The tint applied to the button drawable; the platform widget holds it here. */
    public ColorStateList getSupportButtonTintList() {
        // AppCompat's returns the tint kept by its own helper, not this platform value.
        return getButtonTintList();
    }
}
