/*
 * Checks the saved-readings screen. It should read what FileReader stored, show it newest first in
 * the unit chosen in shared preferences, offer Up to MainActivity, and keep a deleted row gone
 * after pause and resume. Before each test, three readings are written to the file. start() builds
 * the activity afterwards, so the activity reads that file.
 */
package com.zenlevo.skintemperatureband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
	private final ArrayList<SkinTemperatureReading> saved = new ArrayList<SkinTemperatureReading>();
	private ActivityController<ListActivity> controller;
	private ListView listView;

	@Before
	public void saveThreeReadings() {
		for (int i = 0; i < 3; i++) {
			// Reading i has 33+i ℃ and a date i minutes after the base, each with average 34, so
			// index 2 (35 ℃) is the newest.
			saved.add(new SkinTemperatureReading(1, 33.0f + i, new Date(1700000000000L + i * 60000L), 34.0f));
		}
		FileReader.WriteFile(RuntimeEnvironment.getApplication(), saved);
	}

	private void start() {
		controller = Robolectric.buildActivity(ListActivity.class).setup();
		listView = controller.get().findViewById(R.id.listView);
	}

	/**
	 * A null convertView makes the adapter inflate a fresh row, so any row can be read without
	 * scrolling or laying out the ListView.
	 */
	private String text(int row, int id) {
		View item = listView.getAdapter().getView(row, null, listView);
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	@Test
	public void showsReadingsNewestFirstInTheStoredUnitAndGoesUp() {
		start();
		assertEquals(3, listView.getAdapter().getCount());
		// Row 0 shows saved index 2, so the display order is the reverse of the storage order.
		assertEquals(saved.get(2).GetDate(), text(0, R.id.reading_date));
		assertEquals("35.0 \u2103", text(0, R.id.reading_heartrate));
		assertEquals("33.0 \u2103", text(2, R.id.reading_heartrate));
		assertEquals("Average: 34.0 \u2103", text(0, R.id.reading_average));

		// Value 1 under this key selects Fahrenheit. commit writes synchronously, so the next
		// start reads it: 35 ℃ × 9/5 + 32 = 95.0 ℉ and 34 ℃ gives 93.2 ℉.
		RuntimeEnvironment.getApplication().getSharedPreferences("SkinTemperatureBandPrefs", 0).edit().putInt("tempInCelsisus", 1).commit();
		start();
		assertEquals("95.0 \u2109", text(0, R.id.reading_heartrate));
		assertEquals("Average: 93.2 \u2109", text(0, R.id.reading_average));

		// Up is the platform's: the action bar shows it, and it leads to the manifest's parent.
		ListActivity list = controller.get();
		assertTrue((list.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertTrue(shadowOf(list).clickMenuItem(android.R.id.home));
		assertEquals(MainActivity.class.getName(), list.getParentActivityIntent().getComponent().getClassName());
	}

	@Test
	public void deletingARowIsKeptAndTheOrderStaysNewestFirst() {
		start();
		// Deletes the middle row (34 ℃). Pause and resume rebuild the list, so 35 then 33
		// remaining shows that the deletion persisted and the order stayed newest first.
		listView.getAdapter().getView(1, null, listView).findViewById(R.id.imageView2).performClick();
		controller.pause().resume();
		listView = controller.get().findViewById(R.id.listView);
		assertEquals(2, listView.getAdapter().getCount());
		assertEquals("35.0 \u2103", text(0, R.id.reading_heartrate));
		assertEquals("33.0 \u2103", text(1, R.id.reading_heartrate));
	}
}
