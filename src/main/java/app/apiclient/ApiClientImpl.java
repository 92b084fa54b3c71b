package app.apiclient;

import android.os.Looper;

import java.util.concurrent.locks.Lock;

/**
 * One client connection. A suspension is reported to the callbacks at once and a resume is queued
 * on the client's handler; resume and reconnect run under the client lock.
 */
public final class ApiClientImpl {
    public final Lock lock;
    private final ConnectionCallbacks callbacks;
    private final ClientHandler handler;
    private boolean connected;
    private boolean resumePending;

    public ApiClientImpl(Lock lock, Looper looper, ConnectionCallbacks callbacks) {
        this.lock = lock;
        this.callbacks = callbacks;
        this.handler = new ClientHandler(this, looper);
    }

    /** Suspends the connection: the callbacks hear the cause, and a resume is queued. */
    public final void suspend(int cause) {
        lock.lock();
        try {
            connected = false;
            resumePending = true;
            callbacks.onConnectionSuspended(cause);
            handler.sendMessage(handler.obtainMessage(1));
        } finally {
            lock.unlock();
        }
    }

    /** True once for each queued resume. Called with the lock held. */
    public final boolean shouldResume() {
        if (!resumePending) {
            return false;
        }
        resumePending = false;
        return true;
    }

    /** Connects again and tells the callbacks. Called with the lock held. */
    public final void resume() {
        connected = true;
        callbacks.onConnected(null);
    }

    /** Connects a client that is not connected; a connected one is left as it is. */
    public static void reconnect(ApiClientImpl client) {
        client.lock.lock();
        try {
            if (!client.connected) {
                client.resumePending = false;
                client.resume();
            }
        } finally {
            client.lock.unlock();
        }
    }
}
