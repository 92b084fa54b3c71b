package menu;

import app.ui.dialog2.TooltipBinder;

/**
 * The delayed show that TooltipBinder posts: when it runs, the dialog opens if the binder still
 * has items and its activity may show it.
 */
public final class TooltipShowTask implements Runnable {

    public final TooltipBinder binder;
    public final int kind;

    public TooltipShowTask(TooltipBinder binder, int kind) {
        this.binder = binder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (binder.canShow() && !binder.items.isEmpty() && !binder.dialog.isShowing()) {
            binder.dialog.show();
        }
    }
}
