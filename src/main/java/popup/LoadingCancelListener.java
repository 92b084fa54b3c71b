package popup;

import android.content.DialogInterface;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Cancelling the progress dialog of the article popup stops the loading it waits for.
 */
public final class LoadingCancelListener implements DialogInterface.OnCancelListener {
    public final CompositeDisposable loading;

    public LoadingCancelListener(CompositeDisposable loading) {
        this.loading = loading;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        loading.clear();
    }
}
