/*
 * Holds the debugEnabled flag that several AppComponentImpl2 factories receive.
 */
package app.di4;

public final class DebugFlags {
  public final boolean debugEnabled;

  public DebugFlags(boolean debugEnabled) {
    this.debugEnabled = false;
  }
}
