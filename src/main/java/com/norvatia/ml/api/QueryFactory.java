/*
 * Picks and builds the Query for an algorithm through five getQuery overloads, each keyed by what
 * the caller has. Training parameters, alone or with algorithm parameters, cover algorithms
 * computed without a stored model. An Algorithm plus parameters covers the email content cleaner.
 * QueryParameters cover queries against a trained model, whose algorithm comes from its
 * ModelDetails or else from storage. Training, algorithm and query parameters together cover
 * cross-validation. Each overload throws MLException for an algorithm outside its own switch.
 */
package com.norvatia.ml.api;

import com.norvatia.ml.algo.anomalydetection.rpca.RPCAQuery;
import com.norvatia.ml.algo.classification.SVM.SVMQuery;
import com.norvatia.ml.algo.classification.doc2vec.Doc2VecQuery;
import com.norvatia.ml.algo.classification.emailzoner.EZCQuery;
import com.norvatia.ml.algo.classification.gradientboost.GBCQuery;
import com.norvatia.ml.algo.classification.logisticregression.LRQuery;
import com.norvatia.ml.algo.classification.naivebayes.NBQuery;
import com.norvatia.ml.algo.classification.randomforest.RFCQuery;
import com.norvatia.ml.algo.clustering.kmeans.KMeansQuery;
import com.norvatia.ml.algo.clustering.lda.lslda.LSLQuery;
import com.norvatia.ml.algo.clustering.lda.topicmodeling.TMQuery;
import com.norvatia.ml.algo.crossvalidation.CVQuery;
import com.norvatia.ml.algo.fpgrowth.FPQuery;
import com.norvatia.ml.algo.languageprediction.LPQuery;
import com.norvatia.ml.algo.namedentityrecognition.NERQuery;
import com.norvatia.ml.algo.postagger.PosQuery;
import com.norvatia.ml.algo.prefixspan.PrefixSpanQuery;
import com.norvatia.ml.algo.recommendation.agentpredictor.APQuery;
import com.norvatia.ml.algo.recommendation.collaborativefiltering.CFQuery;
import com.norvatia.ml.algo.regression.gradientboost.GBRQuery;
import com.norvatia.ml.algo.regression.isotonic.IsotonicRegQuery;
import com.norvatia.ml.algo.regression.linear.LinearRegQuery;
import com.norvatia.ml.algo.regression.randomforest.RFRQuery;
import com.norvatia.ml.algo.wordprediction.WPQuery;
import com.norvatia.ml.analytics.correlation.CorrelationQuery;
import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.conf.MLConf;
import com.norvatia.ml.storage.StorageInfo;
import com.norvatia.ml.textanalysis.emailcontentcleaner.ECCQuery;
import com.norvatia.ml.timeseries.decomposition.TimeSeriesQuery;
import com.norvatia.ml.util.MLException;

/**
 * 
 * Factory class to return a {@link Query} object for a particular algorithm.
 *
 */
public class QueryFactory 
{
	/**
	 * Query class for FP-Growth, PrefixSpan, Correlation, POS tagger and
	 * time series decomposition
	 * 
	 * @param trainerParams
	 * @param algorithmParams
	 * @return
	 * @throws MLException
	 */
	public static <A> Query getQuery(TrainerParameters trainerParams,
			A algorithmParams) throws MLException {
		// Any object compiles. CorrelationQuery casts it and fails at run time on another type.
		// This overload covers algorithms that compute directly from training parameters without a
		// stored model.
		Query query;

		// The algorithm alone chooses the branch; a null here makes the switch throw
		// NullPointerException, not the MLException of the default case.
		Algorithm algorithm = trainerParams.getAlgorithm();

		switch (algorithm) {

		case FP_GROWTH:
			query = new FPQuery<A>(trainerParams, algorithmParams);
			break;

		case PREFIX_SPAN:
			query = new PrefixSpanQuery<A>(trainerParams, algorithmParams);
			break;
			
		// CorrelationQuery runs the correlation inside its constructor, so the query returned
		// below already holds whatever result the correlation engine set.
		case CORRELATION:
			query = new CorrelationQuery<A>(trainerParams,algorithmParams);
			break;
			
		// The POS tagger needs only the training parameters, so algorithmParams is dropped for
		// this case.
		case POS_TAGGER:
			query = new PosQuery<A>(trainerParams);
			break;
			
		case TIME_SERIES_DECOMPOSITION:
			query = new TimeSeriesQuery<A>(trainerParams, algorithmParams);
			break;
			
		// Model-backed algorithms such as KMEANS land here; the QueryParameters overload builds
		// those instead.
		default:
			throw new MLException(QueryFactory.class + " : Inappropriate algorithm");
		}

		return query;
	}
	
	/**
	 * Passes null as algorithmParams. That suits POS_TAGGER, which ignores it; for CORRELATION the
	 * null reaches CorrelationQuery, which reads the correlation type from it and throws
	 * NullPointerException.
	 */
	public static Query getQuery(TrainerParameters trainerParams) throws MLException
	{
		return getQuery(trainerParams,null);
	}
	
	/**
	 * Keyed by the Algorithm alone, with no training parameters; only EMAIL_CONTENT_CLEANER is
	 * accepted, and it receives just the algorithm parameters.
	 */
	public static <A> Query getQuery(Algorithm algorithm, A algorithmParams) 
			throws MLException
	{
		Query query;
		switch(algorithm)
		{
			case EMAIL_CONTENT_CLEANER:
				query=new ECCQuery<>(algorithmParams);
				break;
				
			default:
				throw new MLException(QueryFactory.class + " : Inappropriate algorithm");
		}
		
		return query;
	}
	
	
	/**
	 * Builds a query against a trained model; unlike the other overloads it also starts the model
	 * cleaner when DFS is enabled.
	 */
	public static Query getQuery(QueryParameters queryParams) throws MLException 
	{
		Query query;
		// CleanerTask keeps one timer for the process: startTimer does nothing after the first
		// start, so calling it on every query is cheap. Once running, it deletes model folders
		// whose locker timestamp is older than the configured standby time.
		if (MLConf.isDFSEnabled()) {
			CleanerTask.getInstance().startTimer();
		}
		
		// When no ModelDetails can be loaded, the algorithm is read from the map the ZFS storage
		// handler returns, under the key algo; that entry must be an Algorithm or the cast fails.
		ModelDetails modelDetails = queryParams.loadModelDetails();
		Algorithm algorithm = null;
		if(modelDetails == null){
			StorageInfo storageInfo = queryParams.getStorageInfo();
			algorithm = (Algorithm) storageInfo.getZFSStorageHandler().loadModel(storageInfo).get("algo");
		}else{
			algorithm = modelDetails.getAlgorithm();
		}

		// modelDetails is passed to every constructor below even when it is null and the algorithm
		// came from storage.
		switch (algorithm) 
		{
			case KMEANS:
				query = new KMeansQuery(queryParams,modelDetails);
				break;
					
			case  RANDOM_FOREST_CLASSIFICATION:
				query = new RFCQuery(queryParams,modelDetails);
				break;
	
			case RANDOM_FOREST_REGRESSION:
				query = new RFRQuery(queryParams,modelDetails);
				break;
				
			case LINEAR_REGRESSION:
				query = new LinearRegQuery(queryParams,modelDetails);
				break;
				
			case ISOTONIC_REGRESSION:
				query = new IsotonicRegQuery(queryParams,modelDetails);
				break;
				
			case COLLABORATIVE_FILTERING:
				query = new CFQuery(queryParams,modelDetails);
				break;
				
			case TOPIC_MODELING:
				query = new TMQuery(queryParams, modelDetails);
				break;
				
			case LSLDA:
				query = new LSLQuery(queryParams,modelDetails);
				break;

			case LOGISTICS_REGRESSION:
				query = new LRQuery(queryParams,modelDetails);
				break;
				
			case SUPPORT_VECTOR_MACHINE:
				query = new SVMQuery(queryParams, modelDetails);
				break;

			case NAIVE_BAYES_CLASSIFICATION:
				query = new NBQuery(queryParams, modelDetails);
				break;

			case WORD_PREDICTION:
				query = new WPQuery(queryParams, modelDetails);
				break;
				
			case LANGUAGE_PREDICTION:
				query = new LPQuery(queryParams,modelDetails);
				break;
				
			case NAMED_ENTITY_RECOGNITION:
				query = new NERQuery(queryParams, modelDetails);
				break;
				
			case GRADIENT_BOOST_REGRESSION:
				query = new GBRQuery(queryParams,modelDetails);
				break;
				
			case GRADIENT_BOOST_CLASSIFICATION:
				query = new GBCQuery(queryParams,modelDetails);
				break;
				
			case RPCA:
				query = new RPCAQuery(queryParams,modelDetails);
				break;
				
			case EMAIL_ZONE_CLASSIFIER:
				query = new EZCQuery(queryParams,modelDetails);
				break;
				
			case DOC2VEC_CLASSIFIER:
				query = new Doc2VecQuery(queryParams,modelDetails);
				break;
				
			case AGENT_PREDICTOR:
				query = new APQuery(queryParams,modelDetails);
				break;
					
				
			// Algorithms outside this list, including those served by the other overloads, end
			// here.
			default:
				throw new MLException(QueryFactory.class + " : Inappropriate algorithm");
		}
		
		return query;
	}
	
	
	/**
	 * Cross-validation needs both the training setup and the query parameters, so this is the only
	 * overload taking all three; the algorithm comes from trainingParams.
	 */
	public static <A> Query getQuery(TrainerParameters trainingParams,A algorithmParams,
			QueryParameters queryParams) throws MLException
	{
	    Query query;
	    
	    Algorithm algorithm = trainingParams.getAlgorithm();
	    
	    switch(algorithm)
	    {
	        case CROSS_VALIDATION:
				query = new CVQuery<A>(trainingParams,algorithmParams,queryParams);
				break;
				
			default:
				throw new MLException(QueryFactory.class + " : Inappropriate algorithm");        	
	    }

	    return query;
	}
}
