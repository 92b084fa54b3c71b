/*
 * Turns article JSON from two formats into Article objects: parseArticle checks for a capitalized
 * Id key and hands the object to one of two private parsers, one for capitalized keys and one for
 * lowercase keys. Each parser builds a fresh Article and fills its text blocks, images, videos,
 * related references, vote counts, page footer, languages and analytic profiles. Both then call
 * the shared public helpers for classification tags, links and restrictions, which run last. The
 * tag and link helpers replace the article's lists rather than append. No state is kept between
 * calls.
 */
package app.newspaper.xml

import articles.Article
import articles.ArticleImage
import articles.ContinuationType
import articles.ImageInfo
import articles.InterestTag
import articles.Issue
import articles.Page
import articles.RelatedArticleRef
import articles.ArticleLink
import articles.TextBlock
import articles.VideoHeader
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileKey
import com.evsanor.pressreader.android.core.layout.ArticleSource
import app.comments.model.Comment
import json.JsonUtils

/**
 * Util for parsing article info from JSON.
 * Accepts both the format with capitalized keys and the one with lowercase keys.
 */
object ArticleParser {

    /**
     * Only the presence of a capitalized Id decides the format: an object with Id goes to the
     * capitalized-key parser, and anything else goes to the lowercase one.
     */
    @JvmStatic
    fun parseArticle(obj: JsonObject): Article {
        return if (obj.has("Id")) {
            parseArticleFromPOA(obj)
        } else {
            parseArticleFromOA(obj)
        }
    }

    /**
     * Builds an Article from the lowercase format, where every key is optional; a missing key
     * leaves the Article default or falls back to null or 0.
     */
    private fun parseArticleFromOA(oApiArticle: JsonObject): Article {
        val r = Article()

        // One id serves as fallbackName, name and contentUrl alike.
        r.fallbackName = JsonUtils.getString(oApiArticle, "id", null)
        r.name = r.fallbackName
        r.contentUrl = r.fallbackName

        // The capitalized ArticleSource key is read even in this lowercase format.
        r.bylineText = JsonUtils.getString(oApiArticle, "ArticleSource", null)

        // title, author and subtitle go to titleBlock, subtitle and headline respectively, each
        // only when present.
        val title = JsonUtils.getString(oApiArticle, "title", null)
        if (title != null) {
            r.titleBlock = TextBlock(title)
        }

        val author = JsonUtils.getString(oApiArticle, "author", null)
        if (author != null) {
            r.subtitle = TextBlock(author)
        }

        val subTitle = JsonUtils.getString(oApiArticle, "subtitle", null)
        if (subTitle != null) {
            r.headline = TextBlock(subTitle)
        }

        val issueInfo = JsonUtils.getObject(oApiArticle, "issue")
        if (issueInfo != null) {
            r.issue = Issue.fromJson(issueInfo)
        }

        val authorObj = JsonUtils.getObject(oApiArticle, "publication")
        if (authorObj != null) {
            r.source = ArticleSource.parseAuthor(authorObj)
        }

        // Images are indexed by id so that image paragraphs can attach captions. An image with no
        // id is stored under the null key, and a repeated id keeps the last image, while every
        // image stays in r.images.
        val imagesById = HashMap<String?, ArticleImage>()
        val images = JsonUtils.getArray(oApiArticle, "images")
        if (images != null) {
            for (imgObj in images) {
                val imgId = JsonUtils.getString(imgObj, "id", null)

                val img = ArticleImage.ArticleBuilder.parse(imgObj.asJsonObject)
                img.region = r
                r.images.add(img)

                imagesById[imgId] = img
            }
        }

        // Creating the lists here means regionList and headerList exist even when the article has
        // no videos.
        r.textLines = ArrayList()
        r.regionList = ArrayList()
        r.headerList = ArrayList()

        val paragraphs = JsonUtils.getArray(oApiArticle, "paragraphs")
        val shortContent = JsonUtils.getString(oApiArticle, "shortContent", null)
        if (paragraphs != null) {
            // Only text, title and image paragraphs are used; other types are skipped.
            for (par in paragraphs) {
                val mediaType = JsonUtils.getString(par, "type", null)
                if ("text".equals(mediaType) || "title".equals(mediaType)) {
                    r.textLines.add(TextBlock(par))
                } else if ("image".equals(mediaType)) {
                    // An image paragraph with no imageId, or with an id not in the images array,
                    // is skipped.
                    val imageId = JsonUtils.getString(par, "imageId", null) ?: continue
                    val img = imagesById[imageId] ?: continue

                    // An image paragraph carries the caption of an image from the images array
                    val caption = JsonUtils.getString(par, "caption", null)
                    if (caption != null) {
                        img.caption = TextBlock(caption)
                    }
                }
            }
        } else if (shortContent != null) {
            // Without paragraphs the short content becomes the only text block
            r.textLines.add(TextBlock(shortContent))
        }

        // hidden is true exactly when paragraphs is absent, even if shortContent filled the text.
        // An empty paragraphs array still counts as present and gives no text lines.
        r.hidden = paragraphs == null

        val videos = JsonUtils.getArray(oApiArticle, "videos")
        if (videos != null) {
            for (elV in videos) {
                val iif = ImageInfo(elV.asJsonObject)
                r.regionList.add(iif)
                r.headerList.add(VideoHeader(iif))
            }
        }

        val related = JsonUtils.getArray(oApiArticle, "related")
        // blockList and imageList are replaced only when at least one related entry exists, and
        // imageList stays empty.
        if (related != null && related.size() > 0) {
            r.blockList = ArrayList()
            r.imageList = ArrayList()
            for (i in 0 until related.size()) {
                val elArt = related.get(i).asJsonObject
                r.blockList.add(RelatedArticleRef(elArt))
            }
        }

        val rate = JsonUtils.getElement(oApiArticle, "rate")
        // A missing rate gives 0.0; a present value must convert with asDouble.
        r.scale = if (rate != null) rate.asDouble else 0.0

        val votes = JsonUtils.getObject(oApiArticle, "votes")
        // Votes map dislikes to pageIndex, likes to pageHeight and userVote to pageWidth, each 0
        // when absent. Without a votes object these fields keep their defaults.
        if (votes != null) {
            r.pageIndex = JsonUtils.getInt(votes, "dislikes", 0)
            r.pageHeight = JsonUtils.getInt(votes, "likes", 0)
            r.pageWidth = JsonUtils.getInt(votes, "userVote", 0)
        }

        // The comment count is read under the key comments.count, defaults to 0 and is stored in
        // pageNumber.
        r.pageNumber = JsonUtils.getInt(oApiArticle, "comments.count", 0)

        // The footer page comes from the page object inside issue, not from the article itself.
        val pageInfo = JsonUtils.getObject(issueInfo, "page")
        if (pageInfo != null) {
            val footer = Page()
            r.footer = footer
            footer.label = JsonUtils.getString(pageInfo, "name", null)
            footer.number = JsonUtils.getInt(pageInfo, "number", 0)
        }

        r.sourceKey = JsonUtils.getString(oApiArticle, "language", null)
        // originalLanguage falls back to language: with language en and no originalLanguage, both
        // sourceKey and sourceRegion become en.
        r.sourceRegion = JsonUtils.getString(oApiArticle, "originalLanguage", r.sourceKey)

        val analyticProfiles = JsonUtils.getArray(oApiArticle, "analyticProfiles")
        if (analyticProfiles != null) {
            r.pages = ArrayList(analyticProfiles.size())
            for (i in analyticProfiles) {
                r.pages.add(ProfileKey.fromJson(i.asJsonObject))
            }
        }

        r.columnCount = JsonUtils.getInt(oApiArticle, "similars.count", 0)

        // These helpers run after all other fields are set.
        parseClassificationTags(oApiArticle, "classification.tags", r)
        parseLinks(oApiArticle, "links", r)
        val restrictions = oApiArticle.get("restrictions")
        // Restrictions are applied only when they form a JSON object.
        if (restrictions != null && restrictions.isJsonObject) {
            parseRestrictions(restrictions.asJsonObject, r)
        }

        // The issue takes the article's original language when it has none
        val issue = r.issue
        if (issue != null && issue.language == null) {
            val language = r.sourceRegion
            if (language != null) {
                issue.language = language
            }
        }

        // A missing access value defaults to 2.
        r.access = JsonUtils.getInt(oApiArticle, "access", 2)

        return r
    }

    /**
     * Builds an Article from the capitalized format. Several keys are read without checks and must
     * be present: ArticleId, Blocks, Rate, HateItVotes, LikeItVotes, CurrentUserVote, PostsCount
     * and SimilarsCount.
     */
    private fun parseArticleFromPOA(article: JsonObject): Article {
        val r = Article()

        // Id is known to be present from parseArticle. Here fallbackName and name come from
        // different keys, and contentUrl comes from Uid.
        r.fallbackName = article.get("Id").asString
        r.name = article.get("ArticleId").asString

        if (article.has("ArticleType")) {
            // ArticleType 1 marks the article hidden and any other value clears the flag; without
            // the key, hidden keeps its default.
            val hidden = article.get("ArticleType").asInt == 1
            r.hidden = hidden
        }

        // elementTmp is reused for each optional key, and both a missing key and JSON null are
        // skipped.
        var elementTmp = article.get("Title")
        if (elementTmp != null && !elementTmp.isJsonNull) {
            r.titleBlock = TextBlock(elementTmp)
        }

        elementTmp = article.get("ArticleSource")
        if (elementTmp != null && !elementTmp.isJsonNull) {
            r.bylineText = elementTmp.asString
        }

        elementTmp = article.get("Byline")
        if (elementTmp != null && !elementTmp.isJsonNull) {
            r.subtitle = TextBlock(elementTmp)
        }

        elementTmp = article.get("Uid")
        if (elementTmp != null && !elementTmp.isJsonNull) {
            r.contentUrl = elementTmp.asString
        }

        elementTmp = article.get("Issue")
        if (elementTmp != null && !elementTmp.isJsonNull) {
            r.issue = Issue.fromJson(elementTmp.asJsonObject)
        }

        r.textLines = ArrayList()
        val elBlocks = article.get("Blocks")
        // Blocks must be an array; otherwise parsing stops with a RuntimeException.
        if (!elBlocks.isJsonArray) {
            throw RuntimeException("Article without text not supported!")
        }
        for (elTb in elBlocks.asJsonArray) {
            r.textLines.add(TextBlock(elTb))
        }

        var videos: JsonArray? = null
        elementTmp = article.get("Videos")
        // regionList and headerList are created only when Videos is an array, and they are sized
        // to it; otherwise they keep their defaults.
        if (elementTmp != null && elementTmp.isJsonArray) {
            videos = elementTmp.asJsonArray
            r.regionList = ArrayList(videos.size())
            r.headerList = ArrayList(videos.size())
            for (elV in videos) {
                val iif = ImageInfo(elV.asJsonObject)
                r.regionList.add(iif)
                r.headerList.add(VideoHeader(iif))
            }
        }

        elementTmp = article.get("Images")
        if (elementTmp != null && elementTmp.isJsonArray) {
            // Each image is appended to r.images and points back to the article through region.
            for (elImg in elementTmp.asJsonArray) {
                val img: ArticleImage = ArticleImage.ArticleBuilder.parse(elImg.asJsonObject)
                img.region = r
                r.images.add(img)
            }
        }

        elementTmp = article.get("Subtitle")
        if (elementTmp != null && !elementTmp.isJsonNull) {
            r.headline = TextBlock(elementTmp)
        }

        elementTmp = article.get("Annotation")
        if (elementTmp != null && !elementTmp.isJsonNull) {
            r.summaryText = TextBlock(elementTmp)
        }

        elementTmp = article.get("Related")
        // As in the lowercase path, the lists are replaced only when Related has entries.
        if (elementTmp != null && !elementTmp.isJsonNull && elementTmp.isJsonArray) {
            val elRelatedArticles = elementTmp.asJsonArray
            if (elRelatedArticles.size() > 0) {
                r.blockList = ArrayList()
                r.imageList = ArrayList()
                for (i in 0 until elRelatedArticles.size()) {
                    val elArt = elRelatedArticles.get(i).asJsonObject
                    r.blockList.add(RelatedArticleRef(elArt))
                }
            }
        }

        elementTmp = article.get("SocialInfo")
        if (elementTmp != null && elementTmp.isJsonObject) {
            val elSocialInfo = elementTmp.asJsonObject
            elementTmp = elSocialInfo.get("Bookmarks")
            if (elementTmp != null && elementTmp.isJsonArray) {
                val elBookmarks = elementTmp.asJsonArray
                // Only the Name of each bookmark's first label is kept, and seenIds is a set, so
                // bookmarks labelled [A] and [A, B] give just {A}.
                r.seenIds = HashSet(elBookmarks.size())
                for (i in 0 until elBookmarks.size()) {
                    elementTmp = elBookmarks.get(i).asJsonObject.get("Labels")
                    if (elementTmp != null && elementTmp.isJsonArray) {
                        val labels = elementTmp.asJsonArray
                        if (labels.size() > 0) {
                            val el = labels.get(0).asJsonObject
                            r.seenIds.add(el.get("Name").asString)
                        }
                    }
                }
            }
        }

        // These fields follow the lowercase mapping: Rate goes to scale, HateItVotes to pageIndex,
        // LikeItVotes to pageHeight, CurrentUserVote to pageWidth and PostsCount to pageNumber.
        r.scale = article.get("Rate").asDouble
        r.pageIndex = article.get("HateItVotes").asInt
        r.pageHeight = article.get("LikeItVotes").asInt
        r.pageWidth = article.get("CurrentUserVote").asInt
        r.pageNumber = article.get("PostsCount").asInt

        if (article.has("BookmarkId") && !article.get("BookmarkId").isJsonNull) {
            r.legacyName = article.get("BookmarkId").asString
        }

        // A footer exists only when PageName is set. Page is used before PageNumber, and Section
        // before SectionName.
        elementTmp = article.get("PageName")
        if (elementTmp != null && !elementTmp.isJsonNull) {
            val footer = Page()
            r.footer = footer
            footer.label = elementTmp.asString
            if (article.has("Page")) {
                footer.number = article.get("Page").asInt
            } else if (article.has("PageNumber")) {
                footer.number = article.get("PageNumber").asInt
            }
            if (article.has("Section")) {
                footer.section = article.get("Section").asString
            } else if (article.has("SectionName")) {
                footer.section = article.get("SectionName").asString
            }
        }

        // A positive ContinuedFromPage creates summaryBlock, and ContinuedFromPageName must then
        // be present. A value of 0 or a missing key leaves summaryBlock unset.
        if ((article.has("ContinuedFromPage")) && (article.get("ContinuedFromPage").asInt > 0)) {
            val summary = Page()
            r.summaryBlock = summary
            summary.number = article.get("ContinuedFromPage").asInt
            summary.label = article.get("ContinuedFromPageName").asString
        }

        // Language sets both fields first so that OriginalLanguage overrides only sourceRegion:
        // Language fr with OriginalLanguage de gives sourceKey fr and sourceRegion de.
        if (article.has("Language") && article.get("Language").isJsonPrimitive) {
            r.sourceKey = article.get("Language").asString
            r.sourceRegion = r.sourceKey
        }

        if (article.has("OriginalLanguage") && article.get("OriginalLanguage").isJsonPrimitive) {
            r.sourceRegion = article.get("OriginalLanguage").asString
        }

        if (article.has("Source")) {
            // Source is mapped by Gson reflection onto ArticleSource, not through parseAuthor as
            // in the lowercase path.
            r.source = Gson().fromJson(article.get("Source"), ArticleSource::class.java)
        }

        if (article.has("Comment") && !article.get("Comment").isJsonNull) {
            val comment = article.getAsJsonObject("Comment")
            // Without a Posts array, hotspots keeps its default; each post becomes a Comment.
            val posts = comment.getAsJsonArray("Posts")
            if (posts != null) {
                r.hotspots = ArrayList(posts.size())
                for (i in posts) {
                    r.hotspots.add(Comment(i.asJsonObject))
                }
            }
        }

        if (article.has("AnalyticProfiles") && !article.get("AnalyticProfiles").isJsonNull) {
            val analyticProfiles = article.getAsJsonArray("AnalyticProfiles")
            r.pages = ArrayList(analyticProfiles.size())
            for (i in analyticProfiles) {
                r.pages.add(ProfileKey.fromJson(i.asJsonObject))
            }
        }

        r.columnCount = article.get("SimilarsCount").asInt

        parseClassificationTags(article, "Classification.Tags", r)
        parseLinks(article, "Links", r)
        elementTmp = article.get("Restrictions")
        if (elementTmp != null && elementTmp.isJsonObject) {
            parseRestrictions(elementTmp.asJsonObject, r)
        }

        // Unlike the lowercase path, this one sets no access value and copies no language into the
        // issue.
        return r
    }

    /**
     * Builds ArticleLink entries from the array under headerName and skips elements that are not
     * objects. It always replaces articleTo.tags, with an empty list when the array is missing.
     */
    @JvmStatic
    fun parseLinks(article: JsonObject, headerName: String, articleTo: Article) {
        val links = ArrayList<ArticleLink>()

        val data = JsonUtils.getArray(article, headerName)
        if (data != null) {

            for (element in data) {
                if (element.isJsonObject) {
                    val jsonObject = element.asJsonObject

                    // Both key spellings are tried. rel becomes Continuation only on an exact
                    // match with that type's value; any other or missing value becomes Unknown.
                    val relString = JsonUtils.findString(jsonObject, "Unknown", "Rel", "rel")
                    val rel = if (relString != null && relString == ContinuationType.Continuation.getValue()) ContinuationType.Continuation else ContinuationType.Unknown
                    // A missing href becomes an empty string, while text, type and title stay
                    // null.
                    val href = JsonUtils.findString(jsonObject, "", "Href", "href")
                    val linkText = JsonUtils.findString(jsonObject, null, "Text", "text")
                    val type = JsonUtils.findString(jsonObject, null, "Type", "type")
                    val title = JsonUtils.findString(jsonObject, null, "Title", "title")
                    links.add(ArticleLink(href, linkText, rel, type, title))
                }
            }
        }
        articleTo.tags = links
    }

    /**
     * Only CommentsDisabled is read, under the capitalized key in both formats; a missing or JSON
     * null value leaves stats unchanged.
     */
    @JvmStatic
    fun parseRestrictions(jo: JsonObject, article: Article) {
        val jsonString = jo.get("CommentsDisabled")
        if (jsonString != null && !jsonString.isJsonNull) {
            val commentsDisabled = jsonString.asBoolean
            article.stats.commentsDisabled = commentsDisabled
        }
    }

    /**
     * Builds InterestTag entries from the array under headerName and always replaces
     * articleTo.links, with an empty list when the array is missing.
     */
    @JvmStatic
    fun parseClassificationTags(article: JsonObject, headerName: String, articleTo: Article) {
        val links = ArrayList<InterestTag>()

        val data = JsonUtils.getArray(article, headerName)
        if (data != null) {

            for (element in data) {
                if (element.isJsonObject) {
                    val jsonObject = element.asJsonObject
                    val linkId = JsonUtils.findInt(jsonObject, 0, "id", "Id")
                    val displayName = JsonUtils.findString(jsonObject, null, "displayName", "DisplayName")
                    // Weight tries weight, then Weight, and stops at the first non-zero value:
                    // {weight: 0, Weight: 0.4} gives 0.4, and no usable key leaves 0.0.
                    var weight = 0.0
                    val keysForParsing = arrayOf("weight", "Weight")
                    for (key in keysForParsing) {
                        val jsonElement = JsonUtils.getElement(jsonObject, key)
                        if (jsonElement != null) {
                            weight = jsonElement.asDouble
                            if (weight != 0.0) {
                                break
                            }
                        }
                    }

                    var link: InterestTag? = null
                    // Tags with id 0 or no display name are dropped.
                    if (linkId != 0 && displayName != null) {
                        link = InterestTag(linkId, displayName, weight)
                    }

                    if (link != null) {
                        links.add(link)
                    }
                }
            }
        }
        articleTo.links = links
    }
}
