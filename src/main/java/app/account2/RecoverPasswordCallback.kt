/*
 * After the authorizer connects, dispatches a password recovery request for the stored user name
 * through the controller's presenter.
 */
package app.account2

import app.common.BaseAuthorizer

class RecoverPasswordCallback (val owner:AuthorizationController, val userName:String) :
    BaseAuthorizer.ConnectedListener {
    override fun onConnected() {
        val authController = owner
        val userName = userName
        authController.presenter().dispatch(SocialAction.RecoveryAction(userName))
    }
}
