/*
 * Mutable pair holding the two arguments of the AppComponentImpl constructor.
 */
package app.di4;

import app.ads2.AdsModule;

public final class ComponentHolder {
    public AppComponent component;
    public AdsModule appModule;
}
