package io.jalbetix.androidsdk.publication

/** A position in a publication; location-changed handlers get the list of visible ones. */
class Locator
