/*
 * Sends one get-thumbnails-url request for the service and gathers the trimmed text of each
 * thumbnails-url/url element, skipping blank ones; when none are gathered it returns
 * ImageUrlRepository.cdnHosts instead.
 */
package app.account4;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Asks the server for the hosts that serve page thumbnails; the known CDN hosts when it names
 * none.
 */
public final class ThumbnailUrlTask implements Callable<List<String>> {
    public final Service service;

    public ThumbnailUrlTask(Service service) {
        this.service = service;
    }

    @Override
    public List<String> call() {
        // A null service fails at once instead of sending a request without one.
        if (service == null) {
            throw new IllegalArgumentException("Service is null");
        }
        List<String> hosts = new ArrayList<>();
        ServerRequest request = new ServerRequest("get-thumbnails-url", false);
        request.responseElement.getChild("thumbnails-url").getChild("url").setEndTextElementListener(body -> {
            if (body != null && !body.trim().isEmpty()) {
                hosts.add(body.trim());
            }
        });
        request.sendRequestDefault(service, null);
        return hosts.isEmpty() ? ImageUrlRepository.cdnHosts : hosts;
    }
}
