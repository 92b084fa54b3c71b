/*
 * Declares an empty final class with no fields or methods.
 */
package app.collections3;

public final class NoOpValue {
}
