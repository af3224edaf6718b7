/*
 * Loads the file paths and a column flag that tests use from a properties file under the
 * application home directory, and serves them from one shared instance. The static initializer
 * creates that instance and runs loadJunitProperties when the class is first initialized, so
 * callers normally just call getInstance and then the getters. Loading gets the home path from
 * MLFiles and reads the file through Utils.loadProperties. It then parses the column flag and
 * passes each path value through a private setter that checks it with
 * Utils.checkEmptyValueInPropertyFile. The first MLException stops the sequence, so only the
 * fields set before it hold values, and the getters return the stored fields without reloading.
 */
package com.norvatia.ml.util;

import com.norvatia.ml.conf.MLFiles;

import java.io.File;
import java.util.Properties;

/**
 * Holds the parsed values as instance fields of a single lazily created object. Only the reference
 * to that object is static, so every caller that reads through getInstance sees the same values.
 */
public class JunitUtils {

	/**
	 * Starts null and is assigned by the first getInstance call, which is the one made by the
	 * static initializer below during class initialization.
	 */
	private static JunitUtils junitUtils;

	/**
	 * Train, update and query paths are grouped in threes per prefix. Each is null until
	 * loadJunitProperties reaches its setter, and after that it holds the value
	 * Utils.checkEmptyValueInPropertyFile returned for the raw property.
	 */
	private String rfcTrainDataPath;
	private String rfcUpdateDataPath;
	private String rfcQueryFilePath;

	private String rfrTrainDataPath;
	private String rfrUpdateDataPath;
	private String rfrQueryFilePath;

	private String svmTrainDataPath;
	private String svmUpdateDataPath;
	private String svmQueryFilePath;

	private String nbTrainDataPath;
	private String nbUpdateDataPath;
	private String nbQueryFilePath;

	/**
	 * The logreg, linreg and isoreg fields are filled from keys that use the logr, linr and isor
	 * prefixes, such as logrtraindata.path. Searching the properties file for the field names will
	 * not find them.
	 */
	private String logregTrainDataPath;
	private String logregUpdateDataPath;
	private String logregQueryFilePath;

	private String linregTrainDataPath;
	private String linregUpdateDataPath;
	private String linregQueryFilePath;

	private String isoregTrainDataPath;
	private String isoregUpdateDataPath;
	private String isoregQueryFilePath;

	private String kmeansTrainDataPath;
	private String kmeansUpdateDataPath;
	private String kmeansQueryFilePath;

	private String ldaTrainDataPath;
	private String ldaUpdateDataPath;
	private String ldaQueryFilePath;

	private String cfTrainDataPath;
	private String cfUpdateDataPath;
	private String cfQueryFilePath;

	private String nerTrainDataPath;
	private String nerUpdateDataPath;
	private String nerQueryFilePath;

	private String lpTrainDataPath;
	private String lpUpdateDataPath;
	private String lpQueryFilePath;

	private String wpTrainDataPath;
	private String wpUpdateDataPath;
	private String wpQueryFilePath;

	/**
	 * These prefixes have only a train path, read from prefixspantraindata.path and
	 * correlationtraindata.path. No update or query key is read for them.
	 */
	private String prefixTrainDataPath;
	private String correlationTrainDataPath;

	/**
	 * Read from postaggertraindata.path, and set after the cv query path, not beside the other
	 * train-only paths.
	 */
	private String postaggerTrainDataPath;

	/**
	 * Read from fpminingtraindata.path, not a key that starts with fp.
	 */
	private String fpTrainDataPath;

	/**
	 * The cv pair has a query path and a train path but no update path. The two are set far apart:
	 * the query path after the fp path, and the train path as the very last step of loading.
	 */
	private String cvQueryDataPath;
	private String cvTrainDataPath;

	/**
	 * The gbc and gbr groups follow the same train, update and query pattern and are set after the
	 * postagger path.
	 */
	private String gbcTrainDataPath;
	private String gbcUpdateDataPath;
	private String gbcQueryFilePath;

	private String gbrTrainDataPath;
	private String gbrUpdateDataPath;
	private String gbrQueryFilePath;

	/**
	 * Parsed from column.value and false until parsing succeeds. Only "true" or "false", in any
	 * letter case and with surrounding spaces, are accepted.
	 */
	private boolean columnName;

	static {
		// Runs once, when the JVM first initializes this class, for example on the first outside
		// call to getInstance. That call then returns the instance this block created and loaded.
		try {
			JunitUtils.getInstance().loadJunitProperties();
		} catch (MLException e) {
			// The exception is printed but not rethrown, so class initialization still completes.
			// Fields set before the failing step keep their values and the rest stay null or
			// false.
			e.printStackTrace();
		}
	}

	/**
	 * Creates the instance on the first call and returns the same object afterwards. Because the
	 * static initializer calls it during class initialization, the instance already exists before
	 * any other code can reach this method.
	 */
	public static JunitUtils getInstance() {
		if (junitUtils == null)
			junitUtils = new JunitUtils();
		return junitUtils;
	}

	/**
	 * Private, so the only instance is the one getInstance creates.
	 */
	private JunitUtils() {
	}

	/**
	 * Public, so it can be called again to re-read the file. Each call overwrites the fields of
	 * the shared instance in the same fixed order. A failure partway through leaves earlier fields
	 * with the new values and later fields with those from the previous load.
	 */
	public void loadJunitProperties() throws MLException {

		// The file read below is this directory joined to MLFiles.getJunitPropPath() with the
		// platform separator. For example, home H and relative path P become H, then "/" on
		// Unix-like systems, then P.
		String serverDir = MLFiles.getAppHomePath();

		// Checked before the path is built, because concatenating a null home gives a path that
		// starts with the text "null" instead of failing here.
		if (serverDir == null)
			throw new MLException(getClass()
					+ " : set mlservice.dir in system property");

		// load the junit properties configurations
		Properties prop = Utils.loadProperties(serverDir + File.separator
				+ MLFiles.getJunitPropPath());

		// Covers both a null result from Utils.loadProperties and a file that loaded with no keys.
		// In either case the method throws before any field is touched. Past this check the
		// setters run in a fixed order, starting with the column flag, and the first one that
		// throws ends the method.
		if (prop == null || prop.isEmpty())
			throw new MLException(JunitUtils.class
					+ " : Cannot able to load "
					+ Utils.Filename.JUNIT_PROP_FILE.getName() + " file ");

		// columnName
		setColumnName(prop.getProperty("column.value"));
		/**
		 * RFC PATH
		 */
		// RFC Train data path
		setRfcTrainDataPath(prop.getProperty("rfctraindata.path"));

		// RFC Update data path
		setRfcUpdateDataPath(prop.getProperty("rfcupdatedata.path"));

		// RFC Query data path
		setRfcQueryFilePath(prop.getProperty("rfcquerydata.path"));

		/**
		 * RFR PATH
		 */
		// RFR Train data path
		setRfrTrainDataPath(prop.getProperty("rfrtraindata.path"));

		// RFR Update data path
		setRfrUpdateDataPath(prop.getProperty("rfrupdatedata.path"));

		// RFR Query data path
		setRfrQueryFilePath(prop.getProperty("rfrquerydata.path"));

		/**
		 * SVM PATH
		 */
		// SVM Train data path
		setSvmTrainDataPath(prop.getProperty("svmtraindata.path"));

		// SVM Update data path
		setSvmUpdateDataPath(prop.getProperty("svmupdatedata.path"));

		// SVM Query data path
		setSvmQueryFilePath(prop.getProperty("svmquerydata.path"));

		/**
		 * NB PATH
		 */
		// NB Train data path
		setNbTrainDataPath(prop.getProperty("nbtraindata.path"));

		// NB Update data path
		setNbUpdateDataPath(prop.getProperty("nbupdatedata.path"));

		// NB Query data path
		setNbQueryFilePath(prop.getProperty("nbquerydata.path"));

		/**
		 * LOGISTIC REGRESSION PATH
		 */
		// Logistic Regression Train data path
		setLogregTrainDataPath(prop.getProperty("logrtraindata.path"));

		// Logistic Regression Update data path
		setLogregUpdateDataPath(prop.getProperty("logrupdatedata.path"));

		// Logistic Regression Query data path
		setLogregQueryFilePath(prop.getProperty("logrquerydata.path"));

		/**
		 * LINEAR REGRESSION PATH
		 */
		// Linear Regression Train data path
		setLinregTrainDataPath(prop.getProperty("linrtraindata.path"));

		// Linear Regression Update data path
		setLinregUpdateDataPath(prop.getProperty("linrupdatedata.path"));

		// Linear Regression Query data path
		setLinregQueryFilePath(prop.getProperty("linrquerydata.path"));

		/**
		 * ISOTONIC REGRESSION PATH
		 */
		// Isotonic Regression Train data path
		setIsoregTrainDataPath(prop.getProperty("isortraindata.path"));

		// Isotonic Regression Update data path
		setIsoregUpdateDataPath(prop.getProperty("isorupdatedata.path"));

		// Isotonic Regression Query data path
		setIsoregQueryFilePath(prop.getProperty("isorquerydata.path"));

		/**
		 * KMEANS PATH
		 */
		// KMeans Train data path
		setKmeansTrainDataPath(prop.getProperty("kmeanstraindata.path"));

		// KMeans Update data path
		setKmeansUpdateDataPath(prop.getProperty("kmeansupdatedata.path"));

		// KMeans Query data path
		setKmeansQueryFilePath(prop.getProperty("kmeansquerydata.path"));

		/**
		 * LDA PATH
		 */
		// LDA Train data path
		setLdaTrainDataPath(prop.getProperty("ldatraindata.path"));

		// LDA Update data path
		setLdaUpdateDataPath(prop.getProperty("ldaupdatedata.path"));

		// LDA Query data path
		setLdaQueryFilePath(prop.getProperty("ldaquerydata.path"));

		/**
		 * CollaborativeFiltering PATH
		 */
		// CollaborativeFiltering Train data path
		setCfTrainDataPath(prop.getProperty("cftraindata.path"));

		// CollaborativeFiltering Update data path
		setCfUpdateDataPath(prop.getProperty("cfupdatedata.path"));

		// CollaborativeFiltering Query data path
		setCfQueryFilePath(prop.getProperty("cfquerydata.path"));

		/**
		 * Ner PATH
		 */
		// Ner Train data path
		setNerTrainDataPath(prop.getProperty("nertraindata.path"));

		// Ner Update data path
		setNerUpdateDataPath(prop.getProperty("nerupdatedata.path"));

		// Ner Query data path
		setNerQueryFilePath(prop.getProperty("nerquerydata.path"));

		/**
		 * lP PATH
		 */
		// LP Train data path
		setLpTrainDataPath(prop.getProperty("lptraindata.path"));

		// LP Update data path
		setLpUpdateDataPath(prop.getProperty("lpupdatedata.path"));

		// LP Query data path
		setLpQueryFilePath(prop.getProperty("lpquerydata.path"));

		/**
		 * wP PATH
		 */
		// WP Train data path
		setWpTrainDataPath(prop.getProperty("wptraindata.path"));

		// WP Update data path
		setWpUpdateDataPath(prop.getProperty("wpupdatedata.path"));

		// WP Query data path
		setWpQueryFilePath(prop.getProperty("wpquerydata.path"));

		/**
		 * PrefixSpanModel PATH
		 */
		// PrefixSpanModel Train data path
		setPrefixTrainDataPath(prop.getProperty("prefixspantraindata.path"));

		/**
		 * Correlation PATH
		 */
		// Correlation Train data path
		setCorrelationTrainDataPath(prop
				.getProperty("correlationtraindata.path"));

		/**
		 * FpMiningModel PATH
		 */
		// FpMiningModel Train data path
		setFpTrainDataPath(prop.getProperty("fpminingtraindata.path"));

		/**
		 * cv PATH
		 */
		// CountVectorizer Query data path
		setCvQueryDataPath(prop.getProperty("cvquerydata.path"));

		/**
		 * PostaggerModel PATH
		 */

		// Postagger Train data path
		setPostaggerTrainDataPath(prop.getProperty("postaggertraindata.path"));

		/**
		 * Gradient Boosted Classifier PATH
		 */
		// Gradient Boosted Classifier Train data path
		setGbcTrainDataPath(prop.getProperty("gbctraindata.path"));

		// Gradient Boosted Classifier Update data path
		setGbcUpdateDataPath(prop.getProperty("gbcupdatedata.path"));

		// Gradient Boosted Classifier Query data path
		setGbcQueryFilePath(prop.getProperty("gbcquerydata.path"));

		/**
		 * Gradient Boosted Regressor PATH
		 */
		// Gradient Boosted Regressor Train data path
		setGbrTrainDataPath(prop.getProperty("gbrtraindata.path"));

		// Gradient Boosted Regressor Update data path
		setGbrUpdateDataPath(prop.getProperty("gbrupdatedata.path"));

		// Gradient Boosted Regressor Query data path
		setGbrQueryFilePath(prop.getProperty("gbrquerydata.path"));

		/**
		 * Count Vectorizer
		 */
		setCvTrainDataPath(prop.getProperty("cvtraindata.path"));
	}

	/**
	 * Trims the value and compares it without regard to case. For example, " TRUE " becomes "TRUE"
	 * and sets true, and "False" sets false. A missing key arrives as null and becomes "", which,
	 * like "yes" or "1", reaches the exception. The parameter has the same name as the field, so
	 * the field is written through this.
	 */
	private void setColumnName(String columnName) throws MLException {
		columnName = (columnName != null) ? columnName.trim() : "";
		if (columnName.equalsIgnoreCase("true"))
			this.columnName = true;
		else if (columnName.equalsIgnoreCase("false"))
			this.columnName = false;
		else {
			throw new MLException(Utils.class
					+ " : set a valid column name in property file");
		}
	}

	/**
	 * Every path setter has the same shape. The raw property value and a shared message go to
	 * Utils.checkEmptyValueInPropertyFile, and its return value, not the raw string, is stored. An
	 * MLException from that check propagates out of loadJunitProperties and stops the remaining
	 * setters.
	 */
	private void setGbcQueryFilePath(String gbcQueryFilePath)
			throws MLException {
		this.gbcQueryFilePath = Utils.checkEmptyValueInPropertyFile(
				gbcQueryFilePath, "Datapath cannot be null in property file");
	}

	private void setGbcUpdateDataPath(String gbcUpdateDataPath)
			throws MLException {
		this.gbcUpdateDataPath = Utils.checkEmptyValueInPropertyFile(
				gbcUpdateDataPath, "Datapath cannot be null in property file");
	}

	/**
	 * Called after the postagger setter. If it throws, the gbc update and query paths, the whole
	 * gbr group and the cv train path are left unset.
	 */
	private void setGbcTrainDataPath(String gbcTrainDataPath)
			throws MLException {
		this.gbcTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				gbcTrainDataPath, "Datapath cannot be null in property file");
	}

	private void setGbrQueryFilePath(String gbrQueryFilePath)
			throws MLException {
		this.gbrQueryFilePath = Utils.checkEmptyValueInPropertyFile(
				gbrQueryFilePath, "Datapath cannot be null in property file");
	}

	private void setGbrUpdateDataPath(String gbrUpdateDataPath)
			throws MLException {
		this.gbrUpdateDataPath = Utils.checkEmptyValueInPropertyFile(
				gbrUpdateDataPath, "Datapath cannot be null in property file");
	}

	/**
	 * The gbr group is set in the order train, update, query, the reverse of how its setters
	 * appear in this class.
	 */
	private void setGbrTrainDataPath(String gbrTrainDataPath)
			throws MLException {
		this.gbrTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				gbrTrainDataPath, "Datapath cannot be null in property file");
	}

	/**
	 * The last setter loadJunitProperties calls, after the gbr group, even though it is declared
	 * next to the other cv and postagger setters. Moving its call changes which fields stay null
	 * when an earlier value is rejected.
	 */
	private void setCvTrainDataPath(String cvTrainDataPath) throws MLException {
		this.cvTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				cvTrainDataPath, "Datapath cannot be null in property file");
	}

	private void setPostaggerTrainDataPath(String postaggerTrainDataPath)
			throws MLException {
		this.postaggerTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				postaggerTrainDataPath,
				"Datapath cannot be null in property file");
	}

	/**
	 * Read from cvquerydata.path and called between the fp and postagger setters.
	 */
	private void setCvQueryDataPath(String cvQueryDataPath) throws MLException {
		this.cvQueryDataPath = Utils.checkEmptyValueInPropertyFile(
				cvQueryDataPath, "Datapath cannot be null in property file");
	}

	/**
	 * Reads fpminingtraindata.path. If it throws, the cv, postagger, gbc and gbr paths are not
	 * reached.
	 */
	private void setFpTrainDataPath(String fpTrainDataPath) throws MLException {
		this.fpTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				fpTrainDataPath, "Datapath cannot be null in property file");
	}

	/**
	 * Reads correlationtraindata.path and runs right after the prefix train path.
	 */
	private void setCorrelationTrainDataPath(String correlationTrainDataPath)
			throws MLException {
		this.correlationTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				correlationTrainDataPath,
				"Datapath cannot be null in property file");
	}

	/**
	 * Reads prefixspantraindata.path. It is the first train-only path to be set and follows the wp
	 * group.
	 */
	private void setPrefixTrainDataPath(String prefixTrainDataPath)
			throws MLException {
		this.prefixTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				prefixTrainDataPath,
				"Datapath cannot be null in property file");
	}

	/**
	 * The wp group is the last three-way group set before the train-only paths.
	 */
	private void setWpQueryFilePath(String wpQueryFilePath) throws MLException {
		this.wpQueryFilePath = Utils.checkEmptyValueInPropertyFile(
				wpQueryFilePath, "Datapath cannot be null in property file");
	}

	private void setWpUpdateDataPath(String wpUpdateDataPath)
			throws MLException {
		this.wpUpdateDataPath = Utils.checkEmptyValueInPropertyFile(
				wpUpdateDataPath, "Datapath cannot be null in property file");
	}

	private void setWpTrainDataPath(String wpTrainDataPath) throws MLException {
		this.wpTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				wpTrainDataPath, "Datapath cannot be null in property file");
	}

	private void setLpQueryFilePath(String lpQueryFilePath) throws MLException {
		this.lpQueryFilePath = Utils.checkEmptyValueInPropertyFile(
				lpQueryFilePath, "Datapath cannot be null in property file");
	}

	private void setLpUpdateDataPath(String lpUpdateDataPath)
			throws MLException {
		this.lpUpdateDataPath = Utils.checkEmptyValueInPropertyFile(
				lpUpdateDataPath, "Datapath cannot be null in property file");
	}

	/**
	 * The lp group is set after the ner group and before the wp group.
	 */
	private void setLpTrainDataPath(String lpTrainDataPath) throws MLException {
		this.lpTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				lpTrainDataPath, "Datapath cannot be null in property file");
	}

	private void setNerQueryFilePath(String nerQueryFilePath)
			throws MLException {
		this.nerQueryFilePath = Utils.checkEmptyValueInPropertyFile(
				nerQueryFilePath, "Datapath cannot be null in property file");
	}

	private void setNerUpdateDataPath(String nerUpdateDataPath)
			throws MLException {
		this.nerUpdateDataPath = Utils.checkEmptyValueInPropertyFile(
				nerUpdateDataPath, "Datapath cannot be null in property file");
	}

	/**
	 * The ner group is set after the cf group, in the order train, update, query.
	 */
	private void setNerTrainDataPath(String nerTrainDataPath)
			throws MLException {
		this.nerTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				nerTrainDataPath, "Datapath cannot be null in property file");
	}

	private void setCfQueryFilePath(String cfQueryFilePath) throws MLException {
		this.cfQueryFilePath = Utils.checkEmptyValueInPropertyFile(
				cfQueryFilePath, "Datapath cannot be null in property file");
	}

	private void setCfUpdateDataPath(String cfUpdateDataPath)
			throws MLException {
		this.cfUpdateDataPath = Utils.checkEmptyValueInPropertyFile(
				cfUpdateDataPath, "Datapath cannot be null in property file");
	}

	/**
	 * The cf group reads the cftraindata, cfupdatedata and cfquerydata keys, all ending in .path.
	 */
	private void setCfTrainDataPath(String cfTrainDataPath) throws MLException {
		this.cfTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				cfTrainDataPath, "Datapath cannot be null in property file");
	}

	private void setLdaQueryFilePath(String ldaQueryFilePath)
			throws MLException {
		this.ldaQueryFilePath = Utils.checkEmptyValueInPropertyFile(
				ldaQueryFilePath, "Datapath cannot be null in property file");
	}

	/**
	 * The lda group is set after the kmeans group. Its update setter is declared further down, but
	 * it is still called second.
	 */
	private void setLdaTrainDataPath(String ldaTrainDataPath)
			throws MLException {
		this.ldaTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				ldaTrainDataPath, "Datapath cannot be null in property file");
	}

	private void setKmeansUpdateDataPath(String kmeansUpdateDataPath)
			throws MLException {
		this.kmeansUpdateDataPath = Utils.checkEmptyValueInPropertyFile(
				kmeansUpdateDataPath,
				"Datapath cannot be null in property file");
	}

	private void setKmeansTrainDataPath(String kmeansTrainDataPath)
			throws MLException {
		this.kmeansTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				kmeansTrainDataPath, "Datapath cannot be null in property file");
	}

	/**
	 * The isoreg setters read isortraindata.path, isorupdatedata.path and isorquerydata.path.
	 */
	private void setIsoregUpdateDataPath(String isoregUpdateDataPath)
			throws MLException {
		this.isoregUpdateDataPath = Utils.checkEmptyValueInPropertyFile(
				isoregUpdateDataPath,
				"Datapath cannot be null in property file");
	}

	/**
	 * The kmeans query path is set after its train and update paths, before the lda group.
	 */
	private void setKmeansQueryFilePath(String kmeansQueryFilePath)
			throws MLException {
		this.kmeansQueryFilePath = Utils.checkEmptyValueInPropertyFile(
				kmeansQueryFilePath,
				"Datapath cannot be null in property file");
	}

	private void setLdaUpdateDataPath(String ldaUpdateDataPath)
			throws MLException {
		this.ldaUpdateDataPath = Utils.checkEmptyValueInPropertyFile(
				ldaUpdateDataPath, "Datapath cannot be null in property file");
	}

	private void setIsoregQueryFilePath(String isoregQueryFilePath)
			throws MLException {
		this.isoregQueryFilePath = Utils.checkEmptyValueInPropertyFile(
				isoregQueryFilePath,
				"Datapath cannot be null in property file");
	}

	private void setIsoregTrainDataPath(String isoregTrainDataPath)
			throws MLException {
		this.isoregTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				isoregTrainDataPath,
				"Datapath cannot be null in property file");
	}

	/**
	 * The linreg setters read linrtraindata.path, linrupdatedata.path and linrquerydata.path.
	 */
	private void setLinregQueryFilePath(String linregQueryFilePath)
			throws MLException {
		this.linregQueryFilePath = Utils.checkEmptyValueInPropertyFile(
				linregQueryFilePath,
				"Datapath cannot be null in property file");
	}

	private void setLinregUpdateDataPath(String linregUpdateDataPath)
			throws MLException {
		this.linregUpdateDataPath = Utils.checkEmptyValueInPropertyFile(
				linregUpdateDataPath,
				"Datapath cannot be null in property file");
	}

	private void setLinregTrainDataPath(String linregTrainDataPath)
			throws MLException {
		this.linregTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				linregTrainDataPath,
				"Datapath cannot be null in property file");
	}

	/**
	 * The logreg setters read logrtraindata.path, logrupdatedata.path and logrquerydata.path.
	 */
	private void setLogregQueryFilePath(String logregQueryFilePath)
			throws MLException {
		this.logregQueryFilePath = Utils.checkEmptyValueInPropertyFile(
				logregQueryFilePath,
				"Datapath cannot be null in property file");
	}

	private void setLogregUpdateDataPath(String logregUpdateDataPath)
			throws MLException {
		this.logregUpdateDataPath = Utils.checkEmptyValueInPropertyFile(
				logregUpdateDataPath,
				"Datapath cannot be null in property file");
	}

	private void setLogregTrainDataPath(String logregTrainDataPath)
			throws MLException {
		this.logregTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				logregTrainDataPath,
				"Datapath cannot be null in property file");
	}

	/**
	 * The nb group is set after the svm group, in the order train, update, query.
	 */
	private void setNbQueryFilePath(String nbQueryFilePath) throws MLException {
		this.nbQueryFilePath = Utils.checkEmptyValueInPropertyFile(
				nbQueryFilePath, "Datapath cannot be null in property file");
	}

	private void setNbUpdateDataPath(String nbUpdateDataPath)
			throws MLException {
		this.nbUpdateDataPath = Utils.checkEmptyValueInPropertyFile(
				nbUpdateDataPath, "Datapath cannot be null in property file");
	}

	private void setNbTrainDataPath(String nbTrainDataPath) throws MLException {
		this.nbTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				nbTrainDataPath, "Datapath cannot be null in property file");
	}

	/**
	 * The svm group is set after the rfr group. A failure in any svm setter leaves every later
	 * group unset.
	 */
	private void setSvmUpdateDataPath(String svmUpdateDataPath)
			throws MLException {
		this.svmUpdateDataPath = Utils.checkEmptyValueInPropertyFile(
				svmUpdateDataPath, "Datapath cannot be null in property file");
	}

	/**
	 * The rfr group is set right after the rfc group.
	 */
	private void setRfrQueryFilePath(String rfrQueryFilePath)
			throws MLException {
		this.rfrQueryFilePath = Utils.checkEmptyValueInPropertyFile(
				rfrQueryFilePath, "Datapath cannot be null in property file");
	}

	private void setRfrUpdateDataPath(String rfrUpdateDataPath)
			throws MLException {
		this.rfrUpdateDataPath = Utils.checkEmptyValueInPropertyFile(
				rfrUpdateDataPath, "Datapath cannot be null in property file");
	}

	private void setSvmTrainDataPath(String svmTrainDataPath)
			throws MLException {
		this.svmTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				svmTrainDataPath, "Datapath cannot be null in property file");
	}

	private void setSvmQueryFilePath(String svmQueryFilePath)
			throws MLException {
		this.svmQueryFilePath = Utils.checkEmptyValueInPropertyFile(
				svmQueryFilePath, "Datapath cannot be null in property file");
	}

	private void setRfrTrainDataPath(String rfrTrainDataPath)
			throws MLException {
		this.rfrTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				rfrTrainDataPath, "Datapath cannot be null in property file");
	}

	private void setRfcQueryFilePath(String rfcQueryFilePath)
			throws MLException {
		this.rfcQueryFilePath = Utils.checkEmptyValueInPropertyFile(
				rfcQueryFilePath, "Datapath cannot be null in property file");
	}

	private void setRfcUpdateDataPath(String rfcUpdateDataPath)
			throws MLException {
		this.rfcUpdateDataPath = Utils.checkEmptyValueInPropertyFile(
				rfcUpdateDataPath, "Datapath cannot be null in property file");
	}

	/**
	 * The first path setter called, right after the column flag. If this value is rejected, every
	 * path field stays null for that load.
	 */
	private void setRfcTrainDataPath(String rfcTrainDataPath)
			throws MLException {
		this.rfcTrainDataPath = Utils.checkEmptyValueInPropertyFile(
				rfcTrainDataPath, "Datapath cannot be null in property file");
	}

	/**
	 * Returns false both when column.value is "false" and when loading stopped before the flag was
	 * parsed.
	 */
	public boolean getColumnName() {
		return columnName;
	}

	/**
	 * The path getters return the stored string as is. None of them reloads or rechecks, and each
	 * returns null if the first load stopped before its setter.
	 */
	public String getGbcTrainDataPath() {
		return gbcTrainDataPath;
	}

	public String getGbcUpdateDataPath() {
		return gbcUpdateDataPath;
	}

	public String getGbcQueryFilePath() {
		return gbcQueryFilePath;
	}

	public String getGbrTrainDataPath() {
		return gbrTrainDataPath;
	}

	public String getGbrUpdateDataPath() {
		return gbrUpdateDataPath;
	}

	public String getGbrQueryFilePath() {
		return gbrQueryFilePath;
	}

	/**
	 * This field is set last, so after a first load that failed at any step it is null.
	 */
	public String getCvTrainDataPath() {
		return cvTrainDataPath;
	}

	public String getPostaggerTrainDataPath() {
		return postaggerTrainDataPath;
	}

	/**
	 * Holds the value read from cvquerydata.path. It is set long before the cv train path, so the
	 * two can differ in whether they are null after a failed load.
	 */
	public String getCvQueryDataPath() {
		return cvQueryDataPath;
	}

	public String getFpTrainDataPath() {
		return fpTrainDataPath;
	}

	public String getCorrelationTrainDataPath() {
		return correlationTrainDataPath;
	}

	public String getPrefixTrainDataPath() {
		return prefixTrainDataPath;
	}

	/**
	 * The wp paths are set before every train-only path and before the cv, gbc and gbr groups.
	 */
	public String getWpQueryFilePath() {
		return wpQueryFilePath;
	}

	public String getWpUpdateDataPath() {
		return wpUpdateDataPath;
	}

	public String getWpTrainDataPath() {
		return wpTrainDataPath;
	}

	public String getLpQueryFilePath() {
		return lpQueryFilePath;
	}

	public String getLpUpdateDataPath() {
		return lpUpdateDataPath;
	}

	public String getLpTrainDataPath() {
		return lpTrainDataPath;
	}

	public String getNerQueryFilePath() {
		return nerQueryFilePath;
	}

	public String getNerUpdateDataPath() {
		return nerUpdateDataPath;
	}

	public String getNerTrainDataPath() {
		return nerTrainDataPath;
	}

	public String getCfQueryFilePath() {
		return cfQueryFilePath;
	}

	public String getCfUpdateDataPath() {
		return cfUpdateDataPath;
	}

	public String getCfTrainDataPath() {
		return cfTrainDataPath;
	}

	/**
	 * The lda query path is the third lda value set, after the update path.
	 */
	public String getLdaQueryFilePath() {
		return ldaQueryFilePath;
	}

	public String getLdaTrainDataPath() {
		return ldaTrainDataPath;
	}

	public String getKmeansUpdateDataPath() {
		return kmeansUpdateDataPath;
	}

	public String getKmeansTrainDataPath() {
		return kmeansTrainDataPath;
	}

	public String getIsoregUpdateDataPath() {
		return isoregUpdateDataPath;
	}

	public String getKmeansQueryFilePath() {
		return kmeansQueryFilePath;
	}

	public String getLdaUpdateDataPath() {
		return ldaUpdateDataPath;
	}

	public String getIsoregQueryFilePath() {
		return isoregQueryFilePath;
	}

	public String getIsoregTrainDataPath() {
		return isoregTrainDataPath;
	}

	public String getLinregQueryFilePath() {
		return linregQueryFilePath;
	}

	public String getLinregUpdateDataPath() {
		return linregUpdateDataPath;
	}

	public String getLinregTrainDataPath() {
		return linregTrainDataPath;
	}

	/**
	 * Returns the value read from logrquerydata.path.
	 */
	public String getLogregQueryFilePath() {
		return logregQueryFilePath;
	}

	public String getLogregUpdateDataPath() {
		return logregUpdateDataPath;
	}

	public String getLogregTrainDataPath() {
		return logregTrainDataPath;
	}

	public String getNbQueryFilePath() {
		return nbQueryFilePath;
	}

	public String getNbUpdateDataPath() {
		return nbUpdateDataPath;
	}

	public String getNbTrainDataPath() {
		return nbTrainDataPath;
	}

	public String getSvmUpdateDataPath() {
		return svmUpdateDataPath;
	}

	public String getRfrQueryFilePath() {
		return rfrQueryFilePath;
	}

	public String getRfrUpdateDataPath() {
		return rfrUpdateDataPath;
	}

	public String getSvmTrainDataPath() {
		return svmTrainDataPath;
	}

	public String getSvmQueryFilePath() {
		return svmQueryFilePath;
	}

	public String getRfrTrainDataPath() {
		return rfrTrainDataPath;
	}

	public String getRfcQueryFilePath() {
		return rfcQueryFilePath;
	}

	public String getRfcUpdateDataPath() {
		return rfcUpdateDataPath;
	}

	/**
	 * The first path set on each load, so a non-null value here shows that the column flag parsed
	 * successfully on the load that set it.
	 */
	public String getRfcTrainDataPath() {
		return rfcTrainDataPath;
	}
}
