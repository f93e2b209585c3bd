/*
 * Redraws a LineLoadingView's line at the view's frame rate until its loading flag turns false.
 * run() blocks, so it needs its own thread.
 */
package app.iptv.support;

import android.graphics.RectF;

import com.brivetor.pan.components.LineLoadingView;

public final class LoadingAnimator implements Runnable {
    public final LineLoadingView view;

    public LoadingAnimator(LineLoadingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        while (true) {
            LineLoadingView v = this.view;
            if (!v.loading) {
                break;
            }
            RectF rect = v.lineRect;
            rect.left = 0.0F;
            rect.right = v.lineWidth;
            // postInvalidate queues the redraw on the UI thread, since this loop runs off it.
            v.postInvalidate();

            try {
                v = this.view;
                // At a frame rate of 50 the pause is 20 ms. An interrupt only cuts one pause
                // short.
                Thread.sleep((long) (1000 / v.frameRate));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
