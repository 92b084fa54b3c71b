package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.base.BaseFragment
import app.databinding.OptionPickerBinding
import app.localstore.DialogClickListener2
import com.evsanor.camdennews.android.R
import settings.SettingsFragment

/**
 * Picks one choice of a setting (the "key" argument, a row of the settings' preference list): the
 * info panel shows the current choice and what it does; a tap lists the choices, and the one
 * picked is stored and described (DialogClickListener2).
 */
class OptionPickerFragment : BaseFragment() {

    private var pickerBinding: OptionPickerBinding? = null

    private val model: OptionsViewModel by lazy {
        OptionsViewModel(SettingsViewModel(SettingsFragment.createSettings()).selector(requireArguments().getString(KEY)!!))
    }

    fun optionsViewModel(): OptionsViewModel = model

    @Suppress("UNCHECKED_CAST")
    fun <T> binding(): T = pickerBinding as T

    override fun getTitle(): String = getString(SettingsViewModel.titleOf(requireArguments().getString(KEY)!!))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = OptionPickerBinding.inflate(inflater, container, false)
        pickerBinding = binding
        binding.infoPanel.extraInfoView.setTitle(getTitle())
        binding.infoPanel.extraInfoView.setDescription(model.selector.description())
        binding.infoPanel.root.setOnClickListener { showChoices() }
        return binding.root
    }

    override fun onDestroyView() {
        pickerBinding = null
        super.onDestroyView()
    }

    private fun showChoices() {
        val selector = model.selector
        val labels = selector.labels.indices.map { SettingsViewModel.labelOf(requireContext(), selector, it) }
        AlertDialog.Builder(requireContext())
            .setTitle(getTitle())
            .setSingleChoiceItems(labels.toTypedArray(), selector.index, DialogClickListener2(this, 1))
            .show()
    }

    /** The choice the picker shows and changes. */
    class OptionsViewModel(val selector: OptionSelector)

    companion object {
        const val KEY = "key"

        fun newInstance(key: String): OptionPickerFragment = OptionPickerFragment().apply { arguments = bundleOf(KEY to key) }
    }
}
