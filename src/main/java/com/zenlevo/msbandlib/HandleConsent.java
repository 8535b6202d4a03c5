/*
 * Receives the user's answer to the heart-rate consent prompt that MSBand.AddHeartRateListener
 * opens. If the user accepts, it asks the MSBand to register the heart-rate handler for the
 * listener pair it was built with. If the user refuses, it sends a PERMISSION_ERROR BandException
 * to the error listener and no sensor is registered.
 */
package com.zenlevo.msbandlib;

import com.microsoft.band.BandErrorType;
import com.microsoft.band.BandException;
import com.microsoft.band.sensors.HeartRateConsentListener;

public class HandleConsent implements HeartRateConsentListener {

	private HeartRateListener _listener;
	private ErrorListener _errorlistener;
	private MSBand _msband;
	
	public HandleConsent(MSBand msband, HeartRateListener listener, ErrorListener errorlistener){
		_msband = msband;
		_listener = listener;
		_errorlistener = errorlistener;	
	}
	
	@Override
	public void userAccepted(boolean b) {
		// Handle user's heart rate consent decision
        if (b == true) {
            // Registering through MSBand means the same error listener still receives any
            // registration failure.
            _msband.HandleRegisterHeartRateEventListener(_errorlistener, _listener);
        } else {
        	_errorlistener.onHandle(new BandException("HeartRate consent not accepted", BandErrorType.PERMISSION_ERROR));
        }
		
	}

}
