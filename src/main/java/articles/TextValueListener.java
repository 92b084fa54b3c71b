package articles;

import android.sax.EndTextElementListener;

import app.library.ItemDownloader;

/**
 * Kind 0 sets a text block's text. Any other kind sets the right-to-left flag, which is true only for
 * the exact text "true".
 */
public final class TextValueListener implements EndTextElementListener {
    public final Object target;
    public final int kind;

    @Override
    public final void end(final String text) {
        switch (this.kind) {
            default: {
                ((ItemDownloader)this.target).library.setRightToLeft("true".equals(text));
                break;
            }
            case 0: {
                ((TextBlock.TextBlockBuilder)this.target).block.text = text;
                break;
            }
        }
    }
    
    public TextValueListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
}
