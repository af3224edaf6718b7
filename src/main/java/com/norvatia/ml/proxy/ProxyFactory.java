/*
 * Builds the public ML interfaces on top of implementation classes that live in a separate core
 * jar. Those classes are loaded by name through a JarClassLoader rather than linked at compile
 * time. A single factory kept in a static field owns one lazily built loader, and every getter
 * reaches it through getJCL, so the jar path from MLConf is read on the first getter call and
 * reused afterwards. Each getter names one implementation class, has JclObjectFactory instantiate
 * it with that loader, and wraps it in a java.lang.reflect.Proxy for the requested interface,
 * whose ProxyHandler receives every call. Any Exception along the way surfaces as an MLException
 * naming the class, and nothing is cached, so each call yields a new implementation object.
 */
package com.norvatia.ml.proxy;

import com.norvatia.ml.algo.anomalydetection.rpca.OutlierDetector;
import com.norvatia.ml.algo.classification.SVM.SupportVectorMachineAlgorithm;
import com.norvatia.ml.algo.classification.doc2vec.Doc2VecClassifier;
import com.norvatia.ml.algo.classification.emailzoner.EmailZoneClassifier;
import com.norvatia.ml.algo.classification.gradientboost.GradientBoostClassification;
import com.norvatia.ml.algo.classification.logisticregression.LogisticRegressionClassification;
import com.norvatia.ml.algo.classification.naivebayes.NaiveBayesClassification;
import com.norvatia.ml.algo.classification.randomforest.RandomForestClassification;
import com.norvatia.ml.algo.clustering.kmeans.KMeansAlgorithm;
import com.norvatia.ml.algo.clustering.lda.keywordextraction.KeywordExtractor;
import com.norvatia.ml.algo.clustering.lda.lslda.LatentSpaceLDA;
import com.norvatia.ml.algo.clustering.lda.topicmodeling.TopicModeling;
import com.norvatia.ml.algo.crossvalidation.CrossValidation;
import com.norvatia.ml.algo.fpgrowth.FPMining;
import com.norvatia.ml.algo.languageprediction.LanguagePrediction;
import com.norvatia.ml.algo.namedentityrecognition.NamedEntityRecognition;
import com.norvatia.ml.algo.postagger.PosTagger;
import com.norvatia.ml.algo.prefixspan.PrefixSpanAlgo;
import com.norvatia.ml.algo.recommendation.agentpredictor.AgentPredictor;
import com.norvatia.ml.algo.recommendation.collaborativefiltering.CollaborativeFiltering;
import com.norvatia.ml.algo.regression.gradientboost.GradientBoostRegression;
import com.norvatia.ml.algo.regression.isotonic.IsotonicReg;
import com.norvatia.ml.algo.regression.linear.LinearReg;
import com.norvatia.ml.algo.regression.randomforest.RandomForestRegression;
import com.norvatia.ml.algo.wordprediction.WordPrediction;
import com.norvatia.ml.analytics.correlation.Correlation;
import com.norvatia.ml.api.ModelLoader;
import com.norvatia.ml.api.data.Data;
import com.norvatia.ml.conf.MLConf;
import com.norvatia.ml.statistics.KDE.KernelDensityEstimation;
import com.norvatia.ml.statistics.RDG.RandomDataGeneration;
import com.norvatia.ml.statistics.hypothesistesting.ChiSquareTesting;
import com.norvatia.ml.statistics.hypothesistesting.KolmogorovSmirnovTesting;
import com.norvatia.ml.statistics.simpleregression.SimpleRegression;
import com.norvatia.ml.statistics.summaryreport.SummaryReport;
import com.norvatia.ml.textanalysis.emailcontentcleaner.EmailContentCleaner;
import com.norvatia.ml.textanalysis.sentencedetection.SentenceDetector;
import com.norvatia.ml.timeseries.decomposition.TimeSeriesDecomposition;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.SparkInitiator;

import java.lang.reflect.Proxy;

import org.xeustechnologies.jcl.JarClassLoader;
import org.xeustechnologies.jcl.JclObjectFactory;

/**
 * Callers depend only on the interfaces imported above, while the implementation classes under
 * com.norvatia.ml.core appear here only as strings. Renaming or moving an implementation class in
 * the core jar therefore means changing the matching string by hand, and the compiler will not
 * report a mismatch; it shows up only at run time as an MLException.
 */
public class ProxyFactory {
	/**
	 * Set lazily by getInstance and never reset within this class, so the same object, and with it
	 * the same jcl loader, is returned for as long as the class stays loaded.
	 */
	private static ProxyFactory proxyFactory;
	/**
	 * Private so that getInstance is the only way to obtain a factory; the constructor does no
	 * work, and the loader is built later, on the first getter call, by getJCL.
	 */
	private ProxyFactory() {
	}
	/**
	 * This function ensures that at a given moment only one ProxyFactory Object exists i.e., Singleton
	 * @return an instance of ProxyFactory
	 */
	public synchronized static ProxyFactory getInstance() {
		// The static synchronized modifier locks on ProxyFactory.class, so two threads cannot both
		// see null here and create two factories, each of which would build its own loader.
		if(proxyFactory == null) {
			proxyFactory = new ProxyFactory();
		}
		return proxyFactory;
	}
	/**
	 * Method to instantiate RandomForestClassification Object. 
	 * @return RandomForestClassification interface.
	 * @throws MLException
	 */
	public RandomForestClassification getRFC() throws MLException {
		// The implementation class in the core jar: it is loaded by this name, and the error
		// message names it. Every getter below follows the same pattern.
		String coreRFC = "com.norvatia.ml.core.algo.classification.randomforest.RandomForestClassificationImpl";
		// getJCL is called inside the try, so a failure while building the loader or adding the
		// jar is also turned into the MLException below instead of escaping as a different type.
		try {
			// JclObjectFactory instantiates the named class through the shared loader with its
			// no-argument constructor, so each call produces a fresh implementation object with
			// its own state; the class itself resolves from the one jar every getter uses.
			Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreRFC);
			// The proxy is defined with the interface's own class loader and that single
			// interface, and the ProxyHandler built around the implementation object receives each
			// method call made on it. The implementation is never cast to the interface here, so
			// only the proxy carries the interface type the caller sees.
			return (RandomForestClassification) Proxy.newProxyInstance(RandomForestClassification.class.getClassLoader(),  new Class[] { RandomForestClassification.class }, new ProxyHandler(implObj));
		} catch (Exception e) {	
			// The caught exception is not passed to the MLException, so the caller gets only this
			// text, for example "Cannot create object for the class for
			// :com.norvatia.ml.core.algo.classification.randomforest.RandomForestClassificationImpl".
			// Errors such as NoClassDefFoundError are not subclasses of Exception and pass through
			// this catch unchanged.
			throw new MLException("Cannot create object for the class for :" + coreRFC);
		}
	}
	/**
	 * Method to instantiate RandomForestRegression Object.
	 * @return RandomForestRegression interface.
	 * @throws MLException
	 */
	public RandomForestRegression getRFR() throws MLException {
		// Most strings in this class come from the interface's package with core inserted after ml
		// and Impl appended to the interface name, as here: algo.regression.randomforest becomes
		// core.algo.regression.randomforest. The getters that depart from this are noted at their
		// strings.
		String coreRFR = "com.norvatia.ml.core.algo.regression.randomforest.RandomForestRegressionImpl";
		try {
			Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreRFR);
			return (RandomForestRegression) Proxy.newProxyInstance(RandomForestRegression.class.getClassLoader(),  new Class[] { RandomForestRegression.class }, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for :" + coreRFR);
		}
	}
	/**
	 * Method to instantiate FPMining Object.
	 * @return FPMining interface.
	 * @throws MLException
	 */
	public FPMining getFPGrowth() throws MLException {
		// The interface is FPMining and the class FPMiningImpl keeps the interface's fpgrowth
		// package. The getter name getFPGrowth matches neither type name, so trace it by this
		// string.
		String coreFPGrowth = "com.norvatia.ml.core.algo.fpgrowth.FPMiningImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreFPGrowth);
		    return (FPMining)Proxy.newProxyInstance(FPMining.class.getClassLoader(),  new Class[] {FPMining.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			// This message has no space before the colon, giving "...class
			// for:com.norvatia.ml.core.algo.fpgrowth.FPMiningImpl", unlike most others. Any code
			// that matches on the message text must allow for both forms.
			throw new MLException("Cannot create object for the class for:" + coreFPGrowth);
		}
	}
	/**
	 * Method to instantiate PrefixSpanAlgo Object.
	 * @return PrefixSpanAlgo interface.
	 * @throws MLException
	 */
	public PrefixSpanAlgo getPrefixSpan() throws MLException {
		// The class loaded is PrefixSpanImpl rather than a name built from the interface
		// PrefixSpanAlgo, so the interface-plus-Impl rule does not hold here.
		String corePrefixSpan = "com.norvatia.ml.core.algo.prefixspan.PrefixSpanImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), corePrefixSpan);
		    return (PrefixSpanAlgo)Proxy.newProxyInstance(PrefixSpanAlgo.class.getClassLoader(),  new Class[] {PrefixSpanAlgo.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for :" + corePrefixSpan);
		}
	}
	/**
	 * Method to instantiate KMeansAlgorithm Object.
	 * @return KMeansAlgorithm interface.
	 * @throws MLException
	 */
	public KMeansAlgorithm getKMeans() throws MLException {
		// As with every getter, a second call returns a distinct proxy around a distinct
		// implementation, so anything set through one KMeansAlgorithm object is not visible
		// through another.
		String coreKmeans = "com.norvatia.ml.core.algo.clustering.kmeans.KMeansAlgorithmImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreKmeans);
		    return (KMeansAlgorithm)Proxy.newProxyInstance(KMeansAlgorithm.class.getClassLoader(),  new Class[] {KMeansAlgorithm.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for :" + coreKmeans);
		}
	}
	/**
	 * Method to instantiate CollaborativeFiltering Object.
	 * @return CollaborativeFiltering interface.
	 * @throws MLException
	 */
	public CollaborativeFiltering getCF() throws MLException {
		// Collaborative filtering sits under recommendation on both sides, the same parent package
		// the agent predictor uses further down.
		String coreCF = "com.norvatia.ml.core.algo.recommendation.collaborativefiltering.CollaborativeFilteringImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreCF);
		    return (CollaborativeFiltering)Proxy.newProxyInstance(CollaborativeFiltering.class.getClassLoader(),  new Class[] {CollaborativeFiltering.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for :" + coreCF);
		}
	}
	/**
	 * Method to instantiate TopicModeling Object.
	 * @return TopicModeling interface.
	 * @throws MLException
	 */
	public TopicModeling getTM() throws MLException {
		// TopicModeling, LatentSpaceLDA and KeywordExtractor share the clustering.lda parent
		// package, each in its own subpackage, and each subpackage name is repeated under core.
		String coreTM = "com.norvatia.ml.core.algo.clustering.lda.topicmodeling.TopicModelingImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreTM);
		    return (TopicModeling)Proxy.newProxyInstance(TopicModeling.class.getClassLoader(),  new Class[] {TopicModeling.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			// The two spaces before the colon are part of the message text, as in several getters
			// below.
			throw new MLException("Cannot create object for the class for  :" + coreTM);
		}
	}
	/**
	 * Method to instantiate LatentSpaceLDA Object.
	 * @return LatentSpaceLDA interface.
	 * @throws MLException
	 */
	public LatentSpaceLDA getLSL() throws MLException {
		String coreLSL = "com.norvatia.ml.core.algo.clustering.lda.lslda.LatentSpaceLDAImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreLSL);
		    return (LatentSpaceLDA)Proxy.newProxyInstance(LatentSpaceLDA.class.getClassLoader(),  new Class[] {LatentSpaceLDA.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for  :" + coreLSL);
		}
	}
	/**
	 * Method to instantiate Doc2VecClassifier Object.
	 * @return Doc2VecClassifier interface.
	 * @throws MLException
	 */
	public Doc2VecClassifier getDoc2Vec() throws MLException {
		// Doc2Vec lives under classification, next to the other classifiers, and keeps the usual
		// mapping.
		String coreDoc2Vec = "com.norvatia.ml.core.algo.classification.doc2vec.Doc2VecClassifierImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreDoc2Vec);
		    return (Doc2VecClassifier)Proxy.newProxyInstance(Doc2VecClassifier.class.getClassLoader(),  new Class[] {Doc2VecClassifier.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for  :" + coreDoc2Vec);
		}
	}
	/**
	 * Method to instantiate KeywordExtractor Object.
	 * @return KeywordExtractor interface.
	 * @throws MLException
	 */
	public KeywordExtractor getKE() throws MLException {
		String coreKE = "com.norvatia.ml.core.algo.clustering.lda.keywordextraction.KeywordExtractorImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreKE);
		    return (KeywordExtractor)Proxy.newProxyInstance(KeywordExtractor.class.getClassLoader(),  new Class[] {KeywordExtractor.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for  :" + coreKE);
		}
	}
	/**
	 * Method to instantiate SupportVectorMachineAlgorithm Object.
	 * @return SupportVectorMachineAlgorithm interface.
	 * @throws MLException
	 */
	public SupportVectorMachineAlgorithm getSVM() throws MLException {
		// The SVM segment is upper case in both the interface package and the implementation
		// package. Class names are matched case-sensitively, so the string must keep that case to
		// resolve.
		String coreSVM = "com.norvatia.ml.core.algo.classification.SVM.SupportVectorMachineAlgorithmImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreSVM);
		    return (SupportVectorMachineAlgorithm)Proxy.newProxyInstance(SupportVectorMachineAlgorithm.class.getClassLoader(),  new Class[] {SupportVectorMachineAlgorithm.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for :" + coreSVM);
		}
	}
	/**
	 * Method to instantiate EmailZoneClassifier Object.
	 * @return EmailZoneClassifier interface.
	 * @throws MLException
	 */
	public EmailZoneClassifier getEZC() throws MLException {
		// The zone classifier is in classification.emailzoner, while the email content cleaner
		// further on loads from core.nlp, so the two email types do not sit in parallel packages.
		String coreEZC = "com.norvatia.ml.core.algo.classification.emailzoner.EmailZoneClassifierImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreEZC);
		    return (EmailZoneClassifier)Proxy.newProxyInstance(EmailZoneClassifier.class.getClassLoader(),  new Class[] {EmailZoneClassifier.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for :" + coreEZC);
		}
	}
	/**
	 * Method to instantiate LogisticRegressionClassification Object.
	 * @return LogisticRegressionClassification interface.
	 * @throws MLException
	 */
	public LogisticRegressionClassification getLR() throws MLException {
		String coreLR = "com.norvatia.ml.core.algo.classification.logisticregression.LogisticRegressionClassificationImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreLR);
		    return (LogisticRegressionClassification)Proxy.newProxyInstance(LogisticRegressionClassification.class.getClassLoader(),  new Class[] {LogisticRegressionClassification.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for :" + coreLR);
		}
	}
	/**
	 * Method to instantiate SummaryReport Object.
	 * @return SummaryReport interface.
	 * @throws MLException
	 */
	public SummaryReport getSummaryReport() throws MLException {
		// Statistics implementations map from com.norvatia.ml.statistics to
		// com.norvatia.ml.core.statistics, keeping each subpackage name.
		String coreSummaryReport = "com.norvatia.ml.core.statistics.summaryreport.SummaryReportImpl"; 
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreSummaryReport);
		    return (SummaryReport)Proxy.newProxyInstance(SummaryReport.class.getClassLoader(),  new Class[] {SummaryReport.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for :" + coreSummaryReport);
		}
	}
	/**
	 * Method to instantiate Correlation Object.
	 * @return Correlation interface.
	 * @throws MLException
	 */
	public Correlation getCorrelationObj() throws MLException {
		// Correlation comes from the analytics package rather than statistics, and its
		// implementation follows under core.analytics.
		String coreCorrelation = "com.norvatia.ml.core.analytics.correlation.CorrelationImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreCorrelation);
		    return (Correlation)Proxy.newProxyInstance(Correlation.class.getClassLoader(),  new Class[] {Correlation.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for  :" + coreCorrelation);
		}
	}
	/**
	 * Method to instantiate ChiSquareTesting Object.
	 * @return ChiSquareTesting interface.
	 * @throws MLException
	 */
	public ChiSquareTesting getChisquareTesting() throws MLException {
		// Chi-square and Kolmogorov-Smirnov testing share the hypothesistesting package on both
		// the interface and the implementation side.
		String coreChiSq = "com.norvatia.ml.core.statistics.hypothesistesting.ChiSquareTestingImpl";
		try {
			Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreChiSq);
			return (ChiSquareTesting) Proxy.newProxyInstance(ChiSquareTesting.class.getClassLoader(),  new Class[] { ChiSquareTesting.class }, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for  :" + coreChiSq);
		}
	}
	/**
 	 * Method to instantiate KolmogorovSmirnovTesting Object.
 	 * @return KolmogorovSmirnovTesting interface.
 	 * @throws MLException
 	 */
	public KolmogorovSmirnovTesting getKolmogorovSmirnovTesting() throws MLException {
		// The class loaded is KolmogorovSmirnovImpl, without the Testing suffix that the interface
		// name carries.
		String coreKST = "com.norvatia.ml.core.statistics.hypothesistesting.KolmogorovSmirnovImpl";
		try {
			Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreKST);
			return (KolmogorovSmirnovTesting) Proxy.newProxyInstance(KolmogorovSmirnovTesting.class.getClassLoader(),  new Class[] { KolmogorovSmirnovTesting.class }, new ProxyHandler(implObj));
		} catch (Exception e) {
			// The brace after the throw closes the catch block and the next brace closes the
			// method, so the method ends here despite the uneven indentation.
			throw new MLException("Cannot create object for the class for  :" + coreKST);	}
		}
	/**
	 * Method to instantiate RandomDataGeneration Object.
	 * @return RandomDataGeneration interface.
	 * @throws MLException
	 */
	public RandomDataGeneration getRDG() throws MLException {
		// The RDG segment, like KDE in the next getter, stays upper case on both sides and must
		// match exactly for the loader to find the class.
		String coreRDG = "com.norvatia.ml.core.statistics.RDG.RandomDataGenerationImpl";
		try {
			Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreRDG);
			return (RandomDataGeneration) Proxy.newProxyInstance(RandomDataGeneration.class.getClassLoader(),  new Class[] { RandomDataGeneration.class }, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for  :" + coreRDG);
		}
	}

	/**
	 * Method to instantiate KernelDensityEstimation Object.
	 * @return KernelDensityEstimation interface.
	 * @throws MLException
	 */
	public KernelDensityEstimation getKDE() throws MLException {
		String coreKDE = "com.norvatia.ml.core.statistics.KDE.KernelDensityEstimationImpl";
		try {
			Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreKDE);
			return (KernelDensityEstimation) Proxy.newProxyInstance(KernelDensityEstimation.class.getClassLoader(),  new Class[] { KernelDensityEstimation.class }, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for  :" + coreKDE);
		}
	}
	/**
	 * Method to instantiate NaiveBayesClassification Object.
	 * @return NaiveBayesClassification interface.
	 * @throws MLException
	 */
	public NaiveBayesClassification getNB() throws MLException {
		// The implementation loaded here is NaiveBayesClassificationImpl2, not a class named after
		// the interface.
		String coreNB = "com.norvatia.ml.core.algo.classification.naivebayes.NaiveBayesClassificationImpl2";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreNB);
		    return (NaiveBayesClassification)Proxy.newProxyInstance(NaiveBayesClassification.class.getClassLoader(),  new Class[] { NaiveBayesClassification.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for :" + coreNB);
		}
	}
	/**
	 * Method to instantiate WordPrediction Object.
	 * @return WordPrediction interface.
	 * @throws MLException
	 */
	public WordPrediction getWP() throws MLException {
		// Word prediction and language prediction each sit in their own package directly under
		// algo, mapped one to one under core.algo.
		String coreWP = "com.norvatia.ml.core.algo.wordprediction.WordPredictionImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreWP);
		    return (WordPrediction)Proxy.newProxyInstance(WordPrediction.class.getClassLoader(),  new Class[] { WordPrediction.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for :"+coreWP);
		}
	}
	/**
	 * Method to instantiate LanguagePrediction Object.
	 * @return LanguagePrediction interface.
	 * @throws MLException
	 */
	public LanguagePrediction getLP() throws MLException {
		String coreLP = "com.norvatia.ml.core.algo.languageprediction.LanguagePredictionImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreLP);
		    return (LanguagePrediction)Proxy.newProxyInstance(LanguagePrediction.class.getClassLoader(),  new Class[] { LanguagePrediction.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for :"+coreLP);
		}
	}
	
	/**
	 * Built once by getJCL and shared by every getter. Within this class only getJCL assigns it,
	 * and since the factory is a singleton there is in effect one loader, so all implementation
	 * classes resolve from the same jar.
	 */
	JarClassLoader jcl=null;
	/**
	 * Helper method.
	 * @return JarClassLoader
	 * Ensures that only one instance of JarClassLoader exists and adds the core jar to it.
	 */
	protected synchronized JarClassLoader getJCL() {
		// The instance lock on getJCL, together with the singleton, stops concurrent first calls
		// from building two loaders. The getters themselves are not synchronized and rely on this
		// lock alone for the shared field.
		if(jcl==null) {	
			// The field is assigned before the jar is added. If add throws, the calling getter
			// turns the failure into an MLException, and later calls find jcl non-null and return
			// the loader without adding the jar again.
			jcl = new JarClassLoader();
			// The jar path is read from MLConf only here, on the first call; changing the
			// configured path afterwards does not affect this loader.
			jcl.add(MLConf.getCoreJarPath());
		}
		return jcl;
	}
	/**
	 * Method to instantiate an Instance of Data.
	 * @return Data interface.
	 * @throws MLException
	 */
	public Data getDataInstance() throws MLException {
		// Data is declared in com.norvatia.ml.api.data, but its implementation is DataImpl in
		// core.dataprocess, outside the usual package mapping.
		String coreData="com.norvatia.ml.core.dataprocess.DataImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreData);
		    return (Data)Proxy.newProxyInstance(Data.class.getClassLoader(),  new Class[] { Data.class }, new ProxyHandler(implObj));
	   
		} catch (Exception e) {
		// The stack trace is printed to standard error before the throw, so the underlying cause
		// is visible there even though the MLException does not carry it. getCV, getNER, getPOS,
		// getGBR, getGBC, getSD and getOD do the same; the other getters print nothing.
		e.printStackTrace();
			throw new MLException("Cannot create object for the class for :"+coreData);		
	       }
	}

	/**
	 * Method to instantiate LinearReg Object.
	 * @return LinearReg interface.
	 * @throws MLException
	 */
	public LinearReg getLinearRegression() throws MLException {
		// The interface is LinearReg, but the class loaded is LinearRegressionImpl, so the string
		// cannot be derived from the interface name.
		String coreLinearRegression  = "com.norvatia.ml.core.algo.regression.linear.LinearRegressionImpl";
		try {
			Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreLinearRegression);
			return (LinearReg) Proxy.newProxyInstance(LinearReg.class.getClassLoader(),  new Class[] { LinearReg.class }, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for :"+coreLinearRegression);			 
		}
	}
	/**
	 * Method to instantiate IsotonicReg Object.
	 * @return IsotonicReg interface.
	 * @throws MLException
	 */
	public IsotonicReg getIsotonicRegression() throws MLException {
		// Isotonic regression follows the same naming as linear: interface IsotonicReg, class
		// IsotonicRegressionImpl.
		String coreIsotonicRegression  = "com.norvatia.ml.core.algo.regression.isotonic.IsotonicRegressionImpl";
		try {
			Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreIsotonicRegression);
			return (IsotonicReg) Proxy.newProxyInstance(IsotonicReg.class.getClassLoader(),  new Class[] { IsotonicReg.class }, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for :"+coreIsotonicRegression);
		}
	}

	/**
	 * Method to instantiate CrossValidation object
	 * @return CrossValidation Object instance
	 * @throws MLException
	 */	
	public CrossValidation getCV() throws MLException {
		// Cross validation has its own package directly under algo, mapped to
		// core.algo.crossvalidation.
		String coreCV  = "com.norvatia.ml.core.algo.crossvalidation.CrossValidationImpl";
		try {
			Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreCV);
			return (CrossValidation) Proxy.newProxyInstance(CrossValidation.class.getClassLoader(),  new Class[] { CrossValidation.class }, new ProxyHandler(implObj));
		} catch (Exception e) {
			e.printStackTrace();
			throw new MLException("Cannot create object for the class for :"+coreCV);			 
		}
	}	
	/**
	 * Method to instantiate NamedEntityRecognition Object.
	 * @return NamedEntityRecognition interface.
	 * @throws MLException
	 */
	public NamedEntityRecognition getNER() throws MLException {
		// Named entity recognition also sits directly under algo and keeps the usual mapping.
		String coreNER  = "com.norvatia.ml.core.algo.namedentityrecognition.NamedEntityRecognitionImpl";
		try {
			Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreNER);
			return (NamedEntityRecognition) Proxy.newProxyInstance(NamedEntityRecognition.class.getClassLoader(),  new Class[] { NamedEntityRecognition.class }, new ProxyHandler(implObj));
		} catch (Exception e) {
			e.printStackTrace();
			throw new MLException("Cannot create object for the class for :"+coreNER);			 
		}
	}	
	/**
	 * Method to Instantiate PosTagger Object.
	 * @return PosTagger Interface.
	 * @throws MLException
	 */
	public PosTagger getPOS() throws MLException {
		// The interface and class spell PosTagger with a lower-case "os", while the getter name
		// getPOS is upper case. Only the string's case matters for loading.
		String corePOS = "com.norvatia.ml.core.algo.postagger.PosTaggerImpl";
		try {
			Object implObj = JclObjectFactory.getInstance().create(getJCL(), corePOS);
			return (PosTagger) Proxy.newProxyInstance(PosTagger.class.getClassLoader(),  new Class[] { PosTagger.class }, new ProxyHandler(implObj));
		} catch (Exception e) {
			e.printStackTrace();
			throw new MLException("Cannot create object for the class for :" + corePOS);			 	
		}
	}
	/**
	 * Method to Instantiate GradientBoostRegression Object.
	 * @return GradientBoostRegression interface.
	 * @throws MLException
	 */
	public GradientBoostRegression getGBR() throws MLException {
		// Gradient boosting has separate regression and classification implementations in parallel
		// packages, one under regression here and one under classification in the next getter.
		String coreGBR  = "com.norvatia.ml.core.algo.regression.gradientboost.GradientBoostRegressionImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreGBR);
		    return (GradientBoostRegression)Proxy.newProxyInstance(GradientBoostRegression.class.getClassLoader(),  new Class[] { GradientBoostRegression.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			e.printStackTrace();
			throw new MLException("Cannot create object for the class for :"+coreGBR);
		}
	}
	/**
	 * Method to Instantiate GradientBoostClassification Object.
	 * @return GradientBoostClassification interface.
	 * @throws MLException
	 */
	public GradientBoostClassification getGBC() throws MLException {
		String coreGBC  = "com.norvatia.ml.core.algo.classification.gradientboost.GradientBoostClassificationImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreGBC);
		    return (GradientBoostClassification)Proxy.newProxyInstance(GradientBoostClassification.class.getClassLoader(),  new Class[] { GradientBoostClassification.class }, new ProxyHandler(implObj));
		} catch (Exception e) {
			e.printStackTrace();
			throw new MLException("Cannot create object for the class for :" + coreGBC);
		}
	}
	/**
	 * Method to instantiate SimpleRegression Object.
	 * @return SimpleRegression interface.
	 * @throws MLException
	 */
	public SimpleRegression getSR() throws MLException {
		// SimpleRegression comes from the statistics package, separate from the regression
		// algorithms under algo.regression, and loads from core.statistics.simpleregression.
		String coreSR = "com.norvatia.ml.core.statistics.simpleregression.SimpleRegressionImpl";
		try {
			Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreSR);
			return (SimpleRegression) Proxy.newProxyInstance(SimpleRegression.class.getClassLoader(),  new Class[] { SimpleRegression.class }, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for  :" + coreSR);
		}
	}
	/**
	 * Method to instantiate TimeSeriesDecomposition Object.
	 * @return TimeSeriesDecomposition interface.
	 * @throws MLException
	 */
	public TimeSeriesDecomposition getTSD() throws MLException {
		// The time series decomposition maps from timeseries.decomposition to
		// core.timeseries.decomposition with no change to its name.
		String coreTS = "com.norvatia.ml.core.timeseries.decomposition.TimeSeriesDecompositionImpl";
		try {
			Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreTS);
			return (TimeSeriesDecomposition) Proxy.newProxyInstance(TimeSeriesDecomposition.class.getClassLoader(),  new Class[] { TimeSeriesDecomposition.class }, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for  :" + coreTS);
		}
	}
	/**
	 * Method to instantiate EmailContentCleaner Object.
	 * @return EmailContentCleaner interface.
	 * @throws MLException
	 */
	public EmailContentCleaner getECC() throws MLException {
		// The cleaner interface is in textanalysis.emailcontentcleaner, but the class loaded is
		// under core.nlp. Moving it within the core jar means updating this string rather than
		// following the interface package.
		String coreECC = "com.norvatia.ml.core.nlp.EmailContentCleanerImpl";
		try {
			Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreECC);
			return (EmailContentCleaner) Proxy.newProxyInstance(EmailContentCleaner.class.getClassLoader(),  new Class[] {EmailContentCleaner.class  }, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for  :" + coreECC);
		}
	}
	/**
	 * Method to instantiate SentenceDetector Object.
	 * @return SentenceDetector interface.
	 * @throws MLException
	 */
	public SentenceDetector getSD() throws MLException {
		// SentenceDetector keeps the usual mapping under core.textanalysis, unlike the cleaner
		// above.
		String coreSD = "com.norvatia.ml.core.textanalysis.sentencedetection.SentenceDetectorImpl";
		try {
			Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreSD);
			return (SentenceDetector) Proxy.newProxyInstance(SentenceDetector.class.getClassLoader(),  new Class[] {SentenceDetector.class }, new ProxyHandler(implObj));
		} catch (Exception e) {
			e.printStackTrace();
			throw new MLException("Cannot create object for the class for :"+coreSD);
		}
	}
	/**
	 * Method to instantiate OutlierDetector Object.
	 * @return OutlierDetector interface.
	 * @throws MLException
	 */
	public OutlierDetector getOD() throws MLException {
		// The rpca subpackage appears on both sides of the mapping for the outlier detector.
		String coreOD = "com.norvatia.ml.core.algo.anomalydetection.rpca.OutlierDetectorImpl";
		try {
			Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreOD);
			return (OutlierDetector) Proxy.newProxyInstance(OutlierDetector.class.getClassLoader(),  new Class[] {OutlierDetector.class }, new ProxyHandler(implObj));
		} catch (Exception e) {
			e.printStackTrace();
			throw new MLException("Cannot create object for the class for :"+coreOD);
		}
	}
	/**
	 * Method to instantiate ModelLoader Object.
	 * @return ModelLoader interface.
	 * @throws MLException
	 */
	public ModelLoader getModelLoaderInstance() throws MLException {
		// ModelLoader comes from the api package and maps to core.api, whereas Data from api.data
		// maps to core.dataprocess.
		String coreMLI="com.norvatia.ml.core.api.ModelLoaderImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreMLI);
		    return (ModelLoader)Proxy.newProxyInstance(ModelLoader.class.getClassLoader(),  new Class[] { ModelLoader.class }, new ProxyHandler(implObj));
	   
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for :"+coreMLI);		
	       }
	}
	
	/**
	 * Method to instantiate AgentPredictor Object.
 	 * @return AgentPredictor interface.
	 * @throws MLException
	 */
	public AgentPredictor getAP() throws MLException {
		// Agent prediction shares the recommendation package with collaborative filtering on both
		// sides.
		String coreAP = "com.norvatia.ml.core.algo.recommendation.agentpredictor.AgentPredictorImpl";
		try {
		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreAP);
		    return (AgentPredictor)Proxy.newProxyInstance(AgentPredictor.class.getClassLoader(),  new Class[] { AgentPredictor.class }, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for :" + coreAP);
		}
	}
	
	/**
	 * Method to instantiate SparkInitiator Object.
	 * @return SparkInitiator interface.
	 * @throws MLException
	 */
	public SparkInitiator getSpark() throws MLException {
		// SparkInitiator is declared in com.norvatia.ml.util, while the class loaded is
		// core.util.SparkReinitiatiorImpl. The string must match that spelling exactly for the
		// loader to find it.
		String coreSpark = "com.norvatia.ml.core.util.SparkReinitiatiorImpl";
		try {
   		    // Like the other getters, this creates a new implementation object on each call, so
   		    // repeated getSpark calls do not share one instance.
   		    Object implObj = JclObjectFactory.getInstance().create(getJCL(), coreSpark);
		    return (SparkInitiator)Proxy.newProxyInstance(SparkInitiator.class.getClassLoader(),  new Class[] { SparkInitiator.class}, new ProxyHandler(implObj));
		} catch (Exception e) {
			throw new MLException("Cannot create object for the class for :"+coreSpark);
		}
	}
	
	
}
