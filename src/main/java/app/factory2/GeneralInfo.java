package app.factory2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evsanor.camdennews.android.R;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

/**
 * What the app tells the server about itself and this installation: the app's names and hosts
 * (from the resources), the device and app version, and the device account this installation
 * registers with. The device account (user name, password, device id, client number) is made up
 * on the first start and kept in the "general_info" preferences once {@link #save()} is called
 * after a successful registration.
 */
public final class GeneralInfo {

    private final SharedPreferences preferences;
    private int registrationAttempts;
    private final int clientNumber;

    public final String name;
    public final String shortName;
    public final String defaultServiceName;
    public final String baseHost;
    public final String cdnUrl;
    public final String accountHost;
    public final String helpUrl;
    public final String branding;
    public final String brandingType;
    /** Authority of the app's FileProvider, as declared in the manifest. */
    public final String authority;

    public final String appVersion;
    public final String buildVersion;
    public final String manufacturer;
    public final String model;
    public final String platform;
    /** Mobile network operator (MCC and MNC), empty without a SIM. */
    public final String carrierId;
    public final String userAgent;

    public final String deviceId;
    public final String deviceUserName;
    public final String devicePassword;
    /** Advertising and vendor ids, sent with registrations; empty until set. */
    public String advertisingId;
    public String vendorId;

    public GeneralInfo(Context context) {
        Resources res = context.getResources();
        preferences = context.getSharedPreferences("general_info", Context.MODE_PRIVATE);

        name = res.getString(R.string.app_name);
        shortName = res.getString(R.string.app_short_name);
        defaultServiceName = res.getString(R.string.default_service_name);
        baseHost = res.getString(R.string.base_host);
        cdnUrl = res.getString(R.string.cdn_url);
        accountHost = res.getString(R.string.account_host);
        helpUrl = res.getString(R.string.help_url);
        branding = res.getString(R.string.branding);
        brandingType = res.getString(R.string.branding_type);
        authority = context.getPackageName() + ".fileprovider";

        String versionName = "";
        long versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName != null ? info.versionName : "";
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package is always installed.
        }
        appVersion = versionName;
        buildVersion = versionName + "." + versionCode;
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        platform = "Android " + Build.VERSION.RELEASE;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony != null ? telephony.getSimOperator() : null;
        carrierId = operator != null ? operator : "";
        userAgent = String.format(Locale.US, "%s/%s (Android %s; %s)", shortName, appVersion, Build.VERSION.RELEASE, model);

        deviceId = stored("device_id", UUID.randomUUID().toString());
        deviceUserName = stored("device_user_name", "device-" + UUID.randomUUID());
        devicePassword = stored("device_password", UUID.randomUUID().toString().replace("-", ""));
        clientNumber = preferences.getInt("client_number", 1 + new SecureRandom().nextInt(Integer.MAX_VALUE - 1));
        advertisingId = preferences.getString("advertising_id", "");
        vendorId = preferences.getString("vendor_id", "");
    }

    private String stored(String key, String fresh) {
        String value = preferences.getString(key, null);
        return value != null ? value : fresh;
    }

    /** Number of this client among the devices of the account, sent with every request. */
    public int getClientNumber() {
        return clientNumber;
    }

    /**
     * Counts one more try to register the device and returns the count; {@link #save()} sets it
     * back to 0.
     */
    public synchronized int nextRegistrationAttempt() {
        return ++registrationAttempts;
    }

    /** Keeps the device account of this installation, once the server has accepted it. */
    public synchronized void save() {
        registrationAttempts = 0;
        preferences.edit()
                .putString("device_id", deviceId)
                .putString("device_user_name", deviceUserName)
                .putString("device_password", devicePassword)
                .putInt("client_number", clientNumber)
                .putString("advertising_id", advertisingId)
                .putString("vendor_id", vendorId)
                .apply();
    }

    /** One-line description for the debug settings. */
    public String getSummary() {
        return String.format(Locale.US, "%s %s (%s), %s %s, %s, device %s, client %d",
                name, appVersion, buildVersion, manufacturer, model, platform, deviceId, clientNumber);
    }

    /**
     * The language the app's requests name for the user: the device's, as an ISO 639 code.
     */
    public String getDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The reader's country: the mobile country code of the SIM's operator, 0 without a SIM.
     */
    public int userCountry() {
        if (carrierId.length() < 3) {
            return 0;
        }
        try {
            return Integer.parseInt(carrierId.substring(0, 3));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
