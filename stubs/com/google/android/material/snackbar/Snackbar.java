// Stand-in for Material's Snackbar, which no registry here serves: make, getView and show.
// The bar is a frame with one text view (id snackbar_text) added to the given container; a
// newer bar replaces the one on screen, and each is removed after its duration.
package com.google.android.material.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.R;

public class Snackbar {
    public static final int LENGTH_LONG = 0;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Snackbar current;

    private final ViewGroup parent;
    private final FrameLayout view;
    private final int duration;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new FrameLayout(parent.getContext());
        TextView textView = new TextView(parent.getContext());
        textView.setId(R.id.snackbar_text);
        textView.setText(text);
        view.addView(textView);
    }

    /**
     * The bar goes into the given view when it is a container, else into its parent.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        // Material's walks up to the nearest CoordinatorLayout or the window's content frame; this
        // uses the view itself or its direct parent.
        ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        return new Snackbar(parent, text, duration);
    }

    public View getView() {
        return view;
    }

    /**
     * Like Material's, it may be called from any thread: the bar is shown on the main thread.
     */
    public void show() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (current != null && current != Snackbar.this) {
                    current.dismiss();
                }
                current = Snackbar.this;
                if (view.getParent() == null) {
                    parent.addView(view);
                }
                HANDLER.removeCallbacks(hide);
                // Other durations count as milliseconds. LENGTH_SHORT and LENGTH_INDEFINITE are
                // absent, and the bar shows and hides without animation.
                HANDLER.postDelayed(hide, duration == LENGTH_LONG ? 2750 : duration);
            }
        });
    }

    private void dismiss() {
        HANDLER.removeCallbacks(hide);
        parent.removeView(view);
        if (current == this) {
            current = null;
        }
    }

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
}
