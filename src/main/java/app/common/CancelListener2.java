/*
 * Reacts to a dialog being cancelled by dismissing it and reporting false to the owner's
 * finishCallback, at most once.
 */
package app.common;

import android.content.DialogInterface;

public final class CancelListener2 implements DialogInterface.OnCancelListener {
    public final OrderHelper owner;
    public final ValueHolder flag;

    @Override
    public final void onCancel(DialogInterface dialog) {
        OrderHelper helper = this.owner;
        ValueHolder flag = this.flag;

        // The flag sits in a shared holder, so once it is TRUE any later cancel is ignored.
        if (!((Boolean) flag.value).booleanValue()) {
            flag.value = Boolean.TRUE;
            dialog.dismiss();
            helper.finishCallback(false);
        }
    }

    public CancelListener2(OrderHelper owner, ValueHolder flag) {
        this.owner = owner;
        this.flag = flag;
    }
}
