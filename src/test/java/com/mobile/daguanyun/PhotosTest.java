package com.mobile.daguanyun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetec.android.activities.ImageGridActivity;
import com.evnetec.android.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.LockSupport;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import app.connect.ImageBucketFragment;
import app.media2.MediaFolderLoader;

/**
 * The phone's photos: files on its storage with their MediaStore rows, and the photos page and
 * a folder's grid opened the way a user opens them.
 */
public abstract class PhotosTest extends AppTest {
    @Before
    public void noPhotos() throws Exception {
        Sdcard.clean(); // FileProvider forgets the storage root of earlier tests
        // Spinners call back after layout with their item's view, as on a phone.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        MediaRows.rows.clear();
        Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY);
        MediaFolderLoader.loaded = false;
        ImageBucketFragment.pendingReload = false;
    }

    @After
    public void legacySpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** A JPEG of side x 3/4 side pixels (noise, about 1.5 bytes a pixel) in a storage folder, in MediaStore. */
    protected File photo(String folder, String name, int daysOld, int side) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), jpeg(side));
        return row("images", file, daysOld);
    }

    protected static byte[] jpeg(int side) throws IOException {
        BufferedImage image = new BufferedImage(side, side * 3 / 4, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(side);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < side; x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(1f);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
        }
        return bytes.toByteArray();
    }

    /** A file of this many bytes (its content unread) in MediaStore's images, video or audio table. */
    protected File media(String table, String path, int daysOld, long bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return row(table, file, daysOld);
    }

    private File row(String table, File file, int daysOld) {
        long seconds = System.currentTimeMillis() / 1000 - daysOld * 86400L - MediaRows.rows.size();
        file.setLastModified(seconds * 1000);
        File folder = file.getParentFile();
        MediaRows.rows.add(new Object[]{table, file.getPath(), folder.getPath().hashCode(), folder.getName(), seconds});
        return file;
    }

    /** MainActivity as SplashActivity opens it, on its photos page with the folders loaded. */
    protected MainActivity openMain() {
        MainActivity main = startMain();
        ImageGridActivity.selectedMode = 0;
        return main;
    }

    /** Back on the photos page after another screen closed. */
    protected void backToMain() {
        mainController.pause().stop().restart().resume();
        waitFor("photos page", () -> MainActivity.progressDialog == null);
    }

    /** The next screen the activity opened, started from its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown tile of the photos page (or row, or cell) whose name view reads this text. */
    protected static View tile(AbsListView list, int nameId, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(nameId);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Taps a folder tile of the photos page; its grid opens. */
    protected ImageGridActivity openFolder(String name) {
        View tile = tile(ImageBucketFragment.gridView, R.id.name, name);
        int position = ImageBucketFragment.gridView.getPositionForView(tile);
        ImageBucketFragment.gridView.performItemClick(tile, position, position);
        return next(mainController.get(), ImageGridActivity.class);
    }

    /** Cell i of the grid (laid out on a tall screen so every cell shows). */
    protected static View cell(ImageGridActivity grid, int i) {
        AbsListView view = grid.findViewById(R.id.gridview);
        layout(view);
        return view.getChildAt(i - view.getFirstVisiblePosition());
    }

    protected static void layout(View view) {
        waitFor("layout", () -> true);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.text_view)).getText().toString();
    }

    /**
     * Stands in for the system's media provider: rows of the images, video and audio tables,
     * newest first. Like a real provider it takes a few ms a query, so the app's fixed lists
     * (stamped with the time of their query) keep their order: all photos, audio, video.
     */
    public static class MediaRows extends ContentProvider {
        public static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            LockSupport.parkNanos(3000000);
            rows.sort((a, b) -> Long.compare((Long) b[4], (Long) a[4]));
            MatrixCursor cursor = new MatrixCursor(projection);
            String table = uri.getPathSegments().get(1);
            for (Object[] row : rows) {
                if (!row[0].equals(table)) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? row[1]
                            : projection[i].equals("bucket_id") ? row[2]
                            : projection[i].equals("bucket_display_name") ? row[3] : row[4];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
