/*
 * Rx consumer whose kind picks the behaviour: kind 0 forwards a Boolean to the download service's
 * sync, and any other kind treats the value as an error for a comments thread view.
 */
package app.notifications2;

import android.view.View;
import android.widget.Toast;

import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import io.reactivex.functions.Consumer;

public final class ServiceConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public ServiceConsumer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                DownloadService service = (DownloadService) this.target;
                boolean booleanValue = (Boolean) obj;
                int i = DownloadService.DEFAULT_ARG;
                // The Boolean is passed straight through; auto-unboxing throws
                // NullPointerException if a null arrives.
                service.syncDownloads(booleanValue);
                return;
            default:
                BaseCommentsThreadView baseCommentsThreadView = (BaseCommentsThreadView) this.target;
                Throwable th = (Throwable) obj;
                // Hides the spinner before showing the error's localized message in a long toast.
                baseCommentsThreadView.progressView.setVisibility(View.GONE);
                Toast.makeText(baseCommentsThreadView.getContext(), th.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                return;
        }
    }
}
