/*
 * Wraps sentence-detection input given as text, a list of strings or a file. Each constructor
 * validates its input and records the form in dataType. Nothing runs on construction: the first
 * call to getQueryResult fetches the detector from ProxyFactory and hands it this query, which the
 * detector reads through the getters.
 */
package com.norvatia.ml.textanalysis.sentencedetection;

import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

import java.io.File;
import java.util.List;

public class SentenceDetectorQuery{
	
	private String                        data;
	private List<String>                  list;
	private File                          path;
	private QueryResult                   queryResult;
	// 1 = text, 2 = list, 3 = file
	private int               dataType;


	public SentenceDetectorQuery(File path)throws MLException{
		if(path == null){
			throw new MLException(this.getClass()+" : path cannot be null");
		}
		// exists is checked before isDirectory, so a missing path gets the "not available" message
		// rather than the directory one.
		if(!path.exists()){
			throw new MLException(this.getClass()+" : file is not available");
		}
		if(path.isDirectory()){
			throw new MLException(this.getClass()+" : path cannot be directory");
		}
		this.path = path;
		this.dataType=3;
	}	

	public SentenceDetectorQuery(String data)throws MLException{
		// Whitespace-only text such as "   " is also rejected, because trim turns it into an empty
		// string.
		if(data == null || data.trim().isEmpty()){
			throw new MLException(this.getClass()+" : data cannot be null");
		}
		this.data = data;
		this.dataType=1;
	}
	
	public SentenceDetectorQuery(List<String> list)throws MLException{
		if(list == null || list.isEmpty()){
			throw new MLException(this.getClass()+" : list cannot be null or empty");
		}
		this.list = list;
		this.dataType=2;
	}


	
	protected void detectSentences() throws MLException {
		SentenceDetector sdObj = ProxyFactory.getInstance().getSD();
		sdObj.detectSentences(this);
	}
	
	public QueryResult getQueryResult() throws MLException{
		// Detection runs only while queryResult is null. If the detector never calls
		// setQueryResult, each call runs detection again and returns null.
		if( queryResult == null ){
			detectSentences();
		}		
		return queryResult;
	}

	
	public void setQueryResult(QueryResult sdResult){
		this.queryResult = sdResult;
	}

	public List<String> getList() {
		return list;
	}
	
	public String getData(){
		return data;
	}
	
	public File getPath(){
		return path;
	}

	public int getDataType() {
		return dataType;
	}

}
