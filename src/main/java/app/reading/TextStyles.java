/*
 * Sets text size and typeface on article text views from the app configuration and the reader's
 * text scale. Every size is a base in sp plus getScaledTextSize(), the stored scale step times the
 * configured step size, so all styles grow or shrink together. increaseScale and decreaseScale
 * move the stored step by one and post TextScaleChanged on the event bus. Custom fonts are used
 * only when the configuration does not disable them.
 */
package app.reading;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.evsanor.camdennews.android.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.di4.AppContainer;
import app.bus.EventBus;
import app.factory2.AppSettings;
import androidx.core.content.res.ResourcesCompat;

/**
 * Helper class for consistent text styling across the app
 */
public final class TextStyles {

  @NotNull
  public static final TextStyles INSTANCE = new TextStyles();
  /**
   * Read once when the class loads, so AppContainer must already be set up by then, and later
   * configuration changes do not reach it.
   */
  public static final int baseFontOffset = AppContainer.current().getAppConfiguration().reading.textSizeOffset;

  /**
   * Apply bold title text
   */
  public static void applyBoldTitle(@Nullable TextView view) {
    TextStyles styles = INSTANCE;
    if (view != null) {
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (20 + styles.getScaledTextSize()));
      view.setTypeface(Typeface.DEFAULT_BOLD);
    }
  }

  /**
   * Apply article headings (headline + subheadline)
   */
  public final void applyArticleHeadings(@Nullable TextView headlineView, @Nullable TextView subheadlineView, @Nullable TextView bodyView) {
    if (headlineView != null) {
      // Example: scale -1 with a step of 2 gives -2, so the headline is 34 - 8 - 2 = 24 sp and the
      // subheadline 26 - 8 - 2 = 16 sp.
      headlineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (34 - 8 + getScaledTextSize()));
      if (isCustomFontsEnabled()) {
        headlineView.setTypeface(ResourcesCompat.getFont(headlineView.getContext(), R.font.headline_font));
      } else {
        headlineView.setTypeface(Typeface.DEFAULT_BOLD);
      }
    }

    if (subheadlineView != null) {
      subheadlineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (26 - 8 + getScaledTextSize()));
      if (isCustomFontsEnabled()) {
        // Without custom fonts the subheadline keeps its current typeface, whereas the headline
        // falls back to bold.
        subheadlineView.setTypeface(ResourcesCompat.getFont(subheadlineView.getContext(), R.font.sub_headline_font));
      }
      subheadlineView.setLineSpacing(0.0F, 1.2F);
    }
   // Body text is styled even when both heading views are null.
   applyBodyText(bodyView);
  }

  /**
   * Apply byline/author text
   */
  public final void applyByline(@Nullable TextView view) {
    if (view != null) {
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (20 - 6 + getScaledTextSize()));
      if (isCustomFontsEnabled()) {
        view.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.byline_font));
      }
    }
  }

  /**
   * Apply body/article text - dynamically changes based on font preference
   */
  public final void applyBodyText(@Nullable TextView view) {
    if (view != null) {
      int baseSize = getScaledTextSize();
      // Body size has no fixed base: it is the configured offset plus the scale offset; for
      // example, offset 18 and scale offset 2 give 20 sp.
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseFontOffset + baseSize);
      if (isCustomFontsEnabled()) {
        view.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.body_font));
      } else if (!AppContainer.current().getAppConfiguration().textView.defaultFont) {
          view.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.merriweather));
      }
      view.setLineSpacing(0.0F, 1.3F);
    }
  }

  /**
   * Check if custom font preference is enabled
   */
  public final boolean isCustomFontsEnabled() {
    return !AppContainer.current().getAppConfiguration().features.disableCustomFonts;
  }

  /**
   * Apply Merriweather font at the given base size
   */
  public final void applyMerriweather(TextView view, int baseSizeUnscaled) {
    if (view != null) {
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (baseSizeUnscaled + getScaledTextSize()));
      view.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.merriweather));
    }
  }

  /**
   * Apply headline text
   */
  public final void applyHeadlineText(@Nullable TextView view) {
    if (view != null) {
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (32 + getScaledTextSize()));
      if (isCustomFontsEnabled()) {
        view.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.headline_font));
      } else {
        view.setTypeface(Typeface.DEFAULT_BOLD);
      }
    }
  }

  /**
   * Apply bold caption text
   */
  public final void applyBoldCaption(@Nullable TextView view) {
    if (view != null) {
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (18 + getScaledTextSize()));
      view.setTypeface(Typeface.DEFAULT_BOLD);
    }
  }

  /**
   * Apply Merriweather text at a base size of 16
   */
  public static void applyMerriweatherDefault(TextView view) {
    INSTANCE.applyMerriweather(view, 16);
  }

  /**
   * Apply small text
   */
  public final void applySmallText(@Nullable TextView view) {
    if (view != null) {
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (14 + getScaledTextSize()));
      view.setLineSpacing(0.0F, 1.1F);
    }
  }

  /**
   * Apply bold subtitle
   */
  public final void applyBoldSubtitle(@Nullable TextView view) {
    if (view != null) {
      int size = getScaledTextSize();
      // Bold on the current default family.
      view.setTypeface(null, Typeface.BOLD);
      // A 22 sp base before the scale offset.
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (19 + 3 + size));
      view.setLineSpacing(0.0F, 1.2F);
    }
  }

  /**
   * Get the sp offset for the user's text scale preference
   */
  public final int getScaledTextSize() {
    int scale = AppContainer.current().getAppState().getTextScale();
    // Scale steps: -3 to +3, multiplied by the configured sp step
    int mult = AppContainer.current().getAppConfiguration().reading.textScaleStep;
    // Example: stored scale 2 and step 3 add 6 sp to every style.
    return scale * mult;
  }

  public final void increaseScale() {
    AppSettings pref = AppContainer.current().getAppState();
    int current = pref.getTextScale();
    // At the +3 limit nothing is written and no event is posted.
    if (current < 3) {
      pref.preferences.edit().putInt("text_view_scale_native", current + 1).apply();
      EventBus.instance.post(new TextScaleChanged());
    }
  }

  public final void decreaseScale() {
    AppSettings pref = AppContainer.current().getAppState();
    int current = pref.getTextScale();
    // Mirrors increaseScale, with -3 as the floor.
    if (current > -3) {
      pref.preferences.edit().putInt("text_view_scale_native", current - 1).apply();
      EventBus.instance.post(new TextScaleChanged());
    }
  }

  /**
   * Carries no data; the new step has to be read from the stored scale.
   */
  public static final class TextScaleChanged {}
}
