/*
 * End-of-text handler for SAX elements, where the mode picks what the text sets. Mode 0 stores the
 * raw text in a ValueHolder, mode 1 sets isServiceLocked on the LibraryItem held in a ValueHolder,
 * and any other mode parses the text as the item's priority.
 */
package app.account3;

public final class IntTextListener implements android.sax.EndTextElementListener {

    public final Object tgt;
    public final int mode;

    public IntTextListener(Object target, int mode) {
        this.mode = mode;
        this.tgt = target;
    }

    @Override
    public final void end(String msg) {
        switch (mode) {
            case 0:
                app.common.ValueHolder holder = (app.common.ValueHolder) tgt;
            {
                holder.value = msg;
                break;
            }
            case 1:
                app.common.ValueHolder tgtz = (app.common.ValueHolder) tgt;
                // The holder may still be empty when the element ends; the text is then dropped.
                app.library.LibraryItem lib = (app.library.LibraryItem) tgtz.value;
            {
                if (lib != null) {
                    // Only the exact text "1" locks; "true" and " 1" do not.
                    lib.isServiceLocked = "1".equals(msg);
                }
                break;
            }
            default:
                app.library.LibraryItem item = (app.library.LibraryItem) tgt;
            {
                // Empty or non-numeric text throws NumberFormatException; e.g. "3" sets priority
                // 3.
                item.priority = Integer.parseInt(msg);
            }
        }
    }
}
