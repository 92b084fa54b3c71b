package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Base of the app's plain dialogs, built on a theme of their own.
 */
public class ThemedDialog extends Dialog {

    public ThemedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Drops the title bar; to be called before the content is set. */
    public final void requestNoTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
