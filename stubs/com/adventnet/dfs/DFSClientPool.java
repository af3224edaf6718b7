/*
 * Stand-in: a small local-disk replacement for the client library of the distributed file system
 * server, which cannot be had. Only the members that DFSMLClient calls.
 */
package com.adventnet.dfs;

import java.io.File;

/**
 * Hands out clients whose store is the folder "dfs/user/service" under the system property
 * server.dir.
 */
public class DFSClientPool {

	public static DFSClient getDFSClient(String user, String service) throws DFSException {
		String serverDir = System.getProperty("server.dir");
		if (serverDir == null) {
			throw new DFSException("server.dir is not set");
		}
		return new DFSClient(new File(serverDir, "dfs" + File.separator + user + File.separator + service));
	}

	public static void returnDFSClient(DFSClient client) {
		// Clients hold no open resources between calls.
	}
}
