/*
 * Saves and loads a model's result map, located by a StorageInfo.
 */
package com.norvatia.ml.storage;

import java.util.Map;

public interface ZFSStorageHandler {
	
	public void saveModel(Map<String,Object> resultMap,StorageInfo info);
	
	public Map<String,Object> loadModel(StorageInfo info);

}
