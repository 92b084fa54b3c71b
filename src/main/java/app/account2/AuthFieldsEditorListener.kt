/*
 * Submits the sign-in form from the keyboard: on editor action 6 (IME_ACTION_DONE), and only when
 * both the user name and password inputs have text, it calls the owner's signIn.
 */
package app.account2

import android.view.KeyEvent
import android.widget.TextView
import app.extensions.hasText
import app.views.inputText

class AuthFieldsEditorListener(val owner:AuthorizationController) : TextView.OnEditorActionListener {
    private fun submitIfComplete(i:Int){
        val a = owner
        val b = a.authorizationForm.userNameInput.inputText().hasText() &&
            a.authorizationForm.passwordInput.inputText().hasText()
        if (i == 6 && b) {
            a.signIn()
        }
    }
    override fun onEditorAction(textView:TextView?, actionId:Int, keyEvent:KeyEvent?):Boolean {
        submitIfComplete(actionId)
        // Returning false lets the text view still run its default handling for the action.
        return false
    }
}
