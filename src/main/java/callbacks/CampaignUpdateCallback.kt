package callbacks

import app.altavex.GiftedIssueCampaignFragment
import io.reactivex.functions.Consumer

/**
 * Reloads a campaign screen when its campaign changed; [kind] 1 is the gifted-issue campaign
 * screen.
 */
class CampaignUpdateCallback(private val target: Any, private val kind: Int) : Consumer<Any?> {
    override fun accept(change: Any?) {
        if (kind == 1) {
            val fragment = target as GiftedIssueCampaignFragment
            if (fragment.isAdded) {
                fragment.loadPromoBlock()
            }
        }
    }
}
