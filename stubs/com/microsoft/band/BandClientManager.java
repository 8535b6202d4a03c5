// Stand-in for the Microsoft Band SDK, a device's that no registry here serves: only the members
// that the app calls, plus the few through which its driver (the start command, a test) acts as the band.
package com.microsoft.band;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BandClientManager {
	private static BandClientManager instance = new BandClientManager();

	private final List<BandInfo> pairedBands = new ArrayList<BandInfo>();
	private volatile BandClient client;
	/** Driver: when set, every connect fails with a BandException of this type. */
	public volatile BandErrorType connectError;
	/** Driver: when set, every listener registration fails with a BandException of this type. */
	public volatile BandErrorType registerError;
	/** Driver: when false, the paired band is out of range or off, so a connect leaves it unconnected. */
	public volatile boolean bandInRange = true;
	/** Driver: the heart rate consent that the user gave before. */
	public volatile UserConsent heartRateConsent = UserConsent.NOT_SPECIFIED;
	/** Driver: the user's answer when asked for heart rate consent. */
	public volatile boolean userAcceptsConsent;

	public static BandClientManager getInstance() {
		return instance;
	}

	/** Driver: forgets every paired band, setting and client. */
	public static void reset() {
		instance = new BandClientManager();
	}

	/** Driver: pairs a band with the phone. */
	public synchronized void pairBand(BandInfo band) {
		pairedBands.add(band);
	}

	public synchronized BandInfo[] getPairedBands() {
		return pairedBands.toArray(new BandInfo[0]);
	}

	public BandClient create(Context context, BandInfo band) {
		client = new BandClient(this);
		return client;
	}

	/** Driver: the client created last, the one whose listeners get the band's events. */
	public BandClient getClient() {
		return client;
	}
}
