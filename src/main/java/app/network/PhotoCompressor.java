/*
 * Recompresses the pending images in place and reports progress through static fields and messages
 * of the image fragment. A first pass sums the file sizes. A second pass rewrites each JPG of at
 * least 1 MiB at lower quality, copies selected EXIF tags across, and updates the byte totals
 * after each file. The zipCancelled flag, reset at the start, is polled before each file in both
 * passes; cancelling returns at once without the final message 18.
 */
package app.network;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import app.connect.ImageBucketFragment;
import app.media.ImageUtils;
import app.media2.UploadTask;

import com.evnetec.android.utils.JPEGUtils;

import java.io.File;

public class PhotoCompressor {

    /**
     * 压缩图片
     */
    public static void compressImages(){
        ImageBucketFragment.zipCancelled = false;
        //先计算压缩前的总大小
        long size = 0;
        for (int i = 0; i < ImageUtils.pendingPaths.size(); i++) {
            if (ImageBucketFragment.zipCancelled) {
                return;
            }
            size += new File(ImageUtils.pendingPaths.get(i)).length();
        }
        // laterBytes starts as the total and becomes the size after compression; totalSize is a
        // file count, not bytes.
        ImageBucketFragment.laterBytes = size;
        ImageBucketFragment.totalSize = ImageUtils.pendingPaths.size();
        ImageBucketFragment.beforeSize = UploadTask.formatSize(size, false);
        for (int j = 0; j < ImageUtils.pendingPaths.size(); j++) {
            if (ImageBucketFragment.zipCancelled) {
                return;
            }
            ImageBucketFragment.fileCount = j+1;
            String imgPath = ImageUtils.pendingPaths.get(j);
            // Only the text after the last dot is compared, upper-cased, so "a.jpg" matches but
            // "a.jpeg" does not.
            String ext = imgPath.substring(imgPath.lastIndexOf(".")+1).toUpperCase();
            long beforeSize = new File(imgPath).length();
            // 1*1024*1024 is 1 MiB; smaller files and other types still advance fileCount but are
            // left untouched.
            if(ext.equals("JPG") && beforeSize >= 1*1024*1024){
                Bitmap bitmap = null;
                String model = null;
                String imageLength = null;
                String imageWidth = null;
                String exposureTime = null;
                String fNumber = null;
                String isoSpeedRatings = null;
                String focalLength = null;
                String dateTime = null;
                String orientation = null;
                try {
                    // Tags are read from the original before it is overwritten at the same path,
                    // then written onto the new file below.
                    ExifInterface exifInterface = new ExifInterface(imgPath);
                    model = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
                    imageLength = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
                    imageWidth = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
                    exposureTime = exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
                    fNumber = exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);
                    isoSpeedRatings = exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
                    focalLength = exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
                    dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
                    orientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
                    bitmap = ImageUtils.decodeSampledBitmap(imgPath);
                    // continue also skips the byte update and message 17 for this file.
                    if (bitmap == null) continue; // 解码失败时不覆盖原图
                    //质量压缩：小于2M用90，否则用80
                    if (beforeSize < 2 * 1024 * 1024) {
                        JPEGUtils.nativeCompressJPEG(bitmap, 90, imgPath);
                    } else {
                        JPEGUtils.nativeCompressJPEG(bitmap, 80, imgPath);
                    }
                    BitmapUtils.recycle(bitmap);
                    // Reopened on the newly written file so the saved tags land on it;
                    // saveAttributes rewrites the file with them.
                    exifInterface = new ExifInterface(imgPath);
                    if(model != null)exifInterface.setAttribute(ExifInterface.TAG_MODEL, model);
                    if(imageLength != null)exifInterface.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, imageLength);
                    if(imageWidth !=null)exifInterface.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, imageWidth);
                    if(exposureTime != null)exifInterface.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exposureTime);
                    if(fNumber != null)exifInterface.setAttribute(ExifInterface.TAG_F_NUMBER, fNumber);
                    if(isoSpeedRatings != null)exifInterface.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, isoSpeedRatings);
                    if(focalLength != null)exifInterface.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, focalLength);
                    if(dateTime != null)exifInterface.setAttribute(ExifInterface.TAG_DATETIME, dateTime);
                    if(orientation != null)exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
                    exifInterface.saveAttributes();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // This also runs after an exception, when the file may be unchanged. Example: with
                // a 10 MB total, a 3 MB file becoming 1 MB leaves laterBytes at 8 MB and zipBytes
                // at 2 MB saved so far.
                ImageBucketFragment.laterBytes -= beforeSize;
                ImageBucketFragment.laterBytes += new File(imgPath).length();
                ImageBucketFragment.zipBytes = size - ImageBucketFragment.laterBytes;
                ImageBucketFragment.messageHandler.sendEmptyMessage(17);
                new StringBuilder().append("mok104: ``压缩后大小=").append(imgPath).append(new File(imgPath).length());
            }
        }
        // Reached only when both passes finish without cancellation.
        ImageBucketFragment.messageHandler.sendEmptyMessage(18);
    }
}
