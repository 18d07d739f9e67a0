package galderen.max.com.galderen;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.AdRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** For the banner tests: a consent service that answers when the test says so, as a real one answers later, and the banner's last ad request. */
public final class AdShadows {
    private AdShadows() {
    }

    @Implements(value = ConsentInformation.class, isInAndroidSdk = false)
    public static class LateConsent {
        static ConsentInfoUpdateListener waiting;

        @Implementation
        protected void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
            waiting = listener;
        }
    }

    @Implements(className = "com.google.android.gms.ads.BaseAdView", isInAndroidSdk = false)
    public static class Banner extends ShadowViewGroup {
        static AdRequest requested;

        @Implementation
        protected void loadAd(AdRequest request) {
            requested = request;
        }
    }
}
