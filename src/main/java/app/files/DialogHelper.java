/*
 * Closes the dialogs of an activity by walking its fragment tree depth-first, starting from the
 * activity's top-level fragments.
 */
package app.files;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Dialog helpers for an activity's screens.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * Dismisses every dialog fragment the activity shows, nested ones included.
     */
    public static void dismissAll(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            dismissAll(fragment);
        }
    }

    private static void dismissAll(Fragment fragment) {
        // A dialog is closed without visiting its children; dismissAllowingStateLoss lets this run
        // even after the activity saved its state.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
            return;
        }
        // A fragment that is not added is skipped along with its whole subtree.
        if (fragment.isAdded()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                dismissAll(child);
            }
        }
    }
}
