/*
 * Concrete ViewAnimationState that adds nothing, so the base fields can be instantiated.
 */
package app.ui.animation;

public final class DefaultViewAnimationState extends ViewAnimationState {
}
