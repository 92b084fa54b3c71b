/*
 * Two-value mode setting: LOW_POWER or HIGH_SPEED.
 */
package app.settings2;

public enum PerformanceMode {

	LOW_POWER,

	HIGH_SPEED

}
