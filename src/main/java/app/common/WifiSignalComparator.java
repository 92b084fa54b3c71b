/*
 * Raw comparator that orders Wi-Fi scan results by signal level through
 * WifiManager.compareSignalLevel, so weaker signals sort first; arguments that are not ScanResult
 * objects throw a ClassCastException.
 */
package app.common;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.Comparator;

public final class WifiSignalComparator implements Comparator {

  public static final WifiSignalComparator INSTANCE = new WifiSignalComparator();

  @Override
  public final int compare(Object t, Object t1) {
    ScanResult first = (ScanResult) t;
    ScanResult second = (ScanResult) t1;
    return WifiManager.compareSignalLevel(first.level, second.level);
  }
}
