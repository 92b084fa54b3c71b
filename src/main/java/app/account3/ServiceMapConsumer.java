/*
 * Success callback for a service lookup that receives a map from service key to display name. It
 * keeps only the keys whose local service is not already authorized, activated and owned by this
 * user. Then it reports that all are activated, authorizes a single remaining service at once, or
 * shows a list dialog to pick one. A null map, or a missing chooser, cancels the request instead.
 */
package app.account3;

import android.content.Context;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;

import app.analytics.ServiceChooser;
import io.reactivex.functions.Consumer;

public final class ServiceMapConsumer implements Consumer {

    public final DeviceAuthorizer presenter;
    public final String username;
    public final String password;
    public final String token;

    public ServiceMapConsumer(DeviceAuthorizer presenter, String username, String password, String token) {
        this.presenter = presenter;
        this.username = username;
        this.password = password;
        this.token = token;
    }

    @Override
    public final void accept(Object param) {
        final DeviceAuthorizer tgt = presenter;
        final String user = username;
        final String password = this.password;
        final String token = this.token;
        final java.util.HashMap<String, String> services = (java.util.HashMap<String, String>) param;

        if (services == null) {
            tgt.stopProgress();
            final AuthorizationException ex2 = new AuthorizationException("No Services");
            tgt.cancelRequest();
        } else {
            final java.util.List<String> result = new java.util.ArrayList<String>();

            // Skip services already activated for this user
            for (String key : services.keySet()) {
                Service svr = tgt.serviceManager.getService(key);

                // A key is kept if any check fails: no local service, not authorized, a different
                // user compared case-insensitively, or not activated; e.g. a service authorized
                // for "Ann" is kept when the user is "bob".
                if (svr == null || !svr.isAuthorized() || !svr.userName.equalsIgnoreCase(user) || !svr.isActivated()) {
                    result.add(key);
                }
            }

            // Progress stops here, once, before all three outcomes below.
            tgt.stopProgress();

            String errorMessage;
            // A non-empty map with nothing left means every service is already active for this
            // user; an empty map skips this branch and reaches the chooser with zero rows.
            if (services.size() > 0 && result.isEmpty()) {
                errorMessage = tgt.context.getString(R.string.error_user_name_is_already_activated);
                // A cancelled presenter has the request cancelled instead of seeing a dialog.
                if (tgt.cancelled) {
                    new AuthorizationException(errorMessage.toString());
                    tgt.cancelRequest();
                } else {
                    tgt.showErrorDialog(errorMessage);
                }
            } else if (result.size() == 1) {
                // With exactly one candidate, the chooser is skipped and that service is
                // authorized at once.
                tgt.authorizeService(user, password, token, result.get(0));
            } else {
                String[] serviceArray = new String[result.size()];

                // Rows show display names in the order of result, so row i maps back to
                // result.get(i) in ServiceChoiceListener.
                for (int ix = 0; ix < result.size(); ix++)
                    serviceArray[ix] = services.get(result.get(ix));

                final ServiceChooser handler = tgt.handler;
                if (handler != null) {
                    final DeviceAuthorizer.AuthorizationMarker marker = new PendingServiceChoice(tgt, user, password, token, result);
                    // The dialog uses the context of the chooser's owner, cast to
                    // DeviceAuthorizer, not the context of tgt.
                    final Context fContext = ((DeviceAuthorizer) handler.owner).context;

                    // Each dialog gets a fresh flag set to false, so each dialog accepts one
                    // click.
                    final app.common.ValueHolder holder = new app.common.ValueHolder<>(false);
                    final androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(fContext, R.style.Theme_Pressreader_Info_Dialog_Alert);
                    b.setTitle(fContext.getString(R.string.authorization_select_service));
                    b.setItems(serviceArray, new ServiceChoiceListener(holder, marker));
                    b.show();
                } else {
                    final AuthorizationException ex2 = new AuthorizationException("serviceChooser is null");
                    tgt.cancelRequest();
                }
            }
        }
    }
}
