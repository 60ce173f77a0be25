// Stand-in for the Facebook Audience Network SDK: its settings, which name a test device.
package com.facebook.ads;

public class AdSettings {
    public static String testDevice;

    public static void addTestDevice(String device) {
        testDevice = device;
    }
}
