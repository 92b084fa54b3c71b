package flowscreens

import app.ads.AdvSearchParams
import app.base.BaseFragment
import com.evsanor.pressreader.android.core.Service

/** The feed of a profile, opened from the flow with the search parameters that name it. */
class ProfileFeedScreen(val service: Service?, val params: AdvSearchParams) : BaseFragment()
