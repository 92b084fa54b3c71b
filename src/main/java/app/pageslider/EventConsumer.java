/*
 * Rx consumer whose behaviour depends on kind. PAGE_SLIDER (0) and ARTICLE (1) discard whatever
 * they receive. DEEP_LINK, and any other kind, casts the value to Throwable and logs it as an
 * error under the "DeepLink" tag.
 */
package app.pageslider;

import io.reactivex.functions.Consumer;

import logging.Logger;

public final class EventConsumer
    implements Consumer
{

    public static final EventConsumer ARTICLE;
    public static final EventConsumer DEEP_LINK;
    public static final EventConsumer PAGE_SLIDER;
    public final int kind;

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                // ignored
                break;
            case 1:
                // ignored
                break;
            default:
                Throwable throwable = (Throwable)obj;
                // The tag is set on the shared Logger.logger before error is called, so these two
                // calls must stay in this order.
                Logger.TaggedLogger logger = Logger.logger;
                logger.setTag("DeepLink");
                logger.error(throwable);
                break;
        }

    }


    public EventConsumer(int i) {
        kind = i;
    }

    static  {
        PAGE_SLIDER = new EventConsumer(0);
        ARTICLE = new EventConsumer(1);
        DEEP_LINK = new EventConsumer(2);
    }
}
