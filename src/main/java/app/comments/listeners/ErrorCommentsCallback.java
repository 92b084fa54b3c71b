/*
 * Error consumer whose kind sets the payload type. For kind 0 the payload is a comments thread
 * view, which closes its progress dialog and shows the throwable's message as a long toast. For
 * any other kind the payload is a list fragment, which hides its loading state and shows the
 * error.
 */
package app.comments.listeners;

import android.widget.Toast;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.di4.AppContainer;
import app.translate.ListFragment;

import io.reactivex.functions.Consumer;

public final class ErrorCommentsCallback implements Consumer {
    public final int kind;
    public final Object obj;

    public ErrorCommentsCallback(Object pl, int k) {
        this.kind = k;
        this.obj = pl;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                BaseCommentsThreadView v = (BaseCommentsThreadView) obj;
                Throwable t = (Throwable) o;
                v.dismissProgressDialog();
                String error = t.getMessage();
                // A message equal to BookmarkLimitPerIssueExceeded is replaced with the localized
                // limit string. Any other message is shown unchanged.
                if ("BookmarkLimitPerIssueExceeded".equals(error)) {
                    error = AppContainer.current().appContext
                            .getResources().getString(R.string.error_bookmark_limit_per_issue_exceeded);
                    Toast.makeText(AppContainer.current().appContext.getApplicationContext(), error, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(AppContainer.current().appContext.getApplicationContext(), error, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                ListFragment frag = (ListFragment) obj;
                Throwable e = (Throwable) o;
                frag.hideLoading();
                frag.showError(e);
        }
    }
}
