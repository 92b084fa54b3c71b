package app.account4;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

/**
 * At the start of a response element, clears what an earlier response of the same request (sent
 * again after a host switch) left in the error fields and the device list.
 */
public final class ResponseStartListener implements StartElementListener {
    public final ServerRequest request;

    public ResponseStartListener(ServerRequest request) {
        this.request = request;
    }

    @Override
    public final void start(Attributes attributes) {
        request.errorCode = 0;
        request.errorMessage = null;
        request.devices.clear();
        request.deviceLimitToken = null;
    }
}
