/*
 * Collects issue entries during SAX-style XML parsing. At each start of the watched element it
 * creates a fresh IssueDateInfo in the shared holder, lets IssueRequests fill it from the
 * element's attributes, and appends it to the list.
 */
package app.account4;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import app.common.ValueHolder;

import java.util.List;

import org.xml.sax.Attributes;

public final class IssueDateListener implements StartElementListener {
    public final ValueHolder target;
    public final List issues;

    public IssueDateListener(ValueHolder holder, List arrayList) {
        this.target = holder;
        this.issues = arrayList;
    }

    @Override // android.sax.StartElementListener
    public final void start(Attributes attributes) {
        ValueHolder holder = this.target;
        List list = this.issues;
        // A new object for each element keeps list entries distinct, and the holder lets the parse
        // helper reach the current item.
        holder.value = new IssueDateInfo();
        IssueRequests.parseExpungeAttributes(holder, attributes);
        list.add((IssueDateInfo) holder.value);
    }
}
