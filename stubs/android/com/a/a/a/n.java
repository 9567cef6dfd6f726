// Stand-in for a callback of an obfuscated sliding-drawer library: told when the menu has opened (see j).
package com.a.a.a;

public interface n {
	void a();
}
