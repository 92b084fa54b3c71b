package app.ui

import android.view.View
import app.base.BaseFragment
import app.di4.AppContainer
import homefeed.HomeFeedFragment

class FragmentClickListener(private val fragment: BaseFragment, val type: Int) : View.OnClickListener
{
    override fun onClick(p0: View?)
    {
        // Type 0 expects an EditableListFragment fragment and goes back; every other type expects a
        // HomeFeedFragment. A wrong fragment type makes the cast fail with a ClassCastException.
        when (type)
        {
            0 ->
            {
                (fragment as EditableListFragment).routerFragment?.goBack()
            }
            else ->
            {
                (fragment as HomeFeedFragment).apply {
                    val navigationController = AppContainer.current.navigationController

                    navigationController.navigate(routerFragment, false)
                }
            }
        }
    }

}
