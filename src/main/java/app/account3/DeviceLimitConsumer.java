/*
 * Error callback for a service authorization. A DeviceLimitException first gets the username added
 * to its extras. Every error is then passed to the presenter together with a retry action that
 * calls authorizeService again with the same username, password, token and service key.
 */
package app.account3;

import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;

import io.reactivex.functions.Consumer;

public final class DeviceLimitConsumer implements Consumer {

    public final DeviceAuthorizer presenter;
    public final String username;
    public final String password;
    public final String token;
    public final String code;

    public DeviceLimitConsumer(DeviceAuthorizer presenter, String username,
                               String password, String token, String code) {
        this.presenter = presenter;
        this.username = username;
        this.password = password;
        this.token = token;
        this.code = code;
    }

    @Override
    public final void accept(Object param) {
        final DeviceAuthorizer tgt = presenter;
        final String user = this.username;
        final String password = this.password;
        final String token = this.token;
        final String serviceKey = this.code;
        final Throwable ex = (Throwable) param;

       // Only DeviceLimitException is touched, so other errors reach the presenter unchanged; the
       // username is set before handleAuthorizationFailure is called, so it is already present
       // when that method sees the exception.
       if(ex instanceof DeviceLimitException)
            ((DeviceLimitException)ex).extras.putString("username",user);

        // The lambda is only passed along here, not run; handleAuthorizationFailure decides
        // whether the retry happens.
        tgt.handleAuthorizationFailure(ex, () -> {
            tgt.authorizeService(user, password, token, serviceKey);
        });

    }
}
