/*
 * Whenever the watched SAX element opens, puts a fresh TextBlock in the shared builder for the
 * following text and rect callbacks to fill.
 */
package articles;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public final class ContentStartListener implements StartElementListener {
    public final TextBlock.TextBlockBuilder builder;

    @Override
    public final void start(final Attributes attributes) {
        this.builder.block = new TextBlock();
    }
    
    public ContentStartListener(final TextBlock.TextBlockBuilder builder) {
        this.builder = builder;
    }
}
