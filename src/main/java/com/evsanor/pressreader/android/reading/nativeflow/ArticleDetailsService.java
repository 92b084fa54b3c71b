package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.Context;

/**
 * The article service of the flow screens: the popup presenter (service, section, callbacks,
 * comments, media and menus of the article being read) as the flow router holds it.
 */
public class ArticleDetailsService extends ArticlePopupPresenter {

    /** The flow's callbacks; the same contract as the popup's. */
    public interface PopupCallbacks extends ArticlePopupPresenter.PopupCallbacks {
    }

    public ArticleDetailsService(Context context) {
        super(context);
    }
}
