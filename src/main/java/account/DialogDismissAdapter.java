/*
 * Serves as an RxJava Predicate over a Kotlin function and as a menu position listener for an
 * ArticleDialog. Which target type is needed depends on which interface the caller uses.
 */
package account;

import app.articles2.ArticleDialog;

import app.fragment.ext.FunctionInvokeKt;

import app.menu.MenuItem2;

import io.reactivex.rxjava3.functions.Predicate;

import kotlin.jvm.functions.Function1;

public final class DialogDismissAdapter implements Predicate, MenuItem2.PositionListener {
    public final Object target;

    public DialogDismissAdapter(final Object target) {
        this.target = target;
    }

    @Override
    public final boolean test(final Object value) {
        // The Boolean result is unboxed, so a function that returns null throws
        // NullPointerException.
        return (boolean) FunctionInvokeKt.invokeChecked((Function1) this.target, "$tmp0", value, "p0", value);
    }

    /**
     * The position is ignored. The dialog is dismissed before its presenter is disposed.
     */
    @Override
    public final void onItemSelected(final int position) {
        ((ArticleDialog) target).dismiss();
        ((ArticleDialog) target).getPresenter().dispose();
    }
}
