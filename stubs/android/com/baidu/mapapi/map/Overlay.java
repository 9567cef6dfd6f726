// Stand-in for the Baidu map SDK's Overlay: something added to the map, made from its options.
package com.baidu.mapapi.map;

public class Overlay {
	public final OverlayOptions options;

	Overlay(OverlayOptions options) {
		this.options = options;
	}
}
