package auth

import android.content.Context
import com.evsanor.camdennews.android.R

/**
 * Sign-in with Twitter; offered when the build has a Twitter app id.
 */
class TwitterLoginProvider(context: Context) : LoginProvider {
    override val name: String = "twitter"

    val appId: String = context.getString(R.string.twitter_app_id)
}
