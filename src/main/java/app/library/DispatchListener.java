package app.library;

import android.sax.EndTextElementListener;

import app.account4.ServiceInfoResult;
import app.common.ValueHolder;

public final class DispatchListener
implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public DispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void end(String body) {
        // Kind 0 sets the WordPress-disabled flag on the item held in a ValueHolder; any other kind stores
        // the body as the service name.
        switch (this.kind) {
            case 0: {
                Object value = ((ValueHolder) this.target).value;
                // Text that arrives before the item exists in the holder is ignored.
                if (value != null) {
                    ((LibraryItem) value).isWordpressDisabled = "1".equals(body);
                }
                return;
            }
            default: {
                ((ServiceInfoResult) this.target).serviceName = body;
                return;
            }
        }
    }
}
