/*
 * End-of-text handler: mode 0 stores the text in a ValueHolder, and any other mode sets the
 * textContent of an IssueQueueItem.
 */
package app.account3;

public final class TextFieldListener implements android.sax.EndTextElementListener {

    public final Object tgt;
    public final int mode;

    public TextFieldListener(Object tgt, int mode) {
        this.mode = mode;
        this.tgt = tgt;
    }

    @Override
    public final void end(String msg) {
        switch (mode) {
            case 0:
                app.common.ValueHolder tgtz = (app.common.ValueHolder)tgt;
            {
                // Each matching element overwrites the held value, so the last one wins.
                tgtz.value = msg;
                break;
            }
            default:
                app.library.IssueQueueItem item = (app.library.IssueQueueItem) tgt;
            {
                item.textContent = msg;
            }
        }
    }
}
