package app.factory2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evsanor.camdennews.android.R;

import java.io.File;

/**
 * The user's settings, kept in the app's SharedPreferences file. The settings the readers check
 * often are held in fields, read once here; whoever changes one sets the field and stores it under
 * the same key.
 */
public final class AppSettings {

    /** Screen-sleep delays offered to the user, in milliseconds; 0 leaves sleep to the system. */
    public static final long[] postponeDurations = {0L, 60_000L, 300_000L, 600_000L, 1_800_000L, 3_600_000L};

    /** Theme choices, stored by ordinal under "theme"; the order matches R.array.theme_items. */
    public enum Theme {
        LIGHT,
        DARK,
        SYSTEM
    }

    /** Version of the installed app. */
    public static final class AppInfo {
        /** The version code, as text. */
        public final String version;
        public final String versionName;

        AppInfo(String version, String versionName) {
            this.version = version;
            this.versionName = versionName;
        }
    }

    private final Context context;
    private final AppConfiguration configuration;
    public final SharedPreferences preferences;
    public final AppInfo appInfo;

    public int theme;
    public boolean showHighlightFullScreen;

    /** The page overlays show in full when highlights are shown full screen. */
    public boolean getShowAllOverlays() {
        return showHighlightFullScreen;
    }
    public boolean singleTapZoom;
    public boolean showAccordionAuto;
    /** The reader's toolbars hide by themselves when the page turns. */
    public boolean autoHideToolbars;
    /** Delay in milliseconds, one of postponeDurations. */
    public long postponeSleep;
    /** The page slider shows page thumbnails under the sections. */
    public boolean pageThumbnailsEnabled = true;
    public File selectedDir;

    public AppSettings(Context context, AppConfiguration configuration, GeneralInfo generalInfo) {
        this.context = context;
        this.configuration = configuration;
        this.preferences = context.getSharedPreferences(AppConfiguration.preferencesName(), Context.MODE_PRIVATE);
        this.appInfo = readAppInfo(context);
        String dir = preferences.getString("selected_dir", null);
        this.selectedDir = dir != null ? new File(dir) : null;
        readReaderSettings();
        readDisplaySettings();
    }

    public AppConfiguration getConfiguration() {
        return configuration;
    }

    private static AppInfo readAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new AppInfo(String.valueOf(info.versionCode), info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return new AppInfo("0", "");
        }
    }

    /** Reads the stored reader and display settings again, after they were changed in the preferences. */
    public void refresh() {
        String dir = preferences.getString("selected_dir", null);
        selectedDir = dir != null ? new File(dir) : null;
        readReaderSettings();
        readDisplaySettings();
    }

    private void readReaderSettings() {
        showHighlightFullScreen = preferences.getBoolean("show_highlight_full_screen", false);
        singleTapZoom = preferences.getBoolean("single_tap_zoom", true);
        showAccordionAuto = preferences.getBoolean("show_accordion_auto", true);
        autoHideToolbars = preferences.getBoolean("auto_hide_toolbars", true);
    }

    private void readDisplaySettings() {
        theme = preferences.getInt("theme", Theme.SYSTEM.ordinal());
        postponeSleep = preferences.getLong("postpone_sleep", 0L);
        fullscreen = preferences.getBoolean("fullscreen", false);
    }

    /** The app's settings file (the same as the preferences field). */
    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    /** A SharedPreferences file of its own, for a part of the app that keeps separate settings. */
    public SharedPreferences getPreferences(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Records the installed version as "version|install time", so a later start can tell that the
     * app was updated in between.
     */
    public void resetVersionState() {
        preferences.edit()
                .putString("current_version_installed_time", appInfo.version + "|" + System.currentTimeMillis())
                .apply();
    }

    /** The server the app talks to; only debug mode can set another than "Productive". */
    public String getServerMode() {
        return preferences.getString("debug_mode.server_mode", "Productive");
    }

    public boolean isDebugMode() {
        return preferences.getBoolean("debug_mode", false);
    }

    /** Text size step of the text view, from -3 to +3. */
    public int getTextScale() {
        return preferences.getInt("text_view_scale_native", 0);
    }

    /** Labels of postponeDurations, in the same order. */
    public String[] getPostponeValues() {
        return context.getResources().getStringArray(getPostponeItemsRes());
    }

    public int getPostponeItemsRes() {
        return R.array.postpone_sleep_items;
    }

    /** Index of the current delay in postponeDurations; 0 when the stored value is not one of them. */
    public int getPostponeIndex() {
        for (int i = 0; i < postponeDurations.length; i++) {
            if (postponeDurations[i] == postponeSleep) {
                return i;
            }
        }
        return 0;
    }

    /** Labels of the Theme values, in the same order. */
    public String[] getThemeValues() {
        return context.getResources().getStringArray(R.array.theme_items);
    }

    /**
     * The screen the app opens with: "MyLibrary", "Newsfeed", "LocalStore" or "MyPublications";
     * the news feed when it is on and nothing was chosen yet.
     */
    public String getStartActivity() {
        String fallback = configuration.features.newsfeedEnabled ? "Newsfeed" : "MyLibrary";
        String activity = preferences.getString("user_start_activity", fallback);
        return TextUtils.isEmpty(activity) ? fallback : activity;
    }

    /** Whether downloads wait for a Wi-Fi connection. */
    public boolean isDataAccessWifi() {
        return preferences.getBoolean("data_access_wifi", false);
    }

    /** Downloads only over Wi-Fi (the same setting as Wi-Fi only data access). */
    public boolean isWifiOnlyDownload() {
        return isDataAccessWifi();
    }

    public boolean isSmartZoomEnabled() {
        return preferences.getBoolean("smart_zoom", true);
    }

    public boolean isNewArticleView() {
        return preferences.getBoolean("new_article_view", false);
    }

    public boolean isAutoSyncEnabled() {
        return preferences.getBoolean("auto_sync", true);
    }

    /**
     * @param commit true to write the value at once and wait for it, false to write it in the
     *               background
     */
    public void setAutoSyncEnabled(boolean enabled, boolean commit) {
        SharedPreferences.Editor editor = preferences.edit().putBoolean("auto_sync", enabled);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public boolean isCompactMode() {
        return preferences.getBoolean("compact_mode", false);
    }

    public boolean isAutoDownload() {
        return preferences.getBoolean("auto_download", false);
    }

    /** How many issues of a title are kept downloaded. */
    public int getDownloadLimit() {
        return preferences.getInt("download_limit", 3);
    }

    /**
     * Days after which downloaded back issues are deleted automatically; -1 (the default) keeps
     * them.
     */
    public int getAutoCleanUpPeriod() {
        return preferences.getInt("auto_cleanup_period", -1);
    }

    public void setAutoCleanUpPeriod(int days) {
        preferences.edit().putInt("auto_cleanup_period", days).apply();
    }

    public boolean isReadAloudEnabled() {
        return preferences.getBoolean("read_aloud", true);
    }

    public void setPageCacheEnabled(boolean enabled) {
        preferences.edit().putBoolean("page_cache", enabled).apply();
    }

    public boolean isInternalMemoryConfirmed() {
        return preferences.getBoolean("internal_memory_confirmed", false);
    }

    public void setInternalMemoryConfirmed(boolean confirmed) {
        preferences.edit().putBoolean("internal_memory_confirmed", confirmed).apply();
    }

    public void setLastSyncTime(long time) {
        preferences.edit().putLong("last_sync_time", time).apply();
    }

    /**
     * Whether the user's last reported subscription (get-subscription-status) has active items;
     * false until a subscription was loaded.
     */
    public boolean hasActiveSubscription() {
        return preferences.getBoolean("has_active_subscription", false);
    }

    public void setActiveSubscription(boolean active) {
        preferences.edit().putBoolean("has_active_subscription", active).apply();
    }

    public void setLastUpdateTime(long time) {
        preferences.edit().putLong("last_update_time", time).apply();
    }

    /** Index of the content language chosen in the settings. */
    public void setLanguageIndex(int index) {
        preferences.edit().putInt("language_index", index).apply();
    }

    /** The token the server sends push messages to, null before one is registered. */
    public String getPushId() {
        return preferences.getString("push_id", null);
    }

    /**
     * Adds to the list those of the tips (by key) that were not dismissed yet; a dismissed tip's key
     * is stored as true.
     */
    public void filterTips(java.util.List<String> list, String[] keys) {
        for (String key : keys) {
            if (!preferences.getBoolean(key, false) && !list.contains(key)) {
                list.add(key);
            }
        }
    }

    /** Puts the reading settings (text size, zoom, highlights, accordion) back to their defaults. */
    public void resetReaderSettings() {
        preferences.edit()
                .remove("text_view_scale_native")
                .remove("single_tap_zoom")
                .remove("smart_zoom")
                .remove("new_article_view")
                .remove("show_highlight_full_screen")
                .remove("show_accordion_auto")
                .remove("auto_hide_toolbars")
                .apply();
        readReaderSettings();
    }

    /** Puts the theme and the screen-sleep delay back to their defaults. */
    public void resetDisplaySettings() {
        preferences.edit()
                .remove("theme")
                .remove("postpone_sleep")
                .apply();
        readDisplaySettings();
    }

    /** The text size step the font bar stands at, from -3 to +3. */
    public int fontScaleStep() {
        return getTextScale();
    }

    /** Whether the onboarding was already shown on this device. */
    public boolean isOnboardingShown() {
        return preferences.getBoolean("OnboardingShown", false);
    }

    /**
     * Records that the service was started anew after its account was deleted (ServiceStartTask);
     * no screen reads it.
     */
    public void setFlag(boolean flag) {
        preferences.edit().putBoolean("service_started_anew", flag).apply();
    }

    /** Whether the book last opened was picked in the search results. */
    public boolean isBookSelectedFromSearch() {
        return preferences.getBoolean("book_selected_from_search", false);
    }

    public void setBookSelectedFromSearch(boolean selected) {
        preferences.edit().putBoolean("book_selected_from_search", selected).apply();
    }

    /** Whether the interest feed last opened was picked in the search results. */
    public boolean isInterestSelectedFromSearch() {
        return preferences.getBoolean("interest_selected_from_search", false);
    }

    public void setInterestSelectedFromSearch(boolean selected) {
        preferences.edit().putBoolean("interest_selected_from_search", selected).apply();
    }

    /** Whether the reader wants articles shown in the smart (text) flow; on unless switched off. */
    public boolean isSmartFlowEnabled() {
        return preferences.getBoolean("smart_flow", true);
    }

    /** Whether the issues of the publication (by cid) open in double-page mode. */
    public boolean isDoublePageMode(String cid) {
        return preferences.getBoolean("double_page_mode_" + cid, false);
    }

    public void setDoublePageMode(String cid, boolean enabled) {
        preferences.edit().putBoolean("double_page_mode_" + cid, enabled).apply();
    }

    /** Whether the reader chose single pages for the publication (by cid) on a phone. */
    public void setSinglePageMode(String cid, boolean enabled) {
        preferences.edit().putBoolean("single_page_mode_" + cid, enabled).apply();
    }

    /** Whether the user is signed in on the service the app works with now. */
    public boolean isLoggedIn() {
        com.evsanor.pressreader.android.core.Service service = app.ads2.ActiveServiceHolder.getActiveService();
        return service != null && service.isAuthorized();
    }

    /** The reader hides the status and navigation bars. */
    public boolean fullscreen;

    /** How many regular issues of a title My Library keeps (the download limit); 0 or less keeps all. */
    public int getIssuesPerTitleLimit() {
        return getDownloadLimit();
    }

    /** Whether the server requests and responses are logged in full (debug mode). */
    public boolean isDebugLogging() {
        return isDebugMode();
    }

    /** Downloads only over Wi-Fi (the Wi-Fi only data access setting). */
    public boolean isWifiOnly() {
        return isDataAccessWifi();
    }

    /** Whether the library syncs with the server by itself every day (the auto-sync setting). */
    public boolean isSyncEnabled() {
        return isAutoSyncEnabled();
    }

    /**
     * Whether auto-delivery runs: the daily sync brings the new issues of the account's
     * subscriptions into the library and starts their downloads (the auto-sync setting).
     */
    public boolean isIxnoTorEnabled() {
        return isAutoSyncEnabled();
    }

    /** Whether new issues of the library download by themselves. */
    public boolean isAutoDownloadEnabled() {
        return isAutoDownload();
    }

    /**
     * Whether the reader chose a page profile of its own for the publication (by cid): single
     * pages where two would be shown.
     */
    public boolean isCustomProfile(String cid) {
        return preferences.getBoolean("single_page_mode_" + cid, false);
    }

    /** Whether the user's details are still to be asked for once an order completes. */
    public void setUserInfoRequested(boolean requested) {
        preferences.edit().putBoolean("request_user_info", requested).apply();
    }

    /** The token the home feed continues from at the next start; null forgets it. */
    public void setHomeFeedToken(String token) {
        preferences.edit().putString("last_home_feed_token", token).apply();
    }
}
