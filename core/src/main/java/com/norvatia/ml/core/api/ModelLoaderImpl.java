package com.norvatia.ml.core.api;

import com.norvatia.ml.api.ModelLoader;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.core.algo.classification.doc2vec.Doc2VecClassifierImpl;
import com.norvatia.ml.core.algo.classification.emailzoner.EmailZoneClassifierImpl;
import com.norvatia.ml.core.algo.classification.randomforest.RandomForestClassificationImpl;
import com.norvatia.ml.core.algo.recommendation.agentpredictor.AgentPredictorImpl;
import com.norvatia.ml.util.MLException;

/**
 * Puts a trained model into the cache (cache.LRUCacheAccessor, keyed by the model path), where the
 * queries look first.
 */
public class ModelLoaderImpl implements ModelLoader {

	@Override
	public void loadModel(ModelDetails modelDetails) throws MLException {
		String modelPath = modelDetails.getModelPath();
		try {
			switch (modelDetails.getAlgorithm()) {
			case RANDOM_FOREST_CLASSIFICATION:
				RandomForestClassificationImpl.loadModel(modelPath);
				break;
			case EMAIL_ZONE_CLASSIFIER:
				EmailZoneClassifierImpl.loadModel(modelPath);
				break;
			case DOC2VEC_CLASSIFIER:
				Doc2VecClassifierImpl.loadModel(modelPath);
				break;
			case AGENT_PREDICTOR:
				AgentPredictorImpl.loadModel(modelPath);
				break;
			default:
				throw new MLException(getClass() + " : No model to load for " + modelDetails.getAlgorithm());
			}
		} catch (MLException e) {
			throw e;
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot load model " + modelDetails.getModelID() + " : " + e.getMessage());
		}
	}
}
