/*
 * Handles dialog and panel clicks, choosing the action by the integer kind and casting the target
 * to match it. Kind 0 opens authorization from a sign-in prompt and forwards a fixed set of
 * boolean flags. Kind 4 either opens a publication directly or shows subscription options built
 * from cached catalog bundles. The other kinds run a secondary action, switch to font mode, clear
 * the library selection or show an article's page controller. Any kind outside 0..5 steps a
 * controller backward.
 */
package app.account2

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle as CatalogBundle
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import app.common.dataOrNull
import controls.StepController
import app.di4.AppContainer
import app.events.PageModes
import app.issues.MyLibraryViewModel
import app.localstore.PublicationDetailsFragment
import app.extensions.FragmentLifecycleListener

class DialogClickDispatcher(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                (target as SignInPromptDialog).run {
                    // The router is read once into a local, so the null checks and the later calls
                    // all use the same instance.
                    val router = dialogRouter
                    // Only when registration is disabled and a router exists is a lifecycle
                    // listener registered. Its action block, UnregisterListenerAction, receives
                    // the router, the listener itself and this dialog.
                    if (!viewModel.settings.registration.enabled && router != null) {
                        val listener = FragmentLifecycleListener()
                        listener.setActionBlock(UnregisterListenerAction(router, listener, this))
                        router.registerLifecycleListener(listener)
                    }
                    // With keepArguments the dialog's arguments are copied into a new Bundle;
                    // otherwise the bundle starts empty. Either way the five flags below are then
                    // written explicitly.
                    val bundle = if (viewModel.keepArguments) Bundle(arguments) else Bundle()
                    for (key in listOf(
                        "navigate_to_trial_dialog",
                        "show_skip_button",
                        "show_onboarding_text",
                        "skip_registration_confirmation",
                        "requestForResult"
                    )) {
                        // Each flag falls back to false when the arguments are null or lack the
                        // key, so a missing show_skip_button becomes an explicit false.
                        bundle.putBoolean(key, arguments?.getBoolean(key, false) ?: false)
                    }
                    // Without a router nothing is shown and the dialog stays open.
                    if (router != null) {
                        AppContainer.current().billingClient.showAuthorization(router, bundle, requestCode)
                        // The dialog is dismissed only after authorization has been requested.
                        dismiss()
                    }
                }
            }
            1 -> {
                (target as RequestUserInfoView).actions.onSecondaryAction()
            }
            2 -> {
                (target as NewspaperViewNavigationPanel)
                    .performAction(PageModes.Mode.Font)
            }
            3 -> {
                (target as MyLibraryViewModel).let { vm ->
                    vm.selectedItems.clear()
                    // Emits the now-empty set so subscribers clear their selection state.
                    vm.selectedItemsSubject.onNext(vm.selectedItems)
                }
            }
            4 -> {
                (target as PublicationDetailsFragment)
                    .run {
                        // With openDirectly the purchase flow is skipped: a NewspaperInfo carrying
                        // only the cid is launched.
                        if (settings.issues.openDirectly) {
                            val info = NewspaperInfo().apply {
                                cid = viewModel.cid
                            }
                            launchNewspaper(info, false, true, true)

                        } else {
                            // The subscribing flag is set before the options are shown.
                            viewModel.subscribing = true
                            AppContainer.current()
                                .billingClient
                                .showSubscriptionOptions(
                                    dialogRouter,
                                    bundleOf(
                                        Pair(
                                            "get_issues_result",
                                            GetIssuesResponse().apply {
                                                // Products are null when cid is null or the bundles
                                                // LiveData holds no data. Otherwise each kept bundle
                                                // is copied field by field into an IapProduct. The
                                                // filter groups as (priced and purchasable) or
                                                // includes the cid, so an unpriced bundle still
                                                // passes if it includes this publication.
                                                setProducts(
                                                    viewModel.cid?.let { cid ->
                                                        (dataOrNull(viewModel.repository.bundles.value) as List<CatalogBundle>?)
                                                            ?.let { bundles ->
                                                                val cids = listOf(cid)
                                                                // Keeps purchasable bundles and those that include this publication
                                                                bundles.filter { bundle ->
                                                                    bundle.price != null && bundle.isPurchasable() ||
                                                                        bundle.includesAny(*cids.toTypedArray())
                                                                }
                                                            }
                                                    }?.map { bundle ->
                                                        IapProduct(
                                                            id = bundle.id,
                                                            price = bundle.price,
                                                            description = bundle.description,
                                                            isAutoRenewing = bundle.autoRenewing,
                                                            isValid = bundle.valid,
                                                            validUntil = bundle.validUntil
                                                        )
                                                    }
                                                )
                                            }
                                        )
                                    )
                                )
                            // This event is tracked only on the subscription path, not when the
                            // publication opens directly.
                            AppContainer.current()
                                .crashReporter
                                .track("subscribe_to_read")
                        }
                    }
            }

            5 -> {
                // Unlike the other branches, this one calls a static helper and passes the view
                // in.
                ArticleDetailsView.showPageController(target as ArticleDetailsView)
            }

            else -> {
                val controller = (target as StepController.Buttons).controller
                // Mirrors the forward step: it skips sending when the direction is already -1 and
                // otherwise posts what 100000 with arg1 -1.
                if (controller.state.direction != -1) {
                    val handler = controller.handler
                    handler.sendMessage(handler.obtainMessage(100000, -1, 0))
                }
            }
        }
    }
}
