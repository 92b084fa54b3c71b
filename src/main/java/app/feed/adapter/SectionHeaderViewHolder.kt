/*
 * Section header row for the feed. bind with a SearchHeaderBlock funnels into bindSection, which
 * chooses the title, text size, bottom margin, elevation, "see all" label, icon and top divider
 * from the header's type. A second bind maps a sections.HeaderSection type onto the same path,
 * then replaces the label's click handler with header callbacks and adds a long-press handler. The
 * bottom divider is set separately through setDividerVisible. Factory inflates the section_header
 * layout into a new holder.
 */
package app.feed.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.articles2.ArticleSource2
import app.di4.AppContainer
import app.factory2.AppConfiguration
import app.feed.ArticleListener
import app.catalog.items.Article
import app.catalog.items.SearchHeaderBlock
import app.pdf.PdfDocumentController
import app.reading.PageSizer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import androidx.core.view.ViewCompat

open class SectionHeaderViewHolder(itemView: View) : ParallaxViewHolder<Article>(itemView) {
	/**
	 * These lookups throw if the layout lacks the id; only titleDescription may be null.
	 */
	val titleView = itemView.findViewById<TextView>(R.id.title)!!
	val titleDescription = itemView.findViewById<TextView>(R.id.description)
	val titleContainer = itemView.findViewById<ViewGroup>(R.id.title_container)!!
	val imageView  = itemView.findViewById<ImageView>(R.id.image)!!
	val labelView = itemView.findViewById<TextView>(R.id.label)!!
	val topDivider = itemView.findViewById<View>(R.id.top_divider)!!
	val bottomDivider = itemView.findViewById<View>(R.id.bottom_divider)!!

	/**
	 * Left empty and final, so all binding goes through bind and bindSection.
	 */
	override final fun bindItem() {
	}

	override fun bind(service: Service, model: Article, listener: ArticleListener, pdfController: PdfDocumentController?, pageSizer: PageSizer, mode: ArticleSource2) {
		// Throws ClassCastException if the model is not a SearchHeaderBlock; the pdf controller is
		// not passed on.
		bindModel(service, model as SearchHeaderBlock, listener, pageSizer, mode)
	}

	open fun bindModel(service: Service, model: SearchHeaderBlock, listener: ArticleListener, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
		bindSection(model.type, listener)
	}

	fun bindSection(type: SearchHeaderBlock.ArticleType, listener: ArticleListener) {
		val context = itemView.context
		// A blank resource string falls back to its placeholder; NEWSPAPER and HEADER share label,
		// and RSS uses allContentLabel.
		var label = context.getString(R.string.newspaper_details_label).ifEmpty { context.getString(R.string.newspaper_details_label_placeholder) }
		var allContentLabel = context.getString(R.string.home_collection_name).ifEmpty { context.getString(R.string.online_stories) }
		titleView.text = when (type) {
			SearchHeaderBlock.ArticleType.NEWSPAPER -> label
			SearchHeaderBlock.ArticleType.DOWNLOADED -> context.getString(R.string.my_downloads)
			SearchHeaderBlock.ArticleType.BOOKMARKS -> context.getString(R.string.saved_articles)
			SearchHeaderBlock.ArticleType.RSS -> allContentLabel
			SearchHeaderBlock.ArticleType.INTERESTS -> context.getString(R.string.recommended_interests)
			SearchHeaderBlock.ArticleType.SEARCH_PUBLICATIONS -> context.getString(R.string.local_store_title)
			SearchHeaderBlock.ArticleType.SEARCH_INTERESTS -> context.getString(R.string.userinterests_title)
			SearchHeaderBlock.ArticleType.SEARCH_STORIES -> context.getString(R.string.stories)
			SearchHeaderBlock.ArticleType.SEARCH_BOOKS -> context.getString(R.string.books)
			SearchHeaderBlock.ArticleType.HEADER -> label
		}

		// Only NEWSPAPER and HEADER use the large size; getDimension returns pixels, hence
		// COMPLEX_UNIT_PX.
		val headerTextSize = when (type) {
			SearchHeaderBlock.ArticleType.NEWSPAPER,
			SearchHeaderBlock.ArticleType.HEADER -> context.resources.getDimension(R.dimen.section_header_font_large)
			else -> context.resources.getDimension(R.dimen.section_header_font)
		}
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize)

		// HEADER gets no bottom margin, and every other type uses section_header_padding_bottom
		// truncated to whole pixels.
		val bottomPadding = when (type) {
			SearchHeaderBlock.ArticleType.HEADER -> 0
			else -> context.resources.getDimension(R.dimen.section_header_padding_bottom).toInt()
		}
		// Assumes margin layout params, otherwise the cast throws.
		val layoutParams = titleContainer.layoutParams as ViewGroup.MarginLayoutParams
		layoutParams.bottomMargin = bottomPadding

		(itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
			// Only INTERESTS gets elevation here; other types reset it so recycled holders carry
			// no stale elevation.
			if (type == SearchHeaderBlock.ArticleType.INTERESTS) {
				// Sets the elevation of the item view
				ViewCompat.setElevation(itemView, context.resources.getDimension(R.dimen.feed_interests_section_elevation))
			} else {
				ViewCompat.setElevation(itemView, 0f)
			}
			// The top margin is reset to 0 for every type.
			val margin = 0
			topMargin = margin
		}

		labelView.text = when (type) {
			SearchHeaderBlock.ArticleType.RSS,
			SearchHeaderBlock.ArticleType.BOOKMARKS,
			SearchHeaderBlock.ArticleType.HEADER -> ""
			SearchHeaderBlock.ArticleType.NEWSPAPER,
			SearchHeaderBlock.ArticleType.DOWNLOADED,
			SearchHeaderBlock.ArticleType.INTERESTS,
			SearchHeaderBlock.ArticleType.SEARCH_PUBLICATIONS,
			SearchHeaderBlock.ArticleType.SEARCH_INTERESTS,
			SearchHeaderBlock.ArticleType.SEARCH_STORIES,
			SearchHeaderBlock.ArticleType.SEARCH_BOOKS ->
				context.getString(R.string.see_all)
		}
		// Visibility follows the text, so RSS, BOOKMARKS and HEADER hide the label.
		labelView.visibility = if (labelView.text.isNotEmpty()) View.VISIBLE else View.GONE
		// The listener carries the type; the HeaderSection bind replaces this handler afterwards.
		labelView.setOnClickListener(SeeAllClickListener(listener, type, this))

		// RSS shows ic_menu_24dp, and then only in sticky header mode; every other type passes 0,
		// so the image is GONE.
		setIconRes(when (type) {
			SearchHeaderBlock.ArticleType.RSS -> R.drawable.ic_menu_24dp
			else -> 0
		})

		// Only RSS shows the top divider; INVISIBLE keeps its space for the other types.
		topDivider.visibility = if (type != SearchHeaderBlock.ArticleType.RSS) View.INVISIBLE else View.VISIBLE

		imageView.setOnClickListener(TypeClickListener(listener, type, this))
	}

	fun setIconRes(res: Int) {
		imageView.setImageResource(res)
		imageView.visibility = if(res != 0 && AppContainer.current().appConfiguration.settings.headerMode == AppConfiguration.HeaderMode.Sticky) View.VISIBLE else View.GONE
	}

	fun setDividerVisible(visible: Boolean) {
		bottomDivider.visibility = if (visible) View.VISIBLE else View.INVISIBLE
	}

	class Factory {
		fun createView(parent: ViewGroup?): SectionHeaderViewHolder {
			// attachToRoot is false: the parent supplies layout params, but the view is not added
			// to it.
			val v = LayoutInflater.from(parent?.context).inflate(R.layout.section_header, parent, false) as View
			return SectionHeaderViewHolder(v)
		}
	}

	companion object {
		val FACTORY = Factory()
	}

	/** The "see all" link of the header. */
	val moreButton: View
		get() = labelView

	/** Binds a header of a sectioned list; taps on its link go to the listener's header callbacks. */
	fun bind(type: sections.HeaderSection.Type, listener: ArticleListener) {
		// The when maps DOWNLOADED and BOOKMARKS to the article types of the same name, so both
		// get the full bindSection styling.
		bindSection(when (type) {
			sections.HeaderSection.Type.DOWNLOADED -> SearchHeaderBlock.ArticleType.DOWNLOADED
			sections.HeaderSection.Type.BOOKMARKS -> SearchHeaderBlock.ArticleType.BOOKMARKS
		}, listener)
		// Replaces the SeeAllClickListener from bindSection, so these headers call onHeaderClick,
		// not onSectionClick. For BOOKMARKS the label is empty and GONE, so only DOWNLOADED shows
		// it.
		labelView.setOnClickListener { listener.onHeaderClick(type, it, null, null) }
		labelView.setOnLongClickListener {
			listener.onHeaderLongClick(type, it)
			// Returning true marks the long press as handled.
			true
		}
	}

	/** Shows the divider that sets the header off from the all-pages row below it. */
	fun showExtraComponents(show: Boolean) {
		setDividerVisible(show)
	}
}
