/*
 * Orders Map entries by their String values, ignoring case, through one shared stateless instance;
 * e.g. "apple" sorts before "Banana".
 */
package app.account3;

public final class EntryValueComparator implements java.util.Comparator {

    public static final EntryValueComparator INSTANCE = new EntryValueComparator();

    @Override
    public final int compare(Object object, Object object2) {
        java.util.Map.Entry entry1 = (java.util.Map.Entry) object;
        java.util.Map.Entry entry2 = (java.util.Map.Entry) object2;
        // Both values must be non-null Strings; anything else throws ClassCastException or
        // NullPointerException.
        return ((String) entry1.getValue()).compareToIgnoreCase((String) entry2.getValue());
    }
}
