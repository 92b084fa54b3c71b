/*
 * Callable that sends a manage-gifted-access server request carrying a JWT. It records any error
 * text from the reply into the given allocation and then returns that allocation.
 */
package app.account4;

import java.util.Objects;
import java.util.concurrent.Callable;

import app.di4.AppContainer;
import app.library.SmartflowFlagListener;

public final class GiftedAccessTask implements Callable {
    public final GiftAllocator.Allocation2 allocation;
    public final String tokenType;
    public final String token;

    public GiftedAccessTask(GiftAllocator.Allocation2 allocation, String argToken) {
        this.allocation = allocation;
        this.tokenType = "jwt";
        this.token = argToken;
    }

    @Override
    public final Object call() {
        GiftAllocator.Allocation2 allocation = this.allocation;
        String tokenType = this.tokenType;
        String token = this.token;
        // Fails fast on a null allocation before any request is built.
        Objects.requireNonNull(allocation);
        ServerRequest request = new ServerRequest("manage-gifted-access", false);
        // The token is wrapped in a tag named after tokenType, so token abc becomes
        // <jwt>abc</jwt>.
        request.extraXml = String.format("<%s>", tokenType) + token + String.format("</%s>", tokenType);
        // The text of the response's error element goes into the allocation through the listener.
        // With no error element, the allocation is left as it was.
        request.responseElement.getChild("error").setEndTextElementListener(new SmartflowFlagListener(allocation, 1));
        request.sendRequestDefault(AppContainer.current().getServiceManager().getCurrentService(), null);
        return allocation;
    }
}
