/*
 * Drives a translucent dialog that displays tooltip items supplied by a subclass. showDelayed
 * first refills items through collectItems and draws them with renderItems. It then shows,
 * schedules or dismisses the dialog, depending on canShow and on whether any items exist.
 * DialogDismissHandler is attached only when showing is allowed, so only those dismissals record
 * the items. For positive delays, showRunnable is posted on the main-thread handler.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import util.MainThread;

import app.click.ActiveCheck;

import app.reading.ArticleToolsClickHandler;

import menu.TooltipShowTask;

import java.util.ArrayList;
import java.util.List;

public abstract class TooltipBinder {

    public final ArrayList items;
    public final TooltipShowTask showRunnable;
    public final Activity activity;
    public View contentView;
    public Dialog dialog;

    public TooltipBinder(Activity activity, View contentView) {
        this.items = new ArrayList();
        this.showRunnable = new TooltipShowTask(this, 1);
        this.dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.contentView = contentView;
        this.dialog.setContentView(contentView);
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setOwnerActivity(activity);
        // Clears the fullscreen window flag even though the theme is fullscreen, which keeps the
        // status bar visible.
        this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        contentView.setOnClickListener(new ArticleToolsClickHandler(this, 1));
    }

    /**
     * Returns false while the activity is finishing. Activities implementing ActiveCheck must also
     * report isActive; any other activity passes.
     */
    public boolean canShow() {
        if (activity.isFinishing()) {
            return false;
        }
        return !(activity instanceof ActiveCheck) || ((ActiveCheck) activity).isActive();
    }

    public abstract void collectItems(List<String> list);

    public abstract void renderItems(View view, List<String> list);

    public final void showDelayed(long delayMillis) {
        // Removes any pending delayed show first, so only the latest request stays scheduled.
        MainThread.handler().removeCallbacks(this.showRunnable);
        if (this.activity.isFinishing()) {
            return;
        }
        // The list is refilled from scratch on each call, so collectItems always starts from an
        // empty list.
        this.items.clear();
        collectItems(this.items);
        if (!this.items.isEmpty()) {
            renderItems(this.contentView, this.items);
            this.contentView.requestLayout();
        }
        if (!canShow()) {
            // The listener is removed before dismissing, so this forced dismissal does not mark
            // the items as seen.
            this.dialog.setOnDismissListener(null);
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
                return;
            }
            return;
        }
        this.dialog.setOnDismissListener(new DialogDismissHandler(this));
        // With a delay of 500 and two items, the runnable is posted and nothing shows now. With a
        // delay of 0, the dialog shows at once. A negative delay does neither.
        if (delayMillis > 0) {
            MainThread.handler().postDelayed(this.showRunnable, delayMillis);
        }
        if (!this.items.isEmpty()) {
            if (!this.dialog.isShowing() && delayMillis == 0) {
                this.dialog.show();
                return;
            }
            return;
        }
        // When there are no items, an open dialog is closed whatever the delay.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
