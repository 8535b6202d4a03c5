/*
 * Forwards band skin-temperature events to a SkinTemperatureListener. A temperature of exactly
 * zero is treated as no reading, but the listener is still told that an event arrived.
 */
package com.zenlevo.msbandlib;

import android.os.SystemClock;

import com.microsoft.band.sensors.BandSkinTemperatureEvent;
import com.microsoft.band.sensors.BandSkinTemperatureEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HandleSkinTemperature implements BandSkinTemperatureEventListener{

	private SkinTemperatureListener _listener;
	private List<String> eventTimes = new ArrayList<String>() ;
	
	public HandleSkinTemperature(SkinTemperatureListener listener)
	{
		_listener = listener;
	}
	
	@Override
	public void onBandSkinTemperatureChanged(BandSkinTemperatureEvent event) {
		// Records the device uptime of each event as minutes plus leftover seconds, so an uptime
		// of 125000 ms gives "2 min, 5 sec". The list gains one entry per event, null events
		// included.
		eventTimes.add(String.format("%d min, %d sec", 
				TimeUnit.MILLISECONDS.toMinutes(SystemClock.uptimeMillis()),
				TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis()) - 
				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(SystemClock.uptimeMillis()))
				));
		if(event != null){
			// Zero is not passed on as a value, but onSkinTemperatureChanged below still fires, so
			// callers can tell the band is reporting even without a usable reading.
			if (event.getTemperature() != 0) {
                _listener.onSkinTemperatureLocked(event.getTemperature());
            }
			_listener.onSkinTemperatureChanged();
		}
	}

}
