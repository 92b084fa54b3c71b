/*
 * Handles the start of a device element during SAX parsing. It reads five attributes, converts the
 * two timestamps to int, and appends a new AccountDevice. In mode 0 the device goes to a plain
 * list; in any other mode it goes to a ServerRequest's device list. The mode fixed at construction
 * decides how target is cast on every call.
 */
package app.account3;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import app.account4.ServerRequest;

public final class AccountDeviceParser implements android.sax.StartElementListener {

    /**
     * Holds either a List of AccountDevice (mode 0) or a ServerRequest (other modes); a mismatch
     * fails with ClassCastException at the first element.
     */
    public final Object target;
    public final int mode;

    public AccountDeviceParser(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void start(org.xml.sax.Attributes attrs) {
        switch (mode) {
            case 0:
                java.util.List<AccountDevice> tgt = (java.util.List<AccountDevice>)target;
            {
                String activationNumber = attrs.getValue("activation-number");
                String clientNumber = attrs.getValue("client-number");
                String clientName = attrs.getValue("client-name");
                // Integer.parseInt throws NumberFormatException if the attribute is absent or is
                // not a whole int, so one bad element aborts the parse; e.g. "42" parses but "4.2"
                // does not.
                int lastActiveAt = Integer.parseInt(attrs.getValue("last-active-at"));
                int createdAt = Integer.parseInt(attrs.getValue("created-at"));
                
                tgt.add(new AccountDevice(activationNumber, clientNumber, clientName, lastActiveAt, createdAt));
            }
            break;
            // Every mode other than 0 lands here, so mode 1 and mode 7 behave the same.
            default:
                ServerRequest request = (ServerRequest)target;
            {
                String activationNumber = attrs.getValue("activation-number");
                String clientNumber = attrs.getValue("client-number");
                String clientName = attrs.getValue("client-name");
                int lastActiveAt = Integer.parseInt(attrs.getValue("last-active-at"));
                int createdAt = Integer.parseInt(attrs.getValue("created-at"));

                request.devices.add(new AccountDevice(activationNumber, clientNumber, clientName, lastActiveAt, createdAt));
            }
        }
    }
}
