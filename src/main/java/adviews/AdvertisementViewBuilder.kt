package adviews

import android.app.Activity
import android.content.Context
import android.view.View
import app.ads.AdProvider
import ads.Advertisement

/**
 * Builds the views of a screen's banner slots with the app's ad framework; the ad loads into the
 * view after it is returned.
 */
class AdvertisementViewBuilder(private val adProvider: AdProvider) {

    fun build(activity: Activity, banner: Advertisement.Banner): View =
        build(activity, banner) { _, _ -> }

    /** [onAdSize] gets the width and height of the loaded ad, in dp. */
    fun build(activity: Activity, banner: Advertisement.Banner, onAdSize: (Int, Int) -> Unit): View =
        adProvider.createAdView(activity, banner, onAdSize, {}, {}, {})

    /** The view of an ad slot of a list (a banner or an inline ad). */
    fun buildView(activity: Activity, ad: Advertisement, onAdSize: (Int, Int) -> Unit): View =
        adProvider.createAdView(activity, ad, onAdSize, {}, {}, {})

    /** The view of an ad row of a list; the ad loads into it after it is returned. */
    fun createView(context: Context, ad: Advertisement): View =
        adProvider.createAdView(context, ad, { _, _ -> }, {}, {}, {})
}
