package app.ui;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

// Once a transition has finished, removes this listener from the container's layout transition
// (if there is one) and always clears the container's layout transition.

public final class ClearLayoutTransitionListener implements
        LayoutTransition.TransitionListener {

    public final ViewGroup containerView;

    public ClearLayoutTransitionListener(final ViewGroup container) {
        containerView = container;
    }

    @Override
    public final void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
    }

    @Override
    public final void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        // Waits until nothing is still running; unlike the remove variant, the transition is
        // cleared even when the container already has none.
        if (transition != null && !transition.isRunning()) {
            final LayoutTransition containerTransition = containerView.getLayoutTransition();
            if (containerTransition != null) {
                // Detaching first keeps this listener from firing for that transition again.
                containerTransition.removeTransitionListener(this);
            }
            containerView.setLayoutTransition(null);
        }
    }
}
