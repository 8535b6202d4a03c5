/*
 * Checks how MSBand registers a heart-rate listener under each consent state, and how band events
 * and failures reach the app's two callbacks. Each test starts from a fresh band manager with one
 * paired band and a connected MSBand built on a Robolectric activity. The test then sets the
 * driver fields (consent, user answer, registration error) before AddHeartRateListener, because
 * those fields are read during registration. Heart-rate callbacks are recorded as strings, and the
 * last BandException passed to the error listener is kept in error.
 */
package com.zenlevo.msbandlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.microsoft.band.BandClientManager;
import com.microsoft.band.BandErrorType;
import com.microsoft.band.BandException;
import com.microsoft.band.BandInfo;
import com.microsoft.band.UserConsent;
import com.microsoft.band.sensors.HeartRateQuality;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MSBandTest {
	/**
	 * Holds the callbacks in arrival order, so assertions check both which callbacks ran and their
	 * sequence.
	 */
	private final List<String> calls = new ArrayList<String>();
	private BandClientManager band;
	private MSBand msband;
	private BandException error;

	private final ErrorListener errors = new ErrorListener() {
		@Override
		public void onHandle(BandException be) {
			error = be;
		}
	};

	private final HeartRateListener heartRate = new HeartRateListener() {
		public void onHeartRateAcquiring() { calls.add("acquiring"); }
		public void onHeartRateLocked(int heartrate) { calls.add("locked " + heartrate); }
		public void onHeartRateUnknown() { calls.add("unknown"); }
		public void onHeartRateChanged() { calls.add("changed"); }
	};

	@Before
	public void connect() throws Exception {
		// getInstance returns a static instance; replacing it drops paired bands and driver
		// settings left by an earlier test.
		BandClientManager.reset();
		band = BandClientManager.getInstance();
		band.pairBand(new BandInfo());
		msband = new MSBand(Robolectric.buildActivity(Activity.class).setup().get());
		msband.Connect();
	}

	/**
	 * getClient stays null until something calls create, so this relies on Connect having created
	 * the client.
	 */
	private void sendHeartRate(int rate, HeartRateQuality quality) {
		band.getClient().getSensorManager().sendHeartRate(rate, quality);
	}

	@Test
	public void grantedConsentRegistersAtOnceAndEventsFollowTheirQuality() {
		band.heartRateConsent = UserConsent.GRANTED;
		msband.AddHeartRateListener(errors, heartRate);
		sendHeartRate(72, HeartRateQuality.LOCKED);
		sendHeartRate(0, HeartRateQuality.ACQUIRING);
		// Each event should give its quality callback followed by changed; a null quality is
		// expected to map to unknown.
		sendHeartRate(0, null);
		assertEquals(List.of("locked 72", "changed", "acquiring", "changed", "unknown", "changed"), calls);
	}

	@Test
	public void acceptedConsentRegisters() {
		// Consent stays NOT_SPECIFIED, so a consent request is answered at once with true.
		band.userAcceptsConsent = true;
		msband.AddHeartRateListener(errors, heartRate);
		sendHeartRate(80, HeartRateQuality.LOCKED);
		assertEquals(List.of("locked 80", "changed"), calls);
		assertNull(error);
	}

	@Test
	public void declinedConsentReportsPermissionErrorAndRegistersNothing() {
		// Both defaults apply (NOT_SPECIFIED and a refusing user), so the send below should reach
		// no listener.
		msband.AddHeartRateListener(errors, heartRate);
		sendHeartRate(80, HeartRateQuality.LOCKED);
		assertEquals(BandErrorType.PERMISSION_ERROR, error.getErrorType());
		assertEquals(List.of(), calls);
	}

	@Test
	public void disconnectBeforeConnectDoesNothingAndRegistrationFailuresReachTheErrorListener() {
		// Built without setup and never connected; Disconnect must return without throwing.
		new MSBand(Robolectric.buildActivity(Activity.class).get()).Disconnect();

		band.heartRateConsent = UserConsent.GRANTED;
		// With registerError set, the sensor manager throws a BandException of this type.
		band.registerError = BandErrorType.SERVICE_ERROR;
		msband.AddHeartRateListener(errors, heartRate);
		assertEquals(BandErrorType.SERVICE_ERROR, error.getErrorType());
	}
}
