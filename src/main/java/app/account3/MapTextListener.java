/*
 * Builds one map entry per non-empty element text, using that text as the key. The value comes
 * from a name stored earlier in the holder, so whoever fills the holder must do so before this
 * element ends.
 */
package app.account3;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import java.util.HashMap;

import app.common.ValueHolder;

public final class MapTextListener implements EndTextElementListener {
  public final ValueHolder holder;
  public final HashMap map;

  @Override
  public void end(String string) {
    HashMap map0 = this.map;
    ValueHolder holder0 = this.holder;
    // Empty or null text adds nothing. For example, text "abc" with "Daily" in the holder puts
    // abc→Daily, while an empty holder puts abc→abc.
    if (!TextUtils.isEmpty(string)) {
      CharSequence charSequence0 = (CharSequence)holder0.value;
      // falls back to the element text when no name was captured
      Object value0;
      if (TextUtils.isEmpty(charSequence0)) {
        value0 = string;
      }else {
        // A holder value that is not a String throws ClassCastException here.
        value0 = (String)holder0.value;
      }
      // A repeated key overwrites the earlier value, because HashMap.put replaces it.
      map0.put(string, value0);
    }
  }

  public MapTextListener(HashMap map, ValueHolder holder) {
    this.map = map;
    this.holder = holder;
  }
}
