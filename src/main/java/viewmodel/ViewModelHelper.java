/*
 * Builds the ViewModelFactory for Dagger from a provider of the map from view model class to view
 * model provider. Each get reads the map afresh and wraps it in a new factory.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import app.di4.ViewModelFactory;
import dagger.internal.Factory;
import java.util.Map;
import javax.inject.Provider;

/**
 * Makes the {@link ViewModelFactory} of a component from its map of view model providers.
 */
public final class ViewModelHelper implements Factory<ViewModelFactory> {
    public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider;

    public ViewModelHelper(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
        this.mapProvider = mapProvider;
    }

    @Override
    public ViewModelFactory get() {
        return new ViewModelFactory(mapProvider.get());
    }

    /**
     * The provider arrives raw and is passed unchecked into the typed constructor.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ViewModelHelper create(Provider mapProvider) {
        return new ViewModelHelper(mapProvider);
    }
}
