/*
 * Cleans each input text by running up to three stages in a fixed order and stores one result per
 * input. runModel gathers the single input and the input list, then passes each text through the
 * chosen stages, signature removal, then noise removal, then e-mail and URL removal, each stage
 * working on the previous stage's output. removeLines runs a stage's global zone model over the
 * text, while removeEmailsAndUrls is a plain text pass. Each result and its input are stored under
 * the same index in the query's result.
 */
package com.norvatia.ml.core.nlp;

import com.norvatia.ml.algo.classification.emailzoner.EmailZonerResult;
import com.norvatia.ml.api.datapoint.DataPoint;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.core.algo.classification.emailzoner.EmailZoneClassifierImpl;
import com.norvatia.ml.textanalysis.emailcontentcleaner.AlgorithmParameters;
import com.norvatia.ml.textanalysis.emailcontentcleaner.ECCQuery;
import com.norvatia.ml.textanalysis.emailcontentcleaner.ECCResult;
import com.norvatia.ml.textanalysis.emailcontentcleaner.EmailContentCleaner;
import com.norvatia.ml.textanalysis.emailcontentcleaner.QueryResult;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Cleans e-mail content in stages, each feeding the next: signature removal (lines the global
 * email-zone model classes as signature), noise removal (lines the global noise model classes as
 * noise), then e-mail address and URL removal.
 */
public class EmailContentCleanerImpl implements EmailContentCleaner {
	private static final String SIGNATURE = "signature";
	private static final String NOISE = "noise";
	private static final String EMAIL_URL = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+|(https?://|www\\.)\\S+";

	@Override
	public void runModel(ECCQuery<?> query) throws MLException {
		AlgorithmParameters params = query.getAlgorithmParams();
		if (params == null) {
			throw new MLException(getClass() + " : No input given");
		}
		// The single input goes first and the list follows, so when both are given, index 0 is the
		// single input.
		List<DataPoint> inputs = new ArrayList<>();
		if (params.getInput() != null) {
			inputs.add(params.getInput());
		}
		if (params.getInputList() != null) {
			inputs.addAll(params.getInputList());
		}
		if (inputs.isEmpty()) {
			throw new MLException(getClass() + " : No input given");
		}
		// When no stages are set, every stage runs.
		Set<Utils.Stage> stages = params.getStages() != null ? params.getStages() : EnumSet.allOf(Utils.Stage.class);
		HashMap<Integer, ECCResult> resultMap = new HashMap<>();
		HashMap<Integer, DataPoint> dataMap = new HashMap<>();
		for (DataPoint input : inputs) {
			// Null content is cleaned as an empty text.
			String text = input.getContent() != null ? input.getContent() : "";
			ECCResult result = new ECCResult();
			if (stages.contains(Utils.Stage.SIGNATURE_REMOVAL)) {
				HashMap<String, Double> details = new HashMap<>();
				// Which detail map is non-null picks what removeLines records: the signature stage
				// records each removed line's probability, and the noise stage records its line
				// number.
				text = removeLines(text, Utils.Stage.SIGNATURE_REMOVAL, SIGNATURE, details, null);
				result.setSignatureDetailMap(details);
				result.setSignatureRemovedData(text);
			}
			if (stages.contains(Utils.Stage.NOISE_REMOVAL)) {
				HashMap<String, Integer> details = new HashMap<>();
				text = removeLines(text, Utils.Stage.NOISE_REMOVAL, NOISE, null, details);
				result.setNoiseDetailMap(details);
				result.setNoiseRemovedData(text);
			}
			if (stages.contains(Utils.Stage.URL_REMOVER)) {
				// This output is only stored and is not fed back into text; it is the last stage,
				// so no later stage needs it.
				result.setEmailUrlRemovedData(removeEmailsAndUrls(text));
			}
			// Both puts read dataMap.size() before dataMap grows, so a result and its input share
			// the key 0, 1, 2 and so on; putting the input first would shift every result's key by
			// one.
			resultMap.put(dataMap.size(), result);
			dataMap.put(dataMap.size(), input);
		}
		QueryResult queryResult = new QueryResult();
		queryResult.setResultMap(resultMap);
		queryResult.setDataMap(dataMap);
		query.setQueryResult(queryResult);
	}

	/**
	 * The text without the lines that the stage's global model puts in the given zone; each
	 * removed line goes into the detail map with its probability or its line number.
	 */
	private String removeLines(String text, Utils.Stage stage, String zone, HashMap<String, Double> probabilities,
			HashMap<String, Integer> lineNumbers) throws MLException {
		// The model path comes from the stage's name, so each stage loads its own global model.
		ModelDetails modelDetails = new ModelDetails(stage.getStage().toString());
		List<String> kept = new ArrayList<>();
		for (EmailZonerResult line : EmailZoneClassifierImpl.loadModel(modelDetails.getModelPath()).classify(text)) {
			// Lines outside the removed zone are kept in their order. A removed line is keyed by
			// its text, so when identical lines repeat, only the last one's value remains.
			if (!zone.equals(line.getZone())) {
				kept.add(line.getLine());
			} else if (probabilities != null) {
				probabilities.put(line.getLine(), line.getProbability());
			} else {
				lineNumbers.put(line.getLine(), line.getLineNumber());
			}
		}
		// Joining only the kept lines leaves no blank gap where a line was removed.
		return String.join("\n", kept);
	}

	/**
	 * The text without e-mail addresses and URLs, and without the lines left blank.
	 */
	private String removeEmailsAndUrls(String text) {
		List<String> kept = new ArrayList<>();
		// Splitting on an optional \r before \n handles both LF and CRLF line ends.
		for (String line : Arrays.asList(text.split("\\r?\\n"))) {
			line = line.replaceAll(EMAIL_URL, " ").replaceAll("\\s+", " ").replaceAll(" ([.,;:!?])", "$1").trim();
			if (!line.isEmpty()) {
				kept.add(line);
			}
		}
		return String.join("\n", kept);
	}
}
