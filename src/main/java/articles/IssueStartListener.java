/*
 * On the opening issue element, reads the ID, title, language and version attributes, and stores a
 * new Issue built from them as the library item's metadata only if it has none yet.
 */
package articles;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public final class IssueStartListener implements StartElementListener {
    public final ParseContext context;

    @Override
    public final void start(final Attributes attributes) {
        final ParseContext context = this.context;
        final String value = attributes.getValue("ID");
        final String value2 = attributes.getValue("title");
        final String value3 = attributes.getValue("language");
        // A missing or non-numeric version throws NumberFormatException, even when metadata
        // already exists.
        final int int1 = Integer.parseInt(attributes.getValue("version"));
        if (context.libraryItem.getMetadata() == null) {
            final Issue issue = new Issue(value, value2);
            issue.language = value3;
            issue.version = int1;
            context.libraryItem.metadata = issue;
        }
    }
    
    public IssueStartListener(final ParseContext context) {
        this.context = context;
    }
}
