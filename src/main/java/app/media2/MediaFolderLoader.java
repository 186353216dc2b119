/*
 * Queries the Android MediaStore once per process and groups the rows into EntryList folders held
 * in the singleton's folders map. It also offers an in-place quicksort that orders such lists by
 * their total field, largest first. init must run before loadFolders, because loadFolders reads
 * through the ContentResolver that init stores. Image rows become one list per bucket ID, and
 * separate lists under the keys "1", "2" and "3" gather all images, videos and audios when their
 * queries return a cursor. The static loaded flag makes later loadFolders calls skip the queries
 * and only invoke the callback.
 */
package app.media2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.mobile.daguanyun.R;

import app.media.EntryList;
import app.media.FileEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaFolderLoader {

    /**
     * Once loadFolders sets this, later calls reuse folders as it is; nothing in this class sets
     * it back to false.
     */
    public static boolean loaded = false;

    final String tag = getClass().getSimpleName();

    /**
     * Created lazily by getInstance with no locking; every call after the first returns that same
     * object.
     */
    private static MediaFolderLoader instance = null;

    HashMap<String, String> nameMap = new HashMap<>();
    List<HashMap<String, String>> records = new ArrayList<>();
    /**
     * Keys are MediaStore bucket IDs for image buckets, plus the fixed keys "1" (every image), "2"
     * (videos) and "3" (audios).
     */
    public HashMap<String, EntryList> folders = new HashMap<>();

    Context context;
    ContentResolver resolver;

    private MediaFolderLoader() {
    }

    public static MediaFolderLoader getInstance() {
        if (instance == null) {
            instance = new MediaFolderLoader();
        }
        return instance;
    }

    /**
     * Inner, non-static class, so a subclass instance needs an enclosing MediaFolderLoader;
     * onLoaded runs synchronously at the end of loadFolders.
     */
    public abstract class LoadCallback {
        public abstract void onLoaded();
    }

    /**
     * Runs all four queries on the calling thread and calls back only after they finish. When
     * loaded is already true it calls back at once with the existing map. resolver is null until
     * init has run.
     */
    public void loadFolders(LoadCallback callback) {
        if (!loaded) {
            // Drops any lists left by an earlier load that stopped before loaded was set, so
            // entries are not added twice.
            folders.clear();
            {
                String[] imageProjection = new String[]
                        {
                                MediaStore.Images.Media.BUCKET_ID,
                                MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                                MediaStore.Images.Media.DATE_MODIFIED
                        };
                // Newest first, so the first row seen for each bucket carries that bucket's latest
                // modification time.
                String imageSort = MediaStore.Images.Media.DATE_MODIFIED + " desc";
                Uri uriImage = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Cursor imageCursor = resolver.query(uriImage, imageProjection, null, null, imageSort);
                String path, buckName,bucketId;
                long timeModified;
                if (imageCursor != null) {
                    if (imageCursor.moveToFirst()) {
                        int pathIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        int buckNameIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                        int buckIdIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
                        int timeModifiedIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);

                        do {
                            path = imageCursor.getString(pathIndex);
                            buckName = imageCursor.getString(buckNameIndex);
                            bucketId = imageCursor.getString(buckIdIndex);
                            timeModified = imageCursor.getLong(timeModifiedIndex);
                            // A bucket's list is created on its first row and named after that
                            // row's bucket display name.
                            EntryList list = folders.get(bucketId);
                            if (list == null) {
                                list = new EntryList();
                                list.setEntries(new ArrayList<FileEntry>());
                                list.folderName = buckName;
                                folders.put(bucketId, list);
                            }
                            FileEntry entry = new FileEntry();
                            entry.path = path;
                            entry.modifiedTime = timeModified;
                            list.add(entry);
                            // index is 0 only for a bucket's first entry, so total becomes its
                            // newest timestamp; if that value is 0, total is never set from this
                            // loop.
                            if (list.index == 0 && timeModified > 0) {
                                list.total = timeModified;
                            }

                            list.index++;
                        } while (imageCursor.moveToNext());
                    }
                    imageCursor.close();
                }
            }
            {
                String[] videoProjection = new String[]
                        {
                                MediaStore.Video.Media.DATA,
                                MediaStore.Video.Media.DATE_MODIFIED
                        };
                Cursor videoCursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, null, null,
                        MediaStore.Video.Media.DATE_MODIFIED + " desc");
                if (videoCursor != null) {
                    EntryList list = new EntryList();
                    list.setEntries(new ArrayList<FileEntry>());
                    list.folderName = context.getResources().getString(R.string.tv_videos);
                    // The video list is stored even when the cursor has no rows, and its total is
                    // then left as the new EntryList set it.
                    folders.put("2", list);
                    String videoPath;
                    while (videoCursor.moveToNext()) {
                        videoPath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        FileEntry entry = new FileEntry();
                        entry.path = videoPath;

                        entry.modifiedTime = videoCursor.getLong(videoCursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                        list.add(entry);
                        // Total takes the current time in milliseconds, which exceeds any
                        // DATE_MODIFIED value (seconds since the epoch), so this list sorts ahead
                        // of every bucket whose total came from a file time.
                        if (list.index == 0) {
                            list.total = System.currentTimeMillis();
                        }

                        list.index++;
                    }
                    videoCursor.close();
                }
            }
            {
                String[] audioProjection = new String[]
                        {
                                MediaStore.Audio.Media.DATA,
                                MediaStore.Audio.Media.DATE_MODIFIED
                        };
                Cursor audioCursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioProjection, null, null,
                        MediaStore.Audio.Media.DATE_MODIFIED + " desc");
                if (audioCursor != null) {
                    EntryList list = new EntryList();
                    list.setEntries(new ArrayList<FileEntry>());
                    list.folderName = context.getResources().getString(R.string.tv_audios);
                    // Audio files go into one list under the fixed key "3", built the same way as
                    // the video list.
                    folders.put("3", list);
                    String audioPath;
                    while (audioCursor.moveToNext()) {
                        audioPath = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        FileEntry entry = new FileEntry();
                        entry.path = audioPath;

                        entry.modifiedTime = audioCursor.getLong(audioCursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED));
                        list.add(entry);
                        if (list.index == 0) {
                            list.total = System.currentTimeMillis();
                        }

                        list.index++;
                    }
                    audioCursor.close();
                }
            }
            {
                String[] photoProjection = new String[]
                        {
                                MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.DATE_MODIFIED
                        };
                Cursor photoCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoProjection, null, null,
                        MediaStore.Images.Media.DATE_MODIFIED + " desc");
                if (photoCursor != null) {
                    EntryList list = new EntryList();
                    list.setEntries(new ArrayList<FileEntry>());
                    list.folderName = context.getResources().getString(R.string.tv_photos);
                    // This list repeats every image, so each image path appears both here and in
                    // its bucket's list.
                    folders.put("1", list);
                    String photoPath;
                    while (photoCursor.moveToNext()) {
                        photoPath = photoCursor.getString(photoCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        FileEntry entry = new FileEntry();
                        entry.path = photoPath;

                        entry.modifiedTime = photoCursor.getLong(photoCursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                        list.add(entry);
                        if (list.index == 0) {
                            list.total = System.currentTimeMillis();
                        }

                        list.index++;
                    }
                    photoCursor.close();
                }
            }

            // Set only after all queries complete, so an exception partway leaves loaded false and
            // the next call reloads everything.
            loaded = true;
        }
        // Reached on both paths, whether or not the queries ran.
        callback.onLoaded();
    }

    // Quicksort partition ordering folders by total, largest first.
    public int partition(List<EntryList> lists, int first, int last) {
        // The pivot is the element at first; its slot becomes the hole that the scans move values
        // into.
        EntryList pKey = lists.get(first);
        while (first < last) {
            // Scans from the right for a list with a larger total than the pivot and moves it into
            // the left hole.
            while (first < last) {
                EntryList l = lists.get(last);
                if (l.total > pKey.total) {
                    break;
                }
                last--;
            }
            lists.set(first, lists.get(last));
            // Scans from the left for a total not above the pivot and moves it into the right
            // hole, so equal totals end up right of the pivot.
            while (first < last) {
                EntryList l = lists.get(first);
                if (l.total <= pKey.total) {
                    break;
                }
                first++;
            }
            lists.set(last, lists.get(first));
        }
        // Example: totals [5, 9, 3] on 0..2. The right scan stops at 9, which moves to index 0,
        // and the left scan reaches first == last == 1. The pivot 5 lands there, giving [9, 5, 3]
        // and returning 1.
        lists.set(first, pKey);
        return first;
    }

    /**
     * Keeps only the first context passed in; later calls, even with a different context, change
     * nothing.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context;
            resolver = context.getContentResolver();
        }
    }

    /**
     * Sorts in place between the inclusive indices first and last and returns the same list, so
     * callers pass 0 and size minus 1. A range of fewer than two elements, including an empty list
     * where last is -1, is returned untouched.
     */
    public List<EntryList> quickSort(List<EntryList> lists, int first, int last) {
        if (first < last) {
            int pValue = partition(lists, first, last);
            quickSort(lists, first, pValue - 1);
            quickSort(lists, pValue + 1, last);
        }
        return lists;
    }
}
