/*
 * Error callback for an authorization request. It logs the throwable, stops the presenter's
 * progress and picks a message by error kind. It then cancels the request if the presenter was
 * cancelled, offers a retry dialog for I/O failures, or otherwise shows a plain error dialog. The
 * stored credentials go unchanged to the retry listener, so a retry repeats the same request.
 */
package app.account3;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;

import java.io.IOException;

import app.onboarding.CancelClickListener;
import io.reactivex.functions.Consumer;
import logging.Logger;

public final class AuthErrorConsumer implements Consumer {

    public final app.account3.DeviceAuthorizer presenter;
    public final String username;
    public final String password;
    public final String token;

    public AuthErrorConsumer(app.account3.DeviceAuthorizer presenter, String username, String password, String token) {
        this.presenter = presenter;
        this.username = username;
        this.password = password;
        this.token = token;
    }

    @Override
    public final void accept(Object param) {
        final app.account3.DeviceAuthorizer tgt = presenter;
        final String user = username;
        final String password = this.password;
        final String token = this.token;
        final Throwable ex = (Throwable) param;

        Logger.log(ex);
        // Progress stops before any of the three branches below, so no dialog appears over a
        // running spinner.
        tgt.stopProgress();

        // Any IOException subclass, such as a socket timeout, counts as a connection failure;
        // every other throwable gets the authorization error text.
        final boolean connEx = ex instanceof IOException;
        String errorMessage = tgt.context.getString(connEx ?
                R.string.error_connection : R.string.error_user_authorization);
        // The cancelled check comes first, so a cancelled presenter gets no dialog even on a
        // connection error.
        if (tgt.cancelled) {
            new AuthorizationException(errorMessage.toString(), ex);
            tgt.cancelRequest();
        } else if (connEx) {
            // The dialog is not cancellable, so the user must pick retry, which forwards the
            // stored username, password and token, or cancel, which uses CancelClickListener with
            // mode 1.
            final androidx.appcompat.app.AlertDialog msg = new androidx.appcompat.app.AlertDialog.
                    Builder(tgt.context)
                    .setMessage(errorMessage)
                    .setCancelable(false)
                    .setPositiveButton(tgt.context.getString(R.string.btn_retry), new ForwardClickListener(tgt, user, password, token))
                    .setNegativeButton(tgt.context.getString(R.string.btn_cancel), new CancelClickListener(tgt, 1))
                    .create();
            msg.show();
        } else {
            tgt.showErrorDialog(errorMessage);
        }
    }
}
