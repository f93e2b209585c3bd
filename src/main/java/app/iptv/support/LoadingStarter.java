/*
 * Starts the view's animator Runnable on a new thread, and each run starts one more such thread.
 */
package app.iptv.support;

import com.brivetor.pan.components.LineLoadingView;

public final class LoadingStarter implements Runnable {
    public final LineLoadingView view;

    public LoadingStarter(LineLoadingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        (new Thread(view.animator)).start();
    }
}
