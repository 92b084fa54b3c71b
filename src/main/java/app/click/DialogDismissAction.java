/*
 * Stateless Kotlin function object, shared through INSTANCE, that takes a FragmentActivity,
 * dismisses all its dialogs through DialogHelper and returns null.
 */
package app.click;

import app.files.DialogHelper;

import kotlin.jvm.functions.Function1;
import androidx.fragment.app.FragmentActivity;

public final class DialogDismissAction implements Function1 {
    public static final DialogDismissAction INSTANCE;

    static {
        DialogDismissAction dialogDismissAction;
        INSTANCE = dialogDismissAction = new DialogDismissAction();

    }

    @Override
    public final Object invoke(Object object) {
        FragmentActivity activity = (FragmentActivity) object;
        DialogHelper.dismissAll(activity);

        return null;
    }
}
