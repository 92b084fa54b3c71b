/*
 * Writes each JSON value it receives to one private file through CollectionRepository.writeFile
 * when save is true; with save false every value is ignored.
 */
package app.collections3;

import com.google.gson.JsonElement;

import java.io.FileNotFoundException;
import io.reactivex.functions.Consumer;

public final class CacheWriteConsumer implements Consumer<JsonElement> {

    private final CollectionRepository repository;

    private final boolean save;

    private final String fileName;

    public CacheWriteConsumer(final CollectionRepository repository, final boolean save,
                       final String fileName) {
        this.repository = repository;
        this.save = save;
        this.fileName = fileName;
    }

    @Override
    public void accept(final JsonElement value) throws FileNotFoundException {
        if (save) {
            // writeFile replaces the file's content, so only the latest value received is kept.
            repository.writeFile(value, fileName);
        }
    }
}
