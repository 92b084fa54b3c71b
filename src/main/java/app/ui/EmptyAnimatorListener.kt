/*
 * Implements every Animator callback with an empty body, so registering it leaves the animation
 * unaffected.
 */
package app.ui

import android.animation.Animator

class EmptyAnimatorListener : Animator.AnimatorListener
{
    override fun onAnimationRepeat(p0: Animator)
    {

    }

    override fun onAnimationEnd(p0: Animator)
    {

    }

    override fun onAnimationCancel(p0: Animator)
    {

    }

    override fun onAnimationStart(p0: Animator)
    {

    }

}
