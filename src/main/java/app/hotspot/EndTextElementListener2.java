/*
 * Handles the end-of-text callback of SAX elements in two modes. Mode 0 sets a HotspotManager
 * refresh interval and restarts its reload timer; any other mode sets a flag on a library item
 * kept in a ValueHolder.
 */
package app.hotspot;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;
import app.library.LibraryItem;
import app.library.MyLibraryCatalog;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class EndTextElementListener2 implements EndTextElementListener {
    public final int mode;
    public final Object target;

    public EndTextElementListener2(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void end(String data) {
        switch (mode) {
            case 0: {
                HotspotManager service = (HotspotManager) target;
                // Non-integer text makes parseInt throw NumberFormatException out of end().
                // Seconds become milliseconds, so "30" gives 30000; the product is an int, so it
                // is exact only up to 2147483 seconds.
                int intervalSeconds = Integer.parseInt(data);
                service.minRefreshInterval = 1000 * intervalSeconds;
                // Removing the pending message 1 first leaves a single scheduled reload, now timed
                // by the new interval instead of the old one.
                service.reloadHandler.removeMessages(1);
                service.reloadHandler.sendEmptyMessageDelayed(1, service.minRefreshInterval);
                break;
            }
            default: {
                ValueHolder initDone = (ValueHolder) target;
                ReentrantReadWriteLock lock = MyLibraryCatalog.lock;
                Object holderValue = initDone.value;
                // If nothing is stored in the holder yet, the text is dropped. Otherwise the flag
                // is true only for exactly "1", so "true" or " 1" give false.
                if (holderValue != null) {
                    ((LibraryItem) holderValue).isTwitterDisabled = "1".equals(data);
                }
                break;
            }
        }
    }
}
