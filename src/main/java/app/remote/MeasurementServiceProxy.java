/*
 * Client-side Binder proxy that turns each MeasurementService call into a parcel sent to the
 * remote interface named in its constructor. Every method obtains a fresh parcel from the base
 * proxy and writes its arguments in a fixed order. It then sends the parcel under a numeric
 * transaction code. The remote side reads the fields in that same order, so reordering writes or
 * changing a code breaks the call. Methods without a result use transact, while those returning
 * data use transactForReply and read the result out of the reply before recycling it.
 */
package app.remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzba;
import com.google.android.gms.measurement.internal.zzok;
import com.google.android.gms.measurement.internal.zzt;

import java.util.ArrayList;
import java.util.List;

import internal.BaseProxy;

public final class MeasurementServiceProxy extends BaseProxy implements MeasurementService {
    public MeasurementServiceProxy(IBinder iBinder) {
        // The descriptor string names the remote interface this binder is expected to implement,
        // so it must match the service side exactly.
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override // app.remote.MeasurementService
    public final void logEvent(zzba event, zzt app) {
        // The event is written before the app parcel, and the receiver unpacks them in that order.
        Parcel data = obtainParcel();
        internal.ParcelHelper.writeParcelable(data, event);
        internal.ParcelHelper.writeParcelable(data, app);
        transact(1, data);
    }

    @Override // app.remote.MeasurementService
    public final void storeUserAttribute(zzok attribute, zzt app) {
        Parcel data = obtainParcel();
        internal.ParcelHelper.writeParcelable(data, attribute);
        internal.ParcelHelper.writeParcelable(data, app);
        transact(2, data);
    }

    @Override // app.remote.MeasurementService
    public final void storeDefaultParams(Bundle bundle, zzt app) {
        Parcel data = obtainParcel();
        internal.ParcelHelper.writeParcelable(data, bundle);
        internal.ParcelHelper.writeParcelable(data, app);
        // Transaction code 19 carries the bundle first and the app last, like the other
        // two-parcelable calls.
        transact(19, data);
    }

    @Override // app.remote.MeasurementService
    public final void initializeForApp(zzt app) {
        Parcel data = obtainParcel();
        internal.ParcelHelper.writeParcelable(data, app);
        transact(4, data);
    }

    @Override // app.remote.MeasurementService
    public final List getUserProperties(String appId, String origin, String name, boolean includeAll) {
        Parcel data = obtainParcel();
        data.writeString(null);
        data.writeString(origin);
        data.writeString(name);
        ClassLoader classLoader = internal.ParcelHelper.classLoader;
        data.writeInt(includeAll ? 1 : 0);
        Parcel reply = transactForReply(15, data);
        // The list is rebuilt element by element with the zzok creator, so the reply must stay
        // unrecycled until this returns.
        ArrayList result = reply.createTypedArrayList(zzok.CREATOR);
        reply.recycle();
        return result;
    }

    @Override // app.remote.MeasurementService
    public final List getUserPropertiesFor(String origin, String name, boolean includeAll, zzt app) {
        Parcel data = obtainParcel();
        data.writeString(origin);
        data.writeString(name);
        ClassLoader classLoader = internal.ParcelHelper.classLoader;
        // For example, includeAll false writes 0 here, before the app parcel.
        data.writeInt(includeAll ? 1 : 0);
        internal.ParcelHelper.writeParcelable(data, app);
        Parcel reply = transactForReply(14, data);
        ArrayList result = reply.createTypedArrayList(zzok.CREATOR);
        reply.recycle();
        return result;
    }

    @Override // app.remote.MeasurementService
    public final void setConditionalUserProperty(zzah property, zzt app) {
        Parcel data = obtainParcel();
        internal.ParcelHelper.writeParcelable(data, property);
        internal.ParcelHelper.writeParcelable(data, app);
        transact(12, data);
    }

    @Override // app.remote.MeasurementService
    public final List getConditionalUserProperties(String appId, String origin, String name) {
        Parcel data = obtainParcel();
        data.writeString(null);
        data.writeString(origin);
        data.writeString(name);
        Parcel reply = transactForReply(17, data);
        // Conditional properties come back as zzah items, so they are rebuilt with the zzah
        // creator rather than zzok.
        ArrayList result = reply.createTypedArrayList(zzah.CREATOR);
        reply.recycle();
        return result;
    }

    @Override // app.remote.MeasurementService
    public final List getConditionalUserPropertiesFor(String origin, String name, zzt app) {
        Parcel data = obtainParcel();
        data.writeString(origin);
        data.writeString(name);
        internal.ParcelHelper.writeParcelable(data, app);
        // The app parcel goes after both strings, which is the order the reply-bearing code 16
        // expects.
        Parcel reply = transactForReply(16, data);
        ArrayList result = reply.createTypedArrayList(zzah.CREATOR);
        reply.recycle();
        return result;
    }

    @Override // app.remote.MeasurementService
    public final void logTimestampedEvent(long timestamp, String name, String origin, String extra) {
        Parcel data = obtainParcel();
        data.writeLong(timestamp);
        data.writeString(name);
        data.writeString(origin);
        data.writeString(extra);
        transact(10, data);
    }

    @Override // app.remote.MeasurementService
    public final String getAppInstanceId(zzt app) {
        Parcel data = obtainParcel();
        internal.ParcelHelper.writeParcelable(data, app);
        Parcel reply = transactForReply(11, data);
        // The reply holds a single string, read before the parcel is recycled.
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override // app.remote.MeasurementService
    public final byte[] processEventBytes(zzba event, String origin) {
        Parcel data = obtainParcel();
        internal.ParcelHelper.writeParcelable(data, event);
        data.writeString(origin);
        Parcel reply = transactForReply(9, data);
        // createByteArray reads a length-prefixed array from the reply, so the result's size comes
        // from the remote side.
        byte[] bytes = reply.createByteArray();
        reply.recycle();
        return bytes;
    }

    @Override // app.remote.MeasurementService
    public final void clearStoredData(zzt app) {
        Parcel data = obtainParcel();
        internal.ParcelHelper.writeParcelable(data, app);
        // Like the next two calls, this sends only the app parcel and expects no data back.
        transact(6, data);
    }

    @Override // app.remote.MeasurementService
    public final void resetAnalyticsData(zzt app) {
        Parcel data = obtainParcel();
        internal.ParcelHelper.writeParcelable(data, app);
        transact(20, data);
    }

    @Override // app.remote.MeasurementService
    public final void startSession(zzt app) {
        Parcel data = obtainParcel();
        internal.ParcelHelper.writeParcelable(data, app);
        transact(18, data);
    }
}
