/*
 * Starts password recovery from the keyboard: on action 6 (IME_ACTION_DONE) with a non-empty
 * input, it dispatches a RecoveryAction carrying the typed name. It always returns false, so
 * default handling still runs.
 */
package app.account2

import android.view.KeyEvent
import android.widget.TextView
import app.views.inputText
import com.google.android.material.textfield.TextInputLayout

class EditorActionSubmitListener(val inputLayout:TextInputLayout, val owner:AuthorizationController) :
    TextView.OnEditorActionListener {
    private fun submitRecovery(){
        val a1 = inputLayout
        val b = owner
        if (a1.inputText().length > 0) {
            val s = a1.inputText()
            b.presenter().dispatch(SocialAction.RecoveryAction(s))
        }
    }
    override fun onEditorAction(textView:TextView?, actionId:Int, keyEvent:KeyEvent?):Boolean {
        when (actionId) {
            6 -> {
                submitRecovery()
            }
        }
        return false
    }
}
