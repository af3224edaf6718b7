package com.norvatia.ml.core.util;

import com.norvatia.ml.conf.MLFiles;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import opennlp.tools.postag.POSModel;
import opennlp.tools.sentdetect.SentenceModel;
import opennlp.tools.tokenize.TokenizerModel;

/**
 * The OpenNLP models of the language tools, read once per path and kept in the model cache, and
 * the reading of plain text inputs.
 */
public class NLPModelUtils {

	private interface ModelReader<T> {
		T read(File file) throws IOException;
	}

	/**
	 * A path under the app home, for the NLP paths of MLFiles that are relative to it.
	 */
	public static String getAppHomeFilePath(String relativePath) {
		return MLFiles.getAppHomePath() + File.separator + relativePath;
	}

	public static SentenceModel getSentenceModel(String modelPath) throws MLException {
		return getModel(modelPath, SentenceModel::new);
	}

	public static TokenizerModel getTokenizerModel(String modelPath) throws MLException {
		return getModel(modelPath, TokenizerModel::new);
	}

	public static POSModel getPosModel(String modelPath) throws MLException {
		return getModel(modelPath, POSModel::new);
	}

	/**
	 * The model kept in the cache under its path, read from the file when absent.
	 */
	private static <T> T getModel(String modelPath, ModelReader<T> reader) throws MLException {
		try {
			return MLCoreUtils.getModel(modelPath, path -> {
				try {
					return reader.read(new File(path));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
		} catch (UncheckedIOException e) {
			throw new MLException(NLPModelUtils.class + " : Cannot read model " + modelPath + " : " + e.getCause().getMessage());
		}
	}

	/**
	 * The non-blank lines of a file, or of every file of a folder in name order.
	 */
	public static List<String> readLines(String path) throws MLException {
		File file = new File(path);
		File[] files = file.isDirectory() ? file.listFiles(File::isFile) : new File[] { file };
		if (files == null || files.length == 0) {
			throw new MLException(NLPModelUtils.class + " : No data files in " + path);
		}
		Arrays.sort(files);
		List<String> lines = new ArrayList<>();
		try {
			for (File f : files) {
				lines.addAll(Files.readAllLines(f.toPath()).stream().filter(Utils::hasValue).collect(Collectors.toList()));
			}
		} catch (IOException e) {
			throw new MLException(NLPModelUtils.class + " : Cannot read data " + path + " : " + e.getMessage());
		}
		return lines;
	}

	/**
	 * The whole text of a file.
	 */
	public static String readText(File file) throws MLException {
		try {
			return new String(Files.readAllBytes(Paths.get(file.getPath())), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new MLException(NLPModelUtils.class + " : Cannot read file " + file + " : " + e.getMessage());
		}
	}
}
