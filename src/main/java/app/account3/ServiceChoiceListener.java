/*
 * Handles a pick in the service selection list. The first click dismisses the dialog and
 * authorizes the chosen service with the credentials stored in the pending choice; later clicks do
 * nothing.
 */
package app.account3;

public final class ServiceChoiceListener implements android.content.DialogInterface.OnClickListener {

    /**
     * A shared Boolean flag, false until the first click; the cast in onClick requires it to hold
     * a Boolean.
     */
    public final app.common.ValueHolder holder;
    public final DeviceAuthorizer.AuthorizationMarker listener;

    public ServiceChoiceListener(app.common.ValueHolder holder, DeviceAuthorizer.AuthorizationMarker marker) {
        this.holder = holder;
        listener = marker;
    }

    @Override
    public final void onClick(android.content.DialogInterface dlg, int selectedIndex) {
        // The holder makes sure only the first click is handled
        if (!(boolean) holder.value) {
            holder.value = true;
            dlg.dismiss();
            // The marker must be a PendingServiceChoice, and selectedIndex must follow the order
            // of its services list; e.g. picking the second row authorizes services.get(1).
            final PendingServiceChoice selection = (PendingServiceChoice) listener;
            selection.presenter.authorizeService(selection.username, selection.password,
                    selection.token, selection.services.get(selectedIndex));
        }
    }
}
