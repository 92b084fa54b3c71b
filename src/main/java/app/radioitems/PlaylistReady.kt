package app.radioitems

import model.PageState

/**
 * Published once the playlist's first articles are loaded and the start position is set.
 */
class PlaylistReady : PageState
