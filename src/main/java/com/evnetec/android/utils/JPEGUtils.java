package com.evnetec.android.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class JPEGUtils {

    /**
     * Writes the bitmap to outPath as a JPEG of the given quality (0-100), replacing the file.
     * Callers may pass their own input path: the bitmap is already decoded. A null bitmap throws.
     */
    public static void nativeCompressJPEG(Bitmap bitmap, int quality, String outPath) throws IOException {
        FileOutputStream out = new FileOutputStream(outPath);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
