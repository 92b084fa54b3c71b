package app.account3;

import android.sax.EndTextElementListener;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.common.ValueHolder;
import app.library.LibraryItem;
import app.library.MyLibraryCatalog;

/**
 * SAX end-of-text listener whose target type depends on kind: 0 expects a ValueHolder, 1 expects a
 * ValueHolder of LibraryItem, and any other kind expects an LibraryItem.
 */
public final class TextFieldSetter implements EndTextElementListener {
  public final Object target;
  public final int kind;

  @Override
  public void end(String text) {
    switch (this.kind) {
      default: {
        LibraryItem item0 = (LibraryItem)this.target;
        // Cover file name is stored exactly as received, whitespace included.
        item0.coverFileName = text;
      } break;
      case 1: {
        ValueHolder<LibraryItem> holder0 = (ValueHolder<LibraryItem>)this.target;
        ReentrantReadWriteLock lock = MyLibraryCatalog.lock;
        LibraryItem item0 = holder0.value;
        // Text for an item that was never started is dropped.
        if (item0 != null) {
          // Whitespace is removed before parsing, so " 1\n" parses to 1; empty or non-numeric text
          // throws NumberFormatException.
          text = text.replaceAll("\\s", "");
          item0.isLocked = Integer.parseInt(text);
        }
      } break;
      case 0: {
        ValueHolder holder0 = (ValueHolder)this.target;
        holder0.value = text;
      } break;
    }
  }

  public TextFieldSetter(Object object, int value) {
    this.kind = value;
    this.target = object;
  }
}
