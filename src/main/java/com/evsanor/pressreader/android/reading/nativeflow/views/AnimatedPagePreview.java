/*
 * Shows a page thumbnail inside two stacked containers and swaps it in when the page key changes.
 * loadPreview cancels any pending Glide request and starts a new one for the key. Its listener
 * rescales the decoded bitmap to the front image's current size, then hands it to posted
 * runnables, either directly or with a paired slide-and-fade hide/show animation. currentPageKey
 * and pendingRequest are the shared state that make repeated calls for the same key do nothing and
 * let a newer key replace an older load. A failed load clears the key and fades the view out
 * through hide.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import articles.Article;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.evsanor.camdennews.android.R;

import java.util.Objects;

import app.pdf.PdfDocumentController;

import previews.PagePreviewModel;

import app.reading.AlphaUpdateListener;
import app.reading.SlideAnimationRunnable;
import app.reading.ViewActionRunnable;

public class AnimatedPagePreview extends FrameLayout {

	public static final int DEFAULT_VALUE = 0;
	public ImageView frontPreview;
	public ImageView backPreview;
	public View frontContainer;
	public View backContainer;
	/**
	 * Key of the page last requested; loadPreview compares against it to skip duplicate requests,
	 * and a load failure resets it to null so the same key can be requested again.
	 */
	public String currentPageKey;
	/**
	 * In-flight Glide request, cancelled when a different key is loaded so a late result for the
	 * old page does not arrive after the new one.
	 */
	public RequestFutureTarget pendingRequest;

	/**
	 * Optional; when set together with an article whose issue has issue data, previews are loaded
	 * through PagePreviewModel instead of by the plain key.
	 */
	public PdfDocumentController pdfDocumentController;

	public AnimatedPagePreview(@NonNull Context context) {
		super(context);
		initViews();
	}

	public AnimatedPagePreview(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public AnimatedPagePreview(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * Called from each constructor, so the four child views are resolved before any other method
	 * runs.
	 */
	public final void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.animated_page_preview, this);
		frontPreview = findViewById(R.id.page_preview_1);
		backPreview = findViewById(R.id.page_preview_2);
		frontContainer = findViewById(R.id.page_preview_container_1);
		backContainer = findViewById(R.id.page_preview_container_2);
	}

	public final void hide() {
		// Animates from 1 to 0 with zero duration, so the view goes GONE as soon as the animator
		// ends rather than fading gradually.
		animateVisibility(View.GONE, 0, 1, 0);
	}

	/**
	 * Only VISIBLE and GONE change visibility. VISIBLE is applied at start so the fade-in can be
	 * seen, and GONE at end so the fade-out finishes first; any other value just runs the
	 * animator.
	 */
	public final void animateVisibility(int visibility, int duration, float... values) {
		ValueAnimator animator = ValueAnimator.ofFloat(values);
		animator.setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addUpdateListener(new AlphaUpdateListener(this));
		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public final void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				if (visibility == View.VISIBLE) {
					AnimatedPagePreview.this.setVisibility(visibility);
					frontContainer.setVisibility(visibility);
					backContainer.setVisibility(visibility);

				}
			}

			@Override
			public final void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (visibility == View.GONE) {
					frontContainer.setVisibility(visibility);
					backContainer.setVisibility(visibility);
					AnimatedPagePreview.this.setVisibility(visibility);
				}
			}
		});
		animator.start();
	}

	public final void loadPreview(Article article, String pageKey, boolean slideLeft, boolean showing) {
		// A null key, or the key already shown or loading, leaves the current request and image
		// untouched.
		if (pageKey == null || pageKey.equals(currentPageKey)) {
			return;
		}

		if (pendingRequest != null) {
			pendingRequest.cancel(true);
		}
		currentPageKey = pageKey;

		// The key itself is the default Glide model; the PagePreviewModel path ignores pageKey and
		// builds from the controller and the article footer.
		Object model = pageKey;
		if ((pdfDocumentController != null) && (article != null) && (article.issue != null) && (article.issue.getIssueData() != null)) {
			model = new PagePreviewModel(pdfDocumentController, article.footer, false);
		}

		pendingRequest = (RequestFutureTarget) Glide.with(backPreview.getContext())
			.load(model)
			.listener(new PreviewTarget(this) {
				@Override
				public final boolean onResourceReady(@NonNull Drawable result, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
					Drawable resource = result;
					int width = frontPreview.getWidth();
					int height = frontPreview.getHeight();
					// Rescales only once the front image has been laid out; with zero width or
					// height the loaded drawable is used as is.
					if ((width != 0) && (height != 0)) {
						Bitmap src = ((BitmapDrawable) resource).getBitmap();
						float scale;
						float dx = 0;
						Matrix matrix = new Matrix();
						// Compares aspect ratios without division. A source wider than the view is
						// scaled to the view height and centred horizontally; otherwise it is
						// scaled to the view width and anchored at the top. Example: view 300x400
						// and source 600x600 give 240000 > 180000, so scale is 400/600 ≈ 0.667,
						// scaled width is 400 and dx = (300 − 400) × 0.5 = −50, cropping 50 px
						// from each side.
						if (src.getWidth() * height > src.getHeight() * width) {
							scale = (float) height / src.getHeight();
							dx = (width - src.getWidth() * scale) * 0.5f;
						} else {
							scale = (float) width / src.getWidth();
						}
						matrix.setScale(scale, scale);
						matrix.postTranslate((int) (dx + 0.5f), 0);
						// Falls back to RGB_565 when the source bitmap reports no config.
						Bitmap dest = Bitmap.createBitmap(width, height, src.getConfig() != null ? src.getConfig() : Bitmap.Config.RGB_565);
						Canvas canvas = new Canvas(dest);
						canvas.drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
						canvas.setBitmap(null);
						resource = new BitmapDrawable(frontPreview.getResources(), dest);
					}

					final Drawable image = resource;
					// Without animation the image is handed over directly and true is returned,
					// which under Glide's listener contract keeps the target itself from being
					// notified.
					if (!showing) {
						frontPreview.post(new ViewActionRunnable(this, image, 0));
						return true;
					}

					// Half the front image width sets the slide distance. Example: with width 300
					// and slideLeft true, the old image moves from 0 to −150 while fading out over
					// 400 ms, and the new one enters from +150 to 0 while fading in over 266 ms;
					// slideLeft false mirrors both.
					int margin = frontPreview.getWidth() / 2;
					float leftMargin = slideLeft ? -margin : margin;
					float rightMargin = !slideLeft ? -margin : margin;
					AnimationSet animationSetHide = createAnimationSet(AnimatedPagePreview.this, 0, leftMargin, 1f, 0f, 400);
					AnimationSet animationSetShow = createAnimationSet(AnimatedPagePreview.this, rightMargin, 0, 0f, 1f, 266);
					animationSetHide.setAnimationListener(new PreviewAnimationListener(this, image));
					frontContainer.post(new SlideAnimationRunnable(this, image, animationSetHide, animationSetShow));
					return false;
				}

				@Override
				public final boolean onLoadFailed(GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
					// Clearing the key lets a later call retry the same page, and hide is posted
					// to run on this view's message queue.
					currentPageKey = null;
					AnimatedPagePreview.this.post(AnimatedPagePreview.this::hide);
					return false;
				}
			})
			.submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	/**
	 * Builds a horizontal-only translation from f to f2 combined with an alpha change from f3 to
	 * f4. Both share duration i in milliseconds and, through the true flag, one interpolator.
	 * Throws if the preview argument is null.
	 */
	public static AnimationSet createAnimationSet(AnimatedPagePreview animatedPagePreview, float f, float f2, float f3, float f4, int i) {
		Objects.requireNonNull(animatedPagePreview);
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(f, f2, 0.0f, 0.0f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(f3, f4);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration((long) i);
		return animationSet;
	}

	/** Receives the page image Glide loaded for the preview. */
	public abstract static class PreviewTarget implements RequestListener<Drawable> {
		public final AnimatedPagePreview preview;

		protected PreviewTarget(AnimatedPagePreview preview) {
			this.preview = preview;
		}
	}

	public void setPdfDocumentController(PdfDocumentController pdfDocumentController) {
		this.pdfDocumentController = pdfDocumentController;
	}
}
