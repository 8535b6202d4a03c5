// Stand-in for the Microsoft Band SDK, a device's that no registry here serves: only the members
// that the app calls, plus the few through which its driver (the start command, a test) acts as the band.
package com.microsoft.band;

import com.microsoft.band.sensors.BandSensorManager;

public class BandClient {
	private final BandClientManager manager;
	private final BandSensorManager sensorManager;
	private volatile boolean connected;

	BandClient(BandClientManager manager) {
		this.manager = manager;
		sensorManager = new BandSensorManager(manager);
	}

	public BandPendingResult connect() {
		return new BandPendingResult() {
			@Override
			public void await() throws BandException {
				if (manager.connectError != null) {
					throw new BandException("Cannot connect to the band", manager.connectError);
				}
				connected = manager.bandInRange;
			}
		};
	}

	public void disconnect() throws BandIOException {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public BandSensorManager getSensorManager() {
		return sensorManager;
	}
}
