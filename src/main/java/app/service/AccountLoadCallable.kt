/*
 * Background task that has the file service load the account screen's current service, then
 * returns the file service's result.
 */
package app.service

import app.account5.AccountFragment

import app.di4.AppContainer
import java.util.concurrent.Callable

class AccountLoadCallable(private val fragment: AccountFragment) : Callable<Any> {

    override fun call(): Any {
        val service = fragment.serviceHolder.service
        AppContainer.current().getFileService().load(service, false)
        return AppContainer.current().getFileService().result()
    }

}
