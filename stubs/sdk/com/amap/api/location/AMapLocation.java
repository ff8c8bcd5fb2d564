// Stand-in for the AMap location SDK's AMapLocation: a location fix. The client stand-in never
// reports one.
package com.amap.api.location;

public class AMapLocation {
}
