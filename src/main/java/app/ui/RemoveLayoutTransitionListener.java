package app.ui;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

// Once a transition has finished and the container still has a layout transition,
// removes this listener from it and clears the container's layout transition.

public final class RemoveLayoutTransitionListener implements
        LayoutTransition.TransitionListener {

    public final ViewGroup containerView;

    public RemoveLayoutTransitionListener(final ViewGroup container) {
        containerView = container;
    }

    @Override
    public final void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
    }

    @Override
    public final void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        // Acts only when no transition is still running, so a multi-view transition is torn down
        // once, after the last one ends.
        if (transition != null && !transition.isRunning() && containerView.getLayoutTransition() != null) {
            containerView.getLayoutTransition().removeTransitionListener(this);
            // Detaching the listener first keeps it from being called again through the cleared
            // transition.
            containerView.setLayoutTransition(null);
        }
    }
}
