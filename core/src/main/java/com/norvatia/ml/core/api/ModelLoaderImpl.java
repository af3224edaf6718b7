/*
 * Chooses, by the model's algorithm, the matching implementation's static loadModel and passes it
 * only the model path. The returned model is not kept here. An algorithm with no case throws an
 * MLException naming it. An MLException from a loader passes through unchanged, while any other
 * exception is wrapped with the model ID and the original message.
 */
package com.norvatia.ml.core.api;

import com.norvatia.ml.api.ModelLoader;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.core.algo.classification.SVM.SupportVectorMachineAlgorithmImpl;
import com.norvatia.ml.core.algo.classification.gradientboost.GradientBoostClassificationImpl;
import com.norvatia.ml.core.algo.classification.logisticregression.LogisticRegressionClassificationImpl;
import com.norvatia.ml.core.algo.classification.naivebayes.NaiveBayesClassificationImpl2;
import com.norvatia.ml.core.algo.classification.randomforest.RandomForestClassificationImpl;
import com.norvatia.ml.core.algo.languageprediction.LanguagePredictionImpl;
import com.norvatia.ml.core.algo.namedentityrecognition.NamedEntityRecognitionImpl;

import com.norvatia.ml.core.algo.clustering.kmeans.KMeansAlgorithmImpl;
import com.norvatia.ml.core.algo.recommendation.collaborativefiltering.CollaborativeFilteringImpl;
import com.norvatia.ml.core.algo.regression.gradientboost.GradientBoostRegressionImpl;
import com.norvatia.ml.core.algo.regression.isotonic.IsotonicRegressionImpl;
import com.norvatia.ml.core.algo.regression.linear.LinearRegressionImpl;
import com.norvatia.ml.core.algo.regression.randomforest.RandomForestRegressionImpl;

import com.norvatia.ml.core.algo.clustering.lda.lslda.LatentSpaceLDAImpl;
import com.norvatia.ml.core.algo.clustering.lda.topicmodeling.TopicModelingImpl;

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
		// The path is the only detail the loaders receive, and the model ID appears only in error
		// messages.
		String modelPath = modelDetails.getModelPath();
		try {
			// A switch on a null enum throws NullPointerException, so a missing algorithm ends in
			// the generic catch below rather than the default case.
			switch (modelDetails.getAlgorithm()) {
			case RANDOM_FOREST_CLASSIFICATION:
				// Each case ignores what the loader returns, so it matters only for what the
				// loader does when called.
				RandomForestClassificationImpl.loadModel(modelPath);
				break;
			case NAMED_ENTITY_RECOGNITION:
				NamedEntityRecognitionImpl.loadModel(modelPath);
				break;
			case LANGUAGE_PREDICTION:
				LanguagePredictionImpl.loadModel(modelPath);
				break;
			case GRADIENT_BOOST_CLASSIFICATION:
				GradientBoostClassificationImpl.loadModel(modelPath);
				break;
			case LOGISTICS_REGRESSION:
				LogisticRegressionClassificationImpl.loadModel(modelPath);
				break;
			case SUPPORT_VECTOR_MACHINE:
				SupportVectorMachineAlgorithmImpl.loadModel(modelPath);
				break;
			case NAIVE_BAYES_CLASSIFICATION:
				NaiveBayesClassificationImpl2.loadModel(modelPath);
				break;
			case LINEAR_REGRESSION:
				LinearRegressionImpl.loadModel(modelPath);
				break;
			case ISOTONIC_REGRESSION:
				IsotonicRegressionImpl.loadModel(modelPath);
				break;
			// RandomForestRegressionImpl.loadModel reads from getModelDir(path), where its
			// createModel saved the trained forest.
			case RANDOM_FOREST_REGRESSION:
				RandomForestRegressionImpl.loadModel(modelPath);
				break;
			case GRADIENT_BOOST_REGRESSION:
				GradientBoostRegressionImpl.loadModel(modelPath);
				break;
			case KMEANS:
				KMeansAlgorithmImpl.loadModel(modelPath);
				break;
			case COLLABORATIVE_FILTERING:
				CollaborativeFilteringImpl.loadModel(modelPath);
				break;
			case TOPIC_MODELING:
				TopicModelingImpl.loadModel(modelPath);
				break;
			case LSLDA:
				LatentSpaceLDAImpl.loadModel(modelPath);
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
			// Any algorithm not listed above lands here, so a newly loadable algorithm needs its
			// own case.
			default:
				throw new MLException(getClass() + " : No model to load for " + modelDetails.getAlgorithm());
			}
		} catch (MLException e) {
			// An MLException is rethrown as is, so its message, including the one from the default
			// case, is not wrapped a second time.
			throw e;
		} catch (Exception e) {
			// Every other exception is wrapped with the model ID and message only, and its stack
			// trace and cause are not attached.
			throw new MLException(getClass() + " : Cannot load model " + modelDetails.getModelID() + " : " + e.getMessage());
		}
	}
}
