package io.jalbetix.androidsdk.navigator

/** The highlight the reader selected; handed to highlight-selected handlers. */
class SelectedHighlightInfo
