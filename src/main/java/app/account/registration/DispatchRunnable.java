/*
 * Rx completion action that runs one of two callbacks, chosen by the kind number, against a target
 * object whose type depends on that kind.
 */
package app.account.registration;

import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;

import app.progress.ProgressDialog2;
import io.reactivex.functions.Action;

public final class DispatchRunnable implements Action {
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Kind 0 needs a user info presenter and hides progress before reporting finished; every
        // other kind casts the target to a progress dialog, so a mismatched pairing throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                UserInfoPresenter userInfoPresenter = (UserInfoPresenter) this.target;
                ((BaseUserInfoView) userInfoPresenter.getView()).hideProgress();
                userInfoPresenter.getView().onFinished();
                return;
            default:
                ((ProgressDialog2) this.target).dismiss();
                return;
        }
    }
}
