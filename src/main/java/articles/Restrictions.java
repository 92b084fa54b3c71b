/*
 * Value class holding whether comments are disabled, with equals, hashCode and toString all based
 * on that single flag; a default instance prints Restrictions(commentsDisabled=false).
 */
package articles;

import org.jetbrains.annotations.NotNull;

public final class Restrictions {

    @Override
    @NotNull
    public String toString() {
        final boolean disabled = this.commentsDisabled;
        return new StringBuilder("Restrictions(commentsDisabled=").append(disabled).append(')').toString();
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.commentsDisabled);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof Restrictions) {
            Restrictions restrictions = (Restrictions) obj;
            return this.commentsDisabled == restrictions.commentsDisabled;
        } else {
            return false;
        }
    }

    /**
     * Defaults to false, so a fresh instance allows comments.
     */
    public boolean commentsDisabled = false;

}
