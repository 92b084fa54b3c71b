/*
 * Handles an element's end text. Mode 0 sets the cover file name of the LibraryItem in the holder.
 * Any other mode appends non-empty text to the ItemHolder's URL list and then posts a
 * ResourceUrlUpdated event carrying that holder's service name.
 */
package app.library;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.common.ValueHolder;
import app.ads2.ItemHolder;
import app.events.ResourceUrlUpdated;
import app.bus.EventBus;

public final class ItemAddingHandler implements EndTextElementListener {
    public final ValueHolder holder;
    public final int mode;

    public ItemAddingHandler(ValueHolder holder, int mode) {
        super();
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        switch (mode) {
            case 0: {
                if (holder.value != null) {
                    ((LibraryItem) holder.value).coverFileName = body;
                }
                break;
            }
            default: {
                // Null or empty text and an empty holder are all ignored, and in those cases no
                // event is posted.
                if (!TextUtils.isEmpty(body) && holder.value != null) {
                    ItemHolder itemHolder = (ItemHolder) holder.value;
                    if (!TextUtils.isEmpty(body)) {
                        // The add runs under the lock on the urls list, so other code that
                        // synchronizes on the same list never sees it in the middle of a change.
                        synchronized (itemHolder.urls) {
                            itemHolder.urls.add(body);
                        }
                    }
                    // The event is posted after the lock is released.
                    EventBus.instance.post(new ResourceUrlUpdated(((ItemHolder) holder.value).serviceName));
                }
                break;
            }
        }
    }
}
