/*
 * Keeps registered sign-in providers and a client configuration JSON, and works out from that
 * configuration which providers each UI section shows. A config from IssueLoadCallable at
 * construction and one fetched through ImageUrlRepository both feed a BehaviorSubject, so readers
 * see whichever came last. The fetch starts at once when a service is current, and otherwise on a
 * ServiceChanged event for an active service. A non-null fetch result stops later events from
 * starting another fetch. Providers must be registered through set first, because getProviders
 * returns only registered providers that the config names, and every lookup property rebuilds its
 * map from the current config.
 */
package account

import android.content.Context
import android.content.Intent
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.ServiceManager
import app.analytics.AccountStatusConsumer
import app.callbacks.TokenCallback
import app.auth.SignInProvider
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import app.background.ConfigCallable
import io.reactivex.Single
import app.factory.ErrorConsumer
import io.reactivex.disposables.Disposable
import app.extensions.subscribeSingleLogged
import app.bus.EventBus
import app.account4.ImageUrlRepository
import app.account4.IssueLoadCallable
import app.events.ServiceChanged

class AccountProviderManager(val context: Context, serviceManager: ServiceManager) {
    /** The file in the app's files folder that keeps the last client configuration. */
    val fileName = "client_config.json"

    private val providers = mutableMapOf<String, SignInProvider>()
    /**
     * Holds the newest config for getProviders to read, and its value stays null until either
     * source emits.
     */
    private val subject: BehaviorSubject<JsonElement> = BehaviorSubject.create()
    private var tag = AccountProviderManager::class.java.simpleName
    /**
     * Set only after a non-null config arrives from the fetch, so until then each matching
     * ServiceChanged event fetches again.
     */
    private var loaded: Boolean = false

    init {
        // Loads a config on the io scheduler without waiting; a null result is dropped.
        Single.fromCallable(IssueLoadCallable(this, 1)).subscribeOn(Schedulers.io()).subscribe(ErrorConsumer { it, _ ->
            if (it != null) subject.onNext(it)
        })

        if (serviceManager.getCurrentService() != null) {
            subscribeToAccountUpdates()
        }

        EventBus.instance.listen(ServiceChanged::class.java).filter { event -> event.service.isActive && !loaded }.subscribe(
            AccountStatusConsumer( {
                subscribeToAccountUpdates()
            }, 2)
        )
    }

    fun subscribeToAccountUpdates(): Disposable = ImageUrlRepository.getClientConfig().subscribe(TokenCallback { it: JsonElement?, _: Any? ->
        if (it != null) {
            loaded = true
            subject.onNext(it)
            // After the subject is updated, the fetched config is also passed to ConfigCallable on
            // the io scheduler, without waiting for it.
            Single.fromCallable(ConfigCallable(this, it, 1)).subscribeOn(Schedulers.io()).subscribeSingleLogged()
        }
    })

    /**
     * Returns an empty map when no config has arrived or when the config is not a JSON object.
     * Otherwise ui.<section>.externalSystems lists provider names, each with an isPrimary flag,
     * and a name given twice keeps its last flag.
     */
    fun getProviders(section: String): Map<String, SignInProvider> =
            subject.value?.let { it ->
                when (it) {
                    is JsonObject -> {
                        val providerSection = it.getAsJsonObject("ui").getAsJsonObject(section)

                        val externalSystems = providerSection.getAsJsonArray("externalSystems")

                        providers.size.let { size ->
                            LinkedHashMap<String, SignInProvider>(size).apply {
                                val result = this
                                mutableMapOf<String, Boolean>().also { sortedProviders ->
                                    externalSystems.forEach { element ->
                                        element.asJsonObject.also { jsonObject ->
                                            val name = jsonObject.get("name").asString
                                            val isPrimary = jsonObject.get("isPrimary").asBoolean
                                            sortedProviders[name] = isPrimary
                                        }
                                    }

                                    // The order follows provider registration, not the config. For
                                    // example, with providers registered as b then a and a config
                                    // naming only a with isPrimary true, the result is {a}, with a
                                    // marked primary and b left out.
                                    providers.values.forEach { authUIProvider ->
                                        authUIProvider.apply {
                                            if (authUIProvider.id?.let { id -> sortedProviders.containsKey(id) } == true)
                                                authUIProvider.id?.let { id ->
                                                    sortedProviders[id]
                                                }.let { theVal ->
                                                    setPrimary(theVal ?: false)
                                                    // The result is keyed by the provider's own id,
                                                    // which can differ from the key it was registered
                                                    // under in set.
                                                    result[id] = this
                                                }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        mapOf<String, SignInProvider>()
                    }
                }
            } ?: mapOf()

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        manageAccountProviders.values.forEach { authUIProvider -> authUIProvider.onActivityResult(requestCode, resultCode, intent) }
    }

    /**
     * Looks up manage-account providers, not sign-in ones.
     */
    operator fun get(name: String) = manageAccountProviders[name]
    /**
     * True only when exactly one sign-in provider is shown and it reports itself standalone.
     */
    fun hasSingleProvider() = signInProviders.values.size == 1 && signInProviders.values.firstOrNull()?.isStandalone() ?: false
    val signInProviders get() = getProviders("signIn")
    val manageAccountProviders get() = getProviders("manageAccount")

    operator fun set(id: String, provider: SignInProvider) {
        providers[id] = provider
    }

    enum class AccountAction {
        signup, sharing
    }

    /** The sign-in provider registered under [id]; null for a null or unknown id. */
    fun getProvider(id: String?): SignInProvider? = signInProviders[id]
}
