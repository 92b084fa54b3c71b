/*
 * Hash set of Integer page positions, seeded at construction with the given context view's
 * position as its one element.
 */
package app.ui.overlay;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.HashSet;

public final class CreatePageSetIdSetB extends HashSet<Integer> {
    public CreatePageSetIdSetB(CreatePageSetContextView createPageSetContextView) {
        add(createPageSetContextView.position);
    }
}
