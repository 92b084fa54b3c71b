package app.account;

/**
 * The account module of the dependency graph; it holds no state of its own.
 */
public final class AccountModule {
}
