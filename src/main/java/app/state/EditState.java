/*
 * Small state hierarchy: one shared Initial instance, plus Inactive and Active, each carrying an
 * isEditMode flag.
 */
package app.state;


import org.jetbrains.annotations.NotNull;

public abstract class EditState {

    public static final class Initial extends EditState {

        @NotNull
        public static final Initial INSTANCE = new Initial();
    }

    public static final class Inactive extends EditState {
        /**
         * Inactive keeps Object identity equality, so two Inactive objects with the same flag are
         * not equal.
         */
        public final boolean isEditMode;

        public Inactive(boolean z) {
            this.isEditMode = z;
        }
    }

    public static final class Active extends EditState {
        public final boolean isEditMode;

        public Active(boolean z) {
            this.isEditMode = z;
        }

        /**
         * Active compares by value, so new Active(true) equals another new Active(true), and
         * hashCode follows the flag.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return (obj instanceof Active) && this.isEditMode == ((Active) obj).isEditMode;
        }

        public int hashCode() {
            return Boolean.hashCode(this.isEditMode);
        }

        @NotNull
        public String toString() {
            // Renders as Active(isEditMode=true) or Active(isEditMode=false).
            return new StringBuilder("Active(isEditMode=").append(this.isEditMode).append(')').toString();
        }
    }
}
