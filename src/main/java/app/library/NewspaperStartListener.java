package app.library;

import android.sax.StartElementListener;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import org.xml.sax.Attributes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.common.ValueHolder;
import logging.Logger;

/**
 * Library sync: each message of the response announces an issue added to the library or removed
 * from it. A new item is started in the holder for the message's child elements to fill, and put
 * in the added or the deleted list; the message id is kept so the server can delete the message
 * once it is received.
 */
public final class NewspaperStartListener implements StartElementListener {
    public final ValueHolder<Long> currentTime;
    public final List<LibraryItem> addedItems;
    public final ValueHolder<LibraryItem> item;
    public final List<String> messageIds;
    public final List<LibraryItem> deletedItems;
    public final SimpleDateFormat formatter;
    public final Service service;

    public NewspaperStartListener(ValueHolder<Long> currentTime, List<LibraryItem> addedItems, ValueHolder<LibraryItem> item,
                                  List<String> messageIds, List<LibraryItem> deletedItems, SimpleDateFormat formatter,
                                  Service service) {
        this.currentTime = currentTime;
        this.addedItems = addedItems;
        this.item = item;
        this.messageIds = messageIds;
        this.deletedItems = deletedItems;
        this.formatter = formatter;
        this.service = service;
    }

    @Override
    public void start(Attributes attributes) {
        LibraryItem newItem = new LibraryItem();
        if (service != null) {
            newItem.serviceId = service.getServiceName();
        }
        String id = attributes.getValue("id");
        if (!TextUtils.isEmpty(id)) {
            messageIds.add(id);
            try {
                newItem.lastModifiedTime = Long.parseLong(id);
            } catch (NumberFormatException e) {
                Logger.log(e);
            }
        }
        String date = attributes.getValue("date");
        long received = currentTime.value != null ? currentTime.value : System.currentTimeMillis();
        newItem.messageDate = received;
        if (!TextUtils.isEmpty(date)) {
            try {
                Date sent;
                synchronized (formatter) {
                    sent = formatter.parse(date);
                }
                newItem.messageDate = sent.getTime();
            } catch (ParseException e) {
                Logger.log(e);
            }
        }
        newItem.sentTime = received;
        item.value = newItem;
        String type = attributes.getValue("type");
        if ("delete".equalsIgnoreCase(type) || "remove".equalsIgnoreCase(type) || "deleted".equalsIgnoreCase(type)) {
            deletedItems.add(newItem);
        } else {
            addedItems.add(newItem);
        }
    }
}
