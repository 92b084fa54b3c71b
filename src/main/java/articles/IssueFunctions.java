/*
 * Two stateless RxJava callbacks share one class: errorLogger logs a Throwable's message under the
 * IssueLayout tag, and itemsMapper pulls the "items" member out of a JSON object. Each instance
 * implements both interfaces, so the instance chosen decides its role.
 */
package articles;

import com.google.gson.JsonElement;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import logging.Logger;

public final class IssueFunctions implements Consumer, Function
{
    public static final IssueFunctions errorLogger;
    public static final IssueFunctions itemsMapper;
    
    static {
        itemsMapper = new IssueFunctions();
        errorLogger = new IssueFunctions();
    }
    
    @Override
    public void accept(final Object o) {
        final Throwable t = (Throwable)o;
        final Logger.TaggedLogger delegate = Logger.logger;
        delegate.setTag("IssueLayout");
        delegate.log(t.getMessage());
    }
    
    @Override
    public Object apply(final Object o) {
        return ((JsonElement)o).getAsJsonObject().get("items");
    }
}
