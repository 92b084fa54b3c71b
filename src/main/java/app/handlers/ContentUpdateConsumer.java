/*
 * An RxJava consumer whose action depends on kind: target and payload are fixed at construction,
 * and the emitted value arrives in accept. Kind 0 shares a comment's text followed by the emitted
 * text and records the share. Kind 1 installs a translated article into an ArticleDetailsView,
 * carries captions and bylines onto the images already shown, rebuilds the view and caches a
 * success result. Any other kind binds a loaded comments thread to its view and opens the given
 * comment.
 */
package app.handlers;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Pair;

import app.collections.CommentsThreadAdapter;
import app.comments.model.Comment;
import app.comments.model.CommentsThread;
import app.common.Resource;
import app.di4.AppContainer;
import json.JsonUtils;
import languages.LanguageCatalog;

import analytics.EventTracker;

import articles.Article;
import articles.ArticleImage;
import io.reactivex.functions.Consumer;
import android.view.View;

public final class ContentUpdateConsumer implements Consumer {
    public ContentUpdateConsumer(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
    /**
     * The view or activity acted on; which type it must be depends on kind.
     */
    public final Object target;

    /**
     * Extra input fixed at creation: a comment JSON object, a language option or a comment to
     * open, depending on kind.
     */
    public final Object payload;
    public final int kind;

    @Override
    public final void accept(Object p0) {
        switch (kind) {
            case 0: {
                final Activity activity = (Activity) target;
                final JsonObject comment = (JsonObject) this.payload;
                final String text = (String) p0;

                String commentText = JsonUtils.getString(comment, "text");
                String header = commentText + "\n\n" + text;

                ShareHelper.shareArticleText(activity, null, null, header);
                AppContainer.current().crashReporter.trackContentShared(EventTracker.ContentType.Comment, text);

            }
            break;
            case 1: {
                final ArticleDetailsView detailsView = (ArticleDetailsView) target;
                final LanguageCatalog.LanguageOption languageOption = (LanguageCatalog.LanguageOption) payload;
                final Article newArticle = (Article) p0;

                // This must run before the swap below, because after it the view no longer holds a
                // reference to the old article.
                newArticle.sourceRegion = detailsView.article.sourceRegion;
                detailsView.article = newArticle;

                ArrayList<ArticleImage> images = new ArrayList<>();
                // Each fetched image is matched against the header image by articleId and against
                // each inline image by built URL. A match yields a fresh copy that carries the
                // fetched caption and byline, so the original objects stay untouched.
                for (ArticleImage image : detailsView.article.getImages()) {
                    if (detailsView.headerImage != null && image.articleId == detailsView.headerImage.articleId) {
                        ArticleImage temp = new ArticleImage(detailsView.headerImage);
                        temp.caption = image.caption;
                        temp.byline = image.byline;
                        detailsView.headerImage = temp;
                        // The header image is reloaded at the view's maximum width each time a
                        // match replaces it.
                        detailsView.loadHeaderImage(detailsView.getImageMaxWidth());
                    }

                    if (detailsView.inlineImages != null) {
                        for (ArticleImage inlineImage : (ArrayList<ArticleImage>) detailsView.inlineImages) {
                            String inlineImageUrl = inlineImage.buildUrl();
                            String imageUrl = image.buildUrl();
                            // A pair matches when both URLs are empty or when they are equal
                            // ignoring case; an inline image that matches several fetched images
                            // is added once for each match.
                            if ((TextUtils.isEmpty(inlineImageUrl) && TextUtils.isEmpty(imageUrl))
                                    || (!TextUtils.isEmpty(inlineImageUrl) && inlineImageUrl.equalsIgnoreCase(imageUrl))) {
                                ArticleImage temp = new ArticleImage(inlineImage);
                                temp.caption = image.caption;
                                temp.byline = image.byline;
                                images.add(temp);
                            }
                        }
                    }
                }

                // This runs only when no URL matched; if the counts also differ, the fetched
                // images are used as they are.
                if (images.isEmpty()) {
                    if (detailsView.inlineImages != null &&
                            detailsView.article.getImages().size() == detailsView.inlineImages.size()) {
                        // Same count: pair inline images with the fetched ones by position
                        for (int i = 0; i < detailsView.article.getImages().size(); i++) {
                            ArticleImage image = detailsView.article.getImages().get(i);
                            ArticleImage temp = new ArticleImage((ArticleImage) detailsView.inlineImages.get(i));
                            temp.copyTexts(image);
                            images.add(temp);
                        }
                    } else {
                        images.addAll(detailsView.article.getImages());
                    }
                }

                detailsView.article.images = images;

                // Clearing inlineImages means a translation accepted later skips the URL matching
                // and falls back to the fetched images.
                detailsView.pendingImages = (ArrayList) detailsView.article.getImages();
                detailsView.inlineImages = null;

                detailsView.bindArticleInfo();
                detailsView.buildContentViews();
                detailsView.articleImages.bindImages(detailsView.pendingImages, detailsView.headerImage, detailsView.previewOnly, detailsView.getImageMaxWidth());
                detailsView.updateButtonVisibility();

                // The header image is put at the front of the list assigned to article.images only
                // after the image views have been bound.
                if (detailsView.headerImage != null) {
                    images.add(0, detailsView.headerImage);
                }

                // The language name comes from the option's code shown in the device's default
                // locale; for example, code fr on an English device gives French.
                String translatedInto = detailsView.getContext().getString(R.string.translated_into,
                        new Locale(languageOption.code).getDisplayLanguage(Locale.getDefault()));

                ((TextView) detailsView.findViewById(R.id.tv_translated_into)).setText(translatedInto);

                // The success is stored in resultCache under the pair of article name and language
                // code.
                Resource.Success resource = new Resource.Success<>(true, false);
                detailsView.listener.onResourceChanged(resource, detailsView.article);
                detailsView.resultCache.put(new Pair<>(detailsView.article.getName(), languageOption.code), resource);
            }
            break;
            default: {
                final CommentsThreadView commentsThreadView = (CommentsThreadView) target;
                final Comment autoopenComment = (Comment) payload;
                final CommentsThread thread = (CommentsThread) p0;
                // The progress view hides once the thread has arrived.
                commentsThreadView.progressView.setVisibility(View.GONE);

                commentsThreadView.commentsThread = thread;
                // The adapter is rebuilt around the new thread with the view's handler, service
                // and comment settings, and only then are the views bound and the payload comment
                // opened.
                commentsThreadView.adapter = new CommentsThreadAdapter(commentsThreadView.commentsThread,
                        commentsThreadView.messageHandler, commentsThreadView.service,
                        commentsThreadView.accessChecker.settings.commentSettings);
                commentsThreadView.bindCommentViews();
                commentsThreadView.commentPoster.post(autoopenComment);
                commentsThreadView.updateEmptyState();

            }
            break;
        }
    }
}
