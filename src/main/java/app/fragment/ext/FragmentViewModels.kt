/*
 * Helpers around creating view models: one casts a Lazy's value to FlowHostFragment, and
 * viewModels builds a ViewModelLazy from the given class, store, extras and factory producers,
 * requiring the factory producer to be non-null.
 */
package app.fragment.ext

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import extras.ExtrasSource
import lazy.Lazy
import reflect.CollectionDialogListener
import viewmodel.BaseViewModel
import viewmodel.FlowHostFragment
import viewmodel.ViewModelStoreSource

fun unwrapLazyValue(lazyValue: Lazy<*>): FlowHostFragment {
    return lazyValue.value as FlowHostFragment
}

fun <VM : BaseViewModel> Fragment.viewModels(
    viewModelClass: CollectionDialogListener<VM>,
    storeProducer: () -> ViewModelStoreSource,
    extrasProducer: () -> ExtrasSource,
    factoryProducer: (() -> ViewModelProvider.Factory)?
): Lazy<VM> =
        ViewModelLazy(viewModelClass, storeProducer, factoryProducer!!, extrasProducer)
