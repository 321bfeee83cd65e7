// Stand-in for the map/location SDK (not available here), written from the app's callers:
// the SDK's engine handle; it only keeps its state (initialised, started).
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private boolean initialized;
	private boolean started;

	public BMapManager(Context context) {
	}

	public boolean init() {
		initialized = true;
		return true;
	}

	public boolean start() {
		started = initialized;
		return started;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		started = false;
		initialized = false;
	}
}
