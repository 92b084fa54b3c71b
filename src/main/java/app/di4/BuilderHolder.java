/*
 * Mutable holder with public fields and no logic; component and coreComponent share the
 * AppComponent type, and two fields share CatalogContext.
 */
package app.di4;

public final class BuilderHolder {
    public CatalogContext componentBuilder;
    public FeatureModule featureModule;
    public AppModule appModule;
    public BuilderModule builderModule;
    public AppComponent component;
    public AppComponent coreComponent;
    public base.BaseModule baseModule;
    public BillingModule sharedModule;
    public DialogModule readerModule;
    public CatalogContext readerStorageModule;
}
