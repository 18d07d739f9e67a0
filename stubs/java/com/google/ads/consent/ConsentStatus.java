/*
 * Stand-in for the ad consent library (com.google.ads.consent): the consent states the app switches on.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED,
    PREMIUM
}
