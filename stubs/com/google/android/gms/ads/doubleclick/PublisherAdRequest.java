// Stand-in for the Google Mobile Ads banner's request, an ad service that no registry here serves:
// an empty request that PublisherAdView takes and fetches nothing for.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
	public static class Builder {
		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
