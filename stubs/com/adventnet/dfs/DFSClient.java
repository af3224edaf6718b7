/*
 * Stand-in: a small local-disk replacement for the client library of the distributed file system
 * server, which cannot be had. Only the members that DFSMLClient calls.
 */
package com.adventnet.dfs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each block as a folder under the service's root; a file lives in one block.
 */
public class DFSClient {
	private final File root;
	private String currentBlock;

	DFSClient(File root) {
		this.root = root;
	}

	/**
	 * Opens a new block, which later writes go to, and creates the named file in it.
	 */
	public String startAtomicWrite(String fileName) throws DFSException {
		String blockId = "B" + System.nanoTime();
		File block = new File(root, blockId);
		block.mkdirs();
		try {
			new File(block, fileName).createNewFile();
		} catch (IOException e) {
			throw new DFSException("Cannot start a write in " + block, e);
		}
		currentBlock = blockId;
		return blockId;
	}

	public void endAtomicWrite() throws DFSException {
		if (currentBlock == null) {
			throw new DFSException("No write in progress");
		}
		currentBlock = null;
	}

	public OutputStream write(String fileName, boolean overwrite) throws DFSException {
		if (currentBlock == null) {
			throw new DFSException("No write in progress");
		}
		return writeFileForBlock(fileName, currentBlock, overwrite);
	}

	public OutputStream writeFileForBlock(String fileName, String blockId, boolean overwrite) throws DFSException {
		File block = new File(root, blockId);
		if (!block.isDirectory()) {
			throw new DFSException("No such block: " + blockId);
		}
		try {
			return new FileOutputStream(new File(block, fileName), !overwrite);
		} catch (IOException e) {
			throw new DFSException("Cannot write " + fileName, e);
		}
	}

	public InputStream read(String fileName, String blockId, boolean decompress) throws DFSException {
		try {
			return new FileInputStream(new File(new File(root, blockId), fileName));
		} catch (IOException e) {
			throw new DFSException("Cannot read " + fileName + " of block " + blockId, e);
		}
	}

	public String[] listFilesOfBlock(String directory, String blockId) throws DFSException {
		String[] names = new File(new File(root, blockId), directory).list();
		if (names == null) {
			throw new DFSException("No such block: " + blockId);
		}
		return names;
	}

	public List<FileInfo> list(String directory) throws DFSException {
		List<FileInfo> files = new ArrayList<>();
		File[] blocks = root.listFiles();
		if (blocks != null) {
			for (File block : blocks) {
				String[] names = new File(block, directory).list();
				for (String name : names == null ? new String[0] : names) {
					files.add(new FileInfo(name, block.getName()));
				}
			}
		}
		return files;
	}

	/**
	 * "." removes every block of the service; another name removes that file from every block.
	 */
	public void deleteDirectory(String path) throws DFSException {
		if (".".equals(path)) {
			delete(root);
			return;
		}
		File[] blocks = root.listFiles();
		if (blocks != null) {
			for (File block : blocks) {
				delete(new File(block, path));
			}
		}
	}

	private void delete(File file) {
		File[] contents = file.listFiles();
		if (contents != null) {
			for (File f : contents) {
				delete(f);
			}
		}
		file.delete();
	}
}
