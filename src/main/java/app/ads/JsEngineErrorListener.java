/*
 * One untyped payload used in two ways. As a RequestModifier, payload is an EngineState written
 * into the request's engine status. As an EngineErrorListener, payload is an EngineCallback told
 * that the JavaScript engine could not be obtained. Calling the method that does not match the
 * payload's type throws ClassCastException.
 */
package app.ads;

import app.ads2.EngineCallback;
import app.ads2.EngineErrorListener;
import app.ads2.EngineState;
import app.ads2.EngineStatus;
import app.ads2.EngineStatusBuilder;
import app.ads2.RequestBuilder;
import app.ads2.RequestMessage;
import app.ads2.RequestModifier;

import com.google.android.gms.internal.ads.zzbpw;

public final class JsEngineErrorListener implements EngineErrorListener, RequestModifier {
    public Object payload;

    public JsEngineErrorListener() {
    }

    public JsEngineErrorListener(Object obj) {
        this.payload = obj;
    }

    @Override
    public final void modify(RequestBuilder builder) {
        // Edits a builder copy of the current engine status, then stores the built status back
        // into the request; copyOnWrite precedes the setter on each builder.
        EngineStatusBuilder statusBuilder = (EngineStatusBuilder) builder.instance.getEngineStatus().toBuilder();
        EngineState state = (EngineState) this.payload;
        statusBuilder.copyOnWrite();
        EngineStatus.setState(statusBuilder.instance, state);
        builder.copyOnWrite();
        RequestMessage.setEngineStatus(builder.instance, statusBuilder.build());
    }

    @Override
    public final void onError() {
        zzbpw error = new zzbpw("Cannot get Javascript Engine");
        ((EngineCallback) this.payload).onEngineError(error);
    }
}
