/*
 * Sends a cancel-bundle server request for one user product when run as an RxJava Action. run puts
 * the product id in a Bundle, turns each bundle entry into an XML element with escaped text,
 * stores the result as the request's extra XML, then sends the request.
 */
package app.account4;

import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Action;

public final class CancelBundleTask implements Action {
    public final int productId;
    public final Service service;

    public CancelBundleTask(int i, Service service) {
        this.productId = i;
        this.service = service;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        int i = this.productId;
        Service service = this.service;
        Bundle bundle = new Bundle();
        bundle.putInt("user-product-id", i);
        ServerRequest serverRequest = new ServerRequest("cancel-bundle", false);
        StringBuilder sb = new StringBuilder();
        // Each key is both the opening and closing tag name, so product 42 gives one
        // user-product-id element wrapping the escaped text of 42.
        for (String str : bundle.keySet()) {
            sb.append(String.format("<%1$s>%2$s</%1$s>", str, serverRequest.escapeXml(String.format("%s", bundle.get(str)))));
        }
        // extraXml has to be set before sendRequestDefault so the elements go out with the
        // request.
        serverRequest.extraXml = sb.toString();
        serverRequest.sendRequestDefault(service, null);
    }
}
