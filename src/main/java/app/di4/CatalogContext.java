/*
 * Empty type, passed to several AppComponentImpl2 factories as an input.
 */
package app.di4;

public final class CatalogContext {
}
