/*
 * Applies a language picked for translating an article flow. It updates the flow model's
 * translation code, reloads the feed, and may offer a translation download for the original issue.
 */
package ui

import app.di4.AppContainer
import app.translate.TranslationLanguagePicker
import app.autotranslate.ViewMode
import analytics.EventTracker
import download.DownloadDialogHelper
import languages.LanguageCatalog

class TranslateSelectListener(owner: ArticleFlowFragment, originalIssue: LanguageCatalog.LanguageOption) : TranslationLanguagePicker.LanguageSelectedListener
{
	private val owner: ArticleFlowFragment
	private val originalIssue: LanguageCatalog.LanguageOption

	init
	{
		this.owner = owner
		this.originalIssue = originalIssue
	}

	override fun onLanguageSelected(language: LanguageCatalog.LanguageOption?)
	{
		val ref = owner
		val references = originalIssue
		val feed = ref.articleFlowModel
		// A null language throws here. Translation is switched off when the pick differs from the
		// current translation language, but the code is set either way.
		if (feed.getTranslationLanguage() != language!!)
		{
			feed.translationEnabled = false;
		}
		feed.setTranslationCode(language.code);
		ref.reloadFeed { ref.onFeedReloaded() }
		val downloader = AppContainer.current().translationController
		// The download dialog appears only when the translation controller's policy asks for it in
		// text view mode.
		if (downloader.policy.shouldShowDownloadDialog(references, language, ViewMode.TEXT_VIEW))
		{
			val ctx = ref.requireContext()
			val callback = FlowTranslationDownloadCallback(ref)
			val downloader2 = DownloadDialogHelper()
			downloader2.show(ctx, DownloadDialogHelper.DownloadArgs(references, language), EventTracker.FlowType.DOWNLOADED_ISSUE, callback)
		}
	}
}
