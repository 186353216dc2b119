/*
 * Shared static holder of the media item list and the current path.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;

public class MediaState {
	public static List<MediaItem> items = new ArrayList<MediaItem>();
	public static String currentPath = null;

}
