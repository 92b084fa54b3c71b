package com.evsanor.pressreader.android.core;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ads2.ActiveServiceHolder;
import app.common.DatabaseHelper;
import com.evsanor.pressreader.android.view.model.UserInfo;

/**
 * One service the device is registered with: the data of the registration answer, kept in the
 * "services" table (one row per service name, the row id is {@link #id}), and the state the app
 * learns while it talks to the service.
 */
public class Service {

    /**
     * How the device was registered: by the device's own account, or by a user's sign-in.
     * Stored as activation_type 0 and 1.
     */
    public enum AccountType { DeviceAccount, RegisteredUser }

    /** The app's database; set by ServiceManager, used by {@link #save()}. */
    static DatabaseHelper databaseHelper;

    public long id = -1;
    public String name;
    public String displayServiceName;
    public String clientName;
    /** The service's own server, from the registration answer (service-url). */
    public String url;
    public String applicationUrl;
    public String onlineViewUrl;
    public String userName;
    public String logonName;
    public String fullName;
    public String photoUrl;
    public String email;
    public String activationNumber;
    public String activationId;
    public long accountNumber;
    public String internalRefNumber;
    public AccountType accountType = AccountType.DeviceAccount;
    public boolean isMainService;

    /** Address of a hotspot's local server while the service is reached through one. */
    public String localServerUrl;
    public long lastDownloadTime;
    public boolean updated;
    public boolean enabled = true;
    public boolean locked;
    public boolean restricted;
    public boolean printingSupported;
    public boolean isPrivate;
    public boolean isCpa;

    /** The service sells several products; an order then names the product it is for. */
    public boolean isMultiProduct;
    /** Orders on this service must send the device's advertising and vendor ids. */
    public boolean deviceIdsRequired;
    /** The user's id with the sign-in provider (Auth0); null for a device account. */
    public String auth0Id;
    /** The signed-in user's profile, once loaded from the server; null before. */
    public UserInfo userInfo;
    /** Whether the user may start a free trial, as last loaded; null until loaded. */
    public TrialEligibilityResponse trialEligibility;

    private boolean loggedIn;
    private boolean offline;

    public static void setInternalRefNumber(Service service, String internalRefNumber) {
        service.internalRefNumber = internalRefNumber;
    }

    public String getServiceName() {
        return name;
    }

    /**
     * The name shown to the user; the service name when the answer had no display name.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(displayServiceName) ? name : displayServiceName;
    }

    public boolean isRegisteredUser() {
        return accountType == AccountType.RegisteredUser;
    }

    public boolean isDeviceAccount() {
        return accountType == AccountType.DeviceAccount;
    }

    /**
     * A user account signed in through a social provider has no logon name of its own.
     */
    public boolean isSocialAccount() {
        return isRegisteredUser() && TextUtils.isEmpty(logonName);
    }

    public boolean isActivated() {
        return !TextUtils.isEmpty(activationNumber);
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Activated and signed in: registered by a user, or logged in with an e-mail.
     */
    public boolean isAuthorized() {
        return isActivated() && (isRegisteredUser() || loggedIn);
    }

    public boolean isAnonymous() {
        return !isAuthorized();
    }

    /**
     * Article translation is offered to signed-in users of a service that is not restricted.
     */
    public boolean isTranslationAvailable() {
        return !restricted && isAuthorized();
    }

    /**
     * Requests can name the service only with its name, user name and activation number.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(userName) && isActivated();
    }

    /**
     * The service the app works with now (see {@link ActiveServiceHolder}).
     */
    public boolean isActive() {
        return ActiveServiceHolder.getActiveService() == this;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /**
     * Reached through a hotspot's local server.
     */
    public boolean isLocal() {
        return !TextUtils.isEmpty(localServerUrl);
    }

    /**
     * Called after the service's server answered a request: the service is reachable.
     */
    public void updateStatus() {
        offline = false;
    }

    /**
     * An empty e-mail keeps the one already known.
     */
    public void updateEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            this.email = email;
        }
    }

    /**
     * Writes the stored fields to the service's row, or adds a row (and sets {@link #id}) when the
     * service has none yet. Returns false when the database could not be written.
     */
    public boolean save() {
        if (databaseHelper == null) {
            return false;
        }
        SQLiteDatabase db = databaseHelper.getDatabase();
        ContentValues values = toContentValues();
        if (id > 0 && db.update("services", values, "ROWID = ?", new String[]{String.valueOf(id)}) > 0) {
            return true;
        }
        id = db.insert("services", null, values);
        return id != -1;
    }

    ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("display_name", displayServiceName);
        values.put("client_name", clientName);
        values.put("url", url);
        values.put("application_url", applicationUrl);
        values.put("user_name", userName);
        values.put("activation_number", activationNumber);
        values.put("activation_type", isRegisteredUser() ? 1 : 0);
        values.put("activation_id", activationId);
        values.put("online_view_url", onlineViewUrl);
        values.put("logon_name", logonName);
        values.put("full_name", fullName);
        values.put("photo_url", photoUrl);
        values.put("account_number", accountNumber);
        return values;
    }

    /**
     * Reads a row of the "services" table selected with its ROWID first.
     */
    static Service fromCursor(Cursor cursor) {
        Service service = new Service();
        service.id = cursor.getLong(0);
        service.name = string(cursor, "name");
        service.displayServiceName = string(cursor, "display_name");
        service.clientName = string(cursor, "client_name");
        service.url = string(cursor, "url");
        service.applicationUrl = string(cursor, "application_url");
        service.userName = string(cursor, "user_name");
        service.activationNumber = string(cursor, "activation_number");
        int type = cursor.getColumnIndex("activation_type");
        service.accountType = type != -1 && cursor.getInt(type) == 1 ? AccountType.RegisteredUser : AccountType.DeviceAccount;
        service.activationId = string(cursor, "activation_id");
        service.onlineViewUrl = string(cursor, "online_view_url");
        service.logonName = string(cursor, "logon_name");
        service.fullName = string(cursor, "full_name");
        service.photoUrl = string(cursor, "photo_url");
        String accountNumber = string(cursor, "account_number");
        try {
            service.accountNumber = accountNumber == null ? -1 : Long.parseLong(accountNumber);
        } catch (NumberFormatException e) {
            service.accountNumber = -1;
        }
        return service;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public boolean requiresDeviceIds() {
        return deviceIdsRequired;
    }

    public String getAuth0Id() {
        return auth0Id;
    }

    @Override
    public String toString() {
        return "Service{id=" + id + ", name=" + name + ", userName=" + userName + ", accountType=" + accountType + "}";
    }

    /** Whether the service offers its premium subscriptions only; false until it is set. */
    public boolean premiumEnabled;

    public boolean isPremiumEnabled() {
        return premiumEnabled;
    }

    /** The user's subscription had an active item in the server's last answer; false until loaded. */
    public boolean activeSubscription;
    /** The server's last subscription answer marked the user's access as free; false until loaded. */
    public boolean freeAccess;

    public boolean hasSubscription() {
        return activeSubscription;
    }

    public boolean hasFreeAccess() {
        return freeAccess;
    }

    /** Shown among the reader's services; a service is shown until it is hidden. */
    public boolean visible = true;

    /**
     * A newer app version can be installed for the service's issues; not while the service is
     * reached through a hotspot's local server.
     */
    public boolean supportsInstall() {
        return !isLocal();
    }

    /** The server's last subscription answer gave the user access; false until loaded. */
    public boolean getHasAccess() {
        return activeSubscription || freeAccess;
    }

    /** The service sells its issues: the server's last subscription answer gave no free access. */
    public boolean isPaid() {
        return !freeAccess;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
