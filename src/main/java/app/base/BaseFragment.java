package app.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evsanor.pressreader.android.core.RouterFragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's screens. A screen lives in the back stack of a {@link RouterFragment}: back
 * presses reach it through {@link #handleBack()}, and {@link #finish()} takes it off the stack.
 */
public class BaseFragment extends Fragment {

    /**
     * Subscriptions made for the screen's view; they are cleared when the view is destroyed.
     */
    public final CompositeDisposable subscription = new CompositeDisposable();

    private ProgressDialog progressDialog;

    public BaseFragment() {
    }

    public BaseFragment(Bundle args) {
        setArguments(args);
    }

    /**
     * The arguments, or an empty bundle when none were set.
     */
    public Bundle getArgs() {
        Bundle args = getArguments();
        return args != null ? args : new Bundle();
    }

    /**
     * The nearest router above this screen, or null when the screen is not in a router.
     */
    public RouterFragment getRouterFragment() {
        Fragment parent = getParentFragment();
        while (parent != null && !(parent instanceof RouterFragment)) {
            parent = parent.getParentFragment();
        }
        return (RouterFragment) parent;
    }

    /**
     * The outermost router above this screen (the activity's main router), or null when the
     * screen is not in a router.
     */
    public RouterFragment getMainRouter() {
        RouterFragment router = getRouterFragment();
        while (router != null && router.getRouterFragment() != null) {
            router = router.getRouterFragment();
        }
        return router;
    }

    /**
     * The router that shows this screen's dialogs and sheets: the activity's main router, or
     * null when the screen is not in a router.
     */
    public RouterFragment getDialogRouter() {
        return getMainRouter();
    }

    /**
     * The screen's title, for toolbars that show it; null when the screen has none.
     */
    public String getTitle() {
        return null;
    }

    /**
     * Shows a modal progress dialog over the screen, with the message when one is given; a dialog
     * already shown stays.
     */
    public void showProgressDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        Context context = getActivity();
        if (context == null) {
            return;
        }
        progressDialog = ProgressDialog.show(context, null, message, true, false);
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Returns true when the screen consumed the back press; the router pops it otherwise.
     */
    public boolean handleBack() {
        return false;
    }

    /**
     * Takes this screen, and every screen stacked on it, off its router's stack.
     */
    public void finish() {
        RouterFragment router = getRouterFragment();
        if (router != null) {
            router.remove(this);
        }
    }

    /**
     * Finishes the screen and hands the result to the screen it uncovers when that one is a
     * {@link FragmentResultHandler}, else to the activity when it is one.
     */
    public void finish(int resultCode, Intent data) {
        RouterFragment router = getRouterFragment();
        Activity activity = getActivity();
        if (router == null || !router.remove(this)) {
            return;
        }
        Fragment top = router.getTopBaseFragment();
        if (top instanceof FragmentResultHandler
                && ((FragmentResultHandler) top).onFragmentResult(this, resultCode, data)) {
            return;
        }
        if (activity instanceof FragmentResultHandler) {
            ((FragmentResultHandler) activity).onFragmentResult(this, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        hideProgressDialog();
        subscription.clear();
        super.onDestroyView();
    }

    /**
     * The code this screen was opened with when its opener waits for its result; 0 otherwise.
     */
    public int requestCode;

    /** The activity as the host of the app's routers, or null when it is not one. */
    public app.navigation.NavigationContract getActivityAsMain() {
        Activity activity = getActivity();
        return activity instanceof app.navigation.NavigationContract ? (app.navigation.NavigationContract) activity : null;
    }
}
