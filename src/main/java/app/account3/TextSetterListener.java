/*
 * End-of-text handler: mode 0 stores the raw text in a ValueHolder, mode 1 sets
 * isDeliciousDisabled on the LibraryItem held in a holder, and any other mode parses the text into
 * a ServerRequest's error code.
 */
package app.account3;

public final class TextSetterListener implements android.sax.EndTextElementListener {

    public final Object tgt;
    public final int mode;

    public TextSetterListener(Object target, int mode) {
        this.mode = mode;
        this.tgt = target;
    }

    @Override
    public final void end(String msg) {
        switch (mode) {
            case 0:
                app.common.ValueHolder holder = (app.common.ValueHolder) tgt;
                holder.value = msg;
            break;

            case 1:
                app.common.ValueHolder tgtz = (app.common.ValueHolder) tgt;
                app.library.LibraryItem lib = (app.library.LibraryItem) tgtz.value;
            {
                if (lib != null) {
                    // Only "1" disables; nothing changes while the holder is empty.
                    lib.isDeliciousDisabled = "1".equals(msg);
                }
                break;
            }
            default:
                app.account4.ServerRequest request = (app.account4.ServerRequest) tgt;
            {
                // The text must be a whole int; e.g. "401" sets 401, and other text throws
                // NumberFormatException.
                request.errorCode = Integer.parseInt(msg);
            }
        }
    }
}
