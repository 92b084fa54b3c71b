/*
 * Completion action that sets the registration presenter's completed flag before notifying its
 * listener, so listeners already see the flag set.
 */
package app.account.registration;

import io.reactivex.functions.Action;

public final class FlagAndNotify implements Action {

    public final RegistrationPresenter host;

    @Override
    public final void run() {
        RegistrationPresenter host = this.host;
        host.completed = true;
        host.listener.onComplete();
    }

    public FlagAndNotify(RegistrationPresenter host) {
        this.host = host;
    }
}
