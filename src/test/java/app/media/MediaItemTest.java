package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class MediaItemTest {

    private static MediaItem frame(String id, String remark) {
        MediaItem item = new MediaItem();
        item.setName(id);
        item.setTitle(remark);
        return item;
    }

    /** Two frames are the same frame when their IDs match, whatever the case or the remark. */
    @Test
    public void framesAreEqualByIdIgnoringCase() {
        assertEquals(frame("V1234", "客厅"), frame("v1234", "卧室"));
        assertNotEquals(frame("V1234", "客厅"), frame("V1235", "客厅"));
    }
}
