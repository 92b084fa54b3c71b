/*
 * Serves as an Rx Function or Consumer depending on kind. As a Function, kinds 0 to 3 call the
 * payload as a Kotlin Function1 on the value and return its result. Any other kind parses the
 * value's JSON object into a new CommentsThread, using the payload as the Service. As a Consumer,
 * kind 0 logs the throwable and closes the payload view's progress dialog, while any other kind
 * stores the value in the payload ValueHolder. The payload must match what the kind expects in the
 * role used, or the cast fails; for example, kind 0 casts to Function1 in apply but to a thread
 * view in accept.
 */
package app.comments.listeners;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import kotlin.jvm.functions.Function1;

import app.comments.model.CommentsThread;
import logging.Logger;
import app.common.ValueHolder;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

// Callback acting as both Function and Consumer; what it does depends on 'kind',
// and 'pl' is the object it works with.
public final class SwitchedCommentsCallback implements Consumer, Function {
    public final int kind;
    public final Object pl;

    public SwitchedCommentsCallback(Object payload, int k) {
        this.kind = k;
        this.pl = payload;
    }

    @Override
    public Object apply(Object o) {
        switch (kind) {
            case 0:
                return ((Function1) pl).invoke(o);
            case 1:
                return ((Function1) pl).invoke(o);
            case 2:
                return ((Function1) pl).invoke(o);
            case 3:
                return ((Function1) pl).invoke(o);
            default:
                CommentsThread thread = new CommentsThread();
                thread.parse((Service) pl, ((JsonElement) o).getAsJsonObject());
                return thread;
        }
    }

    @Override
    public void accept(Object t) {
        switch (kind) {
            case 0:
                BaseCommentsThreadView tv = (BaseCommentsThreadView) pl;
                Throwable th = (Throwable) t;
                Logger.error(th);
                tv.dismissProgressDialog();
                break;

            default:
                ((ValueHolder) pl).value = t;
                break;
        }
    }

}
