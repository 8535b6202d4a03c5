// Stand-in for the Google Mobile Ads banner, an ad service that no registry here serves: a plain
// View that takes the request it is given and fetches nothing.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
	public static class Builder {
		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
