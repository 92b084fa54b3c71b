/*
 * Consumer with three modes. Mode 0 takes a service info result: if it is authorized, the
 * presenter's authorizing state ends. Otherwise a RequestCallable runs on the IO scheduler and its
 * outcome reaches a ServiceEventConsumer on the main thread, or a ViewUpdateConsumer on error.
 * Mode 1 clears a catalog's loading flag on error, and any other mode sizes a thumbnail view to a
 * loaded bitmap.
 */
package app.account3;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class TaskConsumer implements Consumer {

    public final Object target;
    public final int kind;

    public TaskConsumer(Object pres, int kind) {
        this.kind = kind;
        this.target = pres;
    }

    @Override
    public final void accept(Object param) {
        switch (kind) {
            case 0:
                app.account3.DeviceAuthorizer presx = (app.account3.DeviceAuthorizer) target;
                app.account4.ServiceInfoResult resx = (app.account4.ServiceInfoResult) param;
            {
                // If already authorized, no request is made: the flag is cleared and progress
                // stops.
                if (resx.authorized) {
                    presx.authorizing = false;
                    presx.stopProgress();
                } else {
                    app.account3.RequestCallable task = new app.account3.RequestCallable(presx, resx);
                    // The new subscription is stored in presx.disposable, replacing any earlier
                    // value there; the callable runs off the main thread and its result or error
                    // comes back on it.
                    presx.disposable = (io.reactivex.internal.observers.ConsumerSingleObserver) Single.fromCallable(task)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new io.reactivex.internal.observers.ConsumerSingleObserver(new app.click.ServiceEventConsumer(presx, 1), new app.account3.ViewUpdateConsumer(presx, 0)));
                }
                break;
            }
            case 1:
                com.evsanor.pressreader.android.core.catalog.Catalog presz = (com.evsanor.pressreader.android.core.catalog.Catalog) target;
                Throwable exmsg = (Throwable) param;
            {
                // The throwable is not inspected; any error simply ends loading.
                presz.loading = false;
                break;
            }
            default:
                app.collections.BaseCollectionAdapter.ThumbnailHolder holder = (app.collections.BaseCollectionAdapter.ThumbnailHolder) target;
                android.graphics.Bitmap imgz = (android.graphics.Bitmap) param;
            {
                // Scale the width so the image keeps its aspect ratio at the current height
                android.view.ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
                // Width = view height / image height * image width; e.g. a 200 px tall view and a
                // 400x300 bitmap give 200/300*400 = 266 after truncation, and a view not yet laid
                // out has height 0, so the width is 0.
                lp.width = (int) (holder.imageView.getHeight() * 1f / imgz.getHeight() * imgz.getWidth());
                holder.imageView.setLayoutParams(lp);
                holder.imageView.setImageBitmap(imgz);
                break;
            }
        }
    }
}
