package app.network;

import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * Frees the bitmap's pixels. A null or already recycled bitmap is left alone.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
