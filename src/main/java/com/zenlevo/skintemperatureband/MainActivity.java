/*
 * Main screen: connects to a band on a background task, shows incoming skin temperatures, keeps a
 * rolling window of them and lets the user save the current reading. ConnectAppTask registers a
 * listener whose updates show the value and the average. Every event restarts a 40-second timer,
 * and if the timer runs out the app disconnects and reconnects. Retry runs the same pair of tasks,
 * and onPause stops the timer and disconnects. Save appends a reading to the stored list through
 * FileReader.
 */
package com.zenlevo.skintemperatureband;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.zenlevo.msbandlib.ErrorListener;
import com.zenlevo.msbandlib.MSBand;
import com.zenlevo.msbandlib.SkinTemperatureListener;
import com.microsoft.band.BandException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Queue;

public class MainActivity extends Activity{
	/**
	 * Rolling window of recent non-zero readings used for the average, trimmed in
	 * onSkinTemperatureLocked.
	 */
	public Queue<Float> _skintemps = new LinkedList<Float>();
	/**
	 * Zero means there is no current reading, and DisplaySkinTemperature then shows the default
	 * text and hides Save. UIManager's unit spinner also reads this value.
	 */
	public float _currentSkintemp = 0;
	private UIManager _uimanager = new UIManager(this);
	private MSBand _msband = new MSBand(this);
    /**
     * Counts down 40 s in 500 ms ticks, and the ticks do nothing. Each band event restarts it, so
     * it only finishes after 40 s with no events.
     */
    private CountDownTimer _timer = new CountDownTimer(40000,500) {
		     public void onTick(long millisUntilFinished) {}
		     public void onFinish() {
		    	 // execute runs AsyncTasks one after another on the shared serial executor, so the
		    	 // disconnect finishes before the connect starts.
		    	 new DisconnectAppTask().execute();
		    	 new ConnectAppTask().execute();
		     }
		  };
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_list)
        {
        	Intent intent = new Intent(this,ListActivity.class);
        	startActivity(intent);
        	return true;
        }
        else
        {
        	return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The views are rebuilt on each resume, so the unit is read again and every click listener
        // is set again below.
        setContentView(R.layout.activity_main);
        
        try{
	        SharedPreferences settings = getSharedPreferences("SkinTemperatureBandPrefs", MODE_PRIVATE);
	        _uimanager.tempType = settings.getInt("tempInCelsisus", 0);
        }catch(Exception ex){}
        
        _uimanager.Initialize();
        _uimanager.InitializeMain();
        
        _uimanager.buttonRetry.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
        	   new DisconnectAppTask().execute();
        	   new ConnectAppTask().execute();
           }
        });
        
        _uimanager.buttonSave.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
	           ArrayList<SkinTemperatureReading> skintemp_readings = FileReader.ReadFile(MainActivity.this);
	           Calendar c = Calendar.getInstance();
	            
	           // Every saved reading gets id 1, the current value, the present time and the
	           // window's average at the moment of saving.
	           skintemp_readings.add(new SkinTemperatureReading(1,_currentSkintemp,c.getTime(),_uimanager.CalculateAverageSkinTemp(_skintemps)));
	            FileReader.WriteFile(MainActivity.this, skintemp_readings);
	            Toast.makeText(getApplicationContext(), "Reading saved", Toast.LENGTH_SHORT).show();
           }
        });
        
        // A connection starts on every resume, matching the disconnect in onPause.
        new ConnectAppTask().execute();

    }
    
    @Override
    protected void onPause(){
        super.onPause();
        // Cancelled first so that a pending timeout cannot start a reconnect while the activity is
        // paused.
        _timer.cancel();
        new DisconnectAppTask().execute();
    }

    private class DisconnectAppTask extends AsyncTask<Void, Void, Void> {
    	@Override
    	protected Void doInBackground(Void... params) {
    		if(_msband != null){
    			// Disconnect does nothing when Connect never created a client.
    			_msband.Disconnect();
    		}
    		// Drops the last reading, resets the display to its default text and hides the save button.
    		_currentSkintemp = 0;
    		_uimanager.DisplaySkinTemperature(0);
    		return null;
    	}
    }
    
	private class ConnectAppTask extends AsyncTask<Void, Void, Void> {
	    @Override
	    protected Void doInBackground(Void... params) {
	    	try {
	    		// False means no band is paired or the connect failed. Connect's BandException
	    		// cases are handled below by error type.
	    		if(_msband.Connect() == false){
	    			_uimanager.ShowError(R.string.cannot_connect);
	    		}
	    		else{
	    			_msband.AddSkinTemperatureListener(new ErrorListener() {
	    				@Override
	    				public void onHandle(BandException e) {
	    					// Errors here come from registering the skin-temperature handler, and
	    					// only PERMISSION_ERROR gets its own message.
	    					switch (e.getErrorType()) {
	    					case PERMISSION_ERROR:
	    						_uimanager.ShowError(R.string.permission_error);
	    						break;
	    					default:
	    						_uimanager.ShowError(R.string.unknown_error);
	    						break;
	    					}
	    				}
	    			}, new SkinTemperatureListener() {
	    				@Override
	    				public void onSkinTemperatureLocked(float temp) {
	    					_uimanager.DisplayStatus(R.string.skintemp_locked);
	    					_uimanager.DisplaySkinTemperature(temp);
	    					_currentSkintemp = temp;
	    			    	// The window holds at most 59 values: adding the 60th brings the size
	    			    	// to 60, and the oldest value is removed at once.
	    			    	_skintemps.add(temp);
	    			    	
	    			    	if(_skintemps.size() >= 60){
	    			    		_skintemps.remove();
	    			    	}
	    			    	
	    			    	// Shows the window's average, or 34 when the window is empty.
	    			    	_uimanager.DisplayAverageSkinTemp(_skintemps);
	    					
	    				}
	    
	    				@Override
	    				public void onSkinTemperatureChanged(){
	    					// Restarting on every event, zero readings included, keeps the
	    					// reconnect timer from finishing while the band is still reporting.
	    					_timer.cancel();
	    			    	_timer.start();
	    				}
	    			});

	    		}
	    	} catch (BandException e) {
	    		e.printStackTrace();
	    		// Each connect failure maps to its own message, and ShowError also shows the Retry
	    		// button.
	    		switch (e.getErrorType()) {
	    		case SERVICE_ERROR:
	    			_uimanager.ShowError(R.string.service_error);
	    			break;
	    		case UNSUPPORTED_SDK_VERSION_ERROR:
	    			_uimanager.ShowError(R.string.unsupported_sdk);
	    			break;
	    		case TIMEOUT_ERROR:
	    			_uimanager.ShowError(R.string.timeout_error);
	    			break;
	    		default:
	    			_uimanager.ShowError(R.string.unknown_error);
	    			break;
	    		}
	    	} catch (InterruptedException e) {
	    		e.printStackTrace();
	    		_uimanager.ShowError(R.string.unknown_error);
	    	}
	        return null;
	    }	    
	}
}
