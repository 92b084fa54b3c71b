/*
 * Fills in a LibraryItem from parsed SAX elements, and the kind chooses what happens when an
 * element ends. Kind 0 stores the element text in the shared ValueHolder. Any other kind reads the
 * LibraryItem currently held there and sets its isNewIssue flag.
 */
package app.account3;

import android.sax.EndTextElementListener;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.common.ValueHolder;
import app.library.LibraryItem;
import app.library.MyLibraryCatalog;

public final class ActiveFlagSetter implements EndTextElementListener {
  public final ValueHolder holder;
  public final int kind;

  @Override
  public void end(String text) {
    switch (this.kind) {
      // Every kind except 0 lands here, so the holder must contain a LibraryItem or null at that
      // point.
      default: {
        ValueHolder holder1 = this.holder;
        ReentrantReadWriteLock lock = MyLibraryCatalog.lock;
        Object item0 = holder1.value;
        // When no item is held, the text is ignored. The flag becomes true only for the exact text
        // "1", so "0", " 1" or null all give false.
        if (item0 != null) {
          ((LibraryItem)item0).isNewIssue = "1".equals(text);
        }
      } break;
      case 0: {
        ValueHolder holder0 = this.holder;
        holder0.value = text;
      } break;
    }
  }

  public ActiveFlagSetter(ValueHolder holder, int value) {
    this.kind = value;
    this.holder = holder;
  }
}
