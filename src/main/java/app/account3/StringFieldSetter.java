/*
 * The target must match the kind: a ValueHolder for kind 0 and a LibraryItem for any other kind,
 * otherwise end() throws ClassCastException. The text is stored unchanged, whitespace included.
 */
package app.account3;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;
import app.library.LibraryItem;

/**
 * Kind 0 stores the text in a ValueHolder; any other kind sets LibraryItem.issueId.
 */
public final class StringFieldSetter implements EndTextElementListener {
  public final Object target;
  public final int kind;

  @Override
  public void end(String text) {
    switch (this.kind) {
      default: {
        LibraryItem item0 = (LibraryItem)this.target;
        item0.issueId = text;
      } break;
      case 0: {
        ValueHolder holder0 = (ValueHolder)this.target;
        holder0.value = text;
      } break;
    }
  }

  public StringFieldSetter(Object object, int value) {
    this.kind = value;
    this.target = object;
  }
}
