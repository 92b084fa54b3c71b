package app.account

import android.content.Context
import android.net.Uri
import app.ads2.ActiveServiceHolder
import app.di4.AppContainer
import com.evsanor.pressreader.android.core.net.AuthService
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The account's pages on the web application of the service the app works with now.
 */
object AccountLinks {

    /**
     * Opens the service's web application in the web viewer, signed in with a one-time ticket
     * when one can be had. The ticket request is added to disposables, so it ends with the screen.
     */
    @JvmStatic
    fun open(context: Context, disposables: CompositeDisposable) {
        val service = ActiveServiceHolder.getActiveService() ?: return
        val site = service.applicationUrl ?: return
        disposables.add(
            Maybe.fromCallable<String> { AuthService.getAuthTicket(false, service) }
                .subscribeOn(Schedulers.io())
                .map { ticket -> Uri.parse(site).buildUpon().appendQueryParameter("ticket", ticket).build().toString() }
                .defaultIfEmpty(site)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ url -> AppContainer.current().activityUtils().openWebUrl(context, url) }, { Timber.e(it) })
        )
    }
}
