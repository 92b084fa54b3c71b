package app.network;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import app.account4.ServerRequest;
import app.common.NullableHolder;
import app.xml.XmlNode;

/**
 * Sends an account request to the service's server and gives its answer (the parsed response
 * tree, empty when there is none), for the status check that follows.
 */
public final class AuthRequest implements Callable<NullableHolder<XmlNode>> {
    public final ServerRequest request;
    public final Service service;

    public AuthRequest(ServerRequest request, Service service) {
        this.request = request;
        this.service = service;
    }

    @Override
    public NullableHolder<XmlNode> call() {
        request.sendRequestDefault(service, null);
        return NullableHolder.of(request.dataTree);
    }
}
