package com.evsanor.pressreader.android.localstore;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import app.view.actions.ViewClickListener;

/**
 * Toolbar of the local store screens; its navigation button goes back.
 */
public class LocalStoreToolBar extends Toolbar {

    public LocalStoreToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNavigationOnClickListener(new ViewClickListener(this, 0));
    }
}
