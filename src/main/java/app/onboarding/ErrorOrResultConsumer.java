/*
 * A single RxJava Consumer that handles four unrelated callbacks, picked by kind, with target and
 * argument cast to match. Kind 0 calls refresh(false) on a StartupController after a
 * ServiceResult. Kind 1 logs a Catalog error and clears its loading flags. Kind 2 forwards a
 * text-scale change to a LiveEvent. Any other kind posts a video comment for an AddCommentView. If
 * the target or argument type does not match the kind, the casts throw ClassCastException.
 */
package app.onboarding;


import app.ads2.VideoMeta;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Catalog;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Objects;

import io.reactivex.Single;



import app.comments.listeners.AddRemoteImageCommentCallback;

import app.events.ServiceResult;

import app.lifecycle.LiveEvent;

import app.articles2.ResultHandler;

import app.video.VideoUrlParser;
import io.reactivex.functions.Consumer;
import timber.log.Timber;
import io.reactivex.internal.observers.ConsumerSingleObserver;

// StartupController, CatalogController, LiveEvent, AddCommentView
public final class ErrorOrResultConsumer implements Consumer {
	public final Object target;
	public final int kind;

	public ErrorOrResultConsumer(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void accept(Object o) {
		switch (kind) {
			case 0: {
				StartupController controller = (StartupController) target;
				ServiceResult serviceResult = (ServiceResult) o;
				controller.refresh(false);
				break;
			}
			case 1: {
				Catalog controller = (Catalog) target;
				Throwable t = (Throwable) o;
				Objects.requireNonNull(controller);
				Timber.Forest logger = Timber.Forest;
				// Timber's tag applies only to the next log call, so it is set immediately before
				// e(t).
				logger.tag("Catalog");
				logger.e(t);
				controller.showError();
				controller.loading = false;
				controller.refreshing = false;
				break;
			}
			case 2: {
				LiveEvent liveEvent = (LiveEvent) target;
				app.reading.TextStyles.TextScaleChanged textScaleChanged = (app.reading.TextStyles.TextScaleChanged) o;
				liveEvent.postValue(textScaleChanged);
				break;
			}
			default: {
				AddCommentView view = (AddCommentView) target;
				String str = (String) o;
				view.getMessageHandler().sendEmptyMessage(200004);
				CompositeDisposable disposables = view.disposables;
				Service service = view.commentsThread.service;
				// VideoUrlParser supplies the id, meta type and preview URL that are sent
				// alongside the raw URL.
				VideoMeta meta = VideoUrlParser.parse(str);
				// Each value is percent-encoded, so a b&c becomes a+b%26c and the four fields stay
				// separable. A null field appears as the text null, because %s formats null that
				// way.
				String body = String.format(Locale.US, "videoUrl=%s&videoId=%s&videoMetaType=%s&previewUrl=%s",
						formEncode(str), formEncode(meta.videoId), formEncode(meta.metaType),
						formEncode(meta.previewUrl));
				ServiceRequest request = new ServiceRequest(service, "social/addcommentvideo");
				// The content type matches the form encoding used to build the body above.
				request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
				request.body = body;
				// The result is delivered through AndroidSchedulers.mainThread(); success and error each go to their
				// own handler.
				Single single = request.execute().observeOn(AndroidSchedulers.mainThread());
				// The success callback keeps the view and the original URL string; errors go to
				// ResultHandler kind 1.
				AddRemoteImageCommentCallback onSuccess = new AddRemoteImageCommentCallback(view, str);
				ResultHandler onError = new ResultHandler(view, 1);
				ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
				single.subscribe(observer);
				// Adding the observer to the view's CompositeDisposable means that disposing or
				// clearing that container cancels the pending request.
				disposables.add(observer);
				break;
			}
		}
	}

	// Encodes a value for the form body; null stays null.
	private static String formEncode(String value) {
		if (value == null) {
			return null;
		}
		// UTF-8 is a charset every Java platform must support, so the fallback to the raw value is
		// not expected to run.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
