package app.ads2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.evsanor.camdennews.android.R;

/**
 * What kind of device the app runs on: phone or tablet, screen density and size class. The values
 * are taken from the resources at start ({@link #init}) and again from the configuration whenever
 * the screen setup changes ({@link #update}).
 */
public final class DeviceTypes {

    /** Device type values, as given by the integer resource device_type. */
    public static final int PHONE = 0;
    public static final int TABLET = 1;

    /** Display density (1.0 at 160 dpi); dp values are multiplied by it to get pixels. */
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    /** Screen size class, one of Configuration.SCREENLAYOUT_SIZE_SMALL .. _XLARGE. */
    public static int screenClass = Configuration.SCREENLAYOUT_SIZE_NORMAL;

    private static int deviceType = PHONE;

    private DeviceTypes() {
    }

    /**
     * Reads density, size class and device type from the application's resources.
     */
    public static void init(Context context) {
        Resources res = context.getResources();
        density = res.getDisplayMetrics().density;
        screenClass = res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        update(res.getInteger(R.integer.device_type));
    }

    /**
     * Sets the device type, PHONE or TABLET; any other value counts as a phone.
     */
    public static void update(int type) {
        deviceType = type == TABLET ? TABLET : PHONE;
    }

    public static boolean isTablet() {
        return deviceType == TABLET;
    }

    /**
     * The advanced search form is offered on tablets only.
     */
    public static boolean hasAdvancedSearch() {
        return isTablet();
    }

    /**
     * Size of the screen area given to the app, in pixels (x = width, y = height).
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Height of the system status bar in pixels, 0 when the system does not define one.
     */
    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    /**
     * Height of the system navigation bar in pixels, 0 when the system does not define one.
     */
    public static int getNavBarHeight(Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    private static int systemDimension(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Columns of the tablet home feed by orientation: 3 upright on screens at least 720dp wide,
     * else 2, and one more sideways. The feed's section builder picks its rules by these counts.
     */
    public static java.util.Map<Integer, Integer> getSectionRules(Context context) {
        int columns = context.getResources().getConfiguration().smallestScreenWidthDp >= 720 ? 3 : 2;
        java.util.Map<Integer, Integer> rules = new java.util.HashMap<>();
        rules.put(Configuration.ORIENTATION_PORTRAIT, columns);
        rules.put(Configuration.ORIENTATION_LANDSCAPE, columns + 1);
        return rules;
    }
}
