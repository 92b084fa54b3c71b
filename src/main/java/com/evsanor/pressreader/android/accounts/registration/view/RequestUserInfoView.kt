package com.evsanor.pressreader.android.accounts.registration.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Patterns
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import app.account2.ActionClickListener
import app.account2.DialogClickDispatcher
import app.account4.AccountRequests
import app.ads2.ActiveServiceHolder
import app.profile.UserProfileRepository
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger

/**
 * Asks the user of the active service for the details the account lacks (first and last name,
 * e-mail), filled in from the profile, and saves them to the account.
 */
class RequestUserInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseUserInfoView(context, attrs) {

    /** What the form's two buttons do. */
    inner class Actions {
        /** Saves the form. */
        fun onPrimaryAction() = onActionClick()

        /** Closes the form unsaved. */
        fun onSecondaryAction() {
            listener?.close()
        }
    }

    /** Takes results of activities the form started; it starts none, so no result is its own. */
    inner class ActivityResultHandler {
        fun handle(requestCode: Int, data: Intent?): Boolean = false
    }

    val actions = Actions()
    val activityResultHandler = ActivityResultHandler()

    val firstName: EditText
    val lastName: EditText
    val email: EditText

    private val service: Service? = ActiveServiceHolder.getActiveService()
    private var profile: UserInfo? = null
    private val disposables = CompositeDisposable()

    init {
        inflate(context, R.layout.request_user_info_view, this)
        firstName = findViewById(R.id.request_user_first_name)!!
        lastName = findViewById(R.id.request_user_last_name)!!
        email = findViewById(R.id.request_user_email)!!
        findViewById<Button>(R.id.request_user_info_save)!!.setOnClickListener(ActionClickListener(this, 1))
        findViewById<Button>(R.id.request_user_info_cancel)!!.setOnClickListener(DialogClickDispatcher(this, 1))
    }

    /** Fills the form from the profile [repository] keeps or loads for the active service. */
    fun bind(repository: UserProfileRepository) {
        val service = service ?: return
        showProgress()
        disposables.add(
            Single.fromCallable { repository.loadProfile(service, false, true) ?: UserInfo() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ info ->
                    hideProgress()
                    profile = info
                    firstName.setText(info.firstName)
                    lastName.setText(info.lastName)
                    email.setText(info.email)
                }, { error ->
                    hideProgress()
                    Logger.log(error)
                })
        )
    }

    /** Checks the form and sends it; the listener is told once the account has the details. */
    override fun onActionClick() {
        val service = service ?: return
        val emailText = email.text.toString().trim()
        if (TextUtils.isEmpty(emailText) || !Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
            email.error = context.getString(R.string.error_empty_email)
            return
        }
        val info = profile?.let { UserInfo(it) } ?: UserInfo()
        info.firstName = firstName.text.toString().trim()
        info.lastName = lastName.text.toString().trim()
        info.email = emailText
        showProgress()
        disposables.add(
            AccountRequests.updateProfile(service, info)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideProgress()
                    service.updateEmail(emailText)
                    listener?.onDone()
                }, { error ->
                    hideProgress()
                    Logger.log(error)
                    Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
                })
        )
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
