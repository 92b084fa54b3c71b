/*
 * Error callback that ignores the throwable and asks the DeviceAuthorizer to register the device
 * for its own URL. The stored message is passed in the spot where CallbackConsumer passes a
 * service name.
 */
package app.account3;

import io.reactivex.functions.Consumer;

public final class ErrorHandlerConsumer implements Consumer {

    public final DeviceAuthorizer presenter;
    public final String message;

    public ErrorHandlerConsumer(DeviceAuthorizer presenter, String message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public final void accept(Object param) {
        final Throwable ex = (Throwable) param;

        presenter.registerDeviceIfNeeded(presenter.url, message);
    }
}
