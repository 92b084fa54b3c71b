package payment;

import dagger.internal.Factory;

/**
 * Makes a {@link PremiumConfirmationViewModel}; it has no dependencies.
 */
public final class PremiumConfirmationViewModelFactory implements Factory<PremiumConfirmationViewModel> {

    @Override
    public PremiumConfirmationViewModel get() {
        return new PremiumConfirmationViewModel();
    }

    /** The one factory instance: it has no state. */
    public static final class InstanceHolder {
        public static final PremiumConfirmationViewModelFactory INSTANCE = new PremiumConfirmationViewModelFactory();
    }
}
