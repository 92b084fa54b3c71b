/*
 * Handles the end of a SAX element in one of two ways. Kind 0 stores the element text in the
 * holder. Any other kind ignores the text and adds one to an Integer count kept in the holder.
 */
package app.account3;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;

public final class CounterTextSetter implements EndTextElementListener {
  public final ValueHolder holder;
  public final int kind;

  @Override
  public void end(String text) {
    switch (this.kind) {
      default: {
        ValueHolder holder2 = this.holder;
        // The holder must start with an Integer. For example, 2 becomes 3 after one element ends,
        // while null throws NullPointerException.
        holder2.value = ((Integer)holder2.value).intValue() + 1;
      } break;
      case 0: {
        ValueHolder holder1 = this.holder;
        holder1.value = text;
      } break;
    }
  }

  public CounterTextSetter(ValueHolder holder, int value) {
    this.kind = value;
    this.holder = holder;
  }
}
