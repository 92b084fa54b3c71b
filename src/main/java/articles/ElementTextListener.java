/*
 * Handles the closing text of a SAX element in one of two ways chosen by kind. Kind 0 parses a
 * rect string into a PageRect for the builder's current block, and any other kind queues the text
 * on a downloader's preview task. The target must match the kind or the cast throws.
 */
package articles;

import android.sax.EndTextElementListener;

import app.library.ItemDownloader;

public final class ElementTextListener implements EndTextElementListener {
    public final Object target;
    public final int kind;

    @Override
    public final void end(String text) {
        switch (this.kind) {
            default: {
                ((ItemDownloader)this.target).previewTask.pendingItems.add(text);
                break;
            }
            case 0: {
                final TextBlock.TextBlockBuilder textBlockBuilder = (TextBlock.TextBlockBuilder)this.target;
                final PageRect parse = PageRect.parse(text);
                // Text that PageRect.parse rejects comes back null and is dropped.
                if (parse != null) {
                    textBlockBuilder.block.rects.add(parse);
                }
                break;
            }
        }
    }
    
    public ElementTextListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
}
