/*
 * Shows the saved readings newest first in a list whose rows can be deleted. onResume loads the
 * stored list, reverses it for display and binds it through UIManager. The display unit is read
 * from the same preferences that the main screen writes.
 */
package com.zenlevo.skintemperatureband;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;

public class ListActivity extends Activity
{
	/**
	 * Holds the list that the adapter edits and that onPause saves from.
	 */
	private UIManager _uimanager = new UIManager(ListActivity.this);

    @Override
    protected void onResume(){
        super.onResume();
        setContentView(R.layout.activity_list);
        
        try{
	        SharedPreferences settings = getSharedPreferences("SkinTemperatureBandPrefs", MODE_PRIVATE);
	        // A value of 0, which is also the default when the preference is missing or
	        // unreadable, shows values unconverted.
	        _uimanager.tempType = settings.getInt("tempInCelsisus", 0);
        }catch(Exception ex){}

        // The list must be loaded before InitializeList runs, because that method hands this same
        // list object to the adapter.
        _uimanager.skintemp_readings = FileReader.ReadFile(this);
        Collections.reverse(_uimanager.skintemp_readings);
        _uimanager.Initialize();
        _uimanager.InitializeList();
    }
    
    @Override
    protected void onPause(){
        super.onPause();
        // Writes the list back, oldest first as stored, so deletions made in the adapter are kept.
        ArrayList<SkinTemperatureReading> stored = new ArrayList<SkinTemperatureReading>(_uimanager.skintemp_readings);
        // Reversing a copy leaves the order of the on-screen list untouched.
        Collections.reverse(stored);
        FileReader.WriteFile(this,stored);
        
    }

}
