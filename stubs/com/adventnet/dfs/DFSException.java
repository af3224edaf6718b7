/*
 * Stand-in: a small local-disk replacement for the client library of the distributed file system
 * server, which cannot be had. Only the members that DFSMLClient calls.
 */
package com.adventnet.dfs;

public class DFSException extends Exception {
	private static final long serialVersionUID = 1L;

	public DFSException(String message) {
		super(message);
	}

	public DFSException(String message, Throwable cause) {
		super(message, cause);
	}
}
