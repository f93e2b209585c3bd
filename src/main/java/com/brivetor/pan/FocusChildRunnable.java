/*
 * Runnable, posted by MainActivity with a delay, that focuses the RecyclerView child at an index;
 * getChildAt counts only attached rows.
 */
package com.brivetor.pan;

import androidx.recyclerview.widget.RecyclerView;

public final class FocusChildRunnable implements Runnable {
    public final RecyclerView view;
    public final int position;

    public FocusChildRunnable(RecyclerView v, int p) {
        view = v;
        position = p;
    }

    @Override
    public final void run() {
        view.getChildAt(position).requestFocus();
    }
}
