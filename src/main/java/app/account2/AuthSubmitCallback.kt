/*
 * Once the authorizer connects, builds a new credentials checker from the billing client. It wires
 * the checker's success, failure and progress callbacks back to the controller and points it at
 * the presenter's provider id. It then signs in with the stored user name, password and client
 * name.
 */
package app.account2

import app.common.BaseAuthorizer
import app.di4.AppContainer

class AuthSubmitCallback (val owner:AuthorizationController, val userName:String, val password:String, val clientName:String) :
    BaseAuthorizer.ConnectedListener {
    override fun onConnected() {
        val authController = owner
        // Nothing runs once the activity is finishing.
        if (!authController.requireActivity().isFinishing) {
            val components = AppContainer.current().billingClient
            val activity = authController.requireActivity()
            authController.checker = components.createChecker(activity)
            authController.checker.listener = CheckerCallback(authController)
            authController.checker.failureListener = RouterDismissAction(authController)
            authController.checker.progressCallback = ServiceToggleListener(authController)
            authController.checker.url = authController.presenter().providerId
            authController.checker.authorizeWithCredentials(userName, password, clientName)
        }
    }
}
