/*
 * Holds one mutable AppComponent reference that callers set and read directly.
 */
package app.di2;

import app.di4.AppComponent;

public final class ComponentHolder {

    public AppComponent component;

}
