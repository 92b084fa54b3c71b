/*
 * Click handler shared by three different screens, chosen by kind. target is cast to the type each
 * branch needs, so a mismatched kind fails with ClassCastException.
 */
package app.norvolio

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.ui.OrderEvent
import com.evsanor.pressreader.android.ui.OrderFragment
import kotlin.system.exitProcess
import app.account5.AccountFragment
import routing.NavigationActions

class MainClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // Kind 0 restarts the app. It finishes this Main, launches a new Main with
            // FLAG_ACTIVITY_NEW_TASK, and then ends the process with exit code 0. Nothing after
            // startActivity runs in this process.
            0 -> {
                val activity = target as Main
                activity.finish()
                val intent = Intent(activity, Main::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
                exitProcess(0)
            }
            1 -> {
                // Kind 1 asks the account fragment's router to open account authorization, with
                // return_to_payment set to true and request code 2002.
                val accountFragment = target as AccountFragment
                accountFragment.router.navigate(
                    NavigationActions.Request(
                        NavigationActions.Destination.AuthorizeAccount,
                        Bundle().apply {
                            putBoolean("return_to_payment", true)
                        },
                        2002
                    )
                )
            }
            else -> {
                // Every other kind sends Checkout to the order fragment.
                val orderFragment = target as OrderFragment
                orderFragment.onAction(OrderEvent.Checkout)
            }
        }
    }
}
