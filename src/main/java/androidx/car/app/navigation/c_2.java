/*
 * Declares an empty final class with no fields or methods.
 */
package androidx.car.app.navigation;

public final class c_2 {}
