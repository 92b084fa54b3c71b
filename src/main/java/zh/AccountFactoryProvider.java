/*
 * Builds an AccountFactory for Dagger. Each get reads the context, general info and Gson providers
 * and makes a new AccountFactory from their values, so nothing is kept between calls. The module
 * is only held, not read by get.
 */
package zh;

import android.content.Context;
import app.di.AccountFactory;
import app.factory2.GeneralInfo;
import base.BaseModule;
import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes the {@link AccountFactory} from the context, the general info and Gson.
 */
public final class AccountFactoryProvider implements Factory<AccountFactory> {
    public final BaseModule module;
    public final Provider<Context> contextProvider;
    public final Provider<GeneralInfo> generalInfoProvider;
    public final Provider<Gson> gsonProvider;

    /**
     * The providers arrive raw and are stored unchecked into typed fields, so a provider of the
     * wrong type would only fail when get uses its value.
     */
    @SuppressWarnings("unchecked")
    public AccountFactoryProvider(BaseModule module, Provider contextProvider, Provider generalInfoProvider, Provider gsonProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.generalInfoProvider = generalInfoProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public AccountFactory get() {
        return new AccountFactory(contextProvider.get(), generalInfoProvider.get(), gsonProvider.get());
    }
}
