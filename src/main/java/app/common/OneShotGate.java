/*
 * Gate that opens once: the first tryEnter returns this gate, and every later call returns null.
 */
package app.common;

public class OneShotGate {

  public boolean entered;

  public final OneShotGate tryEnter() {
    OneShotGate one;
    if (entered) {
      one = null;
    } else {
      entered = true;
      one = this;
    }
    return one;
  }
}
