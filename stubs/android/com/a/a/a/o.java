// Stand-in for a callback of an obfuscated sliding-drawer library: told when the menu starts to close (see j).
package com.a.a.a;

public interface o {
	void a();
}
