// Stand-in for the Facebook Audience Network SDK: its settings, which name a test device.
package com.facebook.ads;

public class e {
    public static String testDevice;

    public static void a(String device) {
        testDevice = device;
    }
}
