// Stand-in for the Microsoft Band SDK, a device's that no registry here serves: only the members
// that the app calls, plus the few through which its driver (the start command, a test) acts as the band.
package com.microsoft.band.sensors;

import android.app.Activity;

import com.microsoft.band.BandClientManager;
import com.microsoft.band.BandException;
import com.microsoft.band.BandIOException;
import com.microsoft.band.UserConsent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BandSensorManager {
	private final BandClientManager manager;
	private final List<BandSkinTemperatureEventListener> skinTemperatureListeners = new CopyOnWriteArrayList<BandSkinTemperatureEventListener>();
	private final List<BandHeartRateEventListener> heartRateListeners = new CopyOnWriteArrayList<BandHeartRateEventListener>();

	public BandSensorManager(BandClientManager manager) {
		this.manager = manager;
	}

	public void registerSkinTemperatureEventListener(BandSkinTemperatureEventListener listener) throws BandException {
		checkRegistration();
		skinTemperatureListeners.add(listener);
	}

	public void registerHeartRateEventListener(BandHeartRateEventListener listener) throws BandException {
		checkRegistration();
		heartRateListeners.add(listener);
	}

	private void checkRegistration() throws BandException {
		if (manager.registerError != null) {
			throw new BandException("Cannot register the listener", manager.registerError);
		}
	}

	public void unregisterAllListeners() throws BandIOException {
		skinTemperatureListeners.clear();
		heartRateListeners.clear();
	}

	public UserConsent getCurrentHeartRateConsent() {
		return manager.heartRateConsent;
	}

	/** Asks the user, who answers as the driver set userAcceptsConsent. */
	public void requestHeartRateConsent(Activity activity, HeartRateConsentListener listener) {
		listener.userAccepted(manager.userAcceptsConsent);
	}

	/** Driver: the band sends a skin temperature in Celsius to the registered listeners. */
	public void sendSkinTemperature(float temperature) {
		for (BandSkinTemperatureEventListener listener : skinTemperatureListeners) {
			listener.onBandSkinTemperatureChanged(new BandSkinTemperatureEvent(temperature));
		}
	}

	/** Driver: the band sends a heart rate to the registered listeners. */
	public void sendHeartRate(int heartRate, HeartRateQuality quality) {
		for (BandHeartRateEventListener listener : heartRateListeners) {
			listener.onBandHeartRateChanged(new BandHeartRateEvent(heartRate, quality));
		}
	}
}
