/*
 * Stores topic word weights as one JSON line in a local file. The object under keyName maps topic
 * ids, held as strings, to objects of word-to-weight pairs. loadTopicWeightage reads that shape
 * back into nested maps with integer ids, and updateTopicWeightage overwrites the file with the
 * same shape, so a write followed by a load gives the same data. Any failure in either direction
 * is rethrown as MLException naming the path, without the original cause.
 */
package com.norvatia.ml.algo.clustering.lda.lslda;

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
		Map<Integer, Map<String, Double>> topicWeightageMap = new HashMap<>();

		try (BufferedReader br = new BufferedReader(new FileReader(topicPath));) {
			// Only the first line is parsed, which matches the single line that
			// updateTopicWeightage writes.
			JSONObject json = new JSONObject(br.readLine());
			JSONObject topicJSON = json.getJSONObject(keyName);

			Iterator<String> topicIds = topicJSON.keys();
			while (topicIds.hasNext()) {
				String topicId = topicIds.next();
				JSONObject weightageJSON = topicJSON.getJSONObject(topicId);
				Map<String, Double> weightageMap = new HashMap<>();
				Iterator<String> words = weightageJSON.keys();
				while (words.hasNext()) {
					String word = words.next();
					Double weight = weightageJSON.getDouble(word);
					weightageMap.put(word, weight);
				}
				// A topic key that is not an integer makes parseInt throw, and the catch turns
				// that into MLException.
				topicWeightageMap.put(Integer.parseInt(topicId), weightageMap);
			}
		} catch (Exception e) {
			throw new MLException("unable to load topic weightage from " + topicPath);
		}
		return topicWeightageMap;
	}

	@Override
	public void updateTopicWeightage(Map<Integer, Map<String, Double>> topicWeightageMap) throws MLException {
		// FileWriter opened without append truncates the file, so any top-level keys other than
		// keyName that were in it are lost.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(topicPath));) {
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
				// Integer ids become string keys such as "3", which loadTopicWeightage turns back
				// into integers with parseInt.
				topicJSON.put(topicId + "", weightageJSON);
			}
			model.put(keyName, topicJSON);
			writer.write(model.toString());
			writer.flush();
		} catch (Exception e) {
			throw new MLException("unable to update topic weightage in " + topicPath);
		}
	}
}
