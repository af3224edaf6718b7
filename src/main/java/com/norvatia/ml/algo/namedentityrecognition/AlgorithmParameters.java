/*
 * Holds named-entity training settings, defaulting to 100 iterations, cutoff 5 and language code
 * en, with no entity name until one is set. Each setter checks its input. On failure it throws
 * MLException without changing the field; otherwise it returns this for chaining.
 */
package com.norvatia.ml.algo.namedentityrecognition;

import com.norvatia.ml.util.MLException;

public class AlgorithmParameters {
	private int numIterations = 100 ;
	private int cutOff = 5 ;
	private String langCode = "en" ;
	private String entityName ;

	public int getNumIterations() {
		return numIterations;
	}

	public AlgorithmParameters setNumIterations(int numIterations) throws MLException {
		// Zero is rejected along with negatives, so 1 is the smallest accepted value.
		if(numIterations <=0) throw new MLException(getClass() + " : number of iterations cannot be less than or equal to 0") ;
		this.numIterations = numIterations;
		return this;
	}

	public int getCutOff() {
		return cutOff;
	}

	public AlgorithmParameters setCutOff(int cutOff) throws MLException {
		// Unlike the iteration count, zero is allowed here.
		if(cutOff<0) throw new MLException(getClass() + " : cutOff cannot be negative") ;
		this.cutOff = cutOff;
		return this;
	}

	public String getEntityName() {
		return entityName;
	}

	public AlgorithmParameters setEntityName(String entityName) throws MLException {
		if(entityName==null) throw new MLException(getClass() + " : entity name cannot be null") ;
		this.entityName = entityName;
		return this;
	}
	
	public String getLangCode() {
		return langCode;
	}
	
	public AlgorithmParameters setLangCode(String langCode) throws MLException {
		if(langCode == null) throw new MLException(getClass() + " : language code cannot be null") ;
		this.langCode = langCode;
		return this;
	}
	
}
