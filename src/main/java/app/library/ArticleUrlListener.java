package app.library;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.common.ValueHolder;

/**
 * Library message: a licence URL of the issue ("get-license-url3"), from which the issue is
 * activated later. The item also remembers the service the message came from.
 */
public final class ArticleUrlListener implements EndTextElementListener {
    public final ValueHolder holder;
    public final Service service;

    public ArticleUrlListener(ValueHolder holder, Service service) {
        this.holder = holder;
        this.service = service;
    }

    @Override
    public void end(String body) {
        Object value = holder.value;
        if (value == null || TextUtils.isEmpty(body)) {
            return;
        }
        LibraryItem item = (LibraryItem) value;
        String url = body.trim();
        if (!item.listeners.contains(url)) {
            item.listeners.add(url);
        }
        if (item.serviceId == null && service != null) {
            item.serviceId = service.getServiceName();
        }
    }
}
