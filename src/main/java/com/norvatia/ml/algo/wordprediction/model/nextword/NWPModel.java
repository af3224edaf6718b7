/*
 * Next-word prediction model made of three parts: a word map, a pointer-based n-gram Trie and a
 * compact SuccinctTrie built from that Trie for queries. buildModel first gives every token a
 * number in the word map, then inserts the sentence n-grams into a new Trie and flattens it into
 * the succinct form. update repeats these steps on an existing model, so it needs both the Trie
 * and the word map to be present. Only buildModel or the three-path deserialize yields such a
 * model; the two-path deserialize leaves the Trie null.
 */
package com.norvatia.ml.algo.wordprediction.model.nextword;

import com.norvatia.ml.util.MLException;

import java.util.ArrayList;
import java.util.LinkedList;

public class NWPModel
{
	private Trie					trie;
	private WordMap					wordMap;
	private SuccinctTrie			scntTrie;
	private int						iNumGrams;

	/**
	 * Leaves the trie, word map and succinct trie null until a builder or deserializer assigns
	 * them.
	 */
	public NWPModel(int iNumGrams)
	{
		this.iNumGrams = iNumGrams;
	}

	public NWPModel(Trie trie, WordMap wordMap, int iNumGrams)
	{
		this.trie = trie;
		this.wordMap = wordMap;
		this.iNumGrams = iNumGrams;
	}

	public SuccinctTrie succinctTrie()
	{
		return scntTrie;
	}

	public int maxPredictions()
	{
		// Delegates to the succinct trie, so this throws NullPointerException on a model built
		// from no sentences, where scntTrie is null.
		return scntTrie.maxPredictions();
	}

	public WordMap wordMap()
	{
		return wordMap;
	}

	public void update(LinkedList<ArrayList<String>> llArrSentences, int iMaxPredictions) throws MLException
	{
		if (llArrSentences == null || llArrSentences.size() == 0)
			return;

		try
		{
			// Words must be numbered before trie.update, because n-gram insertion looks up each
			// token's number in the word map. The succinct trie is then rebuilt whole from the
			// updated Trie and replaces the old one.
			buildWordMap(llArrSentences);

			trie.update(llArrSentences, wordMap);
			scntTrie = trie.buildSuccinctTrie(wordMap, iMaxPredictions);
		}
		catch (SuccinctTrieTooLargeException e)
		{
			throw new MLException(e);
		}
		catch (OutOfMemoryError e)
		{
			throw new MLException(e);
		}
	}

	public static NWPModel buildModel(LinkedList<ArrayList<String>> llArrSentences, int iMaxPredictions, int iNumGrams) throws MLException
	{
		// Empty or null input yields a model whose trie, word map and succinct trie are all null.
		if (llArrSentences == null || llArrSentences.size() == 0)
			return new NWPModel(iNumGrams);

		NWPModel nwpModel = new NWPModel(iNumGrams);

		try
		{
			nwpModel.wordMap = new WordMap();
			nwpModel.buildWordMap(llArrSentences);

			nwpModel.trie = Trie.buildTrie(llArrSentences, nwpModel.iNumGrams, nwpModel.wordMap);
			nwpModel.scntTrie = nwpModel.trie.buildSuccinctTrie(nwpModel.wordMap, iMaxPredictions);

			return nwpModel;
		}

		catch (SuccinctTrieTooLargeException e)
		{
			throw new MLException(e);
		}
		catch (OutOfMemoryError e)
		{
			throw new MLException(e);
		}
	}

	public static void serialize(NWPModel nwpModel, String strTrieFilePath, String strScntTrieFilePath, String strWordMapFilePath)
			throws MLException
	{
		Trie.serialize(nwpModel.trie, strTrieFilePath);
		SuccinctTrie.serialize(nwpModel.scntTrie, strScntTrieFilePath);
		WordMap.serialize(nwpModel.wordMap, strWordMapFilePath);
	}

	public static NWPModel deserialize(String strScntTrieFilePath, String strWordMapFilePath) throws MLException
	{
		SuccinctTrie scntTrie = SuccinctTrie.deserialize(strScntTrieFilePath);

		// The n-gram size is not stored separately; it is taken back from the succinct trie.
		NWPModel nwpModel = new NWPModel(scntTrie.maxNGram());
		nwpModel.scntTrie = scntTrie;
		nwpModel.wordMap = WordMap.deserialize(strWordMapFilePath);

		return nwpModel;
	}

	public static NWPModel deserialize(String strTrieFilePath, String strScntTrieFilePath, String strWordMapFilePath) throws MLException
	{
		NWPModel nwpModel = deserialize(strScntTrieFilePath, strWordMapFilePath);
		nwpModel.trie = Trie.deserialize(strTrieFilePath);

		return nwpModel;
	}

	/**
	 * Adds each raw token as given; a repeated token keeps the number it got first.
	 */
	private void buildWordMap(LinkedList<ArrayList<String>> llArrSentences)
	{
		for (ArrayList<String> arrListTokens : llArrSentences)
		{
			for (String strWord : arrListTokens)
				wordMap.addWord(strWord);
		}
	}

}
