package app.dialog

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.common.DeviceDialogClickListener
import app.devices.DeviceEvent
import app.devices.model.DeviceInfo
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import logging.Logger

/**
 * The devices activated on the account: each with its name and when it was last active, and a
 * button that deactivates it after the user confirms.
 */
class DeviceManagementFragment : BaseFragment() {

    /** The views of the screen that its state collector changes. */
    class Binding(view: View) {
        val dataStatusView: LoadingStatusView = view.findViewById(R.id.data_status_view)
        val list: RecyclerView = view.findViewById(R.id.device_list)
    }

    lateinit var binding: Binding
        private set

    private val viewModel by lazy { DeviceManagementViewModel(requireActivity()) }

    private val adapter = DeviceAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_device_management, container, false)
        binding = Binding(view)
        binding.list.layoutManager = LinearLayoutManager(view.context)
        binding.list.adapter = adapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            DeviceListCollector(viewLifecycleOwner, viewModel.devicesFlow, adapter).collect()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            DeviceStateCollector(viewLifecycleOwner, viewModel.eventsFlow, this@DeviceManagementFragment).collect()
        }
        // after a device limit the refusal listed the account's devices; otherwise the server is asked
        @Suppress("UNCHECKED_CAST")
        val limitDevices = arguments?.getSerializable("devices") as? List<AccountDevice>
        inBackground { LoadDeviceListAction(viewModel, limitDevices).run() }
    }

    /** Shows the progress dialog until the next state of the list. */
    fun showLoading(message: String?) {
        showProgressDialog(message)
    }

    fun dispatchEvent(event: DeviceEvent) {
        when (event) {
            is DeviceEvent.DeviceAction -> inBackground {
                // the refused sign-in left the device with no service to send the request with: it is
                // registered again (as a device account) first
                viewModel.deviceApi.registerDeviceIfNeeded(null, null)
                DeactivateDeviceAction(viewModel, event.deviceId!!, event.deviceName!!, event.args).run()
            }
        }
    }

    /** Runs [work] on the io scheduler; a failure shows as the list's error state. */
    private fun inBackground(work: () -> Unit) {
        subscription.add(Completable.fromAction(work).subscribeOn(Schedulers.io()).subscribe({}, {
            Logger.debug(it)
            viewModel.emitState(DeviceState.Error())
        }))
    }

    private fun confirmDeactivation(device: DeviceItem) {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.device_deactivate_confirm, device.clientName))
            .setPositiveButton(R.string.device_deactivate, DeviceDialogClickListener(this, DeviceInfo(device.activationNumber, device.clientNumber), 1))
            .setNegativeButton(R.string.btn_cancel, null)
            .show()
    }

    private class DeviceHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.device_name)
        val lastActive: TextView = view.findViewById(R.id.device_last_active)
        val deactivate: Button = view.findViewById(R.id.device_deactivate)
    }

    private inner class DeviceAdapter : RecyclerView.Adapter<DeviceHolder>(), DeviceListListener {
        private var devices: List<DeviceItem> = listOf()

        override fun onDevicesLoaded(devices: List<DeviceItem>) {
            this.devices = devices
            notifyDataSetChanged()
        }

        override fun getItemCount() = devices.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            DeviceHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_device, parent, false))

        override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
            val device = devices[position]
            val context = holder.itemView.context
            holder.name.text = if (device.current) context.getString(R.string.device_current, device.clientName) else device.clientName
            holder.lastActive.text = DateFormat.getMediumDateFormat(context).format(device.lastActive)
            holder.deactivate.setOnClickListener { confirmDeactivation(device) }
        }
    }
}

/** The progress of a list still loading. */
fun LoadingStatusView.showEmptyState() {
    showProgress()
}
