// Stand-in for the Baidu map SDK's OverlayOptions: what describes something drawn over the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
