package com.gardarel.vr.launch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The device's answer to "is this address numeric": only IP literals are. Robolectric's own shadow
 * resolves the name, so every reachable host name (such as "localhost") counts as numeric there, and
 * libraries that address IP endpoints differently (the OSS client) take the wrong branch.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class DeviceInetAddressUtils {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !(address.matches("[0-9.]+") || address.indexOf(':') >= 0)) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
