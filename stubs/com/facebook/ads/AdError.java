// Stand-in for the Facebook Audience Network SDK: the error a failed ad reports. The stand-in never fails.
package com.facebook.ads;

public class AdError {
}
