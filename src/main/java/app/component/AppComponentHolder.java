/*
 * Mutable holder for a single AppComponent reference, which stays null until assigned.
 */
package app.component;

import app.di4.AppComponent;

public final class AppComponentHolder {
    public AppComponent component;
}
