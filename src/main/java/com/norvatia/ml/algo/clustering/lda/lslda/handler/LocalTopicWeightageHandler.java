/*
 * Stores per-topic word weights (topic id to word to weight) as one JSON object in a local file,
 * nested under a configured key. The load method reads only the file's first line, takes the
 * object under that key, turns each topic key into an Integer and reads each word's value as a
 * double. The update method builds the same shape and overwrites the whole file with it on a
 * single line, which is the form the load method reads back. Any exception in either direction is
 * rethrown as MLException naming the file path.
 */
package com.norvatia.ml.algo.clustering.lda.lslda.handler;

import com.norvatia.ml.util.MLException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class LocalTopicWeightageHandler implements TopicWeightageHandler {

	private String topicPath;
	private String keyName;
	
	public LocalTopicWeightageHandler(String topicPath, String keyName) {
		this.topicPath = topicPath;
		this.keyName = keyName;
	}
	
	@Override
	public Map<Integer, Map<String, Double>> loadTopicWeightage() throws MLException {
		Map<Integer, Map<String, Double>> topicWeightageMap = new HashMap<Integer, Map<String, Double>>();
		
		try (BufferedReader br = new BufferedReader(new FileReader(topicPath))) {
			// Only the first line is parsed, so the whole JSON object must sit on one line; an
			// empty file or a missing key ends in the MLException below.
			JSONObject json = new JSONObject(br.readLine());
			JSONObject topicJSON = json.getJSONObject(keyName);
			
			for (Iterator<String> topicIds = topicJSON.keys(); topicIds.hasNext();) {
				String topicId = topicIds.next();
				JSONObject weightageJSON = topicJSON.getJSONObject(topicId);

				Map<String, Double> weightageMap = new HashMap<String, Double>();
				
				for (Iterator<String> words = weightageJSON.keys(); words.hasNext();) {
					String word = words.next();
					Double weight = weightageJSON.getDouble(word);
					weightageMap.put(word, weight);
				}
				// Topic keys must be integer strings, e.g. "3" becomes 3; a non-numeric key throws
				// inside the try and becomes MLException.
				topicWeightageMap.put(Integer.parseInt(topicId), weightageMap);
			}
		}
		catch (Exception e) {
			throw new MLException("unable to load topic weightage from "+topicPath);
		}
		return topicWeightageMap;
	}

	@Override
	public void updateTopicWeightage(Map<Integer, Map<String, Double>> topicWeightageMap) throws MLException {
		
		// FileWriter truncates the file on open, so anything stored under other keys is lost and
		// only keyName is written back.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(topicPath))) {

		    JSONObject model = new JSONObject();
		    JSONObject topicJSON = new JSONObject();
		    Set<Integer> topicIds = topicWeightageMap.keySet();
		    
		    for (Integer topicId : topicIds) {
				Map<String, Double> weightageMap = topicWeightageMap.get(topicId);
				JSONObject weightageJSON = new JSONObject();
				
				Set<String> words = weightageMap.keySet();
				
				for (String word : words) {
					weightageJSON.put(word, weightageMap.get(word));
				}
				// Writing the id as a string, e.g. 3 as "3", lets parseInt in the load method
				// recover the same key.
				topicJSON.put(topicId+"", weightageJSON);
			}
		    model.put(keyName, topicJSON);
			writer.write(model.toString());
			writer.flush();
		}
		catch (Exception e) {
			throw new MLException("unable to update topic weightage in "+topicPath);
		}
	}
}
