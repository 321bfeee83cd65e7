// Stand-in for the map/location SDK (not available here), written from the app's callers:
// a result type that the app's MKSearchListeners receive but never read; this stand-in never
// produces one.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
