/*
 * Holds the views and the chosen temperature unit for whichever activity created it. Initialize
 * does the shared setup, then InitializeMain or InitializeList looks up the views for that screen.
 * These calls must run after setContentView and before any display method. The display methods
 * post their view updates through runOnUiThread, so background tasks can call them. The unit
 * spinner stores its position in shared preferences, so both screens read the same choice.
 */
package com.zenlevo.skintemperatureband;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Queue;

public class UIManager { 
	private TextView textSkinTemp;
	private TextView textAverage;
	private TextView textStatus;
	private Spinner spinner;
	private ListView listview;
	private PublisherAdView mAdView;
	private Activity _activity;
	/**
	 * Stays true until the spinner's first selection event, which is ignored.
	 */
	private Boolean spinnerEnabled = true;
	
	public Button buttonRetry;
	public Button buttonSave;
	/**
	 * A value of 0 shows temperatures unconverted, and any other value converts them to
	 * Fahrenheit.
	 */
	public int tempType = 0;
	/**
	 * Filled by ListActivity and handed to the adapter as the same object.
	 */
	public ArrayList<SkinTemperatureReading> skintemp_readings = new ArrayList<SkinTemperatureReading>();
	
	public UIManager(Activity activity){
		_activity = activity;
	}
	
	public void Initialize(){
    	// Keeps the screen on while the activity is shown.
    	_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
        mAdView = _activity.findViewById(R.id.ad_view);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mAdView.loadAd(adRequest);
	}
	
	public void InitializeMain(){
		textAverage = _activity.findViewById(R.id.textAverage);
		textSkinTemp = _activity.findViewById(R.id.textSkinTemp);
		textStatus = _activity.findViewById(R.id.textStatus);
		
		buttonRetry = _activity.findViewById(R.id.buttonRetry);
		buttonSave = _activity.findViewById(R.id.buttonSave);
		
		spinner = _activity.findViewById(R.id.spinner);
		spinner.setSelection(tempType);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The first selection is the initial one made by setSelection, so it is skipped
				if(spinnerEnabled == true){
					spinnerEnabled = false;
				}
				else{
					// Saves the choice under the key both activities read, and commit writes it
					// synchronously.
					SharedPreferences settings = _activity.getSharedPreferences("SkinTemperatureBandPrefs", Activity.MODE_PRIVATE);

					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("tempInCelsisus", position);
					editor.commit();
					 
					tempType = position;
					
					// Assumes the owning activity is MainActivity, the only caller of
					// InitializeMain, and redraws the current value and average in the new unit.
					DisplaySkinTemperature(((MainActivity)_activity)._currentSkintemp);
					DisplayAverageSkinTemp(((MainActivity)_activity)._skintemps);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
	    });  
	}
	
	public void InitializeList(){
    	_activity.getActionBar().setDisplayHomeAsUpEnabled(true);
		
    	listview = _activity.findViewById(R.id.listView);
    	// The adapter shares skintemp_readings, so deletions change this list in place.
    	SkinTemperatureReadingAdapter adapter = new SkinTemperatureReadingAdapter(_activity, skintemp_readings, this);
        listview.setAdapter(adapter);
	}
	
	/**
	 * Shows the message resource and reveals Retry, and needs InitializeMain to have run first.
	 */
	public void ShowError(final int message){
		_activity.runOnUiThread(new Runnable() {
			 @Override
			 public void run() {
				 textStatus.setText(_activity.getString(message));
				 buttonRetry.setVisibility(View.VISIBLE);
			 }
		 });
	}
	
	public void DisplayStatus(final int message){
		_activity.runOnUiThread(new Runnable() {
			 @Override
			 public void run() {
				 textStatus.setText(_activity.getString(message));
			 }
		 });
	}
	public void DisplaySkinTemperature(final float skintemp){
		_activity.runOnUiThread(new Runnable() {
			 @Override
			 public void run() {
		 		// Zero is the no-reading marker, so the default text is shown and the Save button
		 		// is hidden.
		 		if(skintemp == 0){
		 			textSkinTemp.setText(_activity.getString(R.string.default_skintemp));
		 			buttonSave.setVisibility(View.GONE);
		 		}
		 		else{
		 			textSkinTemp.setText(calculateTemp(skintemp));
		 			buttonSave.setVisibility(View.VISIBLE);
		 		}
			 }
		 });
	}

	public String calculateTemp(float temp){
		String convertedTemp = "0";
		
		if(tempType == 0)
		{
			convertedTemp = String.format("%.1f \u2103", temp);
		}
		else
		{
			// For example, 33.0 becomes 33.0 × 1.8 + 32 = 91.4, printed with one decimal.
			float fahrenheitTemp = temp * 1.8F + 32;
			convertedTemp = String.format("%.1f \u2109", fahrenheitTemp);
		}
		
		return convertedTemp;
		 
	}
	
	public float CalculateAverageSkinTemp(Queue<Float> skintemps){
		try{
			// 34 is returned for an empty window and whenever an exception occurs.
			float average = 34;
			// Copying first lets the loop remove from the copy while the window itself stays
			// untouched.
			ArrayList<Float> arrlist = new ArrayList<Float>(skintemps);
			
			if(skintemps.size() >= 1){
			    float total = 0;
			    for (Iterator<Float> itr = arrlist.iterator(); itr.hasNext();) { 
			      total = total + itr.next();
			      itr.remove();
			    }
			    // Divides by the window's size, so the values 33.0, 34.0 and 35.0 give 102 / 3 =
			    // 34.0.
			    average = total /  skintemps.size();
			}
			
			return average;
		}
		catch(Exception ex){
			return 34;
		}
		
	}
	
	public void DisplayAverageSkinTemp(Queue<Float> skintemps){
		// The average is computed on the calling thread, and only the text update is posted to the
		// UI thread.
		final float averageSkinTemp = CalculateAverageSkinTemp(skintemps);
		
		_activity.runOnUiThread(new Runnable() {
			 @Override
			 public void run() {
				 textAverage.setText(_activity.getString(R.string.default_average) + " " + calculateTemp(averageSkinTemp));
			 }
		 });
		
	}
	
}
