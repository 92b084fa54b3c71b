package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import com.evsanor.camdennews.android.R

/**
 * The splash of a brand that ships its own splash layout ("fragment_splash_arkansas"); without it
 * the stock splash layout is shown.
 */
class CustomSplashFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val custom = context.resources.getIdentifier(LAYOUT_NAME, "layout", context.packageName)
        return inflater.inflate(if (custom != 0) custom else R.layout.fragment_splash, container, false)
    }

    companion object {
        const val LAYOUT_NAME = "fragment_splash_arkansas"
    }
}
