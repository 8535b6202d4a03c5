/*
 * Callback through which the band library hands a BandException to the app.
 */
package com.zenlevo.msbandlib;

import com.microsoft.band.BandException;

public interface ErrorListener {
	void onHandle(BandException be);
}
