package app.common;

import com.evsanor.pressreader.android.core.MessageDialogFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes the {@link MessageDialogFactory} of the view model component; the trial and service
 * providers are its declared dependencies, the factory itself needs neither.
 */
public final class MessageDialogFactoryProvider implements Factory<MessageDialogFactory> {
    public final Provider<?> trialEligibilityProvider;
    public final Provider<?> serviceManagerProvider;

    public MessageDialogFactoryProvider(Provider<?> trialEligibilityProvider, Provider<?> serviceManagerProvider) {
        this.trialEligibilityProvider = trialEligibilityProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public MessageDialogFactory get() {
        return new MessageDialogFactory();
    }
}
