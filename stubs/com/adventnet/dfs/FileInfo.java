/*
 * Stand-in: a small local-disk replacement for the client library of the distributed file system
 * server, which cannot be had. Only the members that DFSMLClient calls.
 */
package com.adventnet.dfs;

/**
 * One stored file: its name and the block that holds it.
 */
public class FileInfo {
	private final String path;
	private final String blockId;

	public FileInfo(String path, String blockId) {
		this.path = path;
		this.blockId = blockId;
	}

	public String getPath() {
		return path;
	}

	public String getBlockId() {
		return blockId;
	}
}
