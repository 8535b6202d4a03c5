/*
 * Callbacks for skin-temperature readings, fed by HandleSkinTemperature for non-null events.
 */
package com.zenlevo.msbandlib;

public interface SkinTemperatureListener {
	void onSkinTemperatureLocked(float f);
	void onSkinTemperatureChanged();
}
