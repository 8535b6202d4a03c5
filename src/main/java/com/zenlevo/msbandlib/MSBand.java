/*
 * Wraps one connection to a paired band. Connect creates and connects a client for the first
 * paired band, the Add methods register sensor handlers on that client, and Disconnect unregisters
 * every listener and closes the connection. The Add methods and users of GetClient need Connect to
 * have created a client first, because _client stays null until then. Registration failures go to
 * the supplied ErrorListener instead of being thrown.
 */
package com.zenlevo.msbandlib;

import android.app.Activity;

import com.microsoft.band.BandClient;
import com.microsoft.band.BandClientManager;
import com.microsoft.band.BandException;
import com.microsoft.band.BandIOException;
import com.microsoft.band.BandInfo;
import com.microsoft.band.UserConsent;

public class MSBand {
	private Activity _activity;
	/**
	 * Null until Connect finds a paired band, and replaced by each later Connect that finds one.
	 */
	private BandClient _client;
	public MSBand(Activity activity){
		_activity = activity;
	}
	
	public BandClient GetClient(){
		return _client;
	}
	/**
	 * Blocks until the connection completes, so call it off the UI thread. Returns false when no
	 * band is paired or the paired band does not connect.
	 */
	public boolean Connect() throws BandException, InterruptedException{
		BandInfo[] devices = BandClientManager.getInstance().getPairedBands();
        boolean connected = false;

        if (devices.length != 0) { // assume the first band is the one we want
            _client = BandClientManager.getInstance().create(_activity.getBaseContext(), devices[0]);
            // await blocks until the connect attempt ends, and isConnected then reports the actual
            // outcome.
            _client.connect().await();
            connected = _client.isConnected();
        }
        return connected;
	}
	
	public void Disconnect() {
		try {
			if(GetClient() != null){
				// Listeners are removed before disconnecting so no handler outlives the
				// connection. An I/O failure is only printed, and the method still returns
				// normally.
				GetClient().getSensorManager().unregisterAllListeners();
				GetClient().disconnect();
			}
		} catch (BandIOException e) {
			e.printStackTrace();
		}
	}
	
	public void AddHeartRateListener(ErrorListener errorlistener, HeartRateListener listener){
		// If consent is already granted, registration happens immediately. Otherwise the consent
		// prompt runs, and HandleConsent registers only when the user accepts; a refusal is
		// reported as PERMISSION_ERROR.
		if (GetClient().getSensorManager().getCurrentHeartRateConsent() == UserConsent.GRANTED) {
            HandleRegisterHeartRateEventListener(errorlistener, listener);
        } else {
            GetClient().getSensorManager().requestHeartRateConsent(_activity, new HandleConsent(this, listener, errorlistener));
        }
	}

	public void AddSkinTemperatureListener(ErrorListener errorlistener, SkinTemperatureListener listener){
		try {
			GetClient().getSensorManager().registerSkinTemperatureEventListener(new HandleSkinTemperature(listener));
		} catch (BandException e) {
			e.printStackTrace();
			errorlistener.onHandle(e);
		}
	}
	/**
	 * Public because HandleConsent calls it after consent is given. Each call registers a new
	 * HandleHeartRate wrapping the listener.
	 */
	public void HandleRegisterHeartRateEventListener(ErrorListener errorlistener, HeartRateListener listener){
		try {
			GetClient().getSensorManager().registerHeartRateEventListener(new HandleHeartRate(listener));
		} catch (BandException e) {
			e.printStackTrace();
			errorlistener.onHandle(e);
		}
	}
	
}
