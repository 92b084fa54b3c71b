/*
 * Handles a failure of the presenter's item-update stream. It closes the progress dialog, logs the
 * error and calls the open callback with the openAfterLoad value it was built with.
 */
package app.ixdarix;

import android.app.Activity;

import io.reactivex.functions.Consumer;
import app.click.BaseReaderActivity;
import app.common.OrderHelper;
import logging.Logger;

public final class OpenErrorConsumer implements Consumer {
    public final NewspaperOpenPresenter presenter;
    public final OrderHelper.DismissListener callback;
    public final BaseReaderActivity activity;
    public final boolean openAfterLoad;

    public OpenErrorConsumer(NewspaperOpenPresenter presenter, OrderHelper.DismissListener dismissListener, BaseReaderActivity baseReaderActivity, boolean openAfterLoad) {
        this.presenter = presenter;
        this.callback = dismissListener;
        this.activity = baseReaderActivity;
        this.openAfterLoad = openAfterLoad;
    }

    @Override
    public final void accept(Object obj) {
        NewspaperOpenPresenter presenter = this.presenter;
        OrderHelper.DismissListener dismissListener = this.callback;
        Activity activity = this.activity;
        boolean openAfterLoad = this.openAfterLoad;
        Throwable error = (Throwable) obj;
        presenter.dismissProgress();
        Logger.error(error);
        // A finishing activity gets no callback. The presenter's subscription field is left as it
        // was.
        if (dismissListener != null && !activity.isFinishing()) {
            dismissListener.onDismissed(openAfterLoad);
        }
    }
}
