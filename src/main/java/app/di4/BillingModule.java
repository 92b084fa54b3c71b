package app.di4;

/**
 * Module of the billing bindings (the store's billing client and its facade) of the view model component. It carries no state: the component builds each binding it stands for.
 */
public final class BillingModule {
}
