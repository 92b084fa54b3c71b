package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import app.ads2.DeviceTypes
import app.publications.ui.PublicationListAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.disposables.CompositeDisposable

/** The publications carousel of the search results, on tablets and phones alike. */
class SearchPublicationListAdapter(
    baseUrl: String,
    pageSize: Point,
    mode: NewspaperFilter.Mode,
    subscription: CompositeDisposable
) : PublicationListAdapter(baseUrl, pageSize, DeviceTypes.isTablet(), subscription, mode)
