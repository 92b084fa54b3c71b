/*
 * An RxJava mapping function whose behaviour is chosen by kind. Kinds 0 through 5 apply a wrapped
 * Kotlin function and cast its result to the type the next stream stage expects. Any other kind
 * treats the source as a device authorizer and updates the service named in the incoming result.
 * The constructor's kind and source must be paired correctly or the casts fail at run time.
 */
package app.analytics2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.MastheadInfo;

import java.net.URL;

import kotlin.jvm.functions.Function1;

import io.reactivex.ObservableSource;
import io.reactivex.SingleSource;

import app.common.NullableHolder;

import app.account3.DeviceAuthorizer;

import app.account4.ServiceInfoResult;

import app.fragment.ext.FunctionInvokeKt;
import io.reactivex.functions.Function;

public final class MappingFunction implements Function {
    public final int kind;
    public final Object source;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Cases 0 to 5 differ only in the cast, and a result of another type raises
                // ClassCastException here.
                return (URL) FunctionInvokeKt.invoke((Function1) this.source, "$tmp0", obj, "p0", obj);
            case 1:
                return (MastheadInfo) FunctionInvokeKt.invoke((Function1) this.source, "$tmp0", obj, "p0", obj);
            case 2:
                return (ObservableSource) FunctionInvokeKt.invoke((Function1) this.source, "$tmp0", obj, "p0", obj);
            case 3:
                return (SingleSource) FunctionInvokeKt.invoke((Function1) this.source, "$tmp0", obj, "p0", obj);
            case 4:
                return (SingleSource) FunctionInvokeKt.invoke((Function1) this.source, "$tmp0", obj, "p0", obj);
            case 5:
                return (NullableHolder) FunctionInvokeKt.invoke((Function1) this.source, "$tmp0", obj, "p0", obj);
            default:
                // Looks up the service by the name carried in the result; if no service is found,
                // the result passes through unchanged.
                Service service = ((DeviceAuthorizer) this.source).serviceManager.getService(((ServiceInfoResult) obj).serviceName);
                if (service != null) {
                    // For a found service, it takes the authorizer's URL and is flagged as
                    // updated, and the result is marked not authorized before being returned.
                    service.setUrl(((DeviceAuthorizer) this.source).url);
                    service.updated = true;
                    ((ServiceInfoResult) obj).authorized = false;
                }
                return (ServiceInfoResult) obj;
        }
    }

    public MappingFunction(Object obj, int kind) {
        this.kind = kind;
        this.source = obj;
    }
}
