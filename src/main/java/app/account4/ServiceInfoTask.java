package app.account4;

import java.util.concurrent.Callable;

/**
 * Asks the server at the given address which service it hosts and whether this device is
 * authorized for it; meant to run off the main thread.
 */
public final class ServiceInfoTask implements Callable<ServiceInfoResult> {
    public final String url;

    public ServiceInfoTask(String url) {
        this.url = url;
    }

    @Override
    public ServiceInfoResult call() {
        ServiceInfoResult result = new ServiceInfoResult(null, false);
        ServerRequest request = new ServerRequest("get-service-info", false);
        request.sendServiceInfo = false;
        request.responseElement.getChild("service-name").setEndTextElementListener(body -> result.serviceName = body);
        request.responseElement.getChild("is-authorized").setEndTextElementListener(body -> result.authorized = "1".equals(body));
        request.sendRequestDefault(null, url);
        return result;
    }
}
