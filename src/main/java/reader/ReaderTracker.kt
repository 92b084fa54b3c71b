package reader

/** The reader (Spoor) tracking state, under the name App uses (see [spoor.ReaderTracker]). */
typealias ReaderTracker = spoor.ReaderTracker
