package io.jalbetix.androidsdk.navigator

/** Where the reader tapped the viewport; handed to viewport-tapped handlers. */
class TapLocation
