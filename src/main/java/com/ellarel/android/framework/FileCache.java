/*
 * Finds a cached download by scanning one folder for a file whose name starts with the id followed
 * by a dot.
 */
package com.ellarel.android.framework;

import com.ellarel.android.framework.domain.FileEntity;

import java.io.File;

/**
 * The file cache of RemoteAccess.remoteGetFile: a download is kept in the cache folder as its
 * file id followed by its type (".jpg", ".png" ...).
 */
public class FileCache {

	/** The cached file of fileId in dir, or null when there is none. */
	public static FileEntity indexFile(String dir, String fileId) {
		File[] files = new File(dir).listFiles();
		// listFiles gives null when dir is missing or is not a folder, which counts as a miss.
		if (files != null) {
			for (File file : files) {
				// The dot keeps id 12 from matching 123.jpg. When several files match, the first
				// one listed wins, and listing order is not fixed.
				if (file.isFile() && file.getName().startsWith(fileId + ".")) {
					return new FileEntity(file);
				}
			}
		}
		return null;
	}
}
