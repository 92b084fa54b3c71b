package core;

import app.di4.ReadingComponent;

/**
 * Holds the reading component that feeds and views created outside the graph inject themselves
 * with. Set once the component has been built.
 */
public final class Injector {

    public static ReadingComponent component;

    private Injector() {
    }
}
