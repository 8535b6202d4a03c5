/*
 * Callbacks for heart-rate states, fed by HandleHeartRate for each non-null event.
 */
package com.zenlevo.msbandlib;

public interface HeartRateListener {
	void onHeartRateAcquiring();
	void onHeartRateLocked(int heartrate);
	void onHeartRateUnknown();
	void onHeartRateChanged();
}
