/*
 * Static connectivity helpers built on the ConnectivityManager of appContext, which must be set
 * before any check runs. isConnected reads the active network and stores it in lastNetworkInfo;
 * when its state differs from the previous reading, it publishes a fresh result to
 * connectivitySubject. NetworkChangeReceiver also publishes there. Callers subscribe through
 * observeConnectivity or observeWifi and receive values on the main thread.
 */
package app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.di4.AppContainer;
import app.rx.ErrorLogger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import java.math.BigInteger;
import io.reactivex.functions.Consumer;
import timber.log.Timber;
import io.reactivex.internal.functions.Functions;

public final class NetworkUtils {

  public static Context appContext;
  /**
   * When true, isConnected returns false without querying the system; isOnWifi ignores this flag.
   */
  public static boolean forcedOffline;
  /**
   * The last active network seen by isConnected, used to detect state changes between calls; it
   * stays null until the first non-null reading.
   */
  public static NetworkInfo lastNetworkInfo;
  public static PublishSubject<Boolean> connectivitySubject;

  /**
   * Parses a colon-separated hex MAC address into a number, returning null for empty input.
   * Example: "a:bc:1:2:3:4" has 14 characters, so each single-digit part is padded, giving
   * "0abc01020304", which is then parsed in base 16.
   */
  public static BigInteger macToBigInteger(String mac) {
    if (!TextUtils.isEmpty(mac)) {
      // a full address with separators is 17 characters; otherwise pad single-digit parts
      if (mac.length() != 17) {
        String[] parts = mac.split(":");
        for (int index = 0; index < parts.length; index++) {
          String part = parts[index];
          if (part.length() == 1) {
            parts[index] = "0" + part;
          }
        }
        mac = TextUtils.join("", parts);
      }
      try {
        // A 17-character input gets its colons stripped here. Any parse failure, such as a non-hex
        // digit, is logged and returns null.
        return new BigInteger(mac.replace(":", ""), 16);
      } catch (Throwable e) {
        Timber.e(e);
        return null;
      }
    }
    return null;
  }

  public static Disposable observeConnectivity(Consumer<? super Boolean> consumer) {
    ErrorLogger errorHandler = ErrorLogger.INSTANCE;
    // Values arrive on the Android main thread and errors go to ErrorLogger; disposing the
    // returned Disposable stops delivery.
    return connectivitySubject.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, errorHandler, Functions.EMPTY_ACTION, Functions.emptyConsumer());
  }

  /** Tells the consumer whether the device is on Wi-Fi, after each connectivity change. */
  public static Disposable observeWifi(Consumer<? super Boolean> consumer) {
    // Short-circuit evaluation means isOnWifi is queried only when the published value is true.
    return observeConnectivity(connected -> consumer.accept(connected && isOnWifi()));
  }

  public static boolean shouldBlockDownloads() {
    // True only when Wi-Fi-only downloads are enabled, the device is not on Wi-Fi, and some other
    // network is connected; with no connection at all it returns false.
    return AppContainer.current().getAppState().isWifiOnlyDownload() && !isOnWifi() && isConnected();
  }

  /**
   * Returns the SSID reported by WifiManager while on Wi-Fi; returns null when not on Wi-Fi, when
   * the manager or connection info is missing, or when the SSID is empty.
   */
  public static String getWifiSsid() {
    if (isOnWifi()) {
      WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService("wifi");
      if (wifiManager != null) {
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
          return connectionInfo.getSSID();
        }
      }
    }
    return null;
  }

  public static boolean isConnected() {
    if (!forcedOffline) {
      NetworkInfo.State connected = NetworkInfo.State.CONNECTED;
      ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
      NetworkInfo.State state;
      check: {
        if (connectivityManager != null) {
          try {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
              NetworkInfo last = lastNetworkInfo;
              // A change is reported only once a previous reading exists, so the first non-null
              // reading never publishes.
              boolean changed = last != null && last.getState() != info.getState();
              lastNetworkInfo = info;
              // notify subscribers when the state differs from the last seen one
              if (changed) {
                // The nested call sees lastNetworkInfo already updated, so its own change check is
                // false unless the state changes again between the two reads; its result is the
                // value that gets published.
                connectivitySubject.onNext(isConnected());
              }
              state = info.getState();
              break check;
            }
          } catch (SecurityException e) {
            Timber.e(e);
          }
        }
        // A missing manager, no active network and a SecurityException all fall through to
        // UNKNOWN, which counts as disconnected.
        state = NetworkInfo.State.UNKNOWN;
      }
      if (connected == state) {
        return true;
      }
    }
    return false;
  }

  public static boolean isOnWifi() {
    ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
    if (connectivityManager == null) {
      return false;
    }
    try {
      NetworkInfo info = connectivityManager.getActiveNetworkInfo();
      // Only a connected network of Wi-Fi type counts; any exception is logged and reported as
      // false.
      return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    } catch (Throwable e) {
      Timber.e(e);
      return false;
    }
  }
}
