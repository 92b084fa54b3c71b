package app.activation;

import app.db.ExpungeIndexMigration;
import app.library.LibraryItem;

/**
 * Prepares an item for a new activation response: the expunges stored from the previous
 * activation are removed, since the response lists the expunges anew.
 */
public final class ActivationHelper {

    private ActivationHelper() {
    }

    public static void prepare(LibraryItem item) {
        ExpungeIndexMigration.deleteExpunges(item);
    }
}
