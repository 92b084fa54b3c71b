package app.base;

import android.content.Intent;

/**
 * Receives the result of a screen that finished with {@link BaseFragment#finish(int, Intent)}.
 */
public interface FragmentResultHandler {

    /**
     * Returns true when the result was handled here.
     */
    boolean onFragmentResult(BaseFragment fragment, int resultCode, Intent data);
}
