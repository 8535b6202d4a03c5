/*
 * Drives MainActivity through the band manager's driver fields. It checks connection failures and
 * their messages, the live temperature and average, the averaging window, the unit choice, saving,
 * reconnecting after silence, and pausing. Each test resets the manager, pairs a band when needed,
 * builds the activity and calls settle(), so work queued on AsyncTask's serial executor during
 * setup, and the UI updates it posted, have run before any assertion. Temperatures go through the
 * last-created client's sensor manager, and the main looper is then idled so posted updates land.
 */
package com.zenlevo.skintemperatureband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.microsoft.band.BandClient;
import com.microsoft.band.BandClientManager;
import com.microsoft.band.BandErrorType;
import com.microsoft.band.BandInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private BandClientManager band;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void resetBand() {
		BandClientManager.reset();
		band = BandClientManager.getInstance();
	}

	/** Waits for the AsyncTasks queued so far, then runs what they posted to the UI thread. */
	static void settle() throws Exception {
		// SERIAL_EXECUTOR runs tasks one at a time in submission order, so once this marker
		// completes every task queued before it has finished. The 10-second cap turns a stuck task
		// into a TimeoutException instead of a hang.
		FutureTask<Void> marker = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		marker.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void start() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		settle();
	}

	private void startPaired() throws Exception {
		band.pairBand(new BandInfo());
		start();
	}

	/**
	 * Each value reaches every listener registered on the current client; idling afterwards runs
	 * the UI updates they posted.
	 */
	private void send(float... temperatures) {
		for (float temperature : temperatures) {
			band.getClient().getSensorManager().sendSkinTemperature(temperature);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean shows(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Checks that the temperature shows its default text and Save is hidden. */
	private void assertNoReading() {
		assertEquals(activity.getString(R.string.default_skintemp), text(R.id.textSkinTemp));
		assertFalse(shows(R.id.buttonSave));
	}

	/** Waits for the queued tasks, then checks that the first client was dropped for a new connected one. */
	private void assertReconnected(BandClient first) throws Exception {
		settle();
		assertFalse(first.isConnected());
		assertNotSame(first, band.getClient());
		assertTrue(band.getClient().isConnected());
	}

	@Test
	public void noPairedOrConnectedBandShowsCannotConnectAndRetry() throws Exception {
		// No band paired, then a paired band out of reach.
		for (boolean paired : new boolean[] {false, true}) {
			resetBand();
			if (paired) {
				band.pairBand(new BandInfo());
				// connect's await then succeeds but leaves the client unconnected, so this failure
				// comes without any BandException.
				band.bandInRange = false;
			}
			start();
			assertEquals(activity.getString(R.string.cannot_connect), text(R.id.textStatus));
			assertTrue(shows(R.id.buttonRetry));
		}
	}

	@Test
	public void startShowsTheMainScreenAndConnectsToTheFirstBand() throws Exception {
		startPaired();
		for (int id : new int[] {R.id.ad_view, R.id.textStatus, R.id.textSkinTemp, R.id.textAverage, R.id.spinner}) {
			assertNotNull(activity.findViewById(id));
		}
		assertTrue(band.getClient().isConnected());
		assertFalse(shows(R.id.buttonRetry));
		assertFalse(shows(R.id.buttonSave));
	}

	@Test
	public void bandErrorsShowTheirMessagesAndRetry() throws Exception {
		// Each case: fails on connecting (else on registering), the type, the message shown.
		Object[][] cases = {
				{true, BandErrorType.SERVICE_ERROR, R.string.service_error},
				{true, BandErrorType.UNSUPPORTED_SDK_VERSION_ERROR, R.string.unsupported_sdk},
				{true, BandErrorType.TIMEOUT_ERROR, R.string.timeout_error},
				{true, BandErrorType.UNKNOWN_ERROR, R.string.unknown_error},
				{false, BandErrorType.PERMISSION_ERROR, R.string.permission_error},
				{false, BandErrorType.SERVICE_ERROR, R.string.unknown_error}};
		for (Object[] c : cases) {
			resetBand();
			// connectError makes connect's await throw; registerError makes listener registration
			// throw instead.
			if ((Boolean) c[0]) {
				band.connectError = (BandErrorType) c[1];
			} else {
				band.registerError = (BandErrorType) c[1];
			}
			startPaired();
			assertEquals(activity.getString((Integer) c[2]), text(R.id.textStatus));
			assertTrue(shows(R.id.buttonRetry));
		}
	}

	@Test
	public void readingsShowTemperatureAverageAndSave() throws Exception {
		startPaired();
		// The latest value, 35.0, is shown, and the average is (33 + 35) / 2 = 34.0.
		send(33.0f, 35.0f);
		assertEquals(activity.getString(R.string.skintemp_locked), text(R.id.textStatus));
		assertEquals("35.0 \u2103", text(R.id.textSkinTemp));
		assertEquals("Average: 34.0 \u2103", text(R.id.textAverage));
		assertTrue(shows(R.id.buttonSave));
	}

	@Test
	public void averageWindowKeeps59Readings() throws Exception {
		startPaired();
		// With a 59-reading window, the 100 is pushed out and the average is 30.0; a 60-reading
		// window would give (100 + 59 × 30) / 60 ≈ 31.2.
		send(100.0f);
		for (int i = 0; i < 59; i++) {
			send(30.0f);
		}
		assertEquals(59, activity._skintemps.size());
		assertEquals("Average: 30.0 \u2103", text(R.id.textAverage));
		// An empty list is expected to average to 34.0.
		assertEquals(34.0f, new UIManager(activity).CalculateAverageSkinTemp(new LinkedList<Float>()), 0);
	}

	@Test
	public void unitSpinnerStoresTheChoiceAndRedraws() throws Exception {
		startPaired();
		send(33.0f, 35.0f);
		((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
		// Idling runs the spinner's selection callback, which stores the choice and redraws in ℉:
		// 35 → 95.0 and 34 → 93.2.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.getSharedPreferences("SkinTemperatureBandPrefs", 0).getInt("tempInCelsisus", 0));
		assertEquals("95.0 \u2109", text(R.id.textSkinTemp));
		assertEquals("Average: 93.2 \u2109", text(R.id.textAverage));

		// A new activity should restore position 1 from preferences, so 33.5 ℃ shows as 33.5 × 1.8
		// + 32 = 92.3 ℉.
		start();
		assertEquals(1, ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItemPosition());
		send(33.5f);
		assertEquals("92.3 \u2109", text(R.id.textSkinTemp));
	}

	@Test
	public void saveStoresTheReadingWithItsAverage() throws Exception {
		startPaired();
		send(33.0f, 35.0f);
		// Save should store one reading holding the latest value (35) and the current average
		// (34), then show a toast.
		activity.findViewById(R.id.buttonSave).performClick();
		ArrayList<SkinTemperatureReading> stored = FileReader.ReadFile(activity);
		assertEquals(1, stored.size());
		assertEquals(35.0f, stored.get(0).skintemp, 0);
		assertEquals(34.0f, stored.get(0).average, 0);
		assertEquals("Reading saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void retryDisconnectsAndConnectsAgain() throws Exception {
		startPaired();
		BandClient first = band.getClient();
		// Retry is clicked while connected; the first client should be disconnected and a new
		// connected client created.
		activity.findViewById(R.id.buttonRetry).performClick();
		assertReconnected(first);
	}

	@Test
	public void fortySecondsWithoutEventsReconnects() throws Exception {
		startPaired();
		BandClient first = band.getClient();
		// Timeline: 33 at 0 s and 0 at 30 s. The 0 is neither shown nor averaged, yet it restarts
		// the 40-second count, so there is no reconnect at 60 s but there is one at 70 s.
		send(33.0f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		send(0f);
		assertEquals("33.0 \u2103", text(R.id.textSkinTemp));
		assertEquals("Average: 33.0 \u2103", text(R.id.textAverage));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		settle();
		assertSame(first, band.getClient());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertReconnected(first);
	}

	@Test
	public void leavingTheScreenDisconnectsAndResets() throws Exception {
		startPaired();
		BandClient client = band.getClient();
		send(33.0f);
		// Pausing should disconnect and clear the display. Later events and 40 idle seconds should
		// neither show a reading nor create a new client, and resuming should still show no
		// reading.
		controller.pause();
		settle();
		assertFalse(client.isConnected());
		assertNoReading();
		send(34.0f);
		assertNoReading();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
		settle();
		assertSame(client, band.getClient());
		controller.resume();
		settle();
		assertNoReading();
	}

	@Test
	public void listMenuItemOpensTheListScreen() throws Exception {
		start();
		shadowOf(activity).clickMenuItem(R.id.action_list);
		assertEquals(ListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bothScreensLoadAnAd() throws Exception {
		start();
		// A non-null request means loadAd was called on each screen's banner.
		assertNotNull(((PublisherAdView) activity.findViewById(R.id.ad_view)).getLoadedRequest());
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		assertNotNull(((PublisherAdView) list.findViewById(R.id.ad_view)).getLoadedRequest());
	}
}
