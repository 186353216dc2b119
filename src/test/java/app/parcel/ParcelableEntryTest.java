/*
 * Checks that a ParcelableEntry written to an Android Parcel under Robolectric is read back with
 * the same value, both for a Chinese text value and for null.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableEntryTest {

    private static ParcelableEntry roundTrip(String value) {
        ParcelableEntry entry = new ParcelableEntry();
        entry.value = value;
        Parcel parcel = Parcel.obtain();
        entry.writeToParcel(parcel, 0);
        // Rewinds the parcel so that the creator reads from the first byte that writeToParcel
        // wrote.
        parcel.setDataPosition(0);
        return ParcelableEntry.CREATOR.createFromParcel(parcel);
    }

    /** J30: an entry written to a Parcel reads back the same, a null value too. */
    @Test
    public void entryComesBackFromParcel() {
        assertEquals("相框 V1234", roundTrip("相框 V1234").value);
        assertNull(roundTrip(null).value);
    }
}
