package articles

/** The process's article component, once built. */
object ArticleComponentHolder {
    @JvmStatic
    var component: ArticleComponent? = null
}
