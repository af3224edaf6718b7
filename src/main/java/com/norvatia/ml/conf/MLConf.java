/*
 * Typed accessors over ConfManager values, each applying its own default or check. The two factory
 * methods build storage handlers from the DFS flag and from a configured class name.
 */
package com.norvatia.ml.conf;

import com.norvatia.ml.storage.DFSStorageHandler;
import com.norvatia.ml.storage.StorageHandler;
import com.norvatia.ml.storage.ZFSStorageHandler;
import com.norvatia.ml.util.MLException;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Interface for getting the values of all the configurable options.
 *
 */
public class MLConf {
	private static final Logger LOGGER = Logger.getLogger(MLConf.class.getName());
	
	public static String getHomePath(){
		return ConfManager.getConfProperty(ConfigProperty.HOME_PATH);
	}
	
	public static String getAppName(){
		return ConfManager.getConfProperty(ConfigProperty.APP_NAME);
	}
	
	public static String getCoreJarPath(){
		return ConfManager.getAppHomePath()+File.separator+ConfManager.getConfProperty(ConfigProperty.CORE_JAR_PATH);
	}
	
	public static int getCacheLimit(){
		String cacheLimit =  ConfManager.getConfProperty(ConfigProperty.CACHE_LIMIT);
		// A missing property becomes an empty string, so both a missing value and "0" fall back to
		// 25 entries. Any other value goes through parseInt, which throws on non-numeric text.
		cacheLimit = cacheLimit != null ? cacheLimit.trim() : "";
		if(cacheLimit.equals("") || cacheLimit.equals("0")){
			return 25;
		}
		return Integer.parseInt(cacheLimit);
	}
	
	public static boolean isDFSEnabled(){
		String dfsStatus =  ConfManager.getConfProperty(ConfigProperty.DFS_STATUS);
		dfsStatus = dfsStatus != null ? dfsStatus.trim() : "";
		// Only the exact text true, after trimming, enables DFS. Values such as "TRUE" or "yes"
		// count as disabled.
		if(dfsStatus.equals("true")){
			return true;
		}
		return false;
	}
	
	public static long getStandByTime() throws MLException{
		// A missing property reaches parseLong as null and throws NumberFormatException. Zero or
		// negative values raise MLException.
		long time=Long.parseLong(ConfManager.getConfProperty(ConfigProperty.STANDBY_TIME));
		if(time > 0) {
			return time;
		}
		else
		{
			throw new MLException(" Positive value required for stand by time");
		}
	
	}
	
	public static long getTaskInterval() throws MLException{
		long time=Long.parseLong(ConfManager.getConfProperty(ConfigProperty.TASK_INTERVAL));
		if(time > 0) {
			return time;
		}
		else
		{
			throw new MLException(" Positive value required for task interval");
		}
	
	}
	
	public static StorageHandler getDFSStorageHandler()
	{
		if(isDFSEnabled()){
			LOGGER.log(Level.INFO,"Loading DFS StorageHandler class");
			return new DFSStorageHandler();
		}
		return null;
	}
	
	public static ZFSStorageHandler getZFSStorageHandler()
	{
		String storageHandlerClass = ConfManager.getConfProperty(ConfigProperty.STORAGE_HANDLER);
		try
		{
		    // Loads the class named by the property and builds it with its no-argument
		    // constructor. Any failure is logged and yields null, including a missing property or
		    // a class that is not a ZFSStorageHandler.
		    return (ZFSStorageHandler) Class.forName(storageHandlerClass).newInstance();
		}
		catch(Exception e)
		{
			LOGGER.log(Level.INFO,"Exception while getting StorageHandler Class");
			return null;
		}
	}
}
