// Stand-in for Play services measurement (app metadata parcel): not served here; only the members the app calls.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app's metadata sent with each call to the measurement service. It carries no field the app reads, so its parcel form is empty.
 */
public final class zzt implements Parcelable {

    public static final Creator<zzt> CREATOR = new Creator<zzt>() {
        @Override
        public zzt createFromParcel(Parcel source) {
            return new zzt();
        }

        @Override
        public zzt[] newArray(int size) {
            return new zzt[size];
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
