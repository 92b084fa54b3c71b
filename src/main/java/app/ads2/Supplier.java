/*
 * Generic provider type that adds nothing to javax.inject.Provider; implementations override get.
 */
package app.ads2;

public interface Supplier<T> extends javax.inject.Provider<T> {
}
