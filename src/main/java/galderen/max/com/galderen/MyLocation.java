/*
 * Registers one shared listener with each enabled location provider and hands the first fix to the
 * caller's LocationResult. The recue flag makes sure only one fix gets through. If neither GPS nor
 * network is enabled, no request is made and gotLocation is never called.
 */
package galderen.max.com.galderen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Demande une position aux fournisseurs actifs (GPS et reseau) et donne la premiere recue a
 * gotLocation, sur le fil principal et une seule fois. La permission est verifiee par l'appelant.
 */
public class MyLocation {

    private LocationManager lm;
    private LocationResult locationResult;
    /**
     * Never reset, so an instance delivers at most one fix; calling getLocation again on it gets
     * no answer.
     */
    private boolean recue = false;

    private final LocationListener ecouteur = new LocationListener() {
        public void onLocationChanged(Location location) {
            if (recue) {
                return;
            }
            recue = true;
            // Removes the listener from every provider it was registered with, so the other
            // provider stops too.
            lm.removeUpdates(this);
            locationResult.gotLocation(location);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Each call replaces locationResult and lm, so callers should use one instance per request.
     */
    @SuppressLint("MissingPermission")
    public void getLocation(Context context, LocationResult result) {
        locationResult = result;
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // A minimum time and distance of 0 ask for updates as often as the provider can give
            // them.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, ecouteur, Looper.getMainLooper());
        }
        if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, ecouteur, Looper.getMainLooper());
        }
    }

    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }
}
