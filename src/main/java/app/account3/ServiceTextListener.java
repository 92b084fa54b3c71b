/*
 * End-of-text handler whose mode picks the target. Mode 0 stores the raw text in a ValueHolder,
 * mode 1 sets sourceTitle on a held LibraryItem, and any other mode sets the item's enableSmart
 * flag.
 */
package app.account3;

public final class ServiceTextListener implements android.sax.EndTextElementListener {

    public final Object tgt;
    public final int mode;

    public ServiceTextListener(Object target, int mode) {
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
                app.library.LibraryItem lib = (app.library.LibraryItem) tgtz.value;
            {
                if (lib != null) {
                    // All whitespace is removed, not just trimmed; e.g. " Daily  News " becomes
                    // "DailyNews".
                    lib.sourceTitle = msg.replaceAll("\\s", "");
                }
                break;
            }
            default:
                app.library.LibraryItem item = (app.library.LibraryItem) tgt;
            {
                // Boolean.parseBoolean accepts "true" in any letter case; anything else, including
                // "1", gives false.
                item.enableSmart = Boolean.parseBoolean(msg);
            }
        }
    }
}
