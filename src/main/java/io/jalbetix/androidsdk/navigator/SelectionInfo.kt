package io.jalbetix.androidsdk.navigator

/** The reader's current text selection; handed to selection-changing and selection-changed handlers. */
class SelectionInfo
