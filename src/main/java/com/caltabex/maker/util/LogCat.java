package com.caltabex.maker.util;

import java.io.File;
import java.io.IOException;

/**
 * Writes the device log to a file while it runs, through the logcat command.
 */
public class LogCat {

	private Process process;

	public LogCat(File file) throws IOException {
		process = Runtime.getRuntime().exec(new String[] { "logcat", "-f", file.getAbsolutePath() });
	}

	public void stop() {
		process.destroy();
	}
}
