/*
 * Gets one device position fix from the GPS or network provider, reverse-geocodes it with a
 * Chinese-locale Geocoder, and passes the result to queued Callbacks. initializeInstance sets up
 * the services, starts listening and loads the last saved address string. A fix accepted by
 * isBetterLocation becomes currentlocation. It then starts geocoding on a new thread and stops
 * updates. notifyLocationDone builds a Location and, on success, stores its form address. It then
 * posts to the Handler, which drains the static callback list.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.torsazo.streaming.location.GeoPoint;
import com.torsazo.wenwen.core.util.GeoUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Deprecated
public class DeviceLocationManager {
	private static final String TAG = "DeviceLocationManager";
	private static final String SHARED_PREFERENCE_NAME = "DeviceLocationManager";
	private static DeviceLocationManager deviceLocationManager = null;
	private LocationManager locationManager;
	private String address;
	private Geocoder geocoder;
	private Address currentAddress;
	private Location currentlocation;
	/**
	 * The list is static, so callbacks that are still waiting outlive destoryInstance. Entries are
	 * removed only when a notification delivers them.
	 */
	private static List<Callback> callbacks = new ArrayList<Callback>();
	/**
	 * The first fix that isBetterLocation accepts ends the session, because updates are
	 * unregistered right after geocoding starts.
	 */
	private LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			LogUtil.i(TAG, "location provider=" + location.getProvider());
			if (isBetterLocation(location, currentlocation)) {
				currentlocation = location;
				onGeoCoding();
				unregisterLocationUpdate();
			}
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	private Context context;
	/**
	 * A no-argument Handler binds to the Looper of the thread that runs initializeInstance, so
	 * callbacks are delivered on that thread.
	 */
	private Handler handler = new Handler();

	public static synchronized void initializeInstance(Context context) {
		if (deviceLocationManager == null) {
			LogUtil.i(TAG, "initialize deviceLocationManager");
			deviceLocationManager = new DeviceLocationManager();
			deviceLocationManager.context = context;
			deviceLocationManager.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Locale locale = new Locale("zh");
			deviceLocationManager.geocoder = new Geocoder(context, locale);
			deviceLocationManager.registerLocationUpdate();
			// At first start both currentAddress and currentlocation are null, so an immediate
			// notify from registration reports FAIL and saves nothing. load then fills address.
			deviceLocationManager.load();
		}
	}

	public static synchronized void destoryInstance() {
		LogUtil.i(TAG, "destory deviceLocationManager");
		if (deviceLocationManager != null) {
			deviceLocationManager.unregisterLocationUpdate();
			deviceLocationManager = null;
		}
	}

	public static DeviceLocationManager getInstance() {
		return deviceLocationManager;
	}

	private DeviceLocationManager() {
	}

	public void registerLocationUpdate() {
		List<String> providers = locationManager.getProviders(true);
		// With no enabled GPS or network provider the callbacks are notified at once, with FAIL
		// unless an earlier fix or address is held.
		if (providers == null || providers.size() == 0) {
			notifyLocationDone();
		} else {
			boolean requested = false;
			for (String provider : providers) {
				if (provider.equals(LocationManager.GPS_PROVIDER) || provider.equals(LocationManager.NETWORK_PROVIDER)) {
					// A minimum time and distance of zero ask for every update the provider
					// produces.
					locationManager.requestLocationUpdates(provider, 0L, 0.0F, locationListener);
					requested = true;
				}
			}
			// This is reached when only other providers are enabled, for example only the passive
			// provider.
			if (!requested) {
				notifyLocationDone();
			}
		}
	}

	/**
	 * A null callback is ignored. Every call asks for location updates again, even if a request is
	 * already running.
	 */
	public void registerLocationUpdate(Callback callback) {
		if (callback != null) {
			DeviceLocationManager.callbacks.add(callback);
		}
		registerLocationUpdate();
	}

	public com.torsazo.streaming.location.Location getLastUpdateLocation() {
		// Parses the stored form address. Until a fix succeeds, this is the saved value or the
		// default from load.
		com.torsazo.streaming.location.Location location = com.torsazo.streaming.location.Location.fromFormAddress(address);
		return location;
	}
	
	public com.torsazo.streaming.location.Location getBaiduLastUpdateLocation() {
		com.torsazo.streaming.location.Location location = com.torsazo.streaming.location.Location.fromFormAddress(address);
		GeoPoint geoPoint = location.getGeoPoint();
		// Same as getLastUpdateLocation, except the point is converted by GeoUtil before it is
		// returned.
		location.setGeoPoint(GeoUtil.convertGCJToBaidu(geoPoint));
		return location;
	}

	public void unregisterLocationUpdate() {
		locationManager.removeUpdates(locationListener);
	}

	private void onGeoCoding() {
		new Thread() {
			@Override
			public void run() {
				try {
					// Only one result is requested, and only the first address is kept.
					List<Address> addresses = geocoder.getFromLocation(currentlocation.getLatitude(), currentlocation.getLongitude(), 1);
					if (addresses != null && addresses.size() > 0) {
						currentAddress = addresses.get(0);
						LogUtil.i(TAG, "get address success");
					}
				} catch (IOException e) {
					LogUtil.e(TAG, "onGeoCoding" + e.getMessage(), e);
					// Losing the address still lets notifyLocationDone report SUCCESS if a fix is
					// held, with the place fields left unset and only the point filled in.
					currentAddress = null;
				}
				// Runs on this worker thread; the callbacks themselves are moved onto the
				// Handler's thread.
				notifyLocationDone();
			}
		}.start();
	}

	private void notifyLocationDone() {
		com.torsazo.streaming.location.Location location = new com.torsazo.streaming.location.Location();
		if (currentAddress != null) {
			location.setCountry(StringUtil.notNullString(currentAddress.getCountryName()));
			location.setProvince(StringUtil.notNullString(currentAddress.getAdminArea()));
			location.setCity(StringUtil.notNullString(currentAddress.getLocality()));
			location.setSublocality(StringUtil.notNullString(currentAddress.getSubLocality()));
			location.setStreet(StringUtil.notNullString(currentAddress.getThoroughfare()));
			location.setStreetNumber(StringUtil.notNullString(currentAddress.getSubThoroughfare()));
		}
		if (currentlocation != null) {
			location.setGeoPoint(GeoPoint.parseFromDouble(currentlocation.getLatitude(), currentlocation.getLongitude()));
		}

		CallbackResult.Status status = CallbackResult.Status.SUCCESS;
		// FAIL occurs only when there is neither an address nor a fix. A fix without an address,
		// or the reverse, is still SUCCESS.
		if (currentAddress == null && currentlocation == null) {
			status = CallbackResult.Status.FAIL;
		}
		if (status == CallbackResult.Status.SUCCESS) {
			// The address is overwritten only on success, so a failed attempt keeps the previous
			// value for getLastUpdateLocation.
			address = location.getFormAddress();
			save();
		}
		LogUtil.i(TAG, "Address: " + address);
		final CallbackResult callbackResult = new CallbackResult(status, location, null);
		handler.post(new Runnable() {
			public void run() {
				// Removing by index from the end keeps the lower indices valid. A callback added
				// during delivery is appended past the cursor and waits for the next notify. The
				// newest registration is served first.
				for (int count = callbacks.size() - 1; count >= 0; count--) {
					Callback callback = callbacks.get(count);
					callbacks.remove(count);
					try {
						callback.execute(callbackResult);
					} catch (Exception e) {
						LogUtil.e(TAG, "call back methid: " + e.getMessage(), e);
					}
				}
			}
		});

	}

	private void load() {
		SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// The default is used when nothing has been saved yet; it must be in the format
		// fromFormAddress parses.
		address = preferences.getString("address", ",,,,,,0,0");
	}

	private void save() {
		SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// commit writes synchronously. It may run on the geocoding thread or on the caller's
		// thread.
		editor.putString("address", address).commit();
	}

	/**
	 * Times are in milliseconds, so 60000 is one minute. Example: a fix 30 s newer with accuracy
	 * 50 m, against a held 20 m fix, gives a delta of 30. It is less accurate but not by more than
	 * 200, so it is accepted only if it comes from the same provider.
	 */
	protected boolean isBetterLocation(android.location.Location newLocation, android.location.Location currentBestLocation) {
		boolean result = false;
		if (currentBestLocation == null) {
			result = true;
		} else {
			long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
			boolean isSignificantlyNewer = timeDelta > 60000;
			boolean isSignificantlyOlder = timeDelta < -60000;
			boolean isNewer = timeDelta > 0;

			if (isSignificantlyNewer) {
				result = true;
			} else if (isSignificantlyOlder) {
				result = false;
			} else {
				// The cast truncates toward zero. For example, 10.7 m against 10.2 m gives 0,
				// which counts as neither more nor less accurate.
				int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
				boolean isLessAccurate = accuracyDelta > 0;
				boolean isMoreAccurate = accuracyDelta < 0;
				boolean isSignificantlyLessAccurate = accuracyDelta > 200;

				boolean isFromSameProvider = isSameProvider(newLocation.getProvider(), currentBestLocation.getProvider());
				if (isMoreAccurate) {
					result = true;
				} else if (isNewer && !isLessAccurate) {
					result = true;
				} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Compares providers in a null-safe way; two null providers count as the same.
	 */
	private boolean isSameProvider(String provider1, String provider2) {
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}
}
