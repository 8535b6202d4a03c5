// Stand-in for the Google Mobile Ads banner, an ad service that no registry here serves: a plain
// View that takes the request it is given and fetches nothing.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PublisherAdView extends View {
	private PublisherAdRequest request;

	public PublisherAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(PublisherAdRequest request) {
		this.request = request;
	}

	/** The request loaded last, or null. */
	public PublisherAdRequest getLoadedRequest() {
		return request;
	}
}
