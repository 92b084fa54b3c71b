package pn

import rn.PageSetInfo

/** Posted once a page set's save has run to its end, whatever it changed. */
class PageSetDoneEvent

/** Posted when the page set saved is in no collection any more. */
class PageSetEmptyEvent(val pageSet: PageSetInfo?)

/** Posted when the page set saved covers other pages than it did, so it is to be read again. */
class PageSetRefreshEvent(val pageSet: PageSetInfo?)

/** Posted when the page set saved is in the collections named by [collectionIds]. */
class PageSetSelectedEvent(val pageSet: PageSetInfo, val collectionIds: Set<*>)
