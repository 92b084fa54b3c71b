/*
 * Routes a view click to one of three handlers chosen by kind, casting target and extra to the
 * types that branch expects: kind 0 an authorization controller, kind 1 an account screen that
 * opens the store, any other kind a newspaper item. A mismatched type fails with a
 * ClassCastException only when the view is clicked.
 */
package app.account2

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import app.authviews.AuthorizationBinding
import app.di4.AppContainer
import app.downloads.NewspaperItem
import app.extensions.ReaderNames
import account.ui.AccountFragment
import account.ui.AccountState
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.publications.view.PublicationListItemView

class MultiClickListener(private val target: Any, private val extra: Any, private val kind: Int): View.OnClickListener {

    override fun onClick(it: View) {
        when (kind) {
            0 -> { (target as AuthorizationController).run {
                val binding = extra as AuthorizationBinding
                val url = viewModel().state.config.url
                // When the config URL has text, the click only opens it and the form is left
                // untouched.
                if (ReaderNames.hasText(url)) {
                    AppContainer.current().navigationController.openUrl(requireContext(), url)
                } else {
                    with(binding.nextStep.inputLayout) {
                        // Copies the login field's text into the next step's field, makes the
                        // keyboard action Done and routes it to a listener given this input layout
                        // and the controller.
                        editText?.setText(authorizationForm.loginLayout.editText?.text)
                        editText?.imeOptions = EditorInfo.IME_ACTION_DONE
                        editText?.setOnEditorActionListener(EditorActionSubmitListener(this, this@run))
                        with(binding.viewAnimator) {
                            // Animations are set before showNext so the switch to the next child
                            // slides left.
                            setInAnimation(requireContext(), R.anim.slide_left_in)
                            setOutAnimation(requireContext(), R.anim.slide_left_out)
                            showNext()
                        }
                    }
                }
            } }
            1 -> { (target as AccountFragment).run {
                val state = extra as AccountState
                if (!isFinishing) {
                    val extras = Bundle().apply {
                        // SERVER_URL is added only for a custom server; toLocalStore is always
                        // set.
                        if (state.service.isCustomServer) {
                            putString("SERVER_URL", state.service.serverUrl)
                        }
                        putBoolean("toLocalStore", true)
                    }
                    pageController.showStore(dialogRouter, extras, -1)
                }
            } }
            else -> { (target as NewspaperItem).run {
                val publicationView = extra as PublicationListItemView
                handleClick(publicationView.context, it, false)
            } }
        }
    }
}
