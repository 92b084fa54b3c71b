/*
 * Shows the registration form, checks it locally and hands it to RegistrationPresenter, then draws
 * the presenter's state stream. The presenter comes from a ViewModelProvider scoped to this
 * fragment, so it outlives the view, while each new view subscribes in onViewCreated and drops
 * that subscription in onDestroyView. Both the success state and the Cancel button end in close().
 */
package app.factory

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.accounts.listeners.ActionClickListener
import app.di2.AppGraph
import app.di2.ComponentProvider
import app.fragment.ext.BaseDialogFragment
import app.registration.UserData
import app.viewmodel.ViewState
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView
import com.evsanor.pressreader.android.core.RouterFragment
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import registration.RegistrationConfigLoader

/**
 * The registration screen: the fields of the registration configuration (names, e-mail as the
 * user name, password) over [CreateAccountView]'s terms and e-mail choices, sent by
 * [RegistrationPresenter]. A created account is told to the router's other screens as the
 * [RESULT_KEY] fragment result and the screen closes.
 */
class RegistrationFragment : BaseDialogFragment() {

    lateinit var presenter: RegistrationPresenter

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws unless the component is an AppGraph; ViewModelProvider keeps one
        // presenter per fragment across configuration changes.
        val factory = (ComponentProvider.ComponentHolder.component as AppGraph).routerProvider.get()
        presenter = ViewModelProvider(this, factory).get(RegistrationPresenter::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_registration, container, false)
        val form = view.findViewById<CreateAccountView>(R.id.create_account_view)
        form.arrow.setOnClickListener(ActionClickListener(form, 0))
        form.listener = object : CreateAccountView.Listener {
            override fun onPrimaryClick() {
                submit(view)
            }

            override fun onSecondaryClick() {
                // Cancel is sent before close() so the presenter hears of it while the screen is
                // still attached.
                presenter.dispatch(RegistrationEvent.Cancel)
                close()
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // show() touches views, so states are delivered on the main thread.
        disposables.add(presenter.state.observeOn(AndroidSchedulers.mainThread()).subscribe { show(view, it) })
    }

    override fun onDestroyView() {
        // clear() rather than dispose() keeps the composite usable for the next view's
        // subscription.
        disposables.clear()
        super.onDestroyView()
    }

    /** Reads the configured fields from the views of their ids; a blank user name or a short password is refused. */
    private fun submit(view: View) {
        val fields = SparseArray<UserData>()
        // The field map is rebuilt from the raw configuration on each submit; its keys are view
        // ids.
        RegistrationConfigLoader.load(fields, R.raw.registration_config_base)
        for (i in 0 until fields.size()) {
            // CompoundButton extends TextView, so it must be matched first or a checkbox would
            // send its label; a missing view or another type keeps the loaded value.
            when (val input = view.findViewById<View>(fields.keyAt(i))) {
                is CompoundButton -> fields.valueAt(i).value = input.isChecked.toString()
                is TextView -> fields.valueAt(i).value = input.text.toString().trim()
            }
        }
        val userName = view.findViewById<TextInputLayout>(R.id.user_email_layout)
        val password = view.findViewById<TextInputLayout>(R.id.user_password_layout)
        userName.error = null
        password.error = null
        // Only the first failing check is shown: an empty user name wins over the password; a
        // password of 5 characters, or none, is refused, while 6 passes.
        if (fields[R.id.user_email]?.value.isNullOrEmpty()) {
            userName.error = getString(R.string.error_empty_username)
            userName.requestFocus()
        } else if ((fields[R.id.user_password]?.value?.length ?: 0) < 6) {
            password.error = getString(R.string.error_password_short)
            password.requestFocus()
        } else {
            presenter.dispatch(RegistrationEvent.Submit(fields))
        }
    }

    private fun show(view: View, state: ViewState) {
        val error = view.findViewById<TextView>(R.id.registration_error)
        when (state) {
            is RegistrationState.Error -> {
                error.text = state.message
                error.visibility = View.VISIBLE
            }
            RegistrationState.Success -> {
                // An empty bundle on the parent's manager reaches whatever listens there for
                // RESULT_KEY.
                parentFragmentManager.setFragmentResult(RESULT_KEY, Bundle())
                close()
            }
            else -> error.visibility = View.GONE
        }
    }

    /** Leaves the router's stack, or, shown as a dialog, is dismissed. */
    private fun close() {
        // A false or absent router falls back to dismissal; the state-loss variant avoids an
        // exception once state is saved.
        if ((parentFragment as? RouterFragment)?.remove(this) != true) {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /** The fragment result a created account is told by. */
        const val RESULT_KEY = "registration"
    }
}
