package picker;

import articles.Page;

/**
 * Picking a page of the shown issue from a list of its pages.
 */
public final class IssuePicker {

    /**
     * Told which page was picked.
     */
    public interface Listener {
        void onIssueSelected(Page page);
    }

    private IssuePicker() {
    }
}
