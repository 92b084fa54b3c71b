/*
 * On each start element, creates a ServerRequest.Command typed by the name attribute, keeps it in
 * the holder and queues it on the shared pendingCommands list.
 */
package app.account4;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import app.common.ValueHolder;

public final class NameListener implements StartElementListener {
    public final ValueHolder holder;

    public NameListener(ValueHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void start(Attributes attributes) {
        ServerRequest.Command command = new ServerRequest.Command();
        holder.value = command;
        command.setType(attributes.getValue("name"));
        // pendingCommands is shared, so additions are made while holding its lock.
        synchronized (ServerRequest.pendingCommands) {
            ServerRequest.pendingCommands.add((ServerRequest.Command) holder.value);
        }
    }
}
