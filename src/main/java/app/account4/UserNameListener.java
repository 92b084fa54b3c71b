package app.account4;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

/**
 * Keeps the user name that a list of activations belongs to; it goes with the device-limit error
 * (201/202) so the device list can be managed for that account.
 */
public final class UserNameListener implements TextElementListener {
    public final ServerRequest request;

    public UserNameListener(ServerRequest request) {
        this.request = request;
    }

    @Override
    public final void start(Attributes attributes) {
    }

    @Override
    public final void end(String body) {
        request.deviceLimitToken = body;
    }
}
