/*
 * Turns band heart-rate events into HeartRateListener calls based on the event's quality. LOCKED
 * passes the heart rate on, while ACQUIRING and every other quality produce calls with no value.
 * Each non-null event ends with onHeartRateChanged, and null events are ignored.
 */
package com.zenlevo.msbandlib;

import com.microsoft.band.sensors.BandHeartRateEvent;
import com.microsoft.band.sensors.BandHeartRateEventListener;
import com.microsoft.band.sensors.HeartRateQuality;

public class HandleHeartRate implements BandHeartRateEventListener {

	private HeartRateListener _listener;
	
	public HandleHeartRate(HeartRateListener listener){
		_listener = listener;
	}
	
	@Override
	public void onBandHeartRateChanged(BandHeartRateEvent event) {
		if(event != null){
			if (event.getQuality() == HeartRateQuality.LOCKED) {
                _listener.onHeartRateLocked(event.getHeartRate());
            } else if(event.getQuality() == HeartRateQuality.ACQUIRING){
            	_listener.onHeartRateAcquiring();
            } else {
            	_listener.onHeartRateUnknown();
            }
			
			// Fires after the state call for every non-null event, whatever its quality.
			_listener.onHeartRateChanged();
		}
	}
	

}
