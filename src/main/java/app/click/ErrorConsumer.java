/*
 * Error consumer whose kind picks the target. Kind 0 sends the throwable to the NewspaperView's
 * error reporter and logs it under the fixed LoadLayout tag. Any other kind clears the fetching
 * state of an ArticleDetailsView and shows the error message.
 */
package app.click;

import android.widget.Toast;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import logging.Logger;
import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {

    public final int kind;

    public final Object target;

    public ErrorConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        // The value is cast to Throwable before the switch, whatever the kind.
        Throwable th = (Throwable) obj;
        switch (this.kind) {
            case 0: {
                NewspaperView newspaperView = (NewspaperView) this.target;

                newspaperView.errorReporter.report(th);
                Logger.TaggedLogger logger = Logger.logger;
                logger.setTag("LoadLayout");
                logger.error(th);
                break;
            }

            default: {
                ArticleDetailsView articleDetailsView = (ArticleDetailsView) this.target;

                // fetchingArticle is cleared before updateButtonVisibility, so the buttons show
                // the idle state.
                articleDetailsView.fetchingArticle = false;
                articleDetailsView.updateButtonVisibility();
                // IssueBuyingRequiredException shows no toast; any other error shows its message
                // with length 1, Toast.LENGTH_LONG.
                if (!(th instanceof IssueBuyingRequiredException)) {
                    Toast.makeText(articleDetailsView.getContext(), th.getMessage(), 1).show();
                    break;
                }
                break;
            }
        }
    }
}
