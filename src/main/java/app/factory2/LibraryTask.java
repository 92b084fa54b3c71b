package app.factory2;

import java.util.concurrent.Callable;

import app.library.ItemDownloader;

/**
 * Background step of an item's download start. Kind 1 activates the item (its licence and the URLs
 * of its parts) and answers whether the download may go on.
 */
public final class LibraryTask implements Callable<Boolean> {
    public final ItemDownloader owner;
    public final int kind;

    public LibraryTask(ItemDownloader owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Boolean call() {
        return owner.activate();
    }
}
