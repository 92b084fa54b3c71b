/*
 * Lists a service's subscriptions and lets the user unsubscribe from them, backed by an
 * AutoDeliveryViewModel. onCreateView binds the view model to the service id from the arguments
 * and observes three LiveData streams through small function classes: events shown as messages, a
 * progress flag that toggles a progress dialog, and the subscription resource that feeds both the
 * status view and the adapter. Item taps go to UnsubscribeListener, and the status view's button
 * reloads. View references are nulled in onDestroyView, so observers reach them only through
 * nullable reads.
 */
package app.ixnotor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.Event
import app.common.EventPresenter
import app.common.Resource
import app.di4.AppComponentImpl2 as AppComponentImpl
import app.preferences.PreferenceAdapter
import app.ComponentHolder as AppComponentHolder
import app.ui.overlay.LoadingStatusHelper
import app.base.BaseFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.preferences.model.PreferenceItem
import viewmodel.AutoDeliveryViewModel

class IxnoTorFragment : BaseFragment() {
    lateinit var viewModelProvider: ViewModelProvider.Factory
    private var recyclerView: RecyclerView? = null
    private var statusView: LoadingStatusView? = null
    lateinit var viewModel: AutoDeliveryViewModel

    override fun getTitle(): String = "${getString(R.string.pref_ixnotor)}"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var ixnoTorFragment = this
        AppComponentHolder.component?.let {
            // The factory comes from the app component; if the component is null, this is skipped,
            // and the next line then needs the lateinit factory set earlier, since reading it
            // unset throws.
            viewModelProvider = (it as AppComponentImpl).injectorProvider.get()
        }
        // Keyed to the fragment's viewModelStore, so the same view model survives view recreation,
        // which lets the serviceId check below start loading only once.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)[AutoDeliveryViewModel::class.java]
        val serviceId = args.getLong("service_id")
        // Start loading only the first time the view model is bound to a service
        if (viewModel.serviceId == null) {
            viewModel.serviceId = serviceId
            // Set before any observer is registered, so each observer added below first receives
            // the loading state.
            viewModel.subscriptions.value = Resource.Loading()
            viewModel.load()
        }
        var context = requireContext()
        // Tied to viewLifecycleOwner, so these observers are dropped with the view and re-added on
        // the next onCreateView without duplicates.
        viewModel.events.observe(viewLifecycleOwner, Observer(ConfirmationResultNotifier(this)))
        viewModel.progress.observe(viewLifecycleOwner, Observer(DeleteResultNotifier(this)))
        val emptyMessage = String.format(
            "%s\n%s",
            context.getString(R.string.subscriptions_no_subscriptions_title),
            context.getString(R.string.subscriptions_no_subscriptions_title_summary)
        )
        viewModel.subscriptions.observe(viewLifecycleOwner, Observer(ListDisposer(this, emptyMessage)))

        return inflater.inflate(
            R.layout.pr_ixnotor,
            container,
            false
        ).run {
            findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener(ToolbarClickListener(this@IxnoTorFragment, 0))
            recyclerView = findViewById(R.id.ixnotor_list)
            
            // The safe call makes a missing arguments bundle yield null and hide the toolbar; with
            // a bundle, an absent hideToolbar key reads as false and shows it.
            findViewById<Toolbar>(R.id.toolbar)?.visibility = if (arguments?.getBoolean("hideToolbar") == false) View.VISIBLE else View.GONE

            statusView = findViewById<LoadingStatusView>(R.id.ixnotor_status_view)?.apply {
                // Action 0 of ViewClickListener calls load again, acting as a retry.
                button?.setOnClickListener(ViewClickListener(ixnoTorFragment, 0))
            }

            recyclerView?.layoutManager = LinearLayoutManager(this.context)
            recyclerView?.adapter = PreferenceAdapter().apply {
                listener = UnsubscribeListener(ixnoTorFragment)
            }
            this
        }
    }

    override fun onDestroyView() {
        // The fragment outlives its view, so views are released here while the view model keeps
        // its data.
        super.onDestroyView()

        statusView = null
        recyclerView = null
    }

    private class DeleteResultNotifier(
        private val fragment: IxnoTorFragment
    ) : (Boolean?) -> Unit {

        override fun invoke(isLoading: Boolean?) {
            // Only an explicit true shows the dialog; false and null both hide it.
            if (isLoading == true) {
                fragment.showProgressDialog(null)
            } else {
                fragment.hideProgressDialog()
            }
        }
    }

    private class ConfirmationResultNotifier(
        private val fragment: IxnoTorFragment
    ) : (Event) -> Unit {

        override fun invoke(event: Event) {
            // Events without content are ignored.
            if (event.content != null) {
                EventPresenter.show(event, fragment.activity)
            }
        }
    }

    private class ListDisposer(
        private val fragment: IxnoTorFragment,
        private val emptyMessage: String
    ) : (Resource<*>?) -> Unit {

        override fun invoke(resource: Resource<*>?) {
            if (resource != null) {
                LoadingStatusHelper.bind(resource, fragment.statusView, null, emptyMessage)
            }
            // Null data becomes an empty list, so the adapter is cleared rather than left showing
            // old items.
            val subscriptionPreferenceItems = resource!!.data as List<PreferenceItem>? ?: emptyList()
            (fragment.recyclerView?.adapter as? PreferenceAdapter)?.submitList(subscriptionPreferenceItems)
        }
    }


    companion object {
        /** The flags the screen starts with: none. */
        const val INITIAL_FLAGS = 0
    }
}
