/*
 * End-of-text handler with four modes: raw text into a ValueHolder, the isAutoSmart flag of a held
 * LibraryItem, the value of a ServerRequest.Command held in a ValueHolder, or the isSponsored flag
 * of a LibraryItem. The target's type must match the mode, or the cast fails.
 */
package app.account3;

public final class SettingsTextListener implements android.sax.EndTextElementListener {

    public final Object tgt;
    public final int mode;

    public SettingsTextListener(Object target, int mode) {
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
                    // Only "1" turns the flag on, and an empty holder leaves everything unchanged.
                    lib.isAutoSmart = "1".equals(msg);
                }
                break;
            }
            case 2:
                app.common.ValueHolder valuable = (app.common.ValueHolder) tgt;
            {
                ((app.account4.ServerRequest.Command) valuable.value).value = msg;
                break;
            }
            default:
                app.library.LibraryItem item = (app.library.LibraryItem) tgt;
            {
                // The match is exact and case-sensitive, so "True" gives false.
                item.isSponsored = "true".equals(msg);
            }
        }
    }
}
