package internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writing parcelables into binder calls: a null one is written as 0, any other as 1 and its
 * contents.
 */
public final class ParcelHelper {
    public static final ClassLoader classLoader = ParcelHelper.class.getClassLoader();

    private ParcelHelper() {
    }

    public static void writeParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        parcelable.writeToParcel(parcel, 0);
    }
}
