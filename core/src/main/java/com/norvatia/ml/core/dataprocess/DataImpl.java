package com.norvatia.ml.core.dataprocess;

import com.norvatia.ml.api.data.CorrelationType;
import com.norvatia.ml.api.data.Data;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.data.SampleBy;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.regex.Pattern;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.ml.classification.DecisionTreeClassificationModel;
import org.apache.spark.ml.classification.DecisionTreeClassifier;
import org.apache.spark.ml.feature.IndexToString;
import org.apache.spark.ml.feature.PCA;
import org.apache.spark.ml.feature.PCAModel;
import org.apache.spark.ml.feature.StringIndexer;
import org.apache.spark.ml.feature.StringIndexerModel;
import org.apache.spark.ml.feature.VectorAssembler;
import org.apache.spark.ml.linalg.Matrix;
import org.apache.spark.ml.stat.Correlation;
import org.apache.spark.sql.Column;
import org.apache.spark.sql.DataFrameReader;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Encoders;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.NumericType;
import org.apache.spark.sql.types.StructField;

import scala.Tuple2;

/**
 * The training data of a DataProcessor as a Spark Dataset, and the preparation steps run on it.
 * The first column is the label, the others the features. Each step is recorded in the
 * dataprocess list as "KEY,VALUE": steps under zero-padded numbers ("001,PCA 2") that Trainer
 * replays on update, and what a query must do to its raw rows under COLUMNDROP_&lt;n&gt;
 * (n = index of the dropped column in a query row), CATEGORICAL_COLUMNS and EIGEN_VECTOR.
 */
public class DataImpl implements Data {
	private static final String FEATURES = "_features_";
	private static final String OUTPUT = "_output_";
	private static final long SEED = 12345L;

	private Dataset<Row> dataFrame;
	private String delimiter = ",";
	private boolean header;
	/**
	 * Where files a query needs are written; null when the DataProcessor has no model.
	 */
	private String modelPath;
	/**
	 * The columns as read: a query row's column n is column n + 1 here, after the label.
	 */
	private String[] readColumns;
	private int stepCount;
	/**
	 * PCA's projection from the kept query columns to the current features, once PCA has run.
	 */
	private double[][] eigenVector;
	private final List<String> categoricalNames = new ArrayList<>();
	private final Properties categoryIndexes = new Properties();
	/**
	 * Starts with the column names, so that the list holds more than one entry only once a step
	 * has run.
	 */
	private final List<String> dataprocessList = new ArrayList<>();

	@Override
	public void readData(DataProcessor dataProcessor) throws MLException {
		delimiter = dataProcessor.getDelimiterString();
		header = Boolean.TRUE.equals(dataProcessor.getIsColumnNameSpecified());
		DataFrameReader reader = SparkUtil.getSession().read().option("sep", delimiter)
				.option("header", String.valueOf(header))
				.option("inferSchema", "true");
		try {
			if (dataProcessor.getDataPath() != null) {
				dataFrame = reader.csv(dataProcessor.getDataPath());
			} else if (dataProcessor.getListData() != null) {
				dataFrame = reader.csv(SparkUtil.getSession().createDataset(dataProcessor.getListData(), Encoders.STRING()));
			} else {
				throw new MLException(getClass() + " : No data to read");
			}
		} catch (MLException e) {
			throw e;
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot read data : " + e.getMessage());
		}
		modelPath = dataProcessor.getModelDetails() != null ? dataProcessor.getModelDetails().getModelPath() : null;
		readColumns = dataFrame.columns();
		dataprocessList.clear();
		dataprocessList.add("000," + Trainer.PropertyFields.COLNAME.getPropertyName() + " " + String.join(" ", readColumns));
	}

	@Override
	public Object getDataFrame() throws MLException {
		if (dataFrame == null) {
			throw new MLException(getClass() + " : No data read");
		}
		return dataFrame;
	}

	@Override
	public List<String> getDataprocessList() {
		return dataprocessList;
	}

	/**
	 * The rows joined by commas, as the summary report reads them, after the header line when the
	 * data had one, as the DataProcessor's header flag says.
	 */
	@Override
	public List<String> getProcessedListData() throws MLException {
		List<String> rows = new ArrayList<>();
		if (header) {
			rows.add(String.join(",", ((Dataset<Row>) getDataFrame()).columns()));
		}
		for (Row row : ((Dataset<Row>) getDataFrame()).collectAsList()) {
			rows.add(row.mkString(","));
		}
		return rows;
	}

	/**
	 * Spark's describe() of every column, keyed "&lt;column&gt;_&lt;statistic&gt;" (count, mean,
	 * stddev, min, max).
	 */
	@Override
	public HashMap<String, String> getDataSummary() {
		HashMap<String, String> summary = new HashMap<>();
		if (dataFrame == null) {
			return summary;
		}
		Dataset<Row> described = dataFrame.describe();
		String[] columns = described.columns();
		for (Row row : described.collectAsList()) {
			for (int i = 1; i < columns.length; i++) {
				summary.put(columns[i] + "_" + row.getString(0), row.getString(i));
			}
		}
		return summary;
	}

	/**
	 * Projects the features onto their first degree principal components (ml PCA); the label
	 * stays first. The projection is saved for queries as the eigen vector file.
	 */
	@Override
	public void doPCA(int degree) throws MLException {
		Dataset<Row> data = (Dataset<Row>) getDataFrame();
		String label = data.columns()[0];
		double[][] projection;
		try {
			Dataset<Row> assembled = assemble(data, "error");
			PCAModel model = new PCA().setInputCol(FEATURES).setOutputCol(OUTPUT).setK(degree).fit(assembled);
			Column values = org.apache.spark.ml.functions.vector_to_array(functions.col(OUTPUT), "float64");
			Column[] columns = new Column[degree + 1];
			columns[0] = column(label);
			for (int i = 0; i < degree; i++) {
				columns[i + 1] = values.getItem(i).as("pca_" + i);
			}
			data = model.transform(assembled).select(columns);
			projection = toArray(model.pc());
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot do PCA : " + e.getMessage());
		}
		// A later PCA projects the earlier one's components: the query's projection is the product.
		eigenVector = eigenVector == null ? projection : multiply(eigenVector, projection);
		writeEigenVector();
		dataFrame = data;
		addStep(Trainer.PropertyFields.PCA.getPropertyName(), String.valueOf(degree));
	}

	/**
	 * Drops, of each pair of features whose correlation (ml.stat.Correlation) exceeds the threshold
	 * in absolute value, the later one.
	 */
	@Override
	public void doCorrelation(double threshold, CorrelationType correlationType) throws MLException {
		Dataset<Row> data = (Dataset<Row>) getDataFrame();
		String[] features = Arrays.copyOfRange(data.columns(), 1, data.columns().length);
		Matrix correlation;
		try {
			correlation = Correlation.corr(assemble(data, "skip"), FEATURES, correlationType.getCorrelationType()).head()
					.getAs(0);
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot do correlation : " + e.getMessage());
		}
		List<Integer> dropped = new ArrayList<>();
		for (int j = 1; j < features.length; j++) {
			for (int i = 0; i < j; i++) {
				if (!dropped.contains(i) && Math.abs(correlation.apply(i, j)) > threshold) {
					dropped.add(j);
					break;
				}
			}
		}
		dropFeatures(features, dropped);
		addStep(Trainer.PropertyFields.CORRELATION.getPropertyName(), String.valueOf(threshold), correlationType.name());
	}

	/**
	 * Keeps the fraction of the rows of each label: exactly (sampleByKeyExact) or approximately
	 * (sampleBy).
	 */
	@Override
	public void doStratifiedSampling(double fraction, SampleBy sampleBy) throws MLException {
		Dataset<Row> data = (Dataset<Row>) getDataFrame();
		String label = data.columns()[0];
		try {
			data = data.filter(column(label).isNotNull());
			Map<Object, Double> fractions = new HashMap<>();
			for (Row row : data.select(column(label)).distinct().collectAsList()) {
				fractions.put(row.get(0), fraction);
			}
			if (sampleBy == SampleBy.ExactValue) {
				JavaRDD<Row> rows = data.javaRDD().mapToPair(row -> new Tuple2<Object, Row>(row.get(0), row))
						.sampleByKeyExact(false, fractions, SEED).values();
				data = SparkUtil.getSession().createDataFrame(rows, data.schema());
			} else {
				data = data.stat().sampleBy(label, fractions, SEED);
			}
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot sample : " + e.getMessage());
		}
		dataFrame = data;
		addStep(Trainer.PropertyFields.SAMPLING.getPropertyName(), String.valueOf(fraction), sampleBy.name());
	}

	/**
	 * Fills the nulls of numeric columns with the value.
	 */
	@Override
	public void replaceNullValue(double value) throws MLException {
		dataFrame = ((Dataset<Row>) getDataFrame()).na().fill(value);
		addStep(Trainer.PropertyFields.REPLACENULL.getPropertyName(), String.valueOf(value));
	}

	/**
	 * Drops the rows holding a null.
	 */
	@Override
	public void removeNullData() throws MLException {
		dataFrame = ((Dataset<Row>) getDataFrame()).na().drop();
		addStep(Trainer.PropertyFields.REMOVENULL.getPropertyName());
	}

	/**
	 * Fills the nulls of string columns with the value, which must hold no space or comma (the
	 * recorded step could not be replayed).
	 */
	@Override
	public void replaceStringNullValue(String value) throws MLException {
		checkRecordable(value);
		dataFrame = ((Dataset<Row>) getDataFrame()).na().fill(value);
		addStep(Trainer.PropertyFields.REPLACESTRINGNULL.getPropertyName(), value);
	}

	/**
	 * Numeric columns take their absolute values.
	 */
	@Override
	public void replaceNegativeWithPositive() throws MLException {
		Dataset<Row> data = (Dataset<Row>) getDataFrame();
		Column[] columns = new Column[data.columns().length];
		for (int i = 0; i < columns.length; i++) {
			String name = data.columns()[i];
			columns[i] = isNumeric(data.schema().fields()[i]) ? functions.abs(column(name)).as(name) : column(name);
		}
		dataFrame = data.select(columns);
		addStep(Trainer.PropertyFields.REPLACENEGATIVEWITHPOSITIVE.getPropertyName());
	}

	/**
	 * Fills the nulls: numeric columns with their mean, the others with their most frequent value;
	 * rows that are wholly null are dropped first.
	 */
	@Override
	public void removeAndReplaceNull() throws MLException {
		Dataset<Row> data = ((Dataset<Row>) getDataFrame()).na().drop("all");
		Map<String, Object> values = getFrequentItems(data, false);
		values.putAll(getMeans(data, false));
		dataFrame = data.na().fill(values);
		addStep(Trainer.PropertyFields.REMOVEANDREPLACENULL.getPropertyName());
	}

	/**
	 * Fills the nulls of each column with its most frequent value.
	 */
	@Override
	public void replaceNullWithFrequentItem() throws MLException {
		Dataset<Row> data = (Dataset<Row>) getDataFrame();
		dataFrame = data.na().fill(getFrequentItems(data, true));
		addStep(Trainer.PropertyFields.REPLACENULLWITHFREQUENTITEM.getPropertyName());
	}

	/**
	 * Replaces the negative values of numeric columns with the mean of the column's other values,
	 * cast to the column's type as na().fill does.
	 */
	@Override
	public void replaceNegativeWithMean() throws MLException {
		Dataset<Row> data = (Dataset<Row>) getDataFrame();
		Map<String, Object> means = getMeans(data, true);
		Column[] columns = new Column[data.columns().length];
		for (int i = 0; i < columns.length; i++) {
			String name = data.columns()[i];
			columns[i] = means.containsKey(name) ? functions.when(column(name).lt(0), means.get(name)).otherwise(column(name))
					.cast(data.schema().fields()[i].dataType()).as(name) : column(name);
		}
		dataFrame = data.select(columns);
		addStep(Trainer.PropertyFields.REPLACENEGATIVEWITHMEAN.getPropertyName());
	}

	/**
	 * Fills the nulls of numeric columns with their mean.
	 */
	@Override
	public void replaceNullWithMean() throws MLException {
		Dataset<Row> data = (Dataset<Row>) getDataFrame();
		dataFrame = data.na().fill(getMeans(data, false));
		addStep(Trainer.PropertyFields.REPLACENULLWITHMEAN.getPropertyName());
	}

	/**
	 * Removes the symbol from string columns; those whose values are then all numbers become
	 * numeric. The symbol must hold no space or comma (the recorded step could not be replayed).
	 */
	@Override
	public void removeSymbol(String symbol) throws MLException {
		checkRecordable(symbol);
		Dataset<Row> data = (Dataset<Row>) getDataFrame();
		String[] names = data.columns();
		Column[] columns = new Column[names.length];
		List<Column> counts = new ArrayList<>();
		for (int i = 0; i < names.length; i++) {
			columns[i] = column(names[i]);
			if (DataTypes.StringType.equals(data.schema().fields()[i].dataType())) {
				columns[i] = functions.trim(functions.regexp_replace(column(names[i]), Pattern.quote(symbol), "")).as(names[i]);
				counts.add(functions.count(columns[i]));
				counts.add(functions.count(columns[i].cast("double")));
			}
		}
		data = data.select(columns);
		if (!counts.isEmpty()) {
			Row count = data.agg(counts.get(0), counts.subList(1, counts.size()).toArray(new Column[0])).head();
			int c = 0;
			for (int i = 0; i < names.length; i++) {
				if (DataTypes.StringType.equals(data.schema().fields()[i].dataType())) {
					columns[i] = count.getLong(c) == count.getLong(c + 1) ? column(names[i]).cast("double") : column(names[i]);
					c += 2;
				} else {
					columns[i] = column(names[i]);
				}
			}
			data = data.select(columns);
		}
		dataFrame = data;
		addStep(Trainer.PropertyFields.REMOVESYMBOL.getPropertyName(), symbol);
	}

	/**
	 * The number of categories of each categorical column other than the label column, keyed by
	 * its index among the features (the columns other than the label), as MLlib tree trainers
	 * take it for categoricalFeaturesInfo.
	 */
	@Override
	public HashMap<Integer, Integer> constructCategorialFeaturesHashMap(String columnName) throws MLException {
		Dataset<Row> data = (Dataset<Row>) getDataFrame();
		List<String> features = new ArrayList<>(Arrays.asList(data.columns()));
		if (!features.remove(columnName)) {
			throw new MLException(getClass() + " : No column " + columnName);
		}
		HashMap<Integer, Integer> categories = new HashMap<>();
		List<String> names = new ArrayList<>();
		List<Column> maxima = new ArrayList<>();
		for (String name : categoricalNames) {
			if (features.contains(name)) {
				names.add(name);
				maxima.add(functions.max(column(name)));
			}
		}
		if (names.isEmpty()) {
			return categories;
		}
		Row max = data.agg(maxima.get(0), maxima.subList(1, maxima.size()).toArray(new Column[0])).head();
		for (int i = 0; i < names.size(); i++) {
			// Indexed values run from 0, so the count is the largest one plus one.
			categories.put(features.indexOf(names.get(i)), max.isNullAt(i) ? 1 : (int) max.getDouble(i) + 1);
		}
		return categories;
	}

	/**
	 * Sorts the rows by the given columns, ascending.
	 */
	@Override
	public void sortByFeatures(List<Integer> categoryFeatures) {
		String[] names = dataFrame.columns();
		Column[] columns = new Column[categoryFeatures.size()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = column(names[categoryFeatures.get(i)]);
		}
		dataFrame = dataFrame.sort(columns);
	}

	/**
	 * Marks columns (0 is the label) as categorical: their values become the index of the value
	 * among the column's distinct values in ascending order (StringIndexer), nulls staying null.
	 * The indexes of the feature columns are saved for queries.
	 */
	@Override
	public void setCategoricalColumns(List<Integer> categoricalColumns) throws MLException {
		Dataset<Row> data = (Dataset<Row>) getDataFrame();
		String[] names = data.columns();
		List<String> added = new ArrayList<>();
		for (Integer index : categoricalColumns) {
			if (index == null || index < 0 || index >= names.length) {
				throw new MLException(getClass() + " : No column " + index);
			}
			if (!categoricalNames.contains(names[index]) && !added.contains(names[index])) {
				added.add(names[index]);
			}
		}
		if (added.isEmpty()) {
			return;
		}
		String[] inputs = added.toArray(new String[0]);
		String[] outputs = new String[inputs.length];
		for (int i = 0; i < inputs.length; i++) {
			outputs[i] = OUTPUT + i;
			if (Arrays.asList(readColumns).indexOf(inputs[i]) < 0) {
				throw new MLException(getClass() + " : Column " + inputs[i] + " is not a column of the data as read");
			}
		}
		StringIndexerModel model;
		try {
			model = new StringIndexer().setInputCols(inputs).setOutputCols(outputs).setStringOrderType("alphabetAsc")
					.setHandleInvalid("keep").fit(data);
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot index categorical columns : " + e.getMessage());
		}
		Dataset<Row> indexed = model.transform(data);
		Column[] columns = new Column[names.length];
		for (int i = 0; i < names.length; i++) {
			int input = added.indexOf(names[i]);
			columns[i] = input < 0 ? column(names[i])
					: functions.when(column(names[i]).isNull(), functions.lit(null).cast("double")).otherwise(column(outputs[input]))
							.as(names[i]);
		}
		dataFrame = indexed.select(columns);
		categoricalNames.addAll(added);
		StringJoiner queryColumns = new StringJoiner(" ");
		for (int i = 0; i < inputs.length; i++) {
			int queryColumn = Arrays.asList(readColumns).indexOf(inputs[i]) - 1;
			String[] labels = model.labelsArray()[i];
			for (int j = 0; queryColumn >= 0 && j < labels.length; j++) {
				categoryIndexes.setProperty(queryColumn + "_" + labels[j], String.valueOf(j));
			}
		}
		for (String name : categoricalNames) {
			int queryColumn = Arrays.asList(readColumns).indexOf(name) - 1;
			if (queryColumn >= 0) {
				queryColumns.add(String.valueOf(queryColumn));
			}
		}
		if (queryColumns.length() > 0) {
			if (modelPath != null) {
				Utils.writeProperties(categoryIndexes, modelPath + File.separator + Utils.Filename.DATASET_PROP_FILE.getName());
			}
			record(Trainer.PropertyFields.CATEGORICAL_COLUMNS.getPropertyName(), queryColumns.toString());
		}
	}

	/**
	 * The indexes of the categorical columns still in the data.
	 */
	@Override
	public List<Integer> getCategoricalColumns() {
		List<Integer> columns = new ArrayList<>();
		if (dataFrame != null) {
			List<String> names = Arrays.asList(dataFrame.columns());
			for (String name : categoricalNames) {
				if (names.contains(name)) {
					columns.add(names.indexOf(name));
				}
			}
		}
		return columns;
	}

	/**
	 * Fills the nulls of each given column with a decision tree's prediction (ml
	 * DecisionTreeClassifier) from the numeric columns, trained on the rows that have a value.
	 * Returns the values filled in, by column.
	 */
	@Override
	public HashMap<Integer, List<String>> fillUsingPredictiveModel(List<Integer> categoricalColumns) throws MLException {
		HashMap<Integer, List<String>> filled = new HashMap<>();
		for (Integer index : categoricalColumns) {
			Dataset<Row> data = (Dataset<Row>) getDataFrame();
			String[] names = data.columns();
			if (index == null || index < 0 || index >= names.length) {
				throw new MLException(getClass() + " : No column " + index);
			}
			String target = names[index];
			List<String> inputs = new ArrayList<>();
			for (StructField field : data.schema().fields()) {
				if (!field.name().equals(target) && isNumeric(field)) {
					inputs.add(field.name());
				}
			}
			if (inputs.isEmpty()) {
				throw new MLException(getClass() + " : No numeric column to predict " + target + " from");
			}
			try {
				Dataset<Row> known = data.filter(column(target).isNotNull());
				// The inputs are copies with their nulls at the column mean, the columns themselves unchanged.
				Map<String, Object> means = getMeans(data, false);
				Column[] withInputs = new Column[names.length + inputs.size()];
				String[] inputNames = new String[inputs.size()];
				for (int i = 0; i < names.length; i++) {
					withInputs[i] = column(names[i]);
				}
				for (int i = 0; i < inputNames.length; i++) {
					inputNames[i] = FEATURES + i;
					Column input = column(inputs.get(i)).cast("double");
					withInputs[names.length + i] = (means.containsKey(inputs.get(i))
							? functions.coalesce(input, functions.lit(means.get(inputs.get(i)))) : input).as(inputNames[i]);
				}
				Dataset<Row> features = new VectorAssembler().setInputCols(inputNames).setOutputCol(FEATURES)
						.setHandleInvalid("keep").transform(data.select(withInputs));
				StringIndexerModel indexer = new StringIndexer().setInputCol(target).setOutputCol(OUTPUT).fit(known);
				DecisionTreeClassificationModel tree = new DecisionTreeClassifier().setFeaturesCol(FEATURES).setLabelCol(OUTPUT)
						.setPredictionCol(OUTPUT + "p").setSeed(SEED)
						.fit(indexer.transform(features.filter(column(target).isNotNull())));
				Dataset<Row> predicted = new IndexToString().setInputCol(OUTPUT + "p").setOutputCol(OUTPUT + "v")
						.setLabels(indexer.labelsArray()[0]).transform(tree.transform(features));
				Column[] columns = new Column[names.length];
				for (int i = 0; i < names.length; i++) {
					columns[i] = i == index ? functions.coalesce(column(target),
							functions.col(OUTPUT + "v").cast(data.schema().fields()[i].dataType())).as(target) : column(names[i]);
				}
				List<String> values = new ArrayList<>();
				for (Row row : predicted.filter(column(target).isNull()).select(OUTPUT + "v").collectAsList()) {
					values.add(row.getString(0));
				}
				dataFrame = predicted.select(columns);
				filled.put(index, values);
			} catch (Exception e) {
				throw new MLException(getClass() + " : Cannot fill " + target + " : " + e.getMessage());
			}
		}
		return filled;
	}

	/**
	 * The features (every column but the first), cast to double, as one vector column.
	 */
	private static Dataset<Row> assemble(Dataset<Row> data, String handleInvalid) {
		String[] names = data.columns();
		String[] features = Arrays.copyOfRange(names, 1, names.length);
		Column[] columns = new Column[names.length];
		columns[0] = column(names[0]);
		for (int i = 1; i < names.length; i++) {
			columns[i] = column(names[i]).cast("double").as(names[i]);
		}
		return new VectorAssembler().setInputCols(features).setOutputCol(FEATURES).setHandleInvalid(handleInvalid)
				.transform(data.select(columns));
	}

	/**
	 * Drops features (indexes among the features): before PCA recorded as query columns to drop,
	 * after it as columns taken out of the eigen vector.
	 */
	private void dropFeatures(String[] features, List<Integer> dropped) throws MLException {
		if (dropped.isEmpty()) {
			return;
		}
		String[] names = new String[dropped.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = features[dropped.get(i)];
		}
		if (eigenVector != null) {
			double[][] kept = new double[eigenVector.length][features.length - dropped.size()];
			for (int r = 0; r < eigenVector.length; r++) {
				for (int c = 0, k = 0; c < features.length; c++) {
					if (!dropped.contains(c)) {
						kept[r][k++] = eigenVector[r][c];
					}
				}
			}
			eigenVector = kept;
			writeEigenVector();
		} else {
			for (String name : names) {
				record(Trainer.PropertyFields.COLUMNDROP_.getPropertyName() + (Arrays.asList(readColumns).indexOf(name) - 1), name);
			}
		}
		dataFrame = dataFrame.drop(names);
	}

	/**
	 * Each numeric column's mean (of its non-negative values when nonNegative), for columns that
	 * have one.
	 */
	private static Map<String, Object> getMeans(Dataset<Row> data, boolean nonNegative) {
		List<String> names = new ArrayList<>();
		List<Column> means = new ArrayList<>();
		for (StructField field : data.schema().fields()) {
			if (isNumeric(field)) {
				names.add(field.name());
				means.add(functions.avg(nonNegative ? functions.when(column(field.name()).geq(0), column(field.name()))
						: column(field.name())));
			}
		}
		Map<String, Object> values = new LinkedHashMap<>();
		if (!names.isEmpty()) {
			Row row = data.agg(means.get(0), means.subList(1, means.size()).toArray(new Column[0])).head();
			for (int i = 0; i < names.size(); i++) {
				if (!row.isNullAt(i)) {
					values.put(names.get(i), row.getDouble(i));
				}
			}
		}
		return values;
	}

	/**
	 * Each column's most frequent value (the least of equally frequent ones), for columns that
	 * have one of a type na().fill takes; numeric columns only when numeric.
	 */
	private static Map<String, Object> getFrequentItems(Dataset<Row> data, boolean numeric) {
		Map<String, Object> values = new LinkedHashMap<>();
		for (StructField field : data.schema().fields()) {
			if ((numeric || !isNumeric(field)) && (isNumeric(field) || DataTypes.StringType.equals(field.dataType())
					|| DataTypes.BooleanType.equals(field.dataType()))) {
				List<Row> top = data.filter(column(field.name()).isNotNull()).groupBy(column(field.name())).count()
						.orderBy(functions.desc("count"), column(field.name())).limit(1).collectAsList();
				if (!top.isEmpty()) {
					values.put(field.name(), top.get(0).get(0));
				}
			}
		}
		return values;
	}

	private static boolean isNumeric(StructField field) {
		return field.dataType() instanceof NumericType;
	}

	private static Column column(String name) {
		return functions.col("`" + name + "`");
	}

	private void checkRecordable(String value) throws MLException {
		if (value == null || value.isEmpty() || value.contains(" ") || value.contains(",")) {
			throw new MLException(getClass() + " : The value must be non-empty, with no space or comma : " + value);
		}
	}

	/**
	 * Appends a replayable step under the next zero-padded number.
	 */
	private void addStep(String... operation) {
		dataprocessList.add(String.format("%03d", ++stepCount) + "," + String.join(" ", operation));
	}

	/**
	 * Sets a query entry, replacing an earlier one of the same key.
	 */
	private void record(String key, String value) {
		dataprocessList.removeIf(entry -> entry.startsWith(key + ","));
		dataprocessList.add(key + "," + value);
	}

	private void writeEigenVector() throws MLException {
		if (modelPath == null) {
			return;
		}
		StringBuilder text = new StringBuilder();
		for (double[] row : eigenVector) {
			StringJoiner line = new StringJoiner(",");
			for (double value : row) {
				line.add(String.valueOf(value));
			}
			text.append(line).append('\n');
		}
		Utils.writeContentInFile(text.toString(), modelPath + File.separator + Utils.Filename.EIGEN_VECTOR.getName());
		record(Trainer.PropertyFields.EIGEN_VECTOR.getPropertyName(), Utils.Filename.EIGEN_VECTOR.getName());
	}

	private static double[][] toArray(Matrix matrix) {
		double[][] values = new double[matrix.numRows()][matrix.numCols()];
		for (int r = 0; r < values.length; r++) {
			for (int c = 0; c < values[r].length; c++) {
				values[r][c] = matrix.apply(r, c);
			}
		}
		return values;
	}

	private static double[][] multiply(double[][] a, double[][] b) {
		double[][] product = new double[a.length][b[0].length];
		for (int r = 0; r < a.length; r++) {
			for (int c = 0; c < b[0].length; c++) {
				for (int k = 0; k < b.length; k++) {
					product[r][c] += a[r][k] * b[k][c];
				}
			}
		}
		return product;
	}
}
