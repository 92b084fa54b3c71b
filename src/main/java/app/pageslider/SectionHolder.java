/*
 * RecyclerView holder for one slider item that can show a left and a right page, each with its own
 * section label, divider and dimming overlay. All of these views are looked up from the item
 * layout when the holder is built. bindSectionText decides whether a page's section label is
 * shown. applyText fills a label and sets its alignment and truncation side to suit the page's
 * reading direction.
 */
package app.pageslider;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import articles.Page;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

import app.ads2.DeviceTypes;

public class SectionHolder extends RecyclerView.ViewHolder {
    /**
     * Field initialisers run after super(itemView) returns, so itemView is already set when these
     * lookups run.
     */
    public final TextView sectionText = itemView.findViewById(R.id.txt_section);
    public final TextView sectionRightText = itemView.findViewById(R.id.txt_section_right);
    public final TextView sectionDoubleText = itemView.findViewById(R.id.txt_section_double);
    public PageSliderPageView pageSliderPageView = itemView.findViewById(R.id.page_slider_page_view);
    public PageSliderPageView pageViewRight = itemView.findViewById(R.id.page_view_right);

    public View sectionLeft = itemView.findViewById(R.id.section_left);
    public View sectionRight = itemView.findViewById(R.id.section_right);
    public View dividerLeft = itemView.findViewById(R.id.divider_left);
    public View dividerRight = itemView.findViewById(R.id.divider_right);

    public SliderItem sliderItem;
    /** Dims the left page, the right page and the space between them unless they are highlighted. */
    public final View leftOverlay = itemView.findViewById(R.id.left_overlay);
    public final View rightOverlay = itemView.findViewById(R.id.right_overlay);
    public final View centerOverlay = itemView.findViewById(R.id.center_overlay);

    public SectionHolder(final View itemView) {
        super(itemView);
    }

    public void bindSectionText(Page page, TextView sectionText) {
        // The label is hidden on phones, for a null page, and when the section equals the page
        // number as text, e.g. page 5 with section "5". INVISIBLE rather than GONE keeps the
        // label's space in the layout.
        if (!DeviceTypes.isTablet() || page == null || String.valueOf(page.number).equals(page.section)) {
            sectionText.setVisibility(View.INVISIBLE);
            return;
        }

        applyText(page, sectionText);

        // The neighbour is the left page for right-to-left layouts and the right page otherwise.
        // If it carries the same section, this label is hidden so one section name is not shown
        // twice across the pair.
        final Page neighbor = page.layout.isRightToLeft() ? page.leftPage() : page.rightPage();
        if (neighbor != null && neighbor.section.equals(page.section)) {
            sectionText.setVisibility(View.INVISIBLE);
        } else {
            sectionText.setVisibility(View.VISIBLE);
        }
    }


    public static void applyText(final Page page, final TextView textView) {
        // Defaults: right-to-left pages are aligned right and truncated at the start; others keep
        // default gravity and truncate at the end.
        TextUtils.TruncateAt ellipsize = page.layout.isRightToLeft() ? TextUtils.TruncateAt.START : TextUtils.TruncateAt.END;
        int gravity = page.layout.isRightToLeft() ? Gravity.RIGHT : Gravity.NO_GRAVITY;
        String text = page.section;

        // For a right-to-left layout the section text is scanned for a strong right-to-left
        // character. Finding one switches truncation back to the end and stops the scan, so only
        // labels with no such character, e.g. a Latin-only label on a right-to-left page, keep
        // start truncation.
        if (page.layout.isRightToLeft()) {
            boolean isContainsRtl = false;
            for (int i = 0, len = text.length(); i < len; ++i) {
                final int dir = Character.getDirectionality(text.charAt(i));
                if (dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT || dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC || dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING ||
                        dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE) {
                    isContainsRtl = true;
                    ellipsize = TextUtils.TruncateAt.END;
                }
                if (isContainsRtl) {
                    break;
                }
            }
        }

        // Gravity and ellipsize are set only when they differ from the view's current values, so
        // rebinding with unchanged settings skips those setters.
        if (textView.getGravity() != gravity) {
            textView.setGravity(gravity);
        }
        if (!ellipsize.equals(textView.getEllipsize())) {
            textView.setEllipsize(ellipsize);
        }
        textView.setText(text);
    }
}
