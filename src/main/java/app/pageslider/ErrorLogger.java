/*
 * Logs throwables passed to Rx error callbacks. The two shared instances differ only in kind, and
 * both branches of accept cast the value to Throwable and hand it to Logger.log.
 */
package app.pageslider;

import io.reactivex.functions.Consumer;

import logging.Logger;

public final class ErrorLogger
    implements Consumer
{

    public static final ErrorLogger LOG_ONLY;
    public static final ErrorLogger ARTICLE_ERROR;
    /**
     * Kind 0 is LOG_ONLY and any other value is ARTICLE_ERROR; today both reach the same logging
     * call.
     */
    public final int kind;

    @Override
    public final void accept(final Object obj)
    {
        switch (kind) {
            case 0:
                Throwable throwable = (Throwable)obj;
                Logger.log(throwable);
                break;
            default:
                throwable = (Throwable)obj;
                Logger.log(throwable);
        }
    }

    public ErrorLogger(int i) {
        kind = i;
    }

    static  {
        LOG_ONLY = new ErrorLogger(0);
        ARTICLE_ERROR = new ErrorLogger(1);
    }
}
