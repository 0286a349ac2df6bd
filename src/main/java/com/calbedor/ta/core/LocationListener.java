/*
 * Receives a latitude and longitude pair as two doubles.
 */
package com.calbedor.ta.core;

public interface LocationListener {
    void setLocation(double latitude, double longitude);
}
