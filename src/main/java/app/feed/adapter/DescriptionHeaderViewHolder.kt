/*
 * A section header holder that, besides the usual section binding, turns search header details
 * into a taller header with an enlarged title and a visible description in place of the label. The
 * generic bind casts its model to SearchHeaderBlock and forwards it to bindModel. bindModel first
 * applies bindSection for the model's type and only then restyles detail models.
 */
package app.feed.adapter

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import app.catalog.items.Article
import app.catalog.items.SearchHeaderBlock
import app.feed.model.SearchHeaderDetail
import app.feed.ArticleListener
import app.pdf.PdfDocumentController
import app.reading.PageSizer
import app.articles2.ArticleSource2

class DescriptionHeaderViewHolder(itemView: View) : SectionHeaderViewHolder(itemView) {
    override fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        pdfDocumentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSizer,
        mode: ArticleSource2
    ) {
        // A model that is not a SearchHeaderBlock fails here with ClassCastException.
        bindModel(
            service,
            model as SearchHeaderBlock,
            listener,
            articlePreviewLayoutManager,
            mode
        )
    }

    override fun bindModel(
        service: Service,
        model: SearchHeaderBlock,
        listener: ArticleListener,
        articlePreviewLayoutManager: PageSizer,
        mode: ArticleSource2
    ) {

        bindSection(model.type, listener)

        // Other SearchHeaderBlock models keep only what bindSection set.
        if (model is SearchHeaderDetail) {
            // let the title container's parent wrap its content
            (titleContainer.parent as View).layoutParams.height =
                ViewGroup.LayoutParams.WRAP_CONTENT

            // enlarge the title (bindSection's text stays) and show the model's description
            val descriptionView = itemView.findViewById<TextView>(R.id.description)
            // getDimension returns pixels, so COMPLEX_UNIT_PX applies the sizes without further
            // scaling.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(
                R.dimen.section_header_font_large))
            descriptionView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(
                R.dimen.section_header_font_subtitle))
            // The description view is optional in the layout; when it is absent, only the title
            // grows, and the label is still hidden.
            descriptionView?.text = model.description
            descriptionView?.visibility = View.VISIBLE
            labelView.visibility = View.GONE
        }
    }
    companion object SectionCompanion

}
