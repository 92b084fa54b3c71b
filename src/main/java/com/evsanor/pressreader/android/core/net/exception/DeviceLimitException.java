package com.evsanor.pressreader.android.core.net.exception;

import android.os.Bundle;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The account has reached its number of devices: the server sends the devices already registered
 * and a token to replace one of them. {@link #extras} carries what the device management screen
 * needs: the devices ("devices") and the user name.
 */
public class DeviceLimitException extends ResponseException {

    public final List<AccountDevice> devices;
    public final String deviceLimitToken;
    public final Bundle extras = new Bundle();

    public DeviceLimitException(int code, String message, List<AccountDevice> devices, String deviceLimitToken) {
        super(code, message);
        this.devices = devices != null ? new ArrayList<>(devices) : new ArrayList<>();
        this.deviceLimitToken = deviceLimitToken;
        extras.putSerializable("devices", new ArrayList<>(this.devices));
    }
}
