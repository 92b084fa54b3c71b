/*
 * Opens the file only when called, so getCollections, which wraps it in Single.fromCallable, reads
 * collections_cache on subscription rather than when the Single is built.
 */
package app.collections3;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

import app.di4.AppContainer;

import streams.StreamUtils;

/**
 * Reads and parses a JSON file from the app's private files.
 */
public final class CacheFileReader implements Callable<JsonElement> {

    private final String fileName;

    public CacheFileReader(final String fileName) {
        this.fileName = fileName;
    }

    @Override
    public JsonElement call() throws FileNotFoundException {
        // A missing file throws FileNotFoundException, and text that is not JSON makes the Gson
        // parser throw.
        return new JsonParser().parse(
                StreamUtils.readAll( 
                        AppContainer.current().appContext.openFileInput(fileName))
                        .toString());
    }
}
