package app.radioitems

/** An article of a radio playlist, as the playlist's loaders deliver it. */
typealias MetaArticle = model.Article
