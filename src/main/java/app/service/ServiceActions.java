package app.service;

/**
 * The action mode the account screen's listeners were set up in; 0 until a screen sets another.
 */
public final class ServiceActions {

    public static int mode;

    private ServiceActions() {
    }
}
