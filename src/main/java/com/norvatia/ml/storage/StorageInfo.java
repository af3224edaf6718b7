/*
 * Abstract base whose one method returns the ZFSStorageHandler that MLConf supplies.
 */
package com.norvatia.ml.storage;

import com.norvatia.ml.conf.MLConf;

public abstract class StorageInfo {
	
	public ZFSStorageHandler getZFSStorageHandler(){
		return MLConf.getZFSStorageHandler();
	}

}
