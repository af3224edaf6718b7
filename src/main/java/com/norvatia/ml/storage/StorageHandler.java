/*
 * Declares write, read and update operations on storage, each of which can fail with MLException.
 */
package com.norvatia.ml.storage;

import com.norvatia.ml.util.MLException;

public interface StorageHandler {
	String writeIntoStorage(String source) throws MLException;
	void readFromStorage(String path,String id) throws MLException;
	void updateFileInStorage(String path,String target) throws MLException;
}
