package app.oemhome

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

/** Takes the channels ticked in the channel picker ("CHANNEL_CIDS") as the home's channels. */
class ChannelsResultListener(private val home: OemMultipleRssHomeFragment) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        result.getStringArrayList("CHANNEL_CIDS")?.let { home.getHomeViewModel().selectChannels(it) }
    }
}
