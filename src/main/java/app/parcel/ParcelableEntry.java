/*
 * Parcelable holder for one string: writeToParcel writes it, and the Parcel constructor, used by
 * CREATOR, reads it back in the same order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableEntry implements Parcelable {
    public static final Parcelable.Creator<ParcelableEntry> CREATOR =
            new Parcelable.Creator<ParcelableEntry>() {
                public ParcelableEntry createFromParcel(Parcel in) {
                    return new ParcelableEntry(in);
                }

                public ParcelableEntry[] newArray(int size) {
                    return new ParcelableEntry[size];
                }
            };
    public String value;

    public ParcelableEntry() {
    }

    public ParcelableEntry(Parcel in) {
        value = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }
}
