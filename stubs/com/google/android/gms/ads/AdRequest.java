// Stand-in for Google Mobile Ads, an ad service that is not served here: only the members the app
// calls. No ad is ever fetched or shown.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            // The id is dropped here, unlike the real builder, which keeps it for the request.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
