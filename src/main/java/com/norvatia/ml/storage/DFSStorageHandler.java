/*
 * Implements StorageHandler by getting a DFSMLClient for each call and closing it in a finally
 * block, so the client is released whether the operation returns or throws MLException.
 */
package com.norvatia.ml.storage;

import com.norvatia.ml.dfs.DFSMLClient;
import com.norvatia.ml.util.MLException;

public class DFSStorageHandler implements StorageHandler{

	@Override
		public String writeIntoStorage(String fileID) throws MLException {
		DFSMLClient dfs=DFSMLClient.getDFSClient(fileID);
		try {
			dfs.cleanUP();
			// cleanUP always runs before the write on the same client, and the path string from
			// writeIntoDFS is returned only after close has run.
			return dfs.writeIntoDFS(fileID);
		} finally {
			dfs.close(fileID);
		}
	}
	
	@Override
	public void readFromStorage(String targetPath,String fileID) throws MLException {
		DFSMLClient dfs=DFSMLClient.getDFSClient(targetPath);
		try {
			dfs.readFromDFS(targetPath,fileID);
		} finally {
			dfs.close(targetPath);
		}
	}
	
	@Override
	public void updateFileInStorage(String targetPath,String path) throws MLException {
		DFSMLClient dfs=DFSMLClient.getDFSClient(targetPath);
		try {
			dfs.updateRpcaTrainingFileInDFS(targetPath, path);
		} finally {
			dfs.close(targetPath);
		}
	}
}
