package settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseFragment
import app.core.LinkClickHandler
import app.di4.AppContainer
import com.evsanor.camdennews.android.R

/**
 * The about screen of the app (version, terms, contacts), opened from the settings: each legal
 * link opens its page (LinkClickHandler, the configuration's legal pages).
 */
class AboutFragment : BaseFragment() {

    override fun getTitle(): String = getString(R.string.pref_about)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.about, container, false).apply {
            // The version name is the format argument of the about_version string.
            findViewById<TextView>(R.id.about_version).text =
                getString(R.string.about_version, AppContainer.current().appState.appInfo.versionName)
            // The handler is created on each click with requireContext(), so a click only works
            // while the fragment is attached.
            LINKS.forEach { (id, link) ->
                findViewById<View>(id).setOnClickListener { LinkClickHandler(requireContext()).onLinkClicked(link) }
            }
        }

    companion object {
        private val LINKS = mapOf(
            R.id.about_terms to "pressreader://terms-of-use",
            R.id.about_privacy to "pressreader://privacy",
            R.id.about_fair_usage to "pressreader://fair-usage",
            R.id.about_cookie_policy to "pressreader://cookie-policy"
        )
    }
}
