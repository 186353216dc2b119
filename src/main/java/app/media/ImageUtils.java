/*
 * Keeps the pending send selection in three parallel static lists plus a count. Also decodes image
 * files into bitmaps, scaled down unless the send screen's original-size checkbox is checked and
 * no zip is running.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.CheckBox;

import com.evnetec.android.activities.FileBrowserAct;
import com.evnetec.android.activities.MainActivity;
import com.evnetec.android.activities.TobeSendAct;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageUtils {
	/**
	 * Parallel lists: one index names the same pending item in all three, so any removal must
	 * touch each list.
	 */
	public static List<String> pendingPaths = new ArrayList<String>();
	public static List<String> pendingTitles = new ArrayList<String>();
	public static List<String> pendingTags = new ArrayList<String>();

	public static int selectedCount = 0;

	public static void clearSelection() {
		pendingPaths.clear();
		pendingTitles.clear();
		pendingTags.clear();
		ImageUtils.selectedCount = 0;
		// Also clears FileBrowserAct.selectedPaths, so both selections reset together.
		if (FileBrowserAct.selectedPaths.size() != 0){
			FileBrowserAct.selectedPaths.clear();
		}
	}

	/**
	 * Reads only the image bounds, then bases the sample size on the shorter side. Sides under
	 * 2160 keep size 1, and exactly 2160 gives round(1.2) = 1. For 4000x3000, 3000/1080 - 0.8
	 * rounds to 2, and 4000/2 stays under 4096, so the size is 2. For 9000x3000 a size of 2 still
	 * leaves 4500 wide, so it doubles to 4.
	 */
	private static BitmapFactory.Options buildSampleOptions(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		int picWidth = options.outWidth;
		int picHeight = options.outHeight;
		options.inSampleSize = 1;
		CheckBox originCheckBox = TobeSendAct.originCheckBox;
		boolean downscale = MainActivity.zipRunning || originCheckBox == null
				|| !originCheckBox.isChecked();
		if (downscale) {
			if (picWidth >= picHeight) {// 横版
				if (picHeight >= 2160) {
					options.inSampleSize = Math.round((float) picHeight
							/ 1080 - 0.8f);
				}
			} else {
				if (picWidth >= 2160) {
					options.inSampleSize = Math.round((float) picWidth
							/ 1080 - 0.8f);
				}
			}
			// 超过4096时采样率加倍
			if (picWidth / options.inSampleSize >= 4096
					|| picHeight / options.inSampleSize >= 4096) {
				options.inSampleSize *= 2;
			}
		}
		return options;

	}

	/**
	 * Opening the stream first makes a missing file throw FileNotFoundException before any
	 * decoding. Returns null when decoding fails or runs out of memory, and the stream is closed
	 * in every case.
	 */
	public static Bitmap  decodeSampledBitmap(String filePath) throws FileNotFoundException {
		FileInputStream is = new FileInputStream(filePath);
		BitmapFactory.Options options = buildSampleOptions(filePath);
		options.inPurgeable = true;
		options.inInputShareable = true;
		// The options come from the bounds-only pass, so this flag must be cleared or no pixels
		// are decoded.
		options.inJustDecodeBounds = false;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;

	}

	/**
	 * The index must be valid in all three lists. The path also leaves FileBrowserAct.selectedPaths,
	 * which holds only pending paths.
	 */
	public static void removeAt(int position){
		// The path is read before the list removals shift the indices; otherwise a different path
		// would leave selectedPaths.
		FileBrowserAct.selectedPaths.remove(pendingPaths.get(position));
		pendingPaths.remove(position);
		pendingTitles.remove(position);
		pendingTags.remove(position);
	}
}
