/*
 * Stores each element's text in the holder, replacing whatever the previous element left there.
 * Only the most recent text survives.
 */
package app.account3;

import android.sax.EndTextElementListener;

import app.common.ValueHolder;

public final class TextHolderSetter implements EndTextElementListener {
  public final ValueHolder holder;

  @Override
  public void end(String string) {
    this.holder.value = string;
  }

  public TextHolderSetter(ValueHolder holder) {
    this.holder = holder;
  }
}
