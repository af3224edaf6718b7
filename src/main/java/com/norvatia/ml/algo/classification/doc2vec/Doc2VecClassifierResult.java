/*
 * Turns an ordered map of classifier scores into a weighted prediction. Each key holds an id and a
 * category joined by Doc2VecTrainer.APPENDER, and each score is scaled by its rank before the
 * scores are summed per category. The category with the largest total becomes the prediction. A
 * second constructor wraps a bare category with no details; for that form the detail getters
 * return null and toCategoryJSON returns null.
 */
package com.norvatia.ml.algo.classification.doc2vec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collector;
import java.util.stream.Collectors;

import org.json.JSONArray;

public class Doc2VecClassifierResult {

	private final String predictedCategory;
	private final List<SynResult> detailedResult;
	private final List<String> topCategories;
	private List<Map.Entry<String, Long>> keywordScoreList;
	private int voterscount;

	/**
	 * Map order sets the weights. excludeList must be non-null, and any key without the separator
	 * throws ArrayIndexOutOfBoundsException when arr[1] is read.
	 */
	public Doc2VecClassifierResult(LinkedHashMap<String, Object> resultMap, List<String> excludeList) {

		this.detailedResult = new ArrayList<>();
		this.topCategories = new ArrayList<>();
		
		Set<Map.Entry<String, Object>> entrySet = resultMap.entrySet();
		// Earlier entries get a higher weight
		double weightage = resultMap.size() + 1;
		for (Map.Entry<String, Object> entry : entrySet) {
			// With 3 entries the weights are 3, 2, 1, so a first-place score of 0.8 becomes 0.8 *
			// 3 / 100 = 0.024. Excluded entries still use up a weight, because the decrement comes
			// before the skip.
			weightage -= 1.0;
			String[] arr = entry.getKey().split(Doc2VecTrainer.APPENDER);
			String id = arr[0];
			String category = arr[1];
			
			if (excludeList.contains(category))
				continue;

			// Values must be non-null Doubles, or the cast or unboxing throws. A NaN score counts
			// as 0, so it adds nothing to its category's sum.
			double confidence = (Double) entry.getValue();
			if (Double.isNaN(confidence))
				confidence = 0.0;
			else
				confidence = confidence * (weightage / 100);
			
			SynResult synResult = new SynResult(id, category, confidence);
			this.topCategories.add(synResult.getCategory());
			this.detailedResult.add(synResult);
		}
		// If the map is empty or every entry was excluded, the list is empty and the max lookup
		// throws NoSuchElementException.
		this.predictedCategory = getPredictedModule(detailedResult);
	}

	public Doc2VecClassifierResult(String category) {
		this.predictedCategory = category;
		this.detailedResult = null;
		this.topCategories = null;
	}

	public String getPredictedCategory() {
		return predictedCategory;
	}

	public List<SynResult> getDetailedResult() {
		return detailedResult;
	}

	public List<String> getTopCategories() {
		return topCategories;
	}

	public List<Map.Entry<String, Long>> getKeywordScoreList() {
		return keywordScoreList;
	}

	public void setKeywordScoreList(List<Map.Entry<String, Long>> keywordScoreList) {
		this.keywordScoreList = keywordScoreList;
	}

	public int getVoterscount() {
		return voterscount;
	}

	public void setVoterscount(int voterscount) {
		this.voterscount = voterscount;
	}

	/**
	 * Sums confidences per category and picks the highest total; for example, A with 0.03 and 0.01
	 * totals 0.04 and beats B at 0.035. On ties, the first key in HashMap iteration order wins.
	 */
	private String getPredictedModule(List<SynResult> result) {
		Collector<SynResult, ?, Map<String, Double>> summarizeByModules = Collectors.groupingBy(SynResult::getCategory, Collectors.summingDouble(SynResult::getConfidence));
		Map<String, Double> groupByModulesMap = result.stream().collect(summarizeByModules);
		return groupByModulesMap.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\npredictedCategory :: " + this.predictedCategory);
		// The category-only form has no details, so output stops after the prediction line.
		if (this.detailedResult == null)
			return sb.toString();
		sb.append("\ndetailedResult :: \n");
		for (SynResult synRes : this.detailedResult) {
			sb.append("\t" + synRes);
		}
		sb.append("\ntopCategories :: ");
		sb.append(this.topCategories);
		sb.append("\nkeywordScoreList :: ");
		sb.append(this.keywordScoreList);
		sb.append("\nvoterscount :: ");
		sb.append(this.voterscount);
		return sb.toString();
	}

	/**
	 * Lists categories in rank order, with repeats when a category occurs more than once; excluded
	 * categories are absent.
	 */
	public JSONArray toCategoryJSON() {

		if (this.detailedResult == null)
			return null;

		JSONArray jsonArr = new JSONArray();
		for (SynResult synRes : this.detailedResult) {
			jsonArr.put(synRes.getCategory());
		}
		return jsonArr;
	}

	/**
	 * Non-static, so creating one outside this class needs an enclosing Doc2VecClassifierResult
	 * instance.
	 */
	public class SynResult {
		private final String id;
		private final String category;
		private final double confidence;

		public SynResult(String id, String category, double confidence) {
			this.id = id;
			this.category = category;
			this.confidence = confidence;
		}

		public String getId() {
			return id;
		}

		public String getCategory() {
			return category;
		}

		public double getConfidence() {
			return confidence;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("confidence :: " + this.confidence + ", ");
			sb.append("category :: " + this.category + "\n");
			return sb.toString();
		}
	}
}
