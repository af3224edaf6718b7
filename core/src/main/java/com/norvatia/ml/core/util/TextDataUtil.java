package com.norvatia.ml.core.util;

import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.spark.ml.feature.StopWordsRemover;

/**
 * Text helpers of the algorithms that read the caller's delimited text file themselves (doc2vec,
 * agent predictor): the rows with their header, and the text cleaner.
 */
public class TextDataUtil {
	private static final Set<String> STOPWORDS = new HashSet<>(Arrays.asList(StopWordsRemover.loadDefaultStopWords("english")));

	/**
	 * The header and rows of a text training file; a quoted field loses its quotes and keeps any
	 * delimiter it holds, and the last column keeps any delimiter its text holds.
	 */
	public static class TextRows {
		private final List<String> header;
		private final List<String[]> rows;

		TextRows(List<String> header, List<String[]> rows) {
			this.header = header;
			this.rows = rows;
		}

		public List<String[]> getRows() {
			return rows;
		}

		/**
		 * The index of the named column.
		 */
		public int indexOf(String column) throws MLException {
			int index = header.indexOf(column);
			if (index < 0) {
				throw new MLException(TextDataUtil.class + " : Column " + column + " not in " + header);
			}
			return index;
		}

		/**
		 * The first column that is none of the given ones.
		 */
		public int otherColumn(int... used) throws MLException {
			for (int i = 0; i < header.size(); i++) {
				final int column = i;
				if (Arrays.stream(used).noneMatch(u -> u == column)) {
					return i;
				}
			}
			throw new MLException(TextDataUtil.class + " : No text column in " + header);
		}
	}

	/**
	 * The training rows of a trainer: the data given (a file, a folder or list rows, header
	 * first), and on update the parent's data before it. A model kept in a folder keeps its rows in
	 * its data folder, for its updates.
	 */
	public static TextRows loadTrainingRows(Trainer trainer) throws MLException {
		DataProcessor dp = trainer.getTrainerParams().getDataProcessorObject();
		List<List<String>> sources = new ArrayList<>();
		if (dp.getParentModelID() != null) {
			for (File file : listFiles(new File(dp.getModelDataPath(dp.getParentModelID())))) {
				sources.add(readLines(file));
			}
		}
		if (dp.getDataPath() != null) {
			for (File file : listFiles(new File(dp.getDataPath()))) {
				sources.add(readLines(file));
			}
		} else if (dp.getListData() != null) {
			sources.add(dp.getListData());
		}
		List<String> lines = new ArrayList<>();
		for (List<String> source : sources) {
			// Each source starts with its header: the first one's is kept.
			for (int i = lines.isEmpty() ? 0 : 1; i < source.size(); i++) {
				if (Utils.hasValue(source.get(i))) {
					lines.add(source.get(i));
				}
			}
		}
		if (lines.size() < 2) {
			throw new MLException(TextDataUtil.class + " : No training rows");
		}
		if (trainer.getModelDetails() != null) {
			String dataDir = trainer.getDataPath();
			Utils.createDir(dataDir);
			Utils.writeListAsFile(lines, dataDir + File.separator + trainer.getModelDetails().getModelID() + ".csv");
		}
		String delimiter = dp.getDelimiter();
		List<String> header = new ArrayList<>();
		for (String column : lines.get(0).split(delimiter)) {
			header.add(column.trim());
		}
		// A delimiter inside double quotes, as CSV quotes a field that holds one, does not split.
		Pattern unquotedDelimiter = Pattern.compile(delimiter + "(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
		List<String[]> rows = new ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			String[] row = unquotedDelimiter.split(line, header.size());
			for (int i = 0; i < row.length; i++) {
				String field = row[i].trim();
				if (field.length() > 1 && field.startsWith("\"") && field.endsWith("\"")) {
					row[i] = field.substring(1, field.length() - 1).replace("\"\"", "\"");
				}
			}
			if (row.length == header.size()) {
				rows.add(row);
			}
		}
		return new TextRows(header, rows);
	}

	private static List<File> listFiles(File path) throws MLException {
		if (path.isFile()) {
			return Arrays.asList(path);
		}
		File[] files = path.listFiles(File::isFile);
		if (files == null) {
			throw new MLException(TextDataUtil.class + " : Cannot read data from " + path);
		}
		Arrays.sort(files);
		return Arrays.asList(files);
	}

	private static List<String> readLines(File file) throws MLException {
		try {
			return Files.readAllLines(file.toPath());
		} catch (IOException e) {
			throw new MLException(TextDataUtil.class + " : Cannot read " + file + " : " + e.getMessage());
		}
	}

	/**
	 * Lower case words of two letters or more, without e-mail addresses, URLs, digits, symbols and
	 * English stop words, joined by single spaces.
	 */
	public static String cleanText(String text) {
		String plain = Utils.preProcessText(text).toLowerCase().replaceAll("\\S+@\\S+|(https?://|www\\.)\\S+", " ")
				.replaceAll("[^a-z]+", " ");
		StringBuilder cleaned = new StringBuilder();
		for (String word : plain.trim().split(" ")) {
			if (word.length() > 1 && !STOPWORDS.contains(word)) {
				cleaned.append(cleaned.length() > 0 ? " " : "").append(word);
			}
		}
		return cleaned.toString();
	}

	/**
	 * The text cleaned, or only lower-cased with single spaces when cleaning is off.
	 */
	public static String prepare(String text, boolean clean) {
		return clean ? cleanText(text) : Utils.preProcessText(text).toLowerCase();
	}

	/**
	 * The words of a prepared text.
	 */
	public static List<String> words(String prepared) {
		List<String> words = new ArrayList<>();
		for (String word : prepared.split(" ")) {
			if (!word.isEmpty()) {
				words.add(word);
			}
		}
		return words;
	}
}
