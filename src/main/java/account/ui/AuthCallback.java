/*
 * Connects an auth flow to the account details fragment: errors become a long toast in the
 * fragment's context, success is passed on as an AuthSucceeded action, and done or cancel events
 * are ignored.
 */
package account.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import authflow.AuthFlow;

public final class AuthCallback implements AuthFlow.Listener {
    public final AccountDetailsFragment fragment;
    
    @Override
    public final void onError(String string) {
        Context context = this.fragment.getContext();
        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
    }
    
    @Override
    public final void onSuccess(Bundle bundle) {
        AccountDetailsFragment accountDetailsFragment = this.fragment;
        AccountDetailsAction.AuthSucceeded action = AccountDetailsAction.AuthSucceeded.INSTANCE;
        accountDetailsFragment.onAction(action);
    }
    
    /**
     * Nothing happens here or on cancel, so the fragment hears of the flow only through onSuccess
     * or onError.
     */
    @Override
    public final void onDone() {
    }
    
    @Override
    public final void onCancel() {
    }

    public AuthCallback(AccountDetailsFragment accountDetailsFragment) {
        this.fragment = accountDetailsFragment;
    }
}
