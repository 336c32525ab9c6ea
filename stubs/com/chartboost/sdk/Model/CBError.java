// Stand-in for Chartboost's errors (Chartboost is not served).
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
