package adcore;

import android.os.Bundle;

/**
 * Why an ad failed to load: a code, a message and the domain that set the code.
 */
public final class AdFailure {

    public final int code;

    public final String message;

    public final String domain;

    public AdFailure(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /** The failure as a bundle, for a listener in another process. */
    public Bundle toParcel() {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("message", message);
        bundle.putString("domain", domain);
        return bundle;
    }
}
