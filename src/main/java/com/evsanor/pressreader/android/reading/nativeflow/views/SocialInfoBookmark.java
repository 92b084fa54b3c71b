/*
 * Builds, in code, a horizontal row with a 32dp avatar on the left and a column of three text
 * views on the right: name, text and a "more" line aligned to the end. The views are public final
 * fields, so callers fill them directly after construction.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.view.AvatarView;

/**
 * A bookmark of an article by a reader, shown in the article's social info: the reader's avatar
 * and name, the bookmarked text and a "more" link.
 */
public class SocialInfoBookmark extends LinearLayout {
    public final AvatarView imgAvatar;
    public final TextView txtUsername;
    public final TextView txtText;
    public final TextView txtMore;

    public SocialInfoBookmark(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        imgAvatar = new AvatarView(context, null);
        // 32dp square avatar; at density 2.0 this is 64 by 64 pixels.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        addView(imgAvatar, new LayoutParams(size, size));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setPadding(padding, 0, 0, 0);
        // Zero width with weight 1 gives the column all the width left after the avatar and the
        // row padding.
        addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        txtUsername = new TextView(context);
        column.addView(txtUsername);
        txtText = new TextView(context);
        column.addView(txtText);
        txtMore = new TextView(context);
        txtMore.setGravity(Gravity.END);
        column.addView(txtMore);
    }
}
