package app.di4;

/**
 * Module of the builder bindings a component builder collects. It carries no state: the component builds each binding it stands for.
 */
public final class BuilderModule {
}
