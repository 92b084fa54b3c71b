package com.evsanor.pressreader.android.deeplinking

/** The launcher's name for the app's link resolver. */
typealias DeepLinkResolver = DeepLinkHandler
