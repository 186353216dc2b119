package app.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    /** Each unit starts at its own power of 1024; KB has no decimals, the others two. */
    @Test
    public void sizesTakeTheirUnit() {
        assertEquals("0B", FileUtils.formatSize(0));
        assertEquals("512.00B", FileUtils.formatSize(512));
        assertEquals("1KB", FileUtils.formatSize(1024));
        assertEquals("12KB", FileUtils.formatSize(12 * 1024 + 100));
        assertEquals("1.50MB", FileUtils.formatSize(1572864));
        assertEquals("2.00GB", FileUtils.formatSize(2147483648L));
    }
}
