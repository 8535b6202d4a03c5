// Stand-in for the Microsoft Band SDK, a device's that no registry here serves: only the members
// that the app calls, plus the few through which its driver (the start command, a test) acts as the band.
package com.microsoft.band.sensors;

public enum HeartRateQuality {
	ACQUIRING,
	LOCKED
}
