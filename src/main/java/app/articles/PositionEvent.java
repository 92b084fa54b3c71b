/*
 * Defines the position event the reader view model receives, with one variant that carries the
 * newly selected page index and compares by that index alone.
 */
package app.articles;

import org.jetbrains.annotations.NotNull;

import text.StringBuilderUtils;
import mvi.ViewEvent;

public interface PositionEvent extends ViewEvent {
    public final class OnPositionUpdate implements PositionEvent {
        public final int newPosition;

        public OnPositionUpdate(int newPosition) {
            this.newPosition = newPosition;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Any object that is not an OnPositionUpdate, null included, is unequal; two updates
            // with the same index are equal.
            if (!(o instanceof OnPositionUpdate)) {
                return false;
            }
            OnPositionUpdate other = (OnPositionUpdate) o;
            return this.newPosition == other.newPosition;
        }

        @Override
        public final int hashCode() {
            // Hashes only newPosition, matching equals, so equal updates share a hash.
            return Integer.hashCode(newPosition);
        }

        @Override
        @NotNull
        public final String toString() {
            return StringBuilderUtils.appendAndBuild(
                    new StringBuilder("OnPositionUpdate(newPosition="), newPosition, ')');
        }
    }
}
