/*
 * Maps an Algorithm to the Trainer or Executor that handles it. getTrainer switches on the
 * algorithm in the training parameters and passes both parameter objects to the chosen trainer's
 * constructor, except for word prediction and RPCA, which take only the training parameters; the
 * one-argument form passes null parameters. getExecutor builds keyword extraction executors only.
 * Any algorithm not listed in a switch raises MLException.
 */
package com.norvatia.ml.api;

import com.norvatia.ml.algo.anomalydetection.rpca.RPCATrainer;
import com.norvatia.ml.algo.classification.SVM.SVMTrainer;
import com.norvatia.ml.algo.classification.doc2vec.Doc2VecTrainer;
import com.norvatia.ml.algo.classification.emailzoner.EZCTrainer;
import com.norvatia.ml.algo.classification.gradientboost.GBCTrainer;
import com.norvatia.ml.algo.classification.logisticregression.LRTrainer;
import com.norvatia.ml.algo.classification.naivebayes.NBTrainer;
import com.norvatia.ml.algo.classification.randomforest.RFCTrainer;
import com.norvatia.ml.algo.clustering.kmeans.KMeansTrainer;
import com.norvatia.ml.algo.clustering.lda.keywordextraction.KEExecutor;
import com.norvatia.ml.algo.clustering.lda.lslda.LSLTrainer;
import com.norvatia.ml.algo.clustering.lda.topicmodeling.TMTrainer;
import com.norvatia.ml.algo.languageprediction.LPTrainer;
import com.norvatia.ml.algo.namedentityrecognition.NERTrainer;
import com.norvatia.ml.algo.recommendation.agentpredictor.APTrainer;
import com.norvatia.ml.algo.recommendation.collaborativefiltering.CFTrainer;
import com.norvatia.ml.algo.regression.gradientboost.GBRTrainer;
import com.norvatia.ml.algo.regression.isotonic.IsotonicRegTrainer;
import com.norvatia.ml.algo.regression.linear.LinearRegTrainer;
import com.norvatia.ml.algo.regression.randomforest.RFRTrainer;
import com.norvatia.ml.algo.wordprediction.WPTrainer;
import com.norvatia.ml.api.executor.Executor;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.conf.MLConf;
import com.norvatia.ml.util.MLException;

/**
 * 
 * Factory class to return a {@link Trainer} object for a particular algorithm.
 *
 */
public class TrainerFactory {

	/**
	 * Any parameter object compiles; each trainer casts it to its own parameter class. With DFS
	 * enabled, every call also touches the cleaner singleton.
	 */
	public static <A> Trainer getTrainer(TrainerParameters trainerParams,
			A algorithmParams) throws MLException {
		Trainer trainer;
		// Runs before the algorithm is checked, so even a call that ends in the default
		// MLException has already started the cleaner timer; startTimer does nothing after its
		// first start.
		if (MLConf.isDFSEnabled()) {
			CleanerTask.getInstance().startTimer();
		}

		// A null algorithm makes the switch throw NullPointerException instead of the MLException
		// below.
		Algorithm algorithm = trainerParams.getAlgorithm();

		switch (algorithm) {
		case KMEANS:
			trainer = new KMeansTrainer<A>(trainerParams, algorithmParams);
			break;

		case RANDOM_FOREST_CLASSIFICATION:
			trainer = new RFCTrainer<A>(trainerParams, algorithmParams);
			break;

		case RANDOM_FOREST_REGRESSION:
			trainer = new RFRTrainer<A>(trainerParams, algorithmParams);
			break;
			
		case LINEAR_REGRESSION:
			trainer = new LinearRegTrainer<A>(trainerParams, algorithmParams);
			break;
			
		case ISOTONIC_REGRESSION:
			trainer = new IsotonicRegTrainer<A>(trainerParams, algorithmParams);
			break;
			
		case COLLABORATIVE_FILTERING:
			trainer = new CFTrainer<A>(trainerParams, algorithmParams);
			break;

		case TOPIC_MODELING:
			trainer = new TMTrainer<A>(trainerParams, algorithmParams);
			break;

		case LSLDA:
			trainer = new LSLTrainer<A>(trainerParams, algorithmParams);
			break;

		case LOGISTICS_REGRESSION:
			trainer = new LRTrainer<A>(trainerParams, algorithmParams);
			break;
			
		case SUPPORT_VECTOR_MACHINE:
			trainer = new SVMTrainer<A>(trainerParams, algorithmParams);
			break;

		case NAIVE_BAYES_CLASSIFICATION:
			trainer = new NBTrainer<A>(trainerParams, algorithmParams);
			break;

		case WORD_PREDICTION:
			// Word prediction gets only trainerParams; any algorithmParams given are ignored.
			trainer = new WPTrainer(trainerParams);
			break;
			
		case LANGUAGE_PREDICTION:
			trainer = new LPTrainer<>(trainerParams,algorithmParams);
			break; 
			
		case NAMED_ENTITY_RECOGNITION:
			trainer = new NERTrainer<>(trainerParams, algorithmParams);
			break;
			
		case GRADIENT_BOOST_REGRESSION:
			trainer = new GBRTrainer<>(trainerParams, algorithmParams);
			break;
			
		case GRADIENT_BOOST_CLASSIFICATION:
			trainer = new GBCTrainer<>(trainerParams,algorithmParams);
			break;
			
		case RPCA:
			// RPCA likewise is built from trainerParams alone.
			trainer =  new RPCATrainer<>(trainerParams);
			break;
			
		case EMAIL_ZONE_CLASSIFIER:
			trainer = new EZCTrainer<>(trainerParams, algorithmParams);
			break;
			
		case DOC2VEC_CLASSIFIER:
			trainer = new Doc2VecTrainer<A>(trainerParams, algorithmParams);
			break;
			
		case AGENT_PREDICTOR:
			trainer = new APTrainer<A>(trainerParams, algorithmParams);
			break;
			
		// KEYWORD_EXTRACTOR is not a trainer and ends here; it goes through getExecutor.
		default:
			throw new MLException(TrainerFactory.class + " : Inappropriate algorithm");
		}
		return trainer;
	}

	/**
	 * Passes null for algorithmParams, so each trainer that casts the parameters receives null;
	 * this form suits WORD_PREDICTION and RPCA, which never see algorithmParams.
	 */
	public static Trainer getTrainer(TrainerParameters trainingParams) throws MLException {
		return getTrainer(trainingParams, null);
	}
	
	
	/**
	 * Arguments come in the reverse order of QueryFactory's getQuery(Algorithm, A): parameters
	 * first, then the algorithm. Unlike getTrainer it does not start the cleaner timer, and
	 * KEYWORD_EXTRACTOR is its only case, built from the algorithm parameters.
	 */
	public static <A> Executor getExecutor(A algorithmParams,Algorithm algorithm) throws MLException
	{
		Executor executor;
		switch(algorithm)
		{
			case KEYWORD_EXTRACTOR:
				executor = new KEExecutor<A>(algorithmParams);
				break;
				
				
			default:
				throw new MLException(TrainerFactory.class + " : Inappropriate algorithm");
		}
		
		return executor;
	}
	
}
