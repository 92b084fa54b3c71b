/*
 * Interface whose nested holder keeps one ComponentHolder2 in a static field.
 */
package app.di4;

public interface ComponentHolder2 {
  final class HolderInstance {
    public static final HolderInstance INSTANCE = new HolderInstance();
    public static ComponentHolder2 instance;
  }
}
