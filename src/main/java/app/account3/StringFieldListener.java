/*
 * End-of-text handler: mode 0 stores the raw text in a ValueHolder, mode 1 sets isRadioEnabled on
 * the LibraryItem held in a holder, and any other mode stores the text as the item's shareUrl.
 */
package app.account3;

public final class StringFieldListener implements android.sax.EndTextElementListener {

    public final Object tgt;
    public final int mode;

    public StringFieldListener(Object target, int mode) {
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
                    // Only "1" enables; the item is skipped while the holder is still empty.
                    lib.isRadioEnabled = "1".equals(msg);
                }
                break;
            }
            default:
                app.library.LibraryItem item = (app.library.LibraryItem) tgt;
            {
                // The text is stored as received, with no trimming or checks.
                item.shareUrl = msg;
            }
        }
    }
}
