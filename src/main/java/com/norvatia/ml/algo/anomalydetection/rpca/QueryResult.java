/*
 * Holder for the matrices and anomaly list that an outlier detector produces for one RPCAQuery.
 * Each setter stores the given reference without copying, so the caller and this object share the
 * same arrays and list. Any field that is never set stays null.
 */
package com.norvatia.ml.algo.anomalydetection.rpca;

import java.util.ArrayList;

public class QueryResult {

	double[][] lowRankMatrix;
	double[][] transformationMatrix;
	double[][] sparseMatrix;
	double[][] errorMatrix;
	/**
	 * Stays null until setAnomalies is called; no empty default list is created.
	 */
	ArrayList<Integer> anomalies;
	
	
	public double[][] getLowRankMatrix() {
		return lowRankMatrix;
	}
	public void setLowRankMatrix(double[][] lowRankMatrix) {
		this.lowRankMatrix = lowRankMatrix;
	}
	public double[][] getTransformationMatrix() {
		return transformationMatrix;
	}
	public void setTransformationMatrix(double[][] transformationMatrix) {
		this.transformationMatrix = transformationMatrix;
	}
	public double[][] getSparseMatrix() {
		return sparseMatrix;
	}
	public void setSparseMatrix(double[][] sparseMatrix) {
		this.sparseMatrix = sparseMatrix;
	}
	public double[][] getErrorMatrix() {
		return errorMatrix;
	}
	public void setErrorMatrix(double[][] errorMatrix) {
		this.errorMatrix = errorMatrix;
	}
	public ArrayList<Integer> getAnomalies() {
		return anomalies;
	}
	public void setAnomalies(ArrayList<Integer> anomalies) {
		this.anomalies = anomalies;
	}
	
	
	
	
	
}
