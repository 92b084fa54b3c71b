/*
 * Serves as an RxJava Consumer and Function whose behaviour mode picks: as a consumer, mode 0
 * fills a GiftedIssueCampaignFragment from a CampaignInfo and other modes react to a
 * CollectionsEvent in a CollectionPickerDialog; as a function, mode 0 maps a ProfileKey to a
 * ProfileManager fetch and other modes turn an article list into a sectioned feed list. Each
 * branch casts target and value unchecked, so a mode paired with the wrong target or input type
 * throws ClassCastException. All effects land on the target object.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import articles.Article
import callbacks.CampaignUpdateCallback
import campaigns.CampaignEvents
import app.campaign.CampaignInfo
import com.evsanor.camdennews.android.R
import app.di4.AppContainer
import events.CollectionsEvent
import feed.ArticleListFeed
import app.catalog.items.ArticleItem
import feeditems.SectionHeader
import app.altavex.DialogActionListener
import app.altavex.GiftedIssueCampaignFragment
import app.altavex.ImageUrlConsumer
import app.altavex.RouterDialogListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import lifecycle.FactoryRegistry
import app.translate.CollectionPickerDialog
import java.util.HashSet
import java.util.LinkedList
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class CustomProfileCallbacks(private val target: Any, private val mode: Int) : Consumer<Any?>, Function<Any?, Any> {

    /**
     * Mode 0 sets up a campaign screen from a CampaignInfo; any other mode handles a CollectionsEvent
     * for a claim dialog.
     */
    override fun accept(value: Any?) {
        when (mode) {
            0 -> {
                val fragment = target as GiftedIssueCampaignFragment
                fragment.campaign = value as CampaignInfo
                val key = fragment.campaign.key.id
                // Builds a fresh loader from the factory registered under the campaign key's id;
                // no registered factory gives null and the error path below.
                val loader = if (FactoryRegistry.factories.containsKey(key)) FactoryRegistry.factories[key]!!.create() else null
                fragment.loader = loader
                if (loader != null) {
                    // The campaign's loader starts once the screen's view is laid out; the campaign is
                    // then loaded, so the progress goes and the claim button turns active.
                    fragment.rootView.post {
                        loader.start()
                        fragment.progressView.visibility = View.GONE
                        fragment.openButton.isEnabled = true
                        fragment.openButton.alpha = 1f
                    }
                } else {
                    // Without a loader the screen reports a connection error and finishes, yet the
                    // styling and subscriptions below still run on this path.
                    fragment.progressView.visibility = View.GONE
                    Toast.makeText(fragment.activity, R.string.error_connection, Toast.LENGTH_SHORT).show()
                    fragment.finish()
                }
                fragment.disposables.add(CampaignEvents.stream().observeOn(AndroidSchedulers.mainThread()).subscribe(CampaignUpdateCallback(fragment, 1)))

                val campaign = fragment.campaign
                // Campaign colors are always drawn fully opaque
                val backgroundColor = if (TextUtils.isEmpty(campaign.backgroundColor)) {
                    Color.BLACK
                } else {
                    Color.BLACK or Color.parseColor(campaign.backgroundColor)
                }
                fragment.rootView.setBackgroundColor(backgroundColor)
                fragment.shadowView.background = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(0xffffff and backgroundColor, backgroundColor)
                )
                if (TextUtils.isEmpty(campaign.imageUrl)) {
                    fragment.logoView.visibility = View.GONE
                } else {
                    fragment.logoView.visibility = View.VISIBLE
                    // The logo image is loaded through ImageUrlConsumer on the campaign event
                    // stream, and only when an image URL is set.
                    fragment.disposables.add(CampaignEvents.stream().observeOn(AndroidSchedulers.mainThread()).subscribe(ImageUrlConsumer(fragment, campaign)))
                }
                fragment.custom1Text.setTextColor(campaign.textColor)
                fragment.custom2Text.setTextColor(campaign.textColor)
                fragment.disclaimerText.setTextColor(campaign.textColor)
                fragment.custom1Text.text = campaign.title
                if (!TextUtils.isEmpty(campaign.description)) {
                    fragment.custom2Text.text = campaign.description
                } else {
                    fragment.custom2Text.visibility = View.GONE
                }
                // Status 40 is the only status that shows the claim button; the dialog below
                // covers every other status.
                fragment.openButton.visibility = if (campaign.status == 40) View.VISIBLE else View.GONE
                fragment.openButton.setBackgroundColor(
                    if (TextUtils.isEmpty(campaign.buttonColor)) {
                        fragment.resources.getColor(R.color.pressreader_main_green)
                    } else {
                        Color.parseColor(campaign.buttonColor)
                    }
                )
                val activity = fragment.activity
                // The all-claimed dialog appears when the button is hidden or no copies remain,
                // and only while the fragment has an activity.
                if (activity != null && (campaign.status != 40 || campaign.copiesLeft == 0)) {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(R.string.campaign_all_issues_claimed)
                    builder.setMessage(R.string.campaign_all_issues_claimed_description)
                    builder.setPositiveButton(R.string.close, DialogActionListener(fragment, 0))
                    if (AppContainer.current().configuration.features.hotspotsEnabled) {
                        builder.setNegativeButton(R.string.hotspots, RouterDialogListener(fragment))
                    }
                    builder.show()
                }
            }
            else -> {
                val dialog = target as CollectionPickerDialog
                val event = value as CollectionsEvent

                // Only type 4 events act: the dialog closes first, then the listener, if set, gets
                // the event's collection; other types are ignored.
                if (event.type == 4) {
                    dialog.dismiss()
                    dialog.listener?.onCollectionSelected(event.collection)
                }
            }
        }
    }

    override fun apply(input: Any?): Any {
        when (mode) {
            0 -> {
                val manager = target as ProfileManager
                val key: ProfileKey = input as ProfileKey
                // Fetches with the key's id and version from the manager's own profile source,
                // returned as an Observable.
                return manager.fetch(key.id, key.version, manager.profileSource).toObservable()
            }
            else -> {
                val articleFeed = target as ArticleListFeed
                // Set before the list is built, so even an empty input marks the feed loaded and
                // yields an empty list.
                articleFeed.loaded = true
                val items = LinkedList<Any>()
                val seenKeys = HashSet<String>()
                var sectionId: String? = null
                // A header starts each new section; repeated articles within a section are skipped
                @Suppress("UNCHECKED_CAST")
                for (article in input as List<Article>) {
                    val section = article.feedSection
                    // TextUtils.equals treats two nulls as equal, so leading articles with no
                    // section get no header, while a switch from a section to none adds a header
                    // with null id and name.
                    if (!TextUtils.equals(sectionId, section?.id)) {
                        sectionId = section?.id
                        items.add(SectionHeader(sectionId, section?.name))
                        seenKeys.clear()
                    }
                    val articleKey = article.id ?: article.articlePath
                    if (!seenKeys.contains(articleKey)) {
                        items.add(ArticleItem(article))
                        seenKeys.add(articleKey)
                    }
                }
                return Observable.just(items)
            }
        }
    }
}
