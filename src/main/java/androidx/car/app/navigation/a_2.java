/*
 * Runs one of four deferred actions on the target c, chosen by the type code b: showing a progress
 * bar, reloading a reader or showing it offline, reporting a cleared search query, or finishing an
 * image view's load. Each branch casts c to its own class, so the target must match the code or
 * run throws ClassCastException.
 */
package androidx.car.app.navigation;

import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import app.common.NetworkUtils;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.OrderImageView;
import reading.ReadingController;
import sync.SyncState;
import utils.ActivityUtils;

public final class a_2 implements Runnable {
   public final int b;
   public final Object c;

   public a_2(Object target, int type) {
      this.b = type;
      this.c = target;
   }

   @Override
   public final void run() {
      // Codes 1 to 3 have their own branches, and every other value, including 0, takes the
      // default image-view branch.
      switch (b) {
         case 1: {
            ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) c;
            // Clearing the posted flag lets a later show request post again, and a bar dismissed
            // in the meantime stays hidden.
            progressBar.mPostedShow = false;
            if (!progressBar.mDismissed) {
               progressBar.mStartTime = System.currentTimeMillis();
               progressBar.setVisibility(0);
            }
            return;
         }
         case 2: {
            ReadingController controller = (ReadingController) c;
            // Reloads only when a network connection exists and the controller is not suspended.
            // If either check fails, it shows the offline state and resets the shared static retry
            // counter to zero.
            if (NetworkUtils.isConnected() && !controller.suspended) {
               controller.reload();
            } else {
               controller.showOffline();
               SyncState.retryCount = 0;
            }
            return;
         }
         case 3: {
            SearchView.QueryWatcher watcher = (SearchView.QueryWatcher) c;
            SearchView view = watcher.this$0;
            // The pending search reference is cleared every time, but the listener hears only
            // about an empty field. Non-empty text triggers nothing here.
            view.pendingSearch = null;
            CharSequence text = view.editText.getText();
            if (TextUtils.isEmpty(text)) {
               SearchView.OnQueryListener listener = watcher.this$0.queryListener;
               if (listener != null) {
                  text.toString();
                  listener.onQueryCleared();
               }
            }
            return;
         }
         default: {
            OrderImageView imageView = (OrderImageView) c;
            int state = OrderImageView.IMAGE_STATE;
            // Does nothing once the hosting activity is finishing. Otherwise it requests layout,
            // reveals the optional overlay and then notifies the optional listener, in that order.
            if (!ActivityUtils.getActivity(imageView.getContext()).isFinishing()) {
               imageView.requestLayout();
               View overlay = imageView.overlayView;
               if (overlay != null) {
                  overlay.setVisibility(0);
               }
               OrderImageView.Listener listener = imageView.listener;
               if (listener != null) {
                  listener.onImageLoaded(imageView);
               }
            }
            return;
         }
      }
   }
}
