/*
 * Both kinds use the single target field, as a ValueHolder for kinds 0 and 1 and as a LibraryItem
 * for other kinds. The object passed to the constructor must therefore match the chosen kind, or
 * end() throws ClassCastException.
 */
package app.account3;

import android.sax.EndTextElementListener;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.common.ValueHolder;
import app.library.LibraryItem;
import app.library.MyLibraryCatalog;

/**
 * SAX end-of-text listener: kind 0 writes into a ValueHolder, 1 sets LibraryItem.hasSupplements,
 * and any other kind sets LibraryItem.sourceTitle.
 */
public final class PrimaryFlagSetter implements EndTextElementListener {
  public final Object target;
  public final int kind;

  @Override
  public void end(String text) {
    switch (this.kind) {
      default: {
        LibraryItem item0 = (LibraryItem)this.target;
        // All whitespace is removed, so " Daily  News\n" becomes "DailyNews". Null text throws
        // NullPointerException.
        item0.sourceTitle = text.replaceAll("\\s", "");
      } break;
      case 1: {
        ValueHolder<LibraryItem> holder0 = (ValueHolder<LibraryItem>)this.target;
        ReentrantReadWriteLock lock = MyLibraryCatalog.lock;
        LibraryItem item0 = holder0.value;
        // When the holder has no item yet, the text is ignored. Only the exact text "1" makes
        // hasSupplements true.
        if (item0 != null) {
          item0.hasSupplements = "1".equals(text);
        }
      } break;
      case 0: {
        ValueHolder holder0 = (ValueHolder)this.target;
        holder0.value = text;
      } break;
    }
  }

  public PrimaryFlagSetter(Object object, int value) {
    this.kind = value;
    this.target = object;
  }
}
