/*
 * Two-way dictionary between words and dense numbers from 0, given out in the order words are
 * first added. NWPModel fills it, Trie turns tokens into keys with getNumber, and SuccinctTrie
 * turns predicted numbers back into words with getWord. Custom serialization writes the counter,
 * then each map as size-prefixed key/value pairs, and readObject reads them in that same order.
 */
package com.norvatia.ml.algo.wordprediction.model.nextword;

import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.WPUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WordMap implements Serializable
{
	private static final long			serialVersionUID	= 1L;

	/**
	 * Both the count of distinct words and the next number to assign.
	 */
	private int							iNumEls;
	private Map<Integer, String>		mapNumToWord;
	private Map<String, Integer>		mapWordToNum;

	public WordMap()
	{
		iNumEls = 0;
		mapNumToWord = new HashMap<Integer, String>();
		mapWordToNum = new HashMap<String, Integer>();
	}

	/**
	 * A repeated word keeps its first number. Example: adding "the", "cat", "the" gives the→0,
	 * cat→1 and a count of 2.
	 */
	public void addWord(String strWord)
	{
		if (!mapWordToNum.containsKey(strWord))
		{
			Integer iCurNum = iNumEls;
			mapWordToNum.put(strWord, iCurNum);
			mapNumToWord.put(iCurNum, strWord);
			iNumEls++;
		}
	}

	public Integer getNumber(String strWord)
	{
		// Lookups are trimmed and lower-cased while addWord stores words as given, so only words
		// added already trimmed and in lower case can be found. An unknown word returns null, and
		// a null argument throws NullPointerException.
		strWord = strWord.trim().toLowerCase();

		return mapWordToNum.get(strWord);
	}

	public String getWord(int iNum)
	{
		// Returns null for an unknown number, which SuccinctTrie.getPredictions then skips.
		return mapNumToWord.get(iNum);
	}

	private void writeObject(ObjectOutputStream objOutStream) throws IOException
	{
		objOutStream.writeInt(iNumEls);

		objOutStream.writeInt(mapNumToWord.size());
		for (Map.Entry<Integer, String> mapEntry : mapNumToWord.entrySet())
		{
			objOutStream.writeObject(mapEntry.getKey());
			objOutStream.writeObject(mapEntry.getValue());
		}

		objOutStream.writeInt(mapWordToNum.size());
		for (Map.Entry<String, Integer> mapEntry : mapWordToNum.entrySet())
		{
			objOutStream.writeObject(mapEntry.getKey());
			objOutStream.writeObject(mapEntry.getValue());
		}
	}

	private void readObject(ObjectInputStream objInStream) throws ClassNotFoundException, IOException
	{
		iNumEls = objInStream.readInt();

		int iNumToWordMapSize = objInStream.readInt();
		mapNumToWord = new HashMap<Integer, String>();
		for (int i = 0; i < iNumToWordMapSize; i++)
			mapNumToWord.put((Integer) objInStream.readObject(), (String) objInStream.readObject());

		int iWordToNumMapSize = objInStream.readInt();
		mapWordToNum = new HashMap<String, Integer>();
		for (int i = 0; i < iWordToNumMapSize; i++)
			mapWordToNum.put((String) objInStream.readObject(), (Integer) objInStream.readObject());
	}

	public static void serialize(WordMap wordMap, String strFilePath) throws MLException
	{
		WPUtils.serialize(wordMap, strFilePath);
	}

	public static WordMap deserialize(String strFilePath) throws MLException
	{
		return (WordMap) WPUtils.deserialize(strFilePath);
	}

}
