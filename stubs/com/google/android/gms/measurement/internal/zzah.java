// Stand-in for Play services measurement (conditional user property parcel): not served here; only the members the app calls.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A conditional user property stored by the measurement service. It carries no field the app reads, so its parcel form is empty.
 */
public final class zzah implements Parcelable {

    public static final Creator<zzah> CREATOR = new Creator<zzah>() {
        @Override
        public zzah createFromParcel(Parcel source) {
            return new zzah();
        }

        @Override
        public zzah[] newArray(int size) {
            return new zzah[size];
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
