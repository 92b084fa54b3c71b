package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lambdas.TriFunction
import binding.ViewRootBinding

/**
 * A screen whose layout is a view binding: [createBinding] inflates it, [onBindView] fills it once
 * the view exists. The binding lives as long as the view.
 */
abstract class BaseBindingFragment<B : ViewRootBinding> : BaseFragment() {

    var binding: B? = null
        private set

    abstract fun createBinding(): TriFunction<LayoutInflater, ViewGroup?, Boolean, B>

    abstract fun onBindView(binding: B)

    fun requireBinding(): B = binding ?: throw IllegalStateException("The view of $this is not created or already destroyed")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = createBinding().invoke(inflater, container, false)
        binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onBindView(requireBinding())
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
