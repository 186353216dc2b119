package com.mobile.daguanyun;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Robolectric decodes no image from a file descriptor on this SDK (ImageView.setImageURI with a
 * content:// Uri gets null and throws); here it reads the descriptor as a stream.
 */
@Implements(ImageDecoder.class)
public class ShadowImageDecoderFd extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
        return ImageDecoder_nCreateInputStream(new FileInputStream(fd), null, source);
    }
}
