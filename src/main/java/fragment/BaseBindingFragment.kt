package fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import binding.ViewRootBinding

/**
 * A screen whose layout is a view binding: [inflater] makes it, [bindViews] fills it once the view
 * exists. [binding] may be read only while the view exists.
 */
abstract class BaseBindingFragment<B : ViewRootBinding> : BaseFragment() {

    private var currentBinding: B? = null

    val binding: B
        get() = currentBinding ?: throw IllegalStateException("The view of $this is not created or already destroyed")

    abstract fun inflater(): (LayoutInflater, ViewGroup?, Boolean) -> B

    abstract fun B.bindViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = inflater().invoke(inflater, container, false)
        currentBinding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.bindViews()
    }

    override fun onDestroyView() {
        currentBinding = null
        super.onDestroyView()
    }
}
