package app.account4

import com.evsanor.pressreader.android.core.ServiceManager
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Makes the repository of the free-trial eligibility for the current service.
 */
class TrialEligibilityRepositoryFactory(
    private val serviceManager: Provider<ServiceManager>
) : Factory<TrialEligibilityRepository> {
    override fun get(): TrialEligibilityRepository = TrialEligibilityRepository(serviceManager.get())
}
