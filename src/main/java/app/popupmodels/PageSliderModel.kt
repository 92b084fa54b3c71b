package app.popupmodels

import app.library.LibraryItem

/** What the page slider popup shows: the pages of the issue. */
class PageSliderModel(val item: LibraryItem?)
