/*
 * Base class with a lastUpdated timestamp that starts at -1.
 */
package app.catalog;

public abstract class Cacheable {
    public long lastUpdated = -1;
}
