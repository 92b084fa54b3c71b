/*
 * Handler on the given Looper that drives an ApiClientImpl: message 1 resumes the client if it
 * should resume, message 2 reconnects it, and any other id is only logged.
 */
package app.apiclient;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class ClientHandler extends Handler {
    public final ApiClientImpl client;

    public ClientHandler(ApiClientImpl apiClient, Looper looper) {
        super(looper);
        client = apiClient;
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what == 1) {
            ApiClientImpl googleApiClient2 = client;
            // The client's lock is held across both the check and the resume so that no other
            // thread changes its state in between. The finally block releases the lock even if
            // resume throws.
            googleApiClient2.lock.lock();
            try {
                if (googleApiClient2.shouldResume()) {
                    googleApiClient2.resume();
                }
            } finally {
                googleApiClient2.lock.unlock();
            }
        } else if (what != 2) {
            int what2 = message.what;
            StringBuilder sb = new StringBuilder(31);
            sb.append("Unknown message id: ");
            sb.append(what2);
            Log.w("GoogleApiClientImpl", sb.toString());
        } else {
            ApiClientImpl.reconnect(client);
        }
    }
}
