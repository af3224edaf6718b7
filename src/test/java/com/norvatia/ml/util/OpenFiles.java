package com.norvatia.ml.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * The files this JVM holds open, as Linux lists them.
 */
public final class OpenFiles {

	private OpenFiles() {
	}

	/**
	 * Whether this JVM holds a file under the folder open.
	 */
	public static boolean holdsOpen(File folder) throws IOException {
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			return fds.anyMatch(fd -> {
				try {
					return Files.readSymbolicLink(fd).startsWith(folder.getAbsoluteFile().toPath());
				} catch (IOException e) {
					return false;
				}
			});
		}
	}
}
