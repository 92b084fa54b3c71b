package app.localstore

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ads2.DeviceTypes
import com.evsanor.camdennews.android.R

/**
 * Once the bottom banner has loaded, the sections list gets a bottom padding of the banner's
 * height, so its last rows can scroll above the banner.
 */
class BottomBannerCallback(private val view: View) : (Int, Int) -> Unit {
    override fun invoke(width: Int, heightDp: Int) {
        val list = view.findViewById<RecyclerView>(R.id.publications_sections) ?: return
        list.setPadding(list.paddingLeft, list.paddingTop, list.paddingRight, (heightDp * DeviceTypes.density).toInt())
    }
}
