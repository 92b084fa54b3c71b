/*
 * A recycler view holder that fills one article card in a feed. bind stores the service, calls
 * bindArticle to reset the card and fill its title, status lines, tags, description, top image and
 * download icon, and then builds the social-info header and body from the item's social info,
 * hotspot or section, finishing with onBound. getImageLayoutParams sizes the top image and
 * loadTopImage loads it with Glide, either at once when the image view already has a width or from
 * a runnable posted to run after layout. Subclasses shape the card through the open predicates and
 * onRecycle, which resetTextViews calls after restoring the default text styles. clearImage runs
 * at the start of every bindArticle and from bindItem, so a reused view does not keep the previous
 * article's image.
 */
package app.feed.adapter

import android.text.Spannable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.views.SocialInfoBookmark
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel
import com.evsanor.pressreader.android.view.AvatarView
import app.di4.AppContainer
import app.ads2.DeviceTypes
import app.reading.TextStyles
import app.reading.PageSizer
import app.articles2.ArticleSource2
import app.catalog.items.ArticleItem
import app.catalog.items.ArticleItem.ArticleItemOptions
import app.feed.ArticleListener
import app.collections.CommentsThreadAdapter
import app.common.ValueHolder
import app.factory2.AppConfiguration
import app.ui.MenuClickListener
import homefeed.DelegatingClickListener
import app.pdf.PdfDocumentController
import app.comments.model.Comment
import app.navigation.NavigationContract
import articles.Article
import articles.ArticleImage
import articles.LocalTopImage
import images.ArticleImageUrls
import images.ViewImageRecycler
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import transforms.TopImageTransform
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import logging.Logger
import clicks.ClickListenerBase
import java.util.Locale
import kotlin.math.min

/**
 * Several card layouts share this holder, so every view lookup may be null except title.
 */
open class ArticleFlowHolder(itemView: View) : ParallaxViewHolder<ArticleItem>(itemView) {
    /**
     * Read once per holder. It decides whether the comment and similar counts appear, and which
     * style the comment preview uses.
     */
    val appConfig: AppConfiguration = AppContainer.current().appConfiguration
    /**
     * Shown when the card has no top image. loadTopImage hides it when allowsStatusIcon is true.
     */
    val divider: View? = itemView.findViewById(R.id.divider)
    /**
     * The lookup is asserted non-null, so constructing the holder throws unless the inflated
     * layout contains R.id.title.
     */
    @JvmField
    val title: TextView = itemView.findViewById(R.id.title)!!
    @JvmField
    val description: TextView? = itemView.findViewById(R.id.description)
    /** The title and description under the names the card layouts use. */
    @JvmField
    val headline: TextView = title
    @JvmField
    val summary: TextView? = description
    /**
     * Shown only on the library tab, and only for an article whose issue is in the user's library.
     */
    val downloadedIcon  = itemView.findViewById<ImageView?>(R.id.downloadedIcon)
    @JvmField
    val image: ImageView? = itemView.findViewById(R.id.image)
    /**
     * Falls back to the image itself when the layout has no separate container, so hiding the
     * container hides the image in either case.
     */
    val imageContainer: View? = itemView.findViewById(R.id.image_container) ?: image
    val status: TextView? = itemView.findViewById(R.id.status);
    val tagsPanel = itemView.findViewById<TagsPanel>(R.id.tags_panel)
    val statusLine2: TextView? = itemView.findViewById(R.id.status_line2);
    val statusComments: TextView? = itemView.findViewById(R.id.status_comments)
    val statusSimilar: TextView? = itemView.findViewById(R.id.status_similar)
    val statusCommentsCaption : TextView? = itemView.findViewById(R.id.status_comments_caption)
    val statusSimilarCaption : TextView? = itemView.findViewById(R.id.status_similar_caption)
    val socialInfoBody: ViewGroup? = itemView.findViewById(R.id.social_info_body)
    val imageContextMenu = itemView.findViewById<ImageView?>(R.id.image_contextMenu)
    val socialInfoInfo: View?  = itemView.findViewById(R.id.social_info_info)
    val socialInfoText: TextView? = itemView.findViewById(R.id.social_info_text)
    /**
     * Built in code rather than found in the layout. The one instance is added to socialInfoBody
     * whenever a bookmark is shown.
     */
    val bookmarkView = SocialInfoBookmark(itemView.context)
    val socialInfoIcon: ImageView? = itemView.findViewById(R.id.social_info_icon)
    val avatar: AvatarView? = itemView.findViewById(R.id.status_avatar)
    @JvmField
    val statusFrame: View? = itemView.findViewById(R.id.status_frame)
    val articleStatusLine: View? = itemView.findViewById(R.id.article_status_line)
    val container: View? = itemView.findViewById(R.id.bookmark_container)
    val bookmarkIcon: ImageView? = itemView.findViewById(R.id.bookmark_icon)
    /** The title, description and image under the names the search and text-only holders use. */
    @JvmField
    val titleView: TextView = title
    /** Null when the layout has no description; the holders check it before adding listeners. */
    @JvmField
    val descriptionView = itemView.findViewById<TextView>(R.id.description)
    @JvmField
    val imageView: ImageView? = image
    /** The card's background, which the detailed search holder draws on. */
    val backgroundView: View? = itemView.findViewById(R.id.background)
    /** The column of title and description beside the image. */
    val textContainer: View? = itemView.findViewById(R.id.text_container)

    /**
     * The item from the last bindArticle. The bookmark branch of bind writes hasSocialInfo back to
     * it.
     */
    var articleItem: ArticleItem? = null
    var service: Service? = null
    /**
     * Invoked at the end of every bind. The default NoOpAction does nothing.
     */
    var onBound: (ArticleFlowHolder)->Unit = NoOpAction
    /**
     * One comment view per card, inflated with socialInfoBody as the parent for layout params but
     * not attached to it. bindCommentPreview attaches it when needed.
     */
    val commentPreview = CommentsThreadAdapter.CommentViewHolder(
        LayoutInflater.from(itemView.context).inflate(R.layout.article_comments_comment_preview, this.socialInfoBody, false),
        appConfig.elements.commentPreviewStyle)

    /**
     * Does nothing when the layout has no social-info body. Otherwise it makes the preview the
     * body's only child and binds the comment at position 0. A tap on the preview goes to
     * ArticleTapListener, and the write-comment view goes to SignInAwareClickListener.
     */
    fun bindCommentPreview(comment:Comment, listener : ArticleListener) {
        val body = socialInfoBody ?: return
        // The preview view may still be a child of this body from an earlier bind. Clearing the
        // body first avoids the exception Android throws when adding a view that already has a
        // parent.
        body.removeAllViews()
        val view = commentPreview.itemView
        body.addView(view)
        body.visibility = View.VISIBLE
        commentPreview.bind(0, comment, true)

        view.setOnClickListener(
            ArticleTapListener(this, listener, comment)
        )
        commentPreview.container.setBackgroundResource(R.drawable.comments_preview_rounded_bg)

        // The avatar uses the service's displayName, or its userName when displayName is null or
        // empty.
        service?.let { service ->
            val serviceName = if (service.displayName.isNullOrEmpty()) service.userName else service.displayName
            commentPreview.itemView.findViewById<AvatarView>(R.id.write_comment_avatar)?.showAvatar(serviceName, service.photoUrl)
        }
        commentPreview.itemView.findViewById<View>(R.id.write_comment)?.setOnClickListener(
            SignInAwareClickListener(this, listener, comment)
        )
    }

    /**
     * onRecycle runs last so that a subclass's own styles override the defaults applied just
     * before.
     */
    open fun resetTextViews() {
        TextStyles.applyBoldTitle(title)
        description?.let { TextStyles.applyMerriweatherDefault(it) }
        onRecycle()
    }

    override fun bind(
        service: Service,
        model: ArticleItem,
        listener: ArticleListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSizer,
        mode: ArticleSource2) {

        // Must be set before bindArticle and the social branches, because bindCommentPreview reads
        // it for the writer's avatar.
        this.service = service
        bindArticle(model, listener, pdfController, articlePreviewLayoutManager, mode)
        val social = model.socialInfo
        val section = model.section
        val body = socialInfoBody
        // There are three cases in order of priority: social info with a body, then the article's
        // hotspot comment, then the section header.
        if (social != null && body != null) {
            // The tag holds the last social info bound into this body. bindArticle clears it, so
            // the body and header are built again on every bind.
            if (social != body.tag) {
                body.tag = social
                body.removeAllViews()
                body.visibility = View.GONE

                socialInfoInfo?.visibility = View.GONE
                socialInfoIcon?.visibility = View.VISIBLE

                // set once the header already shows a label, so later ones don't replace it
                var noTrumps = false
                // In TopNews mode a section with a header claims the label first, and noTrumps
                // then stops the comment, bookmark and bump labels from replacing it. For example,
                // in TopNews with a headed section and a comment, the label shows the section
                // title while the comment preview still fills the body.
                if (mode==ArticleSource2.TopNews && section != null && section.hasHeader()) {
                    noTrumps = true
                    socialInfoInfo?.visibility = View.VISIBLE
                    socialInfoIcon?.visibility = View.GONE
                    socialInfoText?.text = section.title
                }
                when {
                    // A comment takes precedence over bookmarks, bumps and similar. When it is
                    // present, similar is not shown.
                    social.comment != null -> {
                        if (!noTrumps) {
                            socialInfoInfo?.visibility = View.VISIBLE
                            socialInfoIcon?.setImageResource(R.drawable.ic_commented_small)
                            socialInfoText?.setText(R.string.commented)
                        }
                        bindCommentPreview(social.comment!!, listener)
                    }

                    else -> {
                        val socialBlocked = ValueHolder(false)
                        when {
                            // The label becomes "bookmarked" and the first bookmark's user, avatar
                            // and quoted text fill the body. The text is cut to 10 lines with an
                            // ellipsis.
                            social.bookmarks != null -> {
                                if (!noTrumps) {
                                    socialInfoInfo?.visibility = View.VISIBLE
                                    socialInfoIcon?.setImageResource(R.drawable.ic_bookmark_black_24dp)
                                    socialInfoText?.setText(R.string.bookmarked)
                                    noTrumps = true
                                }
                                val b = social.bookmarks
                                val bookmark = b!!.bookmarks
                                if (bookmark != null && bookmark.size > 0 && !socialBlocked.value) {
                                    val bmark = bookmark[0]
                                    val bookmarkPerson = bmark.username
                                    val bookmarkText = bmark.text
                                    val view = bookmarkView
                                    body.addView(view)
                                    body.visibility = View.VISIBLE
                                    view.txtUsername.text = bookmarkPerson
                                    TextStyles.INSTANCE.applySmallText(view.txtUsername)
                                    TextStyles.applyMerriweatherDefault(view.txtText)
                                    view.imgAvatar.showAvatar(bookmarkPerson, bmark.avatarUrl)
                                    view.txtMore.visibility = View.GONE
                                    view.txtText.ellipsize = TextUtils.TruncateAt.END
                                    view.txtText.maxLines = 10
                                    view.txtText.text = String.format("\"%s\"", bookmarkText)
                                }
                                val v = articleItem
                                if (v != null)
                                    // Set true only when the bookmark has collections. On the next
                                    // bindArticle this decides whether socialInfoInfo starts
                                    // visible.
                                    v.hasSocialInfo = !b.collections.isEmpty()
                                // The joined collection names replace whatever label was set
                                // above, including a TopNews section title. For example, ["Sport",
                                // "Travel"] becomes "Sport, Travel".
                                if (b.collections.isNotEmpty()) {
                                    val sb = StringBuilder()
                                    for (sectionName in b.collections) {
                                        if (sb.isNotEmpty())
                                            sb.append(", ")
                                        sb.append(sectionName)
                                    }
                                    socialInfoText?.text = sb.toString()
                                }
                            }
                            // A bump sets only the icon and label and adds nothing to the body.
                            social.bumped -> {
                                if (!noTrumps) {
                                    socialInfoInfo?.visibility = View.VISIBLE
                                    socialInfoIcon?.setImageResource(R.drawable.ic_bump_filled_small)
                                    socialInfoText?.setText(R.string.bumped)
                                }
                                // Set even when the section header claimed the label, so the
                                // similar block below keeps the current label.
                                noTrumps = true
                            }
                        }
                        // Runs after the bookmark or bump case. bindCommentPreview clears the body
                        // first, so when a bookmark and similar are both present, the similar
                        // preview replaces the bookmark view.
                        if (!socialBlocked.value && social.similar != null) {
                            if (!noTrumps) {
                                socialInfoInfo?.visibility = View.VISIBLE
                                socialInfoIcon?.setImageResource(R.drawable.ic_bump_filled_small)
                                socialInfoText?.setText(R.string.bumped)
                            }
                            bindCommentPreview(social.similar!!, listener)
                        }
                    }
                }
            }
        }
        else {
            // With no social info, a hotspot comment fills the body. The section header is shown
            // only when there is no hotspot.
            val hotspot = model.article.hotspot
            if (hotspot != null)
                bindCommentPreview(hotspot, listener)
            else if(section != null && body != null && section != body.tag) {
                body.tag = section
                body.removeAllViews()
                body.visibility = View.GONE
                if (section.hasHeader()) {
                    socialInfoInfo?.visibility = View.VISIBLE
                    socialInfoIcon?.visibility = View.GONE
                    socialInfoText?.text = section.title
                }
            }
        }
        // Called on every bind.
        onBound(this)
    }

    /**
     * Clears the image and text styles first so nothing from the article previously bound to this
     * view remains. Missing item options fall back to a fresh ArticleItemOptions.
     */
    open fun bindArticle(
        articleCardView: ArticleItem,
        listener: ArticleListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSizer,
        mode: ArticleSource2,
    ) {
        clearImage()
        resetTextViews()
        val data = articleCardView.article
        val options = articleCardView.options ?: ArticleItemOptions()
        articleItem = articleCardView
        socialInfoBody?.visibility = View.GONE
        socialInfoBody?.tag = null
        // Starts from the item's stored flag. bind may then show or hide socialInfoInfo again.
        socialInfoInfo?.visibility = if (articleCardView.hasSocialInfo) View.VISIBLE else View.GONE
        // A missing title block gives an empty title. buildTitle receives the article's keywords
        // and an offset of 0.
        val titleText = if (data.getTitleBlock(true) != null) data.getTitleBlock(true).text ?: "" else ""
        title.text =
            ArticleBinder.buildTitle(
                title.context,
                titleText,
                data.emptyText ?: "",
                data.keywords,
                0
            )
        statusComments?.let { view ->
            val visible = data.pageNumber > 0 && appConfig.articleActions.comments
            if (visible) {
                view.visibility = View.VISIBLE
                view.text = data.pageNumber.toString()
                view.setOnClickListener(MenuClickListener(listener, data, 1))
            } else {
                view.visibility = View.GONE
            }
            statusCommentsCaption?.let {caption ->
                caption.text = caption.resources.getString(R.string.comments).lowercase(Locale.getDefault())
                caption.visibility = if (visible && !options.hideComments) View.VISIBLE else View.GONE

                caption.setOnClickListener(DelegatingClickListener(this,1))
            }
        }

        statusSimilar?.let {view->
            val visible = data.columnCount > 0 && appConfig.articleFlow.similarEnabled
            if (visible) {
                view.visibility = View.VISIBLE
                view.text = view.resources.getString(R.string.more_articles, data.columnCount)
                view.setOnClickListener(ArticleClickListener2(listener, data))
            } else {
                view.visibility = View.GONE
            }
            statusSimilarCaption?.let { caption ->
                caption.visibility = if (visible && !options.hideMoreArticles) View.VISIBLE else View.GONE
                caption.setOnClickListener(DelegatingClickListener(this, 2))
            }
        }

        statusFrame?.let { frame ->
            if (status?.parent == articleStatusLine?.parent) {
                val showDownloadIcon = data.issue != null && data.issue.hasImageUrl()
                val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.addRule(if (showDownloadIcon) RelativeLayout.RIGHT_OF else RelativeLayout.BELOW, R.id.status)
                if (showDownloadIcon && tagsPanel != null) {
                    params.addRule(RelativeLayout.BELOW, R.id.tags_panel)
                    params.alignWithParent = true
                }
                articleStatusLine?.layoutParams = params
            }
        }

        tagsPanel?.let { panel ->
            if (data.links.isEmpty()) {
                panel.visibility = View.INVISIBLE
            } else {
                panel.visibility = View.VISIBLE
            }
            // 14 scaled by the screen density, so a density of 2.0 passes 28.
            val textSize = 14 * DeviceTypes.density
            panel.isClickable = true
            panel.setListener(TagsAndPagesListener(listener))
            panel.setExplicitTextSize(textSize)
            panel.setTags(data.links)
        }
        status?.let {
            if (it.visibility != View.VISIBLE)
                it.visibility = View.VISIBLE
        }
        // A source takes precedence over an issue and shows the creator's name, the date and an
        // avatar. With neither, the status text is cleared.
        if (data.source != null) {
            status?.text = data.source.creatorName
            status?.setCompoundDrawables(null, null, null, null)
            statusLine2?.text = ArticleBinder.formatDateLabel(itemView.context, data.source.created)
            avatar?.apply {
                visibility = View.VISIBLE
                showAvatar(data.source.creatorName, data.source.iconUrl)
            }
        }
        else if (data.issue != null) {
            avatar?.visibility = View.GONE
            data.issue.let {
                statusLine2?.text =
                        if (options.useSubtitle)
                            data.subtitle?.text ?: data.issue.title ?: ""
                        else ArticleBinder.buildByline(itemView.context, data.issue)
                if (!hasByline()) statusLine2?.text = null
                status?.let { status ->
                    status.setCompoundDrawables(null, null, null, null)
                    // hideStatus hides the status. Outside SmartFlow, the status gets the issue
                    // subtitle from bindSubtitle. In SmartFlow it shows the article subtitle, or
                    // is hidden when there is none.
                    if (options.hideStatus) {
                        status.visibility = View.GONE
                        status.text = null
                    }
                    else if (mode != ArticleSource2.SmartFlow && data.issue != null) {
                        ArticleBinder.bindSubtitle(it, status, false)
                    }
                    else {
                        if (data.subtitle != null) {
                            status.text = data.subtitle.text
                            status.visibility = View.VISIBLE
                        } else {
                            status.visibility = View.GONE
                            status.text = null
                        }
                    }
                }
            }
        }
        else
            status?.text = null

        val d = data
        // The context-menu icon passes the article and the tapped view to onArticleAction. A tap
        // anywhere else on the card goes to onArticleClick.
        imageContextMenu?.setOnClickListener(ArticleClickAction(listener, d))

        itemView.setOnClickListener(object : ClickListenerBase() {
            override fun onClicked(v: View?) {
                listener.onArticleClick(d)
            }
        })

        // The best page is looked up only once and stored on the article, so later binds of the
        // same article reuse it.
        if (d.topImage == null)
            d.topImage = articlePreviewLayoutManager.findBestPage(d)

        val hasTopImage = d.topImage != null
        description?.let {
            val preview = d.getTextPreview()
                ?: ""
            // The preview shows only when there is no top image or the holder disallows overlay,
            // the preview is not empty, and the holder allows a description. An ArticleViewHolder
            // therefore never shows it, because allowsDescription is false.
            if ((!hasTopImage || !allowsImageOverlay()) && preview.isNotEmpty() && allowsDescription()) {
                TextStyles.applyMerriweatherDefault(it)
                it.text = preview
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        // Holders that lay their summary out themselves take the preview line over from here.
        if (!hasSummary()) description?.visibility = View.GONE

        image?.let {
            if (!hasTopImage) {
                imageContainer?.visibility = View.GONE
                divider?.visibility = View.VISIBLE
            } else {
                d.topImage?.let { bestImage ->
                    getImageLayoutParams(articlePreviewLayoutManager.maxWidth, bestImage)
                    // Before layout the view has width 0. Loading is then posted to the view's
                    // queue so that it runs after layout, when the width is known.
                    if (it.width > 0) {
                        loadTopImage(pdfController, articlePreviewLayoutManager, bestImage)
                    } else {
                        it.post(
                            PreviewLayoutRunnable(
                                this,
                                pdfController,
                                articlePreviewLayoutManager,
                                bestImage
                            )
                        )
                    }
                }
            }
        }
        // Scans the user's library items only on the library tab and stops at the first item whose
        // issue id matches this issue's key. hideStatusLine keeps the icon hidden even when a
        // match is found. An empty library leaves it hidden.
        downloadedIcon?.let {
            var visible = false
            if (AppContainer.current().currentTab == NavigationContract.TabId.MY_LIBRARY) {
                val libraries = AppContainer.current().userRepository.getItems()
                for (artBooks in libraries) {
                    if (d.issue != null && artBooks.getIssueId().equals(d.issue.issueKey)) {
                        if (articleCardView.options?.hideStatusLine != true) {
                            visible = true
                        }
                        break
                    }
                }
            }
            it.visibility = if(visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shows the container, applies the computed size, hides the divider and the description when
     * the holder allows this, clears the old drawable, and then starts the Glide request for the
     * new one.
     */
    open fun loadTopImage (
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSizer,
        topImage: ArticleImage
    )
    {
        val params = getImageLayoutParams(articlePreviewLayoutManager.maxWidth, topImage)
        image?.let {i->
            imageContainer?.visibility = View.VISIBLE
            i.layoutParams = params
            if (allowsStatusIcon()) {
                divider?.visibility = View.GONE
            }
            if (allowsImageOverlay()) {
                description?.visibility = View.GONE
            }
            i.setImageDrawable(null)
            i.setOnClickListener(
                SwitchableClickListener(
                    topImage,
                    i,
                    this,
                    0
                )
            )
            try {
                // A local image loads from its full URL with TopImageTransform. Otherwise a sized
                // URL is used when the view is at least twice the image rect's width and there is
                // no PDF controller, with the full URL loading as a thumbnail. Any other case
                // loads the full URL center-cropped.
                if (topImage is LocalTopImage) {
                    Glide.with(i)
                        .load(ArticleImageUrls.fullUrl(pdfController, topImage))
                        .apply(RequestOptions.bitmapTransform(TopImageTransform()))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(i)
                } else {
                    // Integer division means a width of 1080 over a rect width of 400 gives 2 and
                    // picks the sized URL, while a rect width of 600 gives 1 and loads the full
                    // URL.
                    if (params != null && params.width / topImage.rect.width > 1 && pdfController == null)
                        Glide.with(i)
                            .load(
                                ArticleImageUrls.sizedUrl(
                                    pdfController,
                                    topImage,
                                    params.width
                                )
                            )
                            .apply(RequestOptions.bitmapTransform(CenterCrop()))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .thumbnail(
                                Glide.with(i)
                                    .load(
                                        ArticleImageUrls.fullUrl(
                                            pdfController,
                                            topImage
                                        )
                                    )
                                    .apply(RequestOptions.bitmapTransform(CenterCrop()))
                            )
                            .into(i)
                    else
                        Glide.with(i)
                            .load(ArticleImageUrls.fullUrl(pdfController, topImage))
                            .apply(RequestOptions.bitmapTransform(CenterCrop()))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(i)
                }
            } catch (e: Exception) {
                // An exception while starting the load is logged at debug level, and the view
                // keeps its cleared drawable.
                Logger.debug(e)
            }
        }
    }

    /**
     * The width is the view's measured width, or maxWidth before layout. The height follows the
     * image's aspect ratio but is capped at two thirds of the width: at width 900, a 400 by 300
     * rect gives 675, which is capped to 600. The view's own layout params are changed in place
     * and returned. The result is null when there is no image view.
     */
    open fun getImageLayoutParams(maxWidth: Int, bestImage: ArticleImage): ViewGroup.LayoutParams? {
        image?.let { i ->
            val viewWidth = if (i.width > 0) i.width else maxWidth
            val lpHeight = viewWidth * bestImage.rect.height / bestImage.rect.width
            val params = i.layoutParams
            params?.width = viewWidth
            params?.height = min(lpHeight, viewWidth * 2 / 3)
            return params
        }
        return null
    }

    /**
     * Measures how many characters of the preview fit in the view's maxLines at its current width,
     * and passes that count to buildTitle. For example, with 3 lines of 40 characters each, a
     * 150-character text gives 120. When maxLines is not positive, the text is set to null.
     */
    fun applyArticleText(description: TextView, article: Article) {
        val text = article.getTextPreview() ?: ""
        description.let { tv->
            var linesContentLength = 0
            var spannable: Spannable? = null
            if (tv.maxLines > 0) {
                val paint = tv.paint
                for (i in 0 until tv.maxLines) {
                    // Stops early once the whole text has been measured.
                    if (linesContentLength >= text.length) {
                        break
                    }
                    linesContentLength += paint.breakText(
                        text.subSequence(
                            linesContentLength,
                            text.length
                        ).toString(), true, tv.width.toFloat(), null
                    )
                }
                spannable = ArticleBinder.buildTitle(tv.context, text, article.emptyText ?: "", article.keywords, linesContentLength)
            }
            tv.text = spannable
        }
    }

    /**
     * Passes the article and the tapped view to onArticleAction.
     */
    class ArticleClickAction(
        private val listener: ArticleListener,
        private val article: Article
    ) : ClickListenerBase() {
        override fun onClicked(view: View?) {
            listener.onArticleAction(article, view)
        }
    }

    /**
     * Final, so every subclass releases the previous image here and does nothing more.
     */
    final override fun bindItem() {
        clearImage()
    }

    /**
     * Text styles a holder sets over the defaults of resetTextViews; run each time they are reset.
     */
    open fun onRecycle() {}

    /**
     * The image is recycled only while the view is attached, and failures are logged. The tag is
     * cleared in every case.
     */
    fun clearImage() {
        image?.let {i->
            try {
                if (i.isAttachedToWindow) {
                    ViewImageRecycler.recycle(i.context, i)
                }
            } catch(e: Exception) {
                Logger.debug(e)
            }
            i.tag = null
        }
    }

    /**
     * Holds the new and old edges of a view, as in a layout change. Only right and oldRight can
     * change after construction, and every value defaults to 0.
     */
    data class Bounds (
        val left:Int = 0,
        val top:Int = 0,
        var right:Int = 0,
        val bottom:Int = 0,
        val oldLeft:Int = 0,
        val oldTop:Int = 0,
        var oldRight:Int = 0,
        val oldBottom:Int = 0
    )

    /**
     * A single shared function object used as the default onBound.
     */
    object NoOpAction : (ArticleFlowHolder)->Unit {
        override fun invoke(holder: ArticleFlowHolder) {}
    }

    /**
     * ArticleViewHolder turns off the image overlay, the description and the status icon. Every
     * other holder allows them unless it overrides these.
     */
    open fun allowsImageOverlay() = this !is ArticleViewHolder
    open fun allowsDescription() = this !is ArticleViewHolder
    open fun allowsStatusIcon() = this !is ArticleViewHolder

    /** Whether the feed shows the article's preview under the title; cards fit it in themselves. */
    open fun hasSummary() = true

    /** Whether the second status line shows the issue's byline. */
    open fun hasByline() = true

    /** Whether the card spans the width of a tablet's list. */
    open fun isWideLayout() = false

    /** Whether the card shows the article's image as a thumbnail. */
    open fun showThumbnail() = true

    /** Whether the card shows who wrote the article. */
    open fun showAuthor() = true

    /**
     * Empty named companion. Java refers to it as ArticleFlowHolder.ArticleFlowCompanion.
     */
    companion object ArticleFlowCompanion


}
