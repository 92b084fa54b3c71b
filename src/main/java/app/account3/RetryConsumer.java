/*
 * Error callback that passes the throwable to the presenter's failure handler. It also passes a
 * ServiceRunnable built from the stored presenter, username and token, for the handler to use as
 * its retry action.
 */
package app.account3;

import io.reactivex.functions.Consumer;

public final class RetryConsumer implements Consumer {

    public final app.account3.DeviceAuthorizer presenter;
    public final String username;
    public final String token;

    public RetryConsumer(app.account3.DeviceAuthorizer presenter, String username, String token) {
        this.presenter = presenter;
        this.username = username;
        this.token = token;
    }

    @Override
    public final void accept(Object param) {
        final app.account3.DeviceAuthorizer tgt = presenter;
        final String user = username;
        final String token = this.token;
        final Throwable ex = (Throwable) param;

        // Unlike DeviceLimitConsumer, this retry carries no password or service key.
        tgt.handleAuthorizationFailure(ex, new ServiceRunnable(tgt, user, token));
    }
}
