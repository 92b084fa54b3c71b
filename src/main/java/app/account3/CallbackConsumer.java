/*
 * One Consumer class whose mode picks among three unrelated callbacks. Mode 0 ignores the incoming
 * value and asks the DeviceAuthorizer to register the device for a captured service's URL and
 * name. Mode 1 stores the delivered article sections on a parse context, merges their page numbers
 * into a set and runs an optional completion Runnable. Any other mode posts a render task to a
 * weakly held view if that view still exists.
 */
package app.account3;

import java.util.HashSet;
import java.util.Set;

import io.reactivex.functions.Consumer;

public final class CallbackConsumer implements Consumer {

    /**
     * The second object, by mode: a Service, a Runnable that may be null, or a WeakReference to a
     * View.
     */
    public final Object stub;
    public final Object tgt;
    public final int mode;

    public CallbackConsumer(Object tgt, Object stub, int mode) {
        this.mode = mode;
        this.stub = stub;
        this.tgt = tgt;
    }

    @Override
    public final void accept(Object param) {
        switch (mode) {
            case 0:
                app.account3.DeviceAuthorizer pres = (app.account3.DeviceAuthorizer) tgt;
                com.evsanor.pressreader.android.core.Service srv = (com.evsanor.pressreader.android.core.Service) stub;
                Throwable ex = (Throwable) param;
            {
                // The call depends only on the service captured at construction, not on the
                // delivered throwable.
                pres.registerDeviceIfNeeded(srv.url, srv.getServiceName());
                break;
            }
            case 1:
                articles.ParseContext ctx = (articles.ParseContext) tgt;
                Runnable r = (Runnable) stub;
                java.util.List<model.ArticleSection> list = (java.util.List<model.ArticleSection>) param;
            {
                ctx.sections = list;
                // Page numbers from all sections are merged and duplicates collapse; e.g. sections
                // on pages {1,2} and {2,3} give {1,2,3}.
                final Set pageNumbers = new HashSet<>();
                for (model.ArticleSection section : ctx.sections) {
                    pageNumbers.addAll(section.pageNumbers);
                }

                for (articles.Page page : ctx.pages)
                    pageNumbers.contains(page.number);

                // The Runnable is optional; with null, nothing runs after the sections are stored.
                if (r != null) {
                    r.run();
                }
                break;
            }
            default:
                com.evsanor.pressreader.android.newspaperview.BaseRenderView view = (com.evsanor.pressreader.android.newspaperview.BaseRenderView) tgt;
                java.lang.ref.WeakReference<android.view.View> result = (java.lang.ref.WeakReference<android.view.View>) stub;
                Long clazz = (Long) param;
            {
                // Because the view is held weakly, get() returns null once it has been collected
                // and nothing is posted; otherwise the task is queued to run on the view's UI
                // thread.
                android.view.View ctxz = result.get();
                if (ctxz != null) {
                    ctxz.post(new com.evsanor.pressreader.android.newspaperview.PostedViewTask(view, result));
                }
            }
        }
    }
}
