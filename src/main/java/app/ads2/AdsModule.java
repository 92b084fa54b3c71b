package app.ads2;

/**
 * The dependency module of the ads and device-management bindings; it holds no state, the
 * providers built with it make their objects themselves.
 */
public final class AdsModule {
}
