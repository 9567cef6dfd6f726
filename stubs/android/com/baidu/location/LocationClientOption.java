// Stand-in for the Baidu location SDK's LocationClientOption: only its LocationMode choices,
// which the app hands to its own location reporter.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}
}
