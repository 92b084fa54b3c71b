/*
 * Compares TextItem objects by their text in reverse natural order, since rhs is compared to lhs;
 * for example, "b" sorts before "a".
 */
package app.account4;

import java.util.Comparator;

import text.TextItem;

public final class TextComparator implements Comparator {
    public static final TextComparator INSTANCE = new TextComparator();

    @Override
    public final int compare(Object lhs, Object rhs) {
        TextItem item = (TextItem) lhs;
        TextItem textItem = (TextItem) rhs;
        byte[] bArr = ProxyHostResolver.secretKey;
        return textItem.getText().compareTo(item.getText());
    }
}
