// Stand-in for the map/location SDK (not available here), written from the app's callers:
// the device's position comes from the system property "stub.location" ("lat,lng" in degrees,
// default 39.915,116.404 in Beijing). start() and requestLocation() answer the registered
// listeners on the main thread while the client is started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {
	/** The locType of a fix. */
	public static final int FIX = 61;

	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Stored but never read in this stub, so the GPS, coordinate-type and priority settings change
	 * no fix, unlike the SDK, which locates and converts coordinates by them.
	 */
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		String[] parts = System.getProperty("stub.location", "39.915,116.404").split(",");
		final BDLocation location = new BDLocation(FIX, Double.parseDouble(parts[0].trim()),
				Double.parseDouble(parts[1].trim()));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
