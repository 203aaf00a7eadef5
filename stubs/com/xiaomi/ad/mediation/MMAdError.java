/*
 * Stand-in for the ad service SDK (not rebuilt): why a load failed.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {
    public String errorMessage;

    public MMAdError(int errorCode) {
        this.errorMessage = "error " + errorCode;
    }
}
