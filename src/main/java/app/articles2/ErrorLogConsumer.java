/*
 * Consumer whose behaviour depends on type. Type 0 logs the input as a Throwable through Timber;
 * any other type treats the input as an ApiConfig and publishes it.
 */
package app.articles2;

import app.bus.EventBus;
import config.ApiConfig;
import events.ConfigChangedEvent;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ErrorLogConsumer implements Consumer {
    public final int type;

    public ErrorLogConsumer(int i) {
        this.type = i;
    }

    public static final ErrorLogConsumer CONFIG_UPDATE = new ErrorLogConsumer(1);

    public static final ErrorLogConsumer LOG_ONLY = new ErrorLogConsumer(0);

    @Override
    public void accept(Object o) {
        switch (type) {
            case 0:
                Throwable error = (Throwable)o;

                Timber.e(error);
                break;
            // The loading flag is cleared before configSubject emits and before ConfigChangedEvent
            // is posted, so code reacting to either sees loading already false.
            default:
                ApiConfig res = (ApiConfig)o;

                ApiConfig.loading = false;
                ApiConfig.configSubject.onNext(res);
                EventBus.instance.post(new ConfigChangedEvent());
        }
    }
}
