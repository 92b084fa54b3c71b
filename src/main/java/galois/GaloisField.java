/*
 * Builds exponent and logarithm tables for a binary finite field from a reduction polynomial given
 * as an int, and multiplies elements through those tables. Six shared fields are created once at
 * class load; each also carries the zero polynomial used by GaloisPoly.
 */
package galois;

import app.click.UnitConsumer;

public final class GaloisField
{
    public static final GaloisField FIELD_4096;
    public static final GaloisField FIELD_1024;
    public static final GaloisField FIELD_64;
    public static final GaloisField FIELD_16;
    public static final GaloisField FIELD_256_285;
    public static final GaloisField FIELD_256_301;
    public final int[] expTable;
    public final int generatorBase;
    public final int[] logTable;
    public final int primitive;
    public final int size;
    public final GaloisPoly zero;

    static {
        FIELD_4096 = new GaloisField(4201, 4096, 1);
        FIELD_1024 = new GaloisField(1033, 1024, 1);
        FIELD_64 = new GaloisField(67, 64, 1);
        FIELD_16 = new GaloisField(19, 16, 1);
        FIELD_256_285 = new GaloisField(285, 256, 0);
        FIELD_256_301 = new GaloisField(301, 256, 1);
    }


    public GaloisField(final int primitive, final int size, final int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int expTableSum = 1;
        // Doubling is multiplying by x; once the value reaches size it is reduced by the
        // polynomial. In GF(16) with 19: 1, 2, 4, 8, then 16 becomes (16^19)&15 = 3.
        for (int i = 0; i < size; ++i) {
            this.expTable[i] = expTableSum;
            expTableSum <<= 1;
            if (expTableSum >= size) {
                expTableSum = (expTableSum ^ primitive) & size - 1;
            }
        }
        // Element 0 has no logarithm, so logTable[0] stays 0 and multiply must test for zero
        // first.
        for (int i = 0; i < size - 1; ++i) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zero = new GaloisPoly(this, new int[]{0});
        new GaloisPoly(this, new int[]{1});
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        final int[] expTable = this.expTable;
        final int[] logTable = this.logTable;
        // Adds logarithms modulo size-1; in GF(16), 2 times 8 gives expTable[(1+3)%15] = 3.
        return expTable[(logTable[a] + logTable[b]) % (this.size - 1)];
    }

    @Override
    public final String toString() {
        return UnitConsumer.appendIntChar(new StringBuilder("GF(0x").append(Integer.toHexString(this.primitive)).append(','), this.size, ')');
    }
}
