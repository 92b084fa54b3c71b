package popup;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.evsanor.camdennews.android.R;

import io.reactivex.functions.Consumer;
import logging.Logger;

/**
 * The article of the popup could not be loaded: the progress goes away and the reader is told.
 */
public final class ArticleFetchErrorHandler implements Consumer<Throwable> {
    public final Context context;
    public final Dialog progress;

    public ArticleFetchErrorHandler(Context context, Dialog progress) {
        this.context = context;
        this.progress = progress;
    }

    @Override
    public void accept(Throwable error) {
        Logger.error(error);
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if (context != null) {
            Toast.makeText(context, R.string.error_network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
