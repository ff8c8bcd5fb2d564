/*
 * Wraps a cache File and gives its path and last-modified time, both read live from the file on
 * each call.
 */
package com.ellarel.android.framework.domain;

import java.io.File;

/**
 * A downloaded file in the file cache.
 */
public class FileEntity {
	private final File file;

	public FileEntity(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public String getPath() {
		return file.getPath();
	}

	public long getModifyTime() {
		return file.lastModified();
	}
}
