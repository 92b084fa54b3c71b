/*
 * SAX end-text listener that stores an element's text as the target request's errorMessage,
 * replacing any earlier value.
 */
package app.account4;

import android.sax.EndTextElementListener;

public final class TextSetter implements EndTextElementListener {
    public final ServerRequest target;

    public TextSetter(ServerRequest target) {
        this.target = target;
    }

    @Override
    public final void end(String body) {
        this.target.errorMessage = body;
    }
}
