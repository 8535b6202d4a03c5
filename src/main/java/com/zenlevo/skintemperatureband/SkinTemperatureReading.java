/*
 * Serializable record of one saved reading: an id, the skin temperature and rolling average stored
 * unconverted as calculateTemp expects, and the time it was saved.
 */
package com.zenlevo.skintemperatureband;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class SkinTemperatureReading implements Serializable {
	public Integer id;
	public Float skintemp;
	public Date date;
	public Float average;
	
	public SkinTemperatureReading(int id, float skintemp,Date date,float average){
		this.id = id;
		this.skintemp = skintemp;
		this.date = date;
		this.average = average;
	}
	
	public String GetDate(){
		// Short date and time in the device's default locale.
		DateFormat f = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT, Locale.getDefault());
		return f.format(date);
	}
}
