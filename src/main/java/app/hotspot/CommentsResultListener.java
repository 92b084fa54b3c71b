/*
 * One RxJava Consumer serving two roles chosen by kind: 0 reloads a HotspotManager, and any other
 * value reports an error on a CommentsThreadView.
 */
package app.hotspot;

import android.view.View;
import android.widget.Toast;

import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import io.reactivex.functions.Consumer;

public final class CommentsResultListener implements Consumer {
	public final int kind;
    public final Object target;

    public CommentsResultListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
    	// kind fixes both casts, so target and value must match the branch, or accept throws
    	// ClassCastException.
    	switch (kind) {
		case 0: {
			HotspotManager target = (HotspotManager) this.target;
	        Boolean result = (Boolean) value;
	        target.scheduleReload();
	        break;
		}
		default:
	        // Hides the progress view and shows the error text in a long Toast. Both touch the UI,
	        // so this branch must run on the main thread.
	        CommentsThreadView target = (CommentsThreadView) this.target;
	        Throwable error = (Throwable) value;
	        target.progressView.setVisibility(View.GONE);
	        Toast.makeText(target.getContext(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
	        break;
    	}
    }
}
