/*
 * Holds the phone's last known location in one process-wide instance. A fix comes from one of two
 * places: getCurrentLocation lazily reads a provider's cached last-known fix when nothing is held,
 * and requestLocation asks every enabled provider for one new update. Every fix goes through
 * update, which stores the point at once and fills in city and address later, when the
 * asynchronous reverse-geocoding answer arrives. Readers may therefore see a location without
 * them. The field is guarded by the instance lock, which the geocoding callback also takes.
 */
package mms;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * The phone's location as the app last knew it: {@link #requestLocation()} asks the system's
 * location providers for a fix (the app needs the location permission) and keeps the last one,
 * with the city and address the map search gives for its point.
 */
public class LocationManager {
    /**
     * Created eagerly, so getInstance always returns this one object and all callers share one
     * location.
     */
    private static final LocationManager INSTANCE = new LocationManager();

    private CurrentLocation location;

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    /** The last location known, or null before the first fix. */
    public synchronized CurrentLocation getCurrentLocation() {
        // Runs only while nothing is held. A held location is never refreshed here; only update
        // replaces it.
        if (location == null) {
            Location last = lastKnown();
            if (last != null) {
                update(last);
            }
        }
        return location;
    }

    /**
     * Same as getCurrentLocation, including its fallback to a provider's cached fix.
     */
    public CurrentLocation getLastLocation() {
        return getCurrentLocation();
    }

    public CurrentLocation getLocation() {
        return getCurrentLocation();
    }

    /** Asks each enabled provider for one fix; the first that answers becomes the location. */
    @SuppressWarnings("deprecation")
    public void requestLocation() {
        android.location.LocationManager system = system();
        // One listener serves every provider. Each provider that answers calls update, which
        // replaces the held location, so a later answer supersedes an earlier one.
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location fix) {
                update(fix);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            // getProviders(true) lists only enabled providers. With none enabled, nothing is
            // requested and the held location stays as it was.
            for (String provider : system.getProviders(true)) {
                // Passing the main looper delivers onLocationChanged on the main thread, so this
                // method may be called from any thread.
                system.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            android.util.Log.w("LocationManager", "no location permission", e);
        }
    }

    private synchronized void update(Location fix) {
        CurrentLocation here = new CurrentLocation();
        here.point = new LocationPoint(fix.getLatitude(), fix.getLongitude());
        // Stored before geocoding so readers get the point at once. City and address stay unset
        // until the search answers with code 1000, and stay unset for good otherwise.
        location = here;
        // A provider's fix is a point: its city and address come from the map search's reverse
        // geocoding, when it answers.
        GeocodeSearch search = new GeocodeSearch(ApiClient.context());
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                if (code == 1000) {
                    // Writes to this fix's own object even if a newer fix has replaced it
                    // meanwhile. It takes the same lock as getCurrentLocation and update.
                    synchronized (LocationManager.this) {
                        here.city = result.getRegeocodeAddress().getCity();
                        here.address = result.getRegeocodeAddress().getFormatAddress();
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int code) {
            }
        });
        // Asynchronous: this returns at once, and the answer arrives later in onRegeocodeSearched.
        search.getFromLocationAsyn(new RegeocodeQuery(
                new LatLonPoint(fix.getLatitude(), fix.getLongitude()), 200.0F, "autonavi"));
    }

    /**
     * Returns the cached fix of the first enabled provider that has one, in the order getProviders
     * gives. Returns null when none has a fix or the permission is missing. No new fix is
     * requested.
     */
    private static Location lastKnown() {
        android.location.LocationManager system = system();
        try {
            for (String provider : system.getProviders(true)) {
                Location last = system.getLastKnownLocation(provider);
                if (last != null) {
                    return last;
                }
            }
        } catch (SecurityException e) {
            android.util.Log.w("LocationManager", "no location permission", e);
        }
        return null;
    }

    /**
     * Looked up on every call from ApiClient's context.
     */
    private static android.location.LocationManager system() {
        return (android.location.LocationManager) ApiClient.context()
                .getSystemService(Context.LOCATION_SERVICE);
    }
}
