/*
 * Holds the cleaning output for one message: detail maps for signatures and noise, plus the text
 * after each removal step. Each of the three text setters also overwrites cleanedData, so
 * getCleanedData returns whichever of them was called last.
 */
package com.norvatia.ml.textanalysis.emailcontentcleaner;

import java.util.HashMap;

public class ECCResult {
	/**
	 * Signature details carry Double values, while the noise details below carry Integer values.
	 */
	private HashMap<String, Double> signatureDetailMap;
	private HashMap<String, Integer> noiseDetailMap;
	private String signatureRemovedData;
	private String noiseRemovedData;
	private String emailUrlRemovedData;
	/**
	 * This field has no setter of its own and mirrors the most recent text setter. For example,
	 * calling setNoiseRemovedData and then setEmailUrlRemovedData leaves it equal to the
	 * email/URL-removed text.
	 */
	private String cleanedData;
	
	/**
	 * Stores the caller's map reference itself, so later changes the caller makes to that map show
	 * through the getter.
	 */
	public void setSignatureDetailMap(HashMap<String, Double> intermediateResult) {
		this.signatureDetailMap=intermediateResult;
	}
	
	public HashMap<String,Double> getSignatureDetailMap(){
		return signatureDetailMap;
	}
	
	public void setNoiseDetailMap(HashMap<String, Integer> intermediateResult) {
		this.noiseDetailMap=intermediateResult;
	}
	
	public HashMap<String,Integer> getNoiseDetailMap(){
		return noiseDetailMap;
	}
	
	public void setSignatureRemovedData(String signatureRemovedData) {
		this.signatureRemovedData=signatureRemovedData;
		this.cleanedData=signatureRemovedData;
	}
	
	public String getSignatureRemovedData(){
		return signatureRemovedData;
	}
	
	public void setNoiseRemovedData(String noiseRemovedData) {
		this.noiseRemovedData=noiseRemovedData;
		this.cleanedData=noiseRemovedData;
	}
	
	public String getNoiseRemovedData(){
		return noiseRemovedData;
	}
	
	public void setEmailUrlRemovedData(String emailUrlRemovedData) {
		this.emailUrlRemovedData=emailUrlRemovedData;
		this.cleanedData=emailUrlRemovedData;
	}
	
	public String getEmailUrlRemovedData(){
		return emailUrlRemovedData;
	}
	
	public String getCleanedData(){
		return cleanedData;
	}
	
}
