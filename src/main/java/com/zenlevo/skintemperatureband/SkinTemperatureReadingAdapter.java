/*
 * Binds each saved reading to a list row showing its date, temperature and average in the current
 * unit, with a delete icon. The adapter edits the same list object it was built with, which
 * ListActivity also holds. Because of that, a deletion made here is what ListActivity later writes
 * back.
 */
package com.zenlevo.skintemperatureband;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SkinTemperatureReadingAdapter extends ArrayAdapter<SkinTemperatureReading> {
	private Activity _activity;
	private ArrayList<SkinTemperatureReading> _readings;
	private UIManager _uimanager;
	
    /**
     * The context must be an Activity, because it is cast to one and used for string lookups.
     */
    public SkinTemperatureReadingAdapter(Context context, ArrayList<SkinTemperatureReading> readings, UIManager uimanager) {
       super(context, 0,readings);
       this._activity = (Activity) context;
       this._readings = readings;
       this._uimanager = uimanager;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       final SkinTemperatureReading reading = getItem(position);
      // Rows are recycled, and a new one is inflated only when no old view is offered.
      if (convertView == null) {
         convertView = LayoutInflater.from(getContext()).inflate(R.layout.listviewitem, parent, false);
      }
      
      TextView readingdate = convertView.findViewById(R.id.reading_date);
      // This view shows the skin temperature, formatted by calculateTemp.
      TextView readingskintemp = convertView.findViewById(R.id.reading_heartrate);
      TextView readingaverage = convertView.findViewById(R.id.reading_average);
      ImageView deleteicon = convertView.findViewById(R.id.imageView2);
      
      readingdate.setText(reading.GetDate());
      readingskintemp.setText(_uimanager.calculateTemp(reading.skintemp));
      readingaverage.setText(String.format(_activity.getString(R.string.default_average) + " " + _uimanager.calculateTemp(reading.average)));
      
      // The click listener is replaced on every bind, so it always uses the row's current
      // position.
      deleteicon.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
	     	// Removing from the backing list and calling notifyDataSetChanged redraws the rows.
	     	// For a list of three, deleting position 0 moves the other two to positions 0 and 1.
	     	_readings.remove(_readings.get(position));
			notifyDataSetChanged();
         }
      });
 
      return convertView;
    }
}
