package app.di4;

import catalog.CatalogContext;

/**
 * Collects the builder, modules and parent component before a component is created.
 */
public final class BuilderHolder {
    public CatalogContext componentBuilder;
    public FeatureModule featureModule;
    public AppModule appModule;
    public BuilderModule builderModule;
    public AppComponent component;
}
