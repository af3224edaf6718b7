/*
 * Moves a model's local folder to and from a distributed file store, using one pooled client per
 * model id held in a static map. writeIntoDFS uploads each file under a generated id inside one
 * atomic write. It then stores a serialized table mapping each id to its path relative to the data
 * root, under the name metaData.ser, and deletes the local folder. readFromDFS reverses this: it
 * fetches the table first, then places every other file of the block at its recorded path. close
 * drops the map entry and returns the client to the pool.
 */
package com.norvatia.ml.dfs;

import com.adventnet.dfs.DFSClient;
import com.adventnet.dfs.DFSClientPool;
import com.adventnet.dfs.DFSException;
import com.adventnet.dfs.FileInfo;
import com.norvatia.ml.conf.MLConf;
import com.norvatia.ml.conf.MLFiles;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

/**
 * This client transfers the model resources from destination folder to the DFS
 * Server which is running some where else.
 * 
 *
 */
public class DFSMLClient {
	final static Logger LOGGER = Logger.getLogger(DFSMLClient.class.toString());
	private DFSClient dfsClient;
	/**
	 * Keyed by model id, and entries stay until close removes them. Repeated getDFSClient calls
	 * for one model therefore share one client and its unique-id counter.
	 */
	private static HashMap<String, DFSMLClient> dfsClients = new HashMap<>();
	/**
	 * Last id handed out by getUniqueID on this instance, kept so that ids from one instance only
	 * grow.
	 */
	private long lastUniqueID;

	public static DFSMLClient getDFSClient(String modelId) throws MLException {
		if (!dfsClients.containsKey(modelId)) {
			// Each model gets its own pool client, using a fixed user name and the model id as the
			// service.
			dfsClients.put(modelId, new DFSMLClient("zlabsml", modelId));
		}
		return dfsClients.get(modelId);
	}

	private DFSMLClient() {
	}

	/**
	 * private constructor to initialise the DFSClient using dfspool
	 * 
	 * @param user
	 * @param service
	 * @throws MLException 
	 */
	private DFSMLClient(String user, String service) throws MLException {
		String serverDir = MLFiles.getAppHomePath();
		if(serverDir != null){
			// The server.dir system property is set before the pool is asked for a client. Without
			// a home path, no client is requested and MLException is raised.
			System.setProperty("server.dir", serverDir);
		}else
		{
			throw new MLException(getClass()+" : set mlservice.dir in system property");
		}
		try {
			this.dfsClient = DFSClientPool.getDFSClient(user, service);
		} catch (DFSException e) {
			throw new MLException(getClass()+" : Problem while getting dfsclient from dfs pool ");
		}
	}

	/**
	 * multi-folder can be written in single blockId for single model
	 */
	private final String rootPath = MLConf.getHomePath();// set the data
															// folder
	
	/**
	 * listing the files from dfs
	 * @throws MLException 
	 */
	public void list() throws MLException {
		List<FileInfo> fileInfos;
		try {
			// Lists entries from the client's empty root path and logs each entry's path with its
			// block id.
			fileInfos = dfsClient.list("");
			for (FileInfo file : fileInfos) {
				LOGGER.info(file.getPath() + " <==> " + file.getBlockId());
			}
		} catch (DFSException e) {
			throw new MLException(getClass()+" : Problem while listing dfs files");
		}

	}

	/**
	 * to make sure that user will not save duplicated models
	 * @throws MLException 
	 * 
	 */
	public void cleanUP() throws MLException {
		
		try {
			dfsClient.deleteDirectory(".");
		} catch (DFSException e) {
			throw new MLException(getClass()+" : Problem while cleaning up the exiting model in dfs");
		}
	}

	/**
	 * This function is reading content associated with model id from DFSServer
	 * @param modelID
	 * @param blockID
	 * @throws MLException 
	 */
	public void readFromDFS(String modelID, String blockID) throws MLException {
		// The lookup table must come first because it holds the local paths of every other file in
		// the block.
		String filePath = rootPath + File.separator + modelID + File.separator + "metaData.ser";
		this.readAndStore("metaData.ser", blockID, filePath);
		FileInputStream fis = null;
		ObjectInputStream input = null;
		try {
			String[] fileList = dfsClient.listFilesOfBlock("", blockID);
			fis = new FileInputStream(filePath);
			// Read through the restricted stream, so a table holding anything other than HashMap
			// and String objects fails before it is used.
			input = openLookupTableStream(fis);
			HashMap<String, String> folderMap = (HashMap<String, String>) input.readObject();
			for (String file : fileList) {
				if (!file.equals("metaData.ser")) {
					// Stored paths start with the separator that followed the data root. With root
					// /data and entry /m1/a/b.bin, the file lands at /data/m1/a/b.bin.
					filePath = rootPath + folderMap.get(file);
					readAndStore(file, blockID, filePath);
				}
			}
		} catch (Exception e) {
			throw new MLException(getClass()+" : Problem while reading model " + modelID + "from dfs");
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	private static ObjectInputStream openLookupTableStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				// Only HashMap and String may resolve. Any other class in the stream raises
				// InvalidClassException before an object of it is built.
				if (!HashMap.class.getName().equals(name) && !String.class.getName().equals(name)) {
					throw new InvalidClassException(name, "Unexpected class in lookup table");
				}
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Copies one stored file of the block to filePath in 4096-byte chunks, creating any missing
	 * parent folders first. Returns true on success and throws MLException otherwise.
	 */
	private boolean readAndStore(String fileID, String blockId, String filePath) throws MLException {
		int bufSize = 4096;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		File destinationDirectory = new File(filePath);
		// Creating parents lets nested paths be restored even when the local model folder is gone,
		// as it is after writeIntoDFS.
		destinationDirectory.getParentFile().mkdirs();
		try {
			InputStream input = dfsClient.read(fileID, blockId, false);//from dfs
			in = new BufferedInputStream(input);
			out = new BufferedOutputStream(new FileOutputStream(destinationDirectory));
			byte[] bytes = new byte[bufSize];
			int count;
			while ((count = in.read(bytes, 0, bufSize)) != -1) {
				out.write(bytes, 0, count);
			}
		} catch (Exception e) {
			throw new MLException(getClass()+" : Problem while reading file " + filePath + "from dfs");
		} finally {
			try {
				in.close();
				out.close();
			} catch (Exception e) {
				throw new MLException(getClass()+" : Problem while reading file " + filePath + "from dfs");
			}
		}
		return true;
	}

	/**
	 * This function is writing content associated with model id into DFSServer
	 * @param modelID
	 * @return the block id the model was written to
	 * @throws MLException 
	 */
	public String writeIntoDFS(String modelID) throws MLException {
		String folderPath = this.rootPath + File.separator + modelID;
		/*
		 * need to remove lock file
		 */
		String lockFile =  folderPath+File.separator+Utils.Filename.MODEL_LOCKER.getName();
		// The lock file is removed before listing so it is not uploaded. getFiles also skips names
		// that start with a dot or with the lock file's name.
		Utils.deleteFile(new File(lockFile));
		List<File> fileList = getFiles(folderPath);
		HashMap<String, String> folderMap = new HashMap<>();
		String blockID=null;
		try {
			// startAtomicWrite is given a placeholder name and returns the block id that this
			// method returns. The placeholder is deleted after endAtomicWrite.
			blockID = dfsClient.startAtomicWrite("dummyFile");
			for (File file : fileList) {
				// A lookup table left by an earlier restore is no model file; the new one is added last.
				if (file.equals(new File(folderPath, "metaData.ser")))
					continue;
				String uniqueID = getUniqueID();
				// The key is a fresh id and the value is the file path with the data root removed,
				// so /data/m1/model.bin is stored as /m1/model.bin.
				folderMap.put(uniqueID, file.getPath().replace(rootPath, ""));
				writeFileToDFS(file.getPath(), uniqueID);
			}
			String metaDataPath = modelID + File.separator + "metaData.ser";
			// The table is written only after every file is uploaded, when all ids are known.
			serializeLookupTable(modelID, folderMap);
			writeFileToDFS(this.rootPath + metaDataPath, "metaData.ser");
			dfsClient.endAtomicWrite();
			dfsClient.deleteDirectory("dummyFile");
		} catch (Exception e) {
			throw new MLException(getClass()+" : Problem while writing in dfs for model " + modelID);
		}
		// The local folder is deleted only after a successful write. A failure throws before this
		// line, so the folder is left in place.
		deleteDirectory(new File(folderPath));
		return blockID;
	}

	/**
	 * Writes folderMap with standard Java serialization to metaData.ser inside the model folder,
	 * replacing any earlier table there.
	 */
	private void serializeLookupTable(String modelID, HashMap<String, String> folderMap) throws MLException {
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			String metaDataPath =rootPath + modelID + File.separator + "metaData.ser";
			fos = new FileOutputStream(metaDataPath, false);
			out = new ObjectOutputStream(fos);
			out.writeObject(folderMap);
			out.close();
		} catch (Exception e) {
			throw new MLException(getClass()+" : Can't able to create metadata for model " + modelID);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Streams a local file byte by byte into a store entry named fileName. Failures to open or
	 * copy become MLException; failures while closing are only printed.
	 */
	private void writeFileToDFS(String filePath, String fileName) throws MLException {
		BufferedInputStream bufrdr = null;
		OutputStream os = null;
		try {
			bufrdr = new BufferedInputStream(new FileInputStream(filePath));
			os = dfsClient.write(fileName, true);
			int b;
			while ((b = bufrdr.read()) != -1) {
				os.write(b);
			}
		} catch (Exception e) {
			throw new MLException(getClass()+" : Problem while writing " + filePath + " file into DFS");
		}
		finally{
			if(bufrdr != null){
				try {
					bufrdr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(os != null){
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Collects regular files under folderPath depth-first, skipping names that start with a dot or
	 * with the lock file's name. A missing or empty folder yields an empty list.
	 */
	private List<File> getFiles(String folderPath) {
		File folder = new File(folderPath);
		File[] fileList = folder.listFiles();
		List<File> recursiveFileList = new ArrayList<>();
		if (fileList != null && fileList.length > 0) {
			for (File file : fileList) {
				if (file.isDirectory()) {
					List<File> deepFiles = getFiles(file.getPath());
					recursiveFileList.addAll(deepFiles);
				} else if (!(file.getName().startsWith(".") || file.getName().startsWith(Utils.Filename.MODEL_LOCKER.getName()))) {
					recursiveFileList.add(file);
				}
			}
		}
		return recursiveFileList;
	}

	private String getUniqueID() {
		// timestamp based id, bumped so that files written within the same millisecond stay distinct
		long id = System.currentTimeMillis();
		// If the clock has not moved past the last id, the last id plus one is used. With last
		// 5000 and clock 5000 the result is 5001, and a further call at clock 5000 gives 5002.
		if (id <= lastUniqueID) {
			id = lastUniqueID + 1;
		}
		lastUniqueID = id;
		return String.valueOf(id);
	}

	private void deleteDirectory(File file) {
		File[] contents = file.listFiles();
		if (contents != null) {
			for (File f : contents) {
				// Children are removed first because File.delete fails on a non-empty directory;
				// delete failures are ignored.
				deleteDirectory(f);
			}
		}
		file.delete();
	}

	public void close(String modelID) {
		// Once the map entry is removed, the next getDFSClient call for this model borrows a fresh
		// pool client.
		dfsClients.remove(modelID);
		DFSClientPool.returnDFSClient(this.dfsClient);
	}
	
	public void updateRpcaTrainingFileInDFS(String modelID, String blockID) throws MLException {
		// Needs a local metaData.ser for the model, such as one restored by readFromDFS, and the
		// model's CSV in its data folder.
		String metaDataFilePath = rootPath + modelID + File.separator + "metaData.ser";
		String trainingDataFilePath = this.rootPath + modelID + File.separator + Utils.Filename.DATA_DIR.getName() + File.separator + modelID + ".csv";
		String value = trainingDataFilePath.replace(rootPath, "");
		FileInputStream fis = null;
		ObjectInputStream input = null;
		BufferedInputStream bufrdr = null;
		OutputStream os = null;
		try {
			fis = new FileInputStream(metaDataFilePath);
			input = openLookupTableStream(fis);
			HashMap<String, String> folderMap = (HashMap<String, String>) input.readObject();
			String dfsTrainingFileName=null;
			for (String key: folderMap.keySet()) {
				// Reverse lookup that finds the generated id whose stored path equals the training
				// file's path with the data root removed.
				if(value.equals(folderMap.get(key))){
					dfsTrainingFileName = key;
					break;
				}
			}
			if(dfsTrainingFileName == null){
				throw new MLException("Cannot find training file in dfs!");
			}
			// Streams the local CSV into that id's entry in the given block; the lookup table is
			// left unchanged.
			os = dfsClient.writeFileForBlock(dfsTrainingFileName, blockID, true);
			bufrdr = new BufferedInputStream(new FileInputStream(trainingDataFilePath));
			int b;
			while ((b = bufrdr.read()) != -1) {
				os.write(b);
			}
		} catch (Exception e) {
			// The wrapped error carries the underlying message, including the not-found case
			// above.
			throw new MLException(getClass() + " : Problem while updating training data " + trainingDataFilePath + " file in DFS\n"+e.getMessage());
		}
		finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(input != null){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(bufrdr != null){
				try {
					bufrdr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(os != null){
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
