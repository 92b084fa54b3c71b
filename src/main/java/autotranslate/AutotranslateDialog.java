package autotranslate;

/**
 * The automatic translation notice of an article; its listener hears the reader close it or tap
 * its header.
 */
public final class AutotranslateDialog {

    /** What the notice asks of the article screen. */
    public interface Listener {
        void onCloseRequested();

        void onHeaderClick();
    }
}
