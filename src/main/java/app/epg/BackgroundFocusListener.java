/*
 * Paints a given view with the focus highlight while the listened-to view has focus, and makes it
 * transparent otherwise.
 */
package app.epg;

import android.graphics.Color;
import android.view.View;

public final class BackgroundFocusListener implements View.OnFocusChangeListener {
    public final View view;

    public BackgroundFocusListener(View view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View s, boolean hasFocus) {
        // The View argument is ignored, so only the constructor's view changes colour.
        this.view.setBackgroundColor(hasFocus ? Color.parseColor("#66FFC803") : Color.TRANSPARENT);
    }
}
