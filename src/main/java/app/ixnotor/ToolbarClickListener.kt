package app.ixnotor

import android.view.View
import app.base.BaseFragment
import com.evsanor.pressreader.android.ui.OrderFragment

class ToolbarClickListener(
    private val fragment: BaseFragment,
    private val clickAction: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when(clickAction) {
            // Action 0 assumes the fragment is an IxnoTorFragment; any other code assumes an
            // OrderFragment, and a mismatched type throws ClassCastException on click.
            0 -> (fragment as IxnoTorFragment).routerFragment?.handleBack()
            else -> (fragment as OrderFragment).navigateBack()
        }
    }

}
