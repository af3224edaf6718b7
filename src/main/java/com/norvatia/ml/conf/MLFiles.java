/*
 * Builds file paths from the app home path, the conf path held by MLUtils and names from
 * Utils.Filename. The conf path is set during ConfManager's class initialisation, which
 * getAppHomePath triggers. Methods that only call MLUtils do not trigger that initialisation
 * themselves, so it must already have run.
 */
package com.norvatia.ml.conf;

import com.norvatia.ml.util.MLUtils;
import com.norvatia.ml.util.Utils;

import java.io.File;

/**
 * Interface for getting all the file paths.
 */
public class MLFiles {

	public static String getAppHomePath()
	{
		return ConfManager.getAppHomePath();
	}
	
	public static String getRakeStopwordPath()
	{
		// Absolute path made of the home path, conf path, global model folder, rake folder and
		// stopword file name, each joined by the platform separator.
		return getAppHomePath()+File.separator+MLUtils.getInstance().getConfPath()+File.separator+Utils.Filename.GLOBAL_MODEL_PATH.getName()+File.separator+Utils.Filename.GLOBAL_RAKE.getName()+File.separator +Utils.Filename.RAKE_STOPWORD.getName();
	}
	
	public static String getGlobalModelsPath(){
		// Ends with a separator so callers can append a file name directly.
		return getAppHomePath()+ File.separator + MLUtils.getInstance().getConfPath() + File.separator + Utils.Filename.GLOBAL_MODEL_PATH.getName() + File.separator;
	}
	
	public static String getJunitPropPath(){
	   // Unlike the two methods above, this and every following method start at the conf path and
	   // leave out the home path.
	   return MLUtils.getInstance().getConfPath()+File.separator+ Utils.Filename.JUNIT_PROP_FILE.getName();
	}
	
	public static String getZlabMLPropPath(){
	   return MLUtils.getInstance().getConfPath()+File.separator+ Utils.Filename.ZLABML_PROP_FILE.getName();
	}
	
	public static String getMessagePropPath(){
	   return MLUtils.getInstance().getConfPath()+File.separator+ Utils.Filename.MESSAGE_PROP_FILE.getName();
	}
	
	public static String getLogPropPath(){
	   return MLUtils.getInstance().getConfPath()+File.separator+ Utils.Filename.LOG4J_PROP_FILE.getName();
	}
	
	public static String getNLPLemmaPath(){
	   // The NLP resources share one NLP subfolder under the conf path; these methods differ only
	   // in the final file name.
	   return MLUtils.getInstance().getConfPath()+File.separator+Utils.Filename.NLP.getName()+File.separator+Utils.Filename.NLP_LEMMA_FILE.getName(); 
	}
	public static String getContractionPath(){
	   return MLUtils.getInstance().getConfPath()+File.separator+Utils.Filename.NLP.getName()+File.separator+Utils.Filename.CONTRACTION_FILE.getName(); 
	}
	
	public static String getPosTaggerPath(){
	   return MLUtils.getInstance().getConfPath()+File.separator+Utils.Filename.NLP.getName()+File.separator+Utils.Filename.POSTAGGER_FILE.getName(); 
	}
	
	public static String getENSentPath(){
	   return MLUtils.getInstance().getConfPath()+File.separator+Utils.Filename.NLP.getName()+File.separator+Utils.Filename.EN_SENT_FILE.getName(); 
	}
	
	public static String getTokenFilePath(){
	   return MLUtils.getInstance().getConfPath()+File.separator+Utils.Filename.NLP.getName()+File.separator+Utils.Filename.TOKEN_FILE.getName(); 
	}
	public static String getLemmaPath(){
	   return MLUtils.getInstance().getConfPath()+File.separator+Utils.Filename.NLP.getName()+File.separator+Utils.Filename.LEMMA_FILE.getName(); 
	}
	public static String getUnknownLemmaPath(){
	   return MLUtils.getInstance().getConfPath()+File.separator+Utils.Filename.NLP.getName()+File.separator+Utils.Filename.UNKNOWN_LEMMA_FILE.getName(); 
	}
}
