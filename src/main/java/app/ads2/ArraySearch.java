package app.ads2;

import java.util.Arrays;

/**
 * Binary searches over sorted arrays.
 */
public final class ArraySearch {

    private ArraySearch() {
    }

    /**
     * The index of the last element less than or equal to value. When every element is greater,
     * 0 if stayInBounds, else -1.
     */
    public static int floorIndex(long[] array, long value, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            // Among equal elements, take the last.
            while (index + 1 < array.length && array[index + 1] == value) {
                index++;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }
}
