/*
 * Represents polynomials over a GaloisField, stored highest degree first with leading zeros
 * removed, so a zero first coefficient marks the zero polynomial. add combines coefficients with
 * XOR, multiplyByMonomial scales and shifts, and toString writes terms as powers of a using the
 * field's log table. No operation writes into an existing polynomial's array.
 */
package galois;

import java.util.Objects;

public final class GaloisPoly
{
    public final GaloisField field;
    public final int[] coefficients;

    public GaloisPoly(final GaloisField field, final int[] array) {
        if (array.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        final int length = array.length;
        // Strips leading zeros: {0,0,5,1} becomes {5,1}, and an all-zero array becomes {0}.
        // Otherwise the caller's array itself is kept, not copied, so later writes to it change
        // this polynomial.
        if (length > 1 && array[0] == 0) {
            int n;
            for (n = 1; n < length && array[n] == 0; ++n) {}
            if (n == length) {
                this.coefficients = new int[]{0};
            }
            else {
                System.arraycopy(array, n, this.coefficients = new int[length - n], 0, length - n);
            }
        }
        else {
            this.coefficients = array;
        }
    }

    public final GaloisPoly add(final GaloisPoly other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (this.isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        // Puts the longer array in largerCoefficients; its extra high-degree terms copy over, and
        // aligned terms are XORed, since addition in a binary field is XOR. Example: {1,2} plus
        // {3} gives {1, 2^3} = {1,1}.
        int[] array = this.coefficients;
        int[] array2 = other.coefficients;
        if (array.length <= array2.length) {
            final int[] array3 = array;
            array = array2;
            array2 = array3;
        }
        final int[] smallerCoefficients = array2;
        final int[] largerCoefficients = array;
        final int[] sumDiff = new int[largerCoefficients.length];
        final int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < largerCoefficients.length; ++i) {
            sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
        }
        // The constructor strips any leading zeros the XOR produced: {3,1} plus {3,2} gives {0,3},
        // which becomes {3}.
        return new GaloisPoly(this.field, sumDiff);
    }

    /**
     * Multiplies by n2 times x to the n: every coefficient is multiplied by n2 in the field, and n
     * zeros are appended at the low end. In GF(16), {1,2} with n 1 and n2 2 gives {2,4,0}. A
     * negative n throws, and n2 of 0 returns the field's zero polynomial.
     */
    public final GaloisPoly multiplyByMonomial(final int n, final int n2) {
        if (n < 0) {
            throw new IllegalArgumentException();
        }
        if (n2 == 0) {
            return this.field.zero;
        }
        final int length = this.coefficients.length;
        final int[] array = new int[length + n];
        for (int i = 0; i < length; ++i) {
            array[i] = this.field.multiply(this.coefficients[i], n2);
        }
        return new GaloisPoly(this.field, array);
    }

    @Override
    public final String toString() {
        // Terms run from highest degree down; a coefficient of 1 is omitted except on the constant
        // term, and others print as 1, a, or a^k with k from logTable. Example in GF(16): {1,3}
        // prints "x + a^4", since logTable[3] is 4.
        final StringBuilder sb = new StringBuilder((this.coefficients.length - 1) * 8);
        for (int i = this.coefficients.length; --i >= 0; ) {
            int coefficient = this.getCoefficient(i);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    sb.append(" - ");
                    coefficient = -coefficient;
                }
                else if (sb.length() > 0) {
                    sb.append(" + ");
                }
                if (i == 0 || coefficient != 1) {
                    final GaloisField field = this.field;
                    Objects.requireNonNull(field);
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    final int n = field.logTable[coefficient];
                    if (n == 0) {
                        sb.append('1');
                    }
                    else if (n == 1) {
                        sb.append('a');
                    }
                    else {
                        sb.append("a^");
                        sb.append(n);
                    }
                }
                if (i != 0) {
                    if (i == 1) {
                        sb.append('x');
                    }
                    else {
                        sb.append("x^");
                        sb.append(i);
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Degree n counts from the end of the array, so getCoefficient(0) is the constant term.
     */
    public final int getCoefficient(final int n) {
        final int[] coefficients = this.coefficients;
        return coefficients[coefficients.length - 1 - n];
    }

    /**
     * Holds only because the constructor removes leading zeros.
     */
    public final boolean isZero() {
        return this.coefficients[0] == 0;
    }
}
