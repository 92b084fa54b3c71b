package articles

typealias LinkArticle = LinkArticle2
