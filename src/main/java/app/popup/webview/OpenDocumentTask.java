package app.popup.webview;

/**
 * Passes the page's request to open a document on to the listener, with the document's place in
 * the list the page shows.
 */
public final class OpenDocumentTask implements Runnable {
    public final PopupWebDialog.JsBridge bridge;
    public final String documentId;
    public final String listIndex;
    public final int kind;

    public OpenDocumentTask(PopupWebDialog.JsBridge bridge, String documentId, String listIndex, int kind) {
        this.bridge = bridge;
        this.documentId = documentId;
        this.listIndex = listIndex;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (bridge.dialog.menuController != null) {
            bridge.dialog.menuController.onDocumentSelected(documentId, listIndex);
        }
    }
}
