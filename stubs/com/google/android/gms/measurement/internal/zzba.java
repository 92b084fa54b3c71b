// Stand-in for Play services measurement (event parcel): not served here; only the members the app calls.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event sent to the measurement service. It carries no field the app reads, so its parcel form is empty.
 */
public final class zzba implements Parcelable {

    public static final Creator<zzba> CREATOR = new Creator<zzba>() {
        @Override
        public zzba createFromParcel(Parcel source) {
            return new zzba();
        }

        @Override
        public zzba[] newArray(int size) {
            return new zzba[size];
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
