package sections

import android.content.Context
import app.catalog.items.Article
import app.catalog.items.ArticleItem
import app.catalog.items.ContinueItem
import app.coroutine.ArticleRow
import app.coroutine.ItemHolder
import app.coroutine.ArticleGroupRow
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleGroupModel
import rules.SectionRules

/**
 * Lays runs of home feed articles out in composite rows. columns holds the feed's column count
 * by orientation; the builder keeps the section rows of the orientation it was made with, and
 * where it is (section and row) from one page to the next.
 */
class SectionBuilder(context: Context, columns: Map<Int, Int>, orientation: Int) {

    val sectionRows: Map<Int, List<SectionRow>> =
        SectionRules.forColumns(columns[orientation] ?: columns.values.firstOrNull() ?: 2)

    var currentSection = 1

    private var nextRow = 0

    /**
     * Fills the rows of section from the front of articles. A section other than the last ends
     * after its last row and leaves the rest to the next section; the last one repeats its rows.
     * What fills no row of the last section is carried to the next page, unless a continue row
     * closes the run or the feed has articles only: then each article gets a row of its own. A
     * closed run starts the next one at section 1 again.
     */
    fun attach(rows: MutableList<ItemHolder>, section: Int, articles: MutableList<Article>,
               carry: MutableList<Article>, trailing: ContinueItem?, articlesOnly: Boolean) {
        val layouts = sectionRows[section]
        if (section < currentSection || layouts.isNullOrEmpty()) return
        val last = section == sectionRows.keys.max()
        if (articles.isEmpty()) {
            if (last && trailing != null) restart()
            return
        }
        if (section > currentSection) {
            currentSection = section
            nextRow = 0
        }
        while (articles.isNotEmpty()) {
            if (nextRow >= layouts.size) {
                if (!last) break
                nextRow = 0
            }
            val rule = layouts[nextRow].rules.firstOrNull { it.matches(articles) } ?: break
            val group = ArrayList<ArticleItem>(rule.maxCount())
            repeat(rule.maxCount()) { group.add(articles.removeAt(0) as ArticleItem) }
            rows.add(ArticleGroupRow(ArticleGroupModel(rule.getType(), group)))
            nextRow++
        }
        if (!last) {
            if (nextRow >= layouts.size) {
                currentSection = section + 1
                nextRow = 0
            }
            return
        }
        if (trailing != null || articlesOnly) {
            for (article in articles) rows.add(if (article is ArticleItem) ArticleRow(article) else ItemHolder(article))
        } else {
            carry.addAll(articles)
        }
        articles.clear()
        if (trailing != null) restart()
    }

    private fun restart() {
        currentSection = 1
        nextRow = 0
    }
}
