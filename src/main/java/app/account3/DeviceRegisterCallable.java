package app.account3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.util.concurrent.Callable;

/**
 * Registers this device with the app's default service (or returns it when it is already
 * activated); meant to run off the main thread.
 */
public final class DeviceRegisterCallable implements Callable<Service> {
    public final DeviceAuthorizer owner;

    public DeviceRegisterCallable(DeviceAuthorizer owner) {
        this.owner = owner;
    }

    @Override
    public Service call() throws ResponseException {
        return owner.repository.getDefaultService();
    }
}
