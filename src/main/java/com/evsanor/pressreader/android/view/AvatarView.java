package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Locale;

/**
 * Round picture of a person: the photo when there is one, else the initials of the name on a
 * coloured disc.
 */
public class AvatarView extends FrameLayout {

    public final ImageView imageView;

    public final TextView initialsView;

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialsView = new TextView(context);
        initialsView.setGravity(Gravity.CENTER);
        initialsView.setTextColor(Color.WHITE);
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(Color.GRAY);
        initialsView.setBackground(disc);
        addView(initialsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the person: initials of the name at once, the photo over them once it is loaded.
     */
    public void showAvatar(String name, String url) {
        initialsView.setText(initials(name));
        loadAvatar(url);
    }

    /** The same as {@link #showAvatar}, under the names some lists call it by. */
    public void bind(String name, String url) {
        showAvatar(name, url);
    }

    public void setUser(String name, String url) {
        showAvatar(name, url);
    }

    /**
     * Loads the photo; without a url only the initials stay visible.
     */
    public void loadAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(this).clear(imageView);
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        Glide.with(this).load(url).apply(new RequestOptions().circleCrop()).into(imageView);
    }

    /**
     * Shows nobody: drops the photo (and its pending load) and the initials.
     */
    public void clear() {
        initialsView.setText("");
        loadAvatar(null);
    }

    /**
     * The first letters of the first and last word, e.g. "JD" for "Jane Doe".
     */
    static String initials(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "";
        }
        String[] words = name.trim().split("\\s+");
        StringBuilder sb = new StringBuilder();
        sb.appendCodePoint(words[0].codePointAt(0));
        if (words.length > 1) {
            sb.appendCodePoint(words[words.length - 1].codePointAt(0));
        }
        return sb.toString().toUpperCase(Locale.getDefault());
    }
}
