package app.epg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.brivetor.pan.MainActivity;

import java.io.IOException;

import r6.e_2;
import r6.x_2;

public final class ChannelLogoCallback implements e_2 {
    public final ImageView imageView;

    public ChannelLogoCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void b(x_2 response) {
        byte[] bytes = response.l.c();
        // decodeByteArray returns null for bytes it cannot decode, and that null is then set as
        // the image.
        final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        MainActivity.instance.runOnUiThread(new SetBitmapRunnable(this, bitmap));
    }

    @Override
    public final void a(IOException e) {}
}
