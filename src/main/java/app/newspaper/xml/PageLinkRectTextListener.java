/*
 * Handles the text of a rect element. In kind 0 it parses the text as a PageRect and stores it on
 * the current article's parentSection, ignoring text that does not parse. In any other kind the
 * target must be a ValueHolder whose value is a PageRange, and the raw text is added to that
 * range's items.
 */
package app.newspaper.xml;

import android.sax.EndTextElementListener;

import articles.PageRect;

import app.common.ValueHolder;

import app.pdf.PageRange;

public final class PageLinkRectTextListener implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public PageLinkRectTextListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void end(String text) {
        // kind 0 targets an article parser, any other kind a holder of an article list
        switch (this.kind) {
            case 0:
                ArticleParser2 parser2 = (ArticleParser2) this.target;
                PageRect parse = PageRect.parse(text);
                if (parse != null) {
                    // parentSection must exist already; PageLinkStartListener creates it when the
                    // enclosing toCrossLinkPage element opens.
                    parser2.currentArticle.parentSection.rect = parse;
                    return;
                }
                return;
            default:
                ((PageRange) ((ValueHolder) this.target).value).items.add(text);
                return;
        }
    }
}
