/*
 * Connection callbacks that keep the client's service messenger in step with the bound download
 * service. On connect the binder is wrapped and message code 1 is sent at once with the client's
 * reply messenger, so the service can send progress back. On disconnect the messenger is cleared,
 * which makes the client bind again on its next start request.
 */
package app.notifications2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import timber.log.Timber;

public final class ServiceConnectionImpl implements ServiceConnection {
    public final DownloadServiceClient owner;

    public ServiceConnectionImpl(DownloadServiceClient downloadServiceClient) {
        this.owner = downloadServiceClient;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.owner.serviceMessenger = new Messenger(iBinder);
        try {
            Message obtain = Message.obtain(null, 1);
            DownloadServiceClient downloadServiceClient = this.owner;
            obtain.replyTo = downloadServiceClient.replyMessenger;
            downloadServiceClient.serviceMessenger.send(obtain);
        } catch (RemoteException e) {
            Timber.e(e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.owner.serviceMessenger = null;
    }
}
