// Stand-in for Play services ads (the JavaScript engine's error): not served here; only the members the app calls.
package com.google.android.gms.internal.ads;

/**
 * Thrown to the engine's callback when the JavaScript engine cannot be had.
 */
public class zzbpw extends Exception {

    public zzbpw(String message) {
        super(message);
    }
}
