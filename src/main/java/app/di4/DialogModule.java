package app.di4;

/**
 * Module of the dialog and language bindings of the view model component. It carries no state: the component builds each binding it stands for.
 */
public final class DialogModule {
}
