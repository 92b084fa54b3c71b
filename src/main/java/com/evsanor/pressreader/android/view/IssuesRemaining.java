/*
 * Inflates the issues_remaining layout into itself and keeps references to its root and three text
 * lines, for callers to fill in.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.camdennews.android.R;

public class IssuesRemaining extends LinearLayout {
    public final View rootView;
    public final TextView line1;
    public final TextView line2;
    public final TextView line3;

    public IssuesRemaining(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as the root attaches the layout's views as children, so the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.issues_remaining, this);

        rootView = findViewById(R.id.issues_remaining_root);
        line1 = findViewById(R.id.txtIssuesRemaining1);
        line2 = findViewById(R.id.txtIssuesRemaining2);
        line3 = findViewById(R.id.txtIssuesRemaining3);
    }
}
