/*
 * The single target field is a ValueHolder for kinds 0 and 1 and a LibraryItem for every other
 * kind. A target that does not match the kind makes end() throw ClassCastException.
 */
package app.account3;

import android.sax.EndTextElementListener;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.common.ValueHolder;
import app.library.LibraryItem;
import app.library.MyLibraryCatalog;

/**
 * SAX end-of-text listener: kind 0 writes into a ValueHolder, 1 sets LibraryItem.isFree, and any
 * other kind sets LibraryItem.coverUrl.
 */
public final class TextValueSetter implements EndTextElementListener {
  public final Object target;
  public final int kind;

  @Override
  public void end(String text) {
    switch (this.kind) {
      default: {
        LibraryItem item0 = (LibraryItem)this.target;
        // All whitespace is stripped from the URL, so "a b\n" becomes "ab". Null text throws
        // NullPointerException.
        item0.coverUrl = text.replaceAll("\\s", "");
      } break;
      case 1: {
        ValueHolder<LibraryItem> holder0 = (ValueHolder<LibraryItem>)this.target;
        ReentrantReadWriteLock lock = MyLibraryCatalog.lock;
        LibraryItem item0 = holder0.value;
        // When the holder contains no item, nothing is set. Only the exact text "1" marks the item
        // as free.
        if (item0 != null) {
          item0.isFree = "1".equals(text);
        }
      } break;
      case 0: {
        ValueHolder holder0 = (ValueHolder)this.target;
        holder0.value = text;
      } break;
    }
  }

  public TextValueSetter(Object object, int value) {
    this.kind = value;
    this.target = object;
  }
}
