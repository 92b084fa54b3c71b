package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import io.reactivex.Single;

/**
 * A REST request to the service that sends its body: with a body set, execute() posts it (with
 * the contentType given), otherwise it behaves like a plain RestRequest.
 */
public class ServiceRequest extends RestRequest {

    public ServiceRequest(Service service, String path) {
        super(service, path);
    }

    @Override
    public Single<JsonElement> execute() {
        if (body != null && "GET".equals(method)) {
            method = "POST";
        }
        return super.execute();
    }
}
