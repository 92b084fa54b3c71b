package transitions

import androidx.fragment.app.FragmentTransaction
import com.evsanor.camdennews.android.R

/**
 * The animations screens are pushed and popped with in a router.
 */
object FragmentTransitions {

    /**
     * The new screen slides in from the end and pushes the old one out; back reverses it.
     */
    @JvmStatic
    fun applyDefault(transaction: FragmentTransaction) {
        transaction.setCustomAnimations(
            R.anim.slide_left_in, R.anim.slide_left_out,
            R.anim.slide_right_in, R.anim.slide_right_out
        )
    }

    /**
     * The article slides in over the screen below, which stays in place; back slides it out.
     */
    @JvmStatic
    fun applyArticle(transaction: FragmentTransaction) {
        transaction.setCustomAnimations(R.anim.slide_left_in, 0, 0, R.anim.slide_right_out)
    }
}

/** A section is opened with the default slide. */
fun FragmentTransaction.applySectionTransition() {
    FragmentTransitions.applyDefault(this)
}

/** An article slides in over the screen it was opened from. */
fun FragmentTransaction.applyArticleTransition() {
    FragmentTransitions.applyArticle(this)
}
