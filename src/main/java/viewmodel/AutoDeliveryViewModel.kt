/*
 * Loads the user's bundles on an io thread through an XML server request and posts them, or an
 * error, to subscriptions on the main thread. unsubscribe cancels one bundle in the background,
 * sets progress around the call, and then either reloads the list or posts an event. serviceId
 * must be set before either call. Every subscription goes into one composite, which is cleared
 * with the view model.
 */
package viewmodel

import android.sax.StartElementListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account4.CancelBundleTask
import app.account4.ServerRequest
import app.common.ContextResources
import app.common.Event
import app.common.Resource
import app.di4.AppContainer
import app.preferences.model.PreferenceItem
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The auto-delivery subscriptions (bundles) of a service's user: each one a row with its name,
 * description and end date; unsubscribing cancels the bundle and loads the list again. The
 * resources give the texts shown to the user.
 */
class AutoDeliveryViewModel(private val resources: ContextResources) : ViewModel() {

    var serviceId: Long? = null

    val subscriptions = MutableLiveData<Resource<List<PreferenceItem>>>()

    /**
     * Messages for the user, like a failed unsubscribe.
     */
    val events = MutableLiveData<Event>()

    /**
     * True while an unsubscribe is in progress.
     */
    val progress = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()

    fun load() {
        val service = service()
        if (service == null) {
            // With no service, the error carries the sign-in text and false, whereas a failed
            // fetch passes true.
            subscriptions.value = Resource.Error(resources.getStringResource(R.string.sign_in_required), false)
            return
        }
        disposables.add(Single.fromCallable { fetchBundles(service) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { items -> subscriptions.value = Resource.Success(items) },
                { error -> subscriptions.value = Resource.Error(error.message ?: "", true) }
            ))
    }

    fun unsubscribe(item: PreferenceItem) {
        val service = service() ?: return
        // An item whose id is not an integer is ignored, and progress is left untouched.
        val productId = item.id.toIntOrNull() ?: return
        progress.value = true
        disposables.add(Completable.fromAction(CancelBundleTask(productId, service))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    progress.value = false
                    // After a successful cancel, the list is reloaded so subscriptions matches the
                    // server again.
                    load()
                },
                { error ->
                    progress.value = false
                    events.value = Event(error.message)
                }
            ))
    }

    override fun onCleared() {
        // Clearing disposes any running fetch or cancel, so no callback writes to the LiveData
        // after the view model is gone.
        disposables.clear()
    }

    private fun service(): Service? = serviceId?.let { AppContainer.current().serviceManager.getServiceById(it) }

    private fun fetchBundles(service: Service): List<PreferenceItem> {
        val items = ArrayList<PreferenceItem>()
        val request = ServerRequest(COMMAND, false)
        // Each bundle element's attributes are read while the response is parsed. A bundle without
        // user-product-id is skipped, and that id becomes the item id that unsubscribe later
        // parses.
        request.responseElement.getChild("bundle").setStartElementListener(StartElementListener { attrs ->
            val id = attrs.getValue("user-product-id") ?: return@StartElementListener
            items.add(PreferenceItem(id, attrs.getValue("name"), attrs.getValue("description"), attrs.getValue("expiration-date")))
        })
        request.sendRequestDefault(service, null)
        if (request.errorCode != 0) {
            // A nonzero error code becomes an exception, which load posts as an error. With no
            // message the text is "Error" plus the code, for example "Error 5".
            throw IllegalStateException(request.errorMessage ?: "Error ${request.errorCode}")
        }
        return items
    }

    companion object {
        /** The XML command that lists the user's bundles. */
        const val COMMAND = "get-bundles"
    }
}
