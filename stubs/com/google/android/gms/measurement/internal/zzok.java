// Stand-in for Play services measurement (user attribute parcel): not served here; only the members the app calls.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user property stored by the measurement service. It carries no field the app reads, so its parcel form is empty.
 */
public final class zzok implements Parcelable {

    public static final Creator<zzok> CREATOR = new Creator<zzok>() {
        @Override
        public zzok createFromParcel(Parcel source) {
            return new zzok();
        }

        @Override
        public zzok[] newArray(int size) {
            return new zzok[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
