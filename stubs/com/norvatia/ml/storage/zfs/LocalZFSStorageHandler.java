/*
 * Stand-in: the host's ZFS storage cannot be had; this handler keeps each model map, serialized,
 * in the folder its LocalStorageInfo names. Named by storage.handler in the conf.
 */
package com.norvatia.ml.storage.zfs;

import com.norvatia.ml.storage.StorageInfo;
import com.norvatia.ml.storage.ZFSStorageHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

public class LocalZFSStorageHandler implements ZFSStorageHandler {
	private static final String MODEL_FILE = "model.ser";

	@Override
	public void saveModel(Map<String, Object> resultMap, StorageInfo info) {
		File folder = new File(((LocalStorageInfo) info).getPath());
		folder.mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, MODEL_FILE)))) {
			out.writeObject(new HashMap<>(resultMap));
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot save model in " + folder, e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> loadModel(StorageInfo info) {
		File file = new File(((LocalStorageInfo) info).getPath(), MODEL_FILE);
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (Map<String, Object>) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("Cannot load model from " + file, e);
		}
	}
}
