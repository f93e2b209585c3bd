/*
 * Receives a downloaded channel logo and decodes the bytes into a Bitmap. It hands the Bitmap to
 * SetBitmapRunnable on the UI thread, since views may only be changed there.
 */
package app.epg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.brivetor.pan.MainActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ChannelLogoCallback implements Callback {
    public final ImageView imageView;

    public ChannelLogoCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        byte[] bytes = response.body().bytes();
        final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        MainActivity.instance.runOnUiThread(new SetBitmapRunnable(this, bitmap));
    }

    @Override
    public final void onFailure(Call call, IOException e) {}
}
