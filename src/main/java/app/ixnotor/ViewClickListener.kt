package app.ixnotor

import android.view.View
import android.widget.TextView
import app.account5.AccountFragment
import com.evsanor.pressreader.android.ui.OrderFragment

class ViewClickListener (
    private val listener: Any,
    private val clickAction: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Each action code casts the listener to a fixed type: 0 IxnoTorFragment, 1
        // AccountFragment, 2 TextView, 3 OrderFragment, otherwise a no-argument function.
        when (clickAction) {
            0 -> (listener as IxnoTorFragment).viewModel.load()
            1 -> (listener as AccountFragment).navigateTo(0, null)
            2 -> (listener as TextView).callOnClick()
            3 -> (listener as OrderFragment).navigateBack()
            else -> (listener as Function0<*>)()
        }
    }

}
