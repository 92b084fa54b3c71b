/*
 * One callback object fills several listener roles, and mode picks what accept() does: store the
 * value, copy a payload under the target's lock, or run the target as a task. Every method works
 * on the shared target field.
 */
package ads.bridge;

import app.ads2.ValueListener;
import app.ads2.ResponseSink;
import app.ads2.ValueHolder;
import app.ads2.ResultSink;
import app.ads2.ErrorListener;
import app.ads2.TaskRunner;
import app.ads2.LockHolder;

import com.google.android.gms.internal.ads.zzbxu;

public final class MultiCallback
        implements ResultSink, ValueListener, ErrorListener {

    // Selects which behaviour accept() performs.
    public final int mode;
    public Object target;

    public MultiCallback() {
        this.mode = 5;
    }

    public MultiCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public MultiCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Object value) {
        // Only modes 0 and 3 have their own branches; any other mode, such as the no-argument
        // constructor's 5, runs target as a TaskRunner.
        switch (mode) {

            case 0:
                this.target = value;
                break;

            case 3:
                // Copying payload and calling consume() under target's monitor makes them one step
                // for other code that synchronizes on this holder.
                synchronized ((LockHolder) target) {
                    LockHolder holder = (LockHolder) target;
                    ValueHolder inner = (ValueHolder) value;

                    holder.current = inner.payload;
                    inner.consume();
                }
                break;

            default:
                ((TaskRunner) target).execute();
                break;
        }
    }

    @Override
    public final void deliverTo(Object target) {
        ((ResponseSink) target).onResponse((zzbxu) this.target);
    }

    @Override
    public final void onFailure(Throwable t) {
        // intentionally empty
    }

    @Override
    public final void release() {
        // Entering and leaving target's monitor makes this call wait until a thread in accept()
        // mode 3 leaves that block.
        synchronized ((LockHolder) target) {
            // lock scope only
        }
    }
}
