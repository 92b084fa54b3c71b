package previews;

import androidx.annotation.NonNull;

import app.pdf.PdfDocumentController;
import articles.Page;

/**
 * The image model of a page preview rendered from the issue's PDF: the controller holding the
 * PDF, the page, and whether the preview is drawn at full quality.
 */
public final class PagePreviewModel {
    public final PdfDocumentController controller;
    public final Page page;
    public final boolean highQuality;

    public PagePreviewModel(PdfDocumentController controller, Page page, boolean highQuality) {
        this.controller = controller;
        this.page = page;
        this.highQuality = highQuality;
    }

    /** Previews are cached by issue, page and quality. */
    @NonNull
    @Override
    public String toString() {
        String issueId = controller != null && controller.item != null ? controller.item.getIssueId() : null;
        return issueId + "/" + (page != null ? page.number : 0) + (highQuality ? "/hq" : "");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PagePreviewModel && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
