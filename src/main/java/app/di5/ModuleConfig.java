/*
 * Holds an interface-wide constant computed once as 0, plus a holder whose static instance slot
 * starts null.
 */
package app.di5;

public interface ModuleConfig {
   int DEFAULT_VALUE = computeDefaultValue();

   static int computeDefaultValue() {
      return 0;
   }

   final class ConfigHolder {
      public static final ConfigHolder holder = new ConfigHolder();
      public static ModuleConfig instance;
   }
}
