// Stand-in for an obfuscated log4j set-up helper: each call is handed on to
// de.mindpipe.android.logging.log4j.LogConfigurator (android-logging-log4j).
package a.a.a.a.a;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Level;

public class b {
	private final LogConfigurator configurator = new LogConfigurator();

	/** Log file path. */
	public void b(String fileName) {
		configurator.setFileName(fileName);
	}

	/** Root logger level. */
	public void a(Level level) {
		configurator.setRootLevel(level);
	}

	/** Pattern of the lines written to the file. */
	public void a(String filePattern) {
		configurator.setFilePattern(filePattern);
	}

	/** Size in bytes at which the file is rolled over. */
	public void a(long maxFileSize) {
		configurator.setMaxFileSize(maxFileSize);
	}

	/** How many rolled-over files are kept. */
	public void a(int maxBackupSize) {
		configurator.setMaxBackupSize(maxBackupSize);
	}

	/** Whether each line is flushed to the file at once. */
	public void a(boolean immediateFlush) {
		configurator.setImmediateFlush(immediateFlush);
	}

	/** Applies the settings to log4j. */
	public void a() {
		configurator.configure();
	}
}
