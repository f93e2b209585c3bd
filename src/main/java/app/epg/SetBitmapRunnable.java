/*
 * Sets a decoded logo bitmap on the ImageView held by a ChannelLogoCallback. ChannelLogoCallback
 * posts it to the UI thread.
 */
package app.epg;

import android.graphics.Bitmap;

public final class SetBitmapRunnable implements Runnable {
    public final ChannelLogoCallback callback;
    public final Bitmap bitmap;

    public SetBitmapRunnable(ChannelLogoCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        callback.imageView.setImageBitmap(bitmap);
    }
}
