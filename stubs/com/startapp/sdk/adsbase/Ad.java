package com.startapp.sdk.adsbase;

/**
 * Stand-in for the StartApp ad SDK (an ad service that is not rebuilt here): the ad that a
 * listener is told about. No ad is ever loaded.
 */
public class Ad {
}
