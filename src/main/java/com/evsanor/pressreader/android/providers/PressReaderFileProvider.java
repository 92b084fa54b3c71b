package com.evsanor.pressreader.android.providers;

import o0.FileProvider;

/**
 * A subclass with no body. It gives the app its own provider class name to declare.
 */
public final class PressReaderFileProvider extends FileProvider {
}
