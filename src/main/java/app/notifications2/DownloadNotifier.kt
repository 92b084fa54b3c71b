/*
 * Posts two kinds of notifications: one ongoing notification summing download progress over
 * library items, and a per-issue notification once an issue is ready. The progress builder is
 * created once, kept in notificationBuilder and reused on later updates, then dropped when nothing
 * is left downloading, so the next update builds it again. Both kinds are grouped by channelIdFor,
 * which joins a suffix to the package name. showItem and updateForeground are entry points that
 * forward to the two posting methods.
 */
package app.notifications2

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import app.ads2.DeviceTypes
import app.di4.AppContainer
import com.bumptech.glide.request.RequestOptions
import app.library.LibraryItem
import logging.Logger
import androidx.core.app.NotificationCompat
import app.text.CacheKeys
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.Glide
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import java.util.Locale
import android.content.Intent

class DownloadNotifier
{
	// type 1: issue ready, type 2: download in progress, anything else: default
	fun channelIdFor(type: Int): String
	{
		val packageName = AppContainer.current.appConfiguration.packageName

		return if (type == 1)
			CacheKeys.join(
				packageName,
				".issue"
			)
		else if (type == 2) CacheKeys.join(packageName, ".downloading")
		else CacheKeys.join(packageName, ".default")
	}

	// Synchronized so concurrent updates cannot build the shared builder twice or interleave
	// notify and cancel calls.
	@Synchronized
	fun updateDownloadNotification(context: Context)
	{
		try
		{
			val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
			if (notificationBuilder == null)
			{
				val intent = AppContainer.current().billingClient.getMainIntent()
				if (intent != null)
					intent.putExtra("openDeeplink", DeepLinkItem.MyLibrary(null, null, false, 15))
				if (intent != null)
					intent.setAction("OPEN LIBRARY")
				// Uses 101 as the request code, the same number used below as the notification id.
				val contentIntent = PendingIntent.getActivity(context, 101, intent, PendingIntent.FLAG_IMMUTABLE)
				val disableNotificationIntent =
					AppContainer.current.appConfiguration.notifications.disableNotificationIntent
				AppContainer.current.pressReaderService.createChannel(context, "com.evsanor.pressreader.android.channel_download")
				val builder = NotificationCompat.Builder(
					context,
					"com.evsanor.pressreader.android.channel_download"
				)
				builder.setContentTitle(context.getString(R.string.pr_downloading_notification_text))
				builder.setSmallIcon(android.R.drawable.stat_sys_download)
				// When the configuration disables notification intents, tapping the notification
				// opens nothing.
				builder.setContentIntent(if (disableNotificationIntent)
					null
				else
					contentIntent)
				// Ongoing and alert-once, so each progress update replaces the notification
				// without alerting again.
				builder.setOngoing(true)
				builder.setOnlyAlertOnce(true)
				builder.setGroup(channelIdFor(2))
				notificationBuilder = builder
			}

			var total = 0
			var progress = 0
			var itemsProgressing = 0
			val titles = StringBuilder()
			val items = AppContainer.current.userRepository.allItems()
			val iter = items.iterator()
			while (iter.hasNext())
			{
				val item: LibraryItem = iter.next()
				// Only items that are downloading, not deleted and not merely requested count
				// toward progress.
				if (item.isDownloading && !item.isDeleted && !item.isDownloadRequested)
				{
					if (itemsProgressing > 0)
						titles.append(", ")

					// Each counted item adds 100 to total; for example, two items at progress 50
					// and 100 give 150 of 200.
					progress += item.getProgress()
					total += 100
					itemsProgressing++
					titles.append(item.title)
				}
			}
			// When no item is counted, or every counted item has reached full progress, the
			// notification is cancelled instead.
			if (total > 0 && progress< total && itemsProgressing > 0)
			{
				if (notificationBuilder != null)
					notificationBuilder!!.let {
						it.setProgress(total, progress, false)
						it.setContentText(titles.toString())
						it.setNumber(itemsProgressing)
					}
				if (notificationManager != null)
					notificationManager.notify(101, notificationBuilder?.build())
			}
			else
			{
				// Clearing the builder makes the next update rebuild it.
				notificationBuilder = null
				if (notificationManager != null)
					notificationManager.cancel(101)
			}
		} catch (e: NullPointerException)
		{
			// A NullPointerException anywhere in the update is logged, and the notification is
			// left as it was.
			Logger.log(e)
		}
	}

	fun showIssueReadyNotification(context: Context, item: LibraryItem)
	{
		// Items already announced are skipped, since this method sets isVisible to false after
		// posting.
		if (!item.isVisible)
			return

		val pressReaderService = AppContainer.current.pressReaderService
		val appContext: Context = AppContainer.current.context

		val deepLinkData: DeepLinkItem = DeepLinkItem.MyLibrary(item.cid, null, false, 14)

		val format = context.getString(R.string.date_format_1)
		val title: String? = item.title
		val name = item.getIssueDateString(format, Locale.getDefault())
		val builder = pressReaderService.createNotificationBuilder(
			appContext, null, deepLinkData, title, name,
			"com.evsanor.pressreader.android.channel_download"
		)
		try
		{
			// The large icon is 64 density-independent pixels square, scaled by screen density.
			val iconSize = (64 * DeviceTypes.density).toInt()
			// submit().get() blocks the calling thread until the image is loaded.
			val icon: Bitmap = Glide.with(context).asBitmap()
				.load(item.getThumbnailFile()).submit(iconSize, iconSize).get()
			builder.setLargeIcon(icon)
			val widthPx = (450 * DeviceTypes.density).toInt()
			val bigPictureUrl = item.fetchServiceResource(widthPx)
			// Falls back to the thumbnail when no cover URL comes back; the cover is fit into a
			// 2:1 box, for example 900 by 450 pixels at density 2.
			val coverBitmap = Glide.with(context).asBitmap()
				.load(if (TextUtils.isEmpty(bigPictureUrl)) item.getThumbnailFile() else bigPictureUrl)
				.apply(RequestOptions().transform(FitCenter()))
				.submit(widthPx, widthPx / 2).get()!!
			val coverStyle = NotificationCompat.BigPictureStyle()
			coverStyle.bigPicture(coverBitmap)
			builder.setStyle(coverStyle)
		} catch (ignored: Throwable)
		{
			// Any failure loading the images is logged, and the notification is still posted
			// without them.
			Logger.log(ignored)
		}
		val intent = AppContainer.current().billingClient.getArticleIntent(item)
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		intent.setAction("android.intent.action.VIEW")
		// The issue id hash serves as both request code and notification id, so different issues
		// keep separate notifications and intents unless their hashes collide.
		val pendingIntent: PendingIntent = PendingIntent.getActivity(
			context,
			item.issueId.hashCode(),
			intent,
			PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
		)
		val action = context.getString(R.string.menu_issue_open).uppercase(Locale.getDefault())
		builder.addAction(0, action, pendingIntent)
		builder.setContentIntent(pendingIntent)
		builder.setAutoCancel(true)
		builder.setGroup(channelIdFor(1))
		val notificationManager =
			context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		notificationManager.notify(item.issueId.hashCode(), builder.build())
		// Marking the item invisible keeps it from being announced again.
		item.isVisible = false
		item.isFirstDownload = (false)
	}

	// Volatile so its value is seen across threads; it is null before the first progress update
	// and after downloads finish.
	@Volatile
	var notificationBuilder: NotificationCompat.Builder? = null

	/** Brings the ongoing download notification up to date. */
	fun updateForeground(context: Context) = updateDownloadNotification(context)

	/** Tells that the item is ready once it is fully downloaded. */
	fun showItem(context: Context, item: LibraryItem)
	{
		// Only fully downloaded items get an issue-ready notification.
		if (item.isFullyDownloaded)
			showIssueReadyNotification(context, item)
	}
}
