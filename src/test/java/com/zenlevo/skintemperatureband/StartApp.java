package com.zenlevo.skintemperatureband;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.microsoft.band.BandClientManager;
import com.microsoft.band.BandInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches MainActivity in Robolectric, the app's host here, with a
 * stand-in band paired that sends the skin temperatures given in -Dtemps, then prints the main screen.
 * Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() throws Exception {
		BandClientManager band = BandClientManager.getInstance();
		band.pairBand(new BandInfo());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivityTest.settle();
		for (String temperature : System.getProperty("temps", "").trim().split("[\\s,]+")) {
			if (!temperature.isEmpty()) {
				band.getClient().getSensorManager().sendSkinTemperature(Float.parseFloat(temperature));
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("status:      " + ((TextView) activity.findViewById(R.id.textStatus)).getText());
		System.out.println("temperature: " + ((TextView) activity.findViewById(R.id.textSkinTemp)).getText());
		System.out.println("average:     " + ((TextView) activity.findViewById(R.id.textAverage)).getText());
		System.out.println("retry:       " + (activity.findViewById(R.id.buttonRetry).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		System.out.println("save:        " + (activity.findViewById(R.id.buttonSave).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
	}
}
