// Stand-in for a callback of an obfuscated sliding-drawer library: told when the menu has closed (see j).
package com.a.a.a;

public interface r {
	void a();
}
