package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evsanor.camdennews.android.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.overlay.ArticleTextLongClickListener;

/**
 * The paragraphs of an article's text view. A long press on one highlights it and offers copy,
 * select all and share (ArticleTextLongClickListener); the highlight goes when that menu closes.
 */
public final class ArticleText {
    public final Context context;
    public final List<TextView> paragraphs = new ArrayList<>();
    /** The long-pressed paragraph; null when none is highlighted. */
    public TextView highlighted;

    public ArticleText(Context context) {
        this.context = context;
    }

    /** A paragraph of the article, which then offers the long-press menu. */
    public void add(TextView paragraph) {
        paragraphs.add(paragraph);
        paragraph.setOnLongClickListener(new ArticleTextLongClickListener(this, paragraph));
    }

    /** The paragraphs are shown again from the start. */
    public void clear() {
        clearActionMode();
        paragraphs.clear();
    }

    public void highlightView(TextView view) {
        highlighted = view;
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_light));
    }

    public void clearActionMode() {
        if (highlighted != null) {
            highlighted.setBackground(null);
            highlighted = null;
        }
    }

    public String getLocalizedString(int id) {
        return context.getString(id);
    }

    /** The highlighted paragraph's text, or with all every paragraph's, one to a line. */
    public String getText(boolean all) {
        StringBuilder text = new StringBuilder();
        for (TextView paragraph : paragraphs) {
            if (all || paragraph == highlighted) {
                text.append(paragraph.getText()).append('\n');
            }
        }
        return text.toString().trim();
    }
}
