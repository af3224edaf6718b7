/*
 * Stand-in: the host's ZFS storage cannot be had; this StorageInfo names a folder on local disk
 * where LocalZFSStorageHandler keeps one model.
 */
package com.norvatia.ml.storage.zfs;

import com.norvatia.ml.storage.StorageInfo;

public class LocalStorageInfo extends StorageInfo {
	private final String path;

	public LocalStorageInfo(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
