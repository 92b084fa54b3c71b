/*
 * Scheduled task that reconnects an ApiClientImpl when run. It holds the client only weakly, so a
 * pending task does not keep the client alive, and a collected client is skipped.
 */
package app.apiclient;

import app.ads2.ScheduledTask;

import java.lang.ref.WeakReference;

public final class WeakReconnectTask extends ScheduledTask {
    public final WeakReference<ApiClientImpl> clientRef;

    public WeakReconnectTask(ApiClientImpl apiClient) {
        this.clientRef = new WeakReference<>(apiClient);
    }

    @Override
    public final void execute() {
        ApiClientImpl apiClient = this.clientRef.get();
        if (apiClient != null) {
            ApiClientImpl.reconnect(apiClient);
        }
    }
}
