/*
 * Read-only, compact form of the n-gram trie that answers next-word queries. The tree shape is a
 * level-order unary degree bit sequence ("10" for a virtual root, then 1 per child and a 0 closing
 * each node), of which only the positions of the zeros are kept. iArrData gives each node's word
 * number by level-order id, and mapPredictions gives a node's top predicted word numbers. query
 * starts at the root (id 0), finds each child range from the zero positions, binary-searches the
 * next word number in it, and maps the last node's predictions to words through a WordMap.
 */
package com.norvatia.ml.algo.wordprediction.model.nextword;

import com.norvatia.ml.algo.wordprediction.QueryResult;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.WPUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public class SuccinctTrie implements Serializable
{
	private static final long		serialVersionUID	= 1L;

	private int						iMaxNGram;
	private int						iMaxPredictions;
	private int						iArrData[];
	private Map<Integer, int[]>		mapPredictions;
	private int						iArrZeroPos[];

	public SuccinctTrie(int iMaxNGram, int iMaxPredictions, BitSet bitSet, int iArrData[], Map<Integer, int[]> mapPredictions,
			int iNumZeros)
	{
		this.iMaxNGram = iMaxNGram;
		this.iMaxPredictions = iMaxPredictions;
		this.iArrData = iArrData;
		this.mapPredictions = mapPredictions;
		// Sized by the count the builder passes in, which must equal the number of zeros before
		// the final 1 bit.
		this.iArrZeroPos = new int[iNumZeros];

		// length() - 1 is the index of the highest set bit, which is the trailing 1 the builder
		// adds, so the scan records every zero and stops there.
		int iSize = bitSet.length() - 1;
		int iZeroArrIndex = 0;
		for (int i = 0; i < iSize; i++)
		{
			if (bitSet.get(i) == false)
			{
				iArrZeroPos[iZeroArrIndex] = i;
				iZeroArrIndex++;
			}
		}
	}

	/**
	 * Returns the position of the iZero-th zero, counted from 1, or -1 when no such zero exists.
	 */
	private int positionOfZero(int iZero)
	{
		if ((iZero - 1) < 0 || (iZero - 1) >= iArrZeroPos.length)
			return -1;

		return iArrZeroPos[iZero - 1];
	}

	/**
	 * Standard LOUDS arithmetic: the children of node i follow the (i+1)-th zero. Example: a root
	 * with 3 children gives bits 1 0 1 1 1 0, so the zeros sit at 1 and 5; the root's first child
	 * is 1 - 0 = 1, node 1's first child is 5 - 1 = 4, and the root's children are ids 1..3.
	 */
	private int firstChildLevelOrderId(int i)
	{
		int iPos = positionOfZero(i + 1);
		if (iPos == -1)
			return -1;

		return iPos - i;
	}

	/**
	 * Sibling ids are assigned in ascending word-number order, so each child range of iArrData is
	 * sorted and binary search applies; the <= branch is reached only on equality.
	 */
	private int binarySearch(Integer iWordNumKey, int iStartId, int iEndId)
	{
		int iLength = iArrData.length;
		if (iStartId < 0 || iStartId >= iLength)
			return -1;

		if (iEndId < 0 || iEndId >= iLength)
			return -1;

		if (iStartId > iEndId)
			return -1;

		int iKey = iWordNumKey.intValue();
		while (iStartId <= iEndId)
		{
			int iMid = iStartId + (iEndId - iStartId) / 2;

			if (iArrData[iMid] < iKey)
				iStartId = iMid + 1;

			else if (iArrData[iMid] <= iKey)
				return iMid;

			else
				iEndId = iMid - 1;
		}

		return -1;
	}

	private QueryResult getPredictions(int iCurLevelOrderId, WordMap wordMap)
	{
		// Only nodes with at least one child have an entry, so a leaf yields null.
		int[] iArrPredictions = mapPredictions.get(iCurLevelOrderId);

		if (iArrPredictions == null)
			return null;

		QueryResult queryResult = new QueryResult();
		for (int i = 0; i < iArrPredictions.length; i++)
		{
			String strWord = wordMap.getWord(iArrPredictions[i]);
			// Numbers missing from the given word map are skipped rather than added as null.
			if (strWord != null)
				queryResult.add(strWord);
		}

		return queryResult;
	}

	private int queryHelper(int iCurWordLevelOrderId, Integer iWordNum)
	{
		if (iWordNum == null)
			return -1;

		int iFirstChildLevelOrderId = firstChildLevelOrderId(iCurWordLevelOrderId);
		// The last child is one before the next node's first child; for a leaf the two meet, last
		// < first, and binarySearch returns -1.
		int iLastChildLevelOrderId = firstChildLevelOrderId(iCurWordLevelOrderId + 1) - 1;

		if (iFirstChildLevelOrderId == -1 || iLastChildLevelOrderId == -1)
			return -1;

		return binarySearch(iWordNum, iFirstChildLevelOrderId, iLastChildLevelOrderId);
	}

	/**
	 * Walks one word number per step from iTokenStartIndex. It returns null when a number is null
	 * or absent at its depth. A start index at or past the end returns the root's predictions.
	 */
	public QueryResult query(ArrayList<Integer> arrListWordNums, int iTokenStartIndex, WordMap wordMap)
	{
		int iCurWordLevelOrderId = 0;
		int iNumEls = arrListWordNums.size();
		for (int i = iTokenStartIndex; i < iNumEls; i++)
		{
			iCurWordLevelOrderId = queryHelper(iCurWordLevelOrderId, arrListWordNums.get(i));

			if (iCurWordLevelOrderId == -1)
				return null;
		}

		return getPredictions(iCurWordLevelOrderId, wordMap);
	}

	public int maxNGram()
	{
		return iMaxNGram;
	}

	public int maxPredictions()
	{
		return iMaxPredictions;
	}

	private void writeObject(ObjectOutputStream objOutStream) throws IOException
	{
		// writeObject and readObject must keep this exact field order. The bit set is not stored,
		// because the zero positions carry all the shape information the queries need.
		objOutStream.writeInt(iMaxNGram);
		objOutStream.writeInt(iMaxPredictions);
		objOutStream.writeObject(iArrData);

		objOutStream.writeInt(mapPredictions.size());

		for (Map.Entry<Integer, int[]> mapEntry : mapPredictions.entrySet())
		{
			objOutStream.writeObject(mapEntry.getKey());
			objOutStream.writeObject(mapEntry.getValue());
		}

		objOutStream.writeObject(iArrZeroPos);
	}

	private void readObject(ObjectInputStream objInStream) throws ClassNotFoundException, IOException
	{
		iMaxNGram = objInStream.readInt();
		iMaxPredictions = objInStream.readInt();
		iArrData = (int[]) objInStream.readObject();

		int iSize = objInStream.readInt();
		// Always rebuilt as a HashMap, whatever map type was written.
		mapPredictions = new HashMap<>();
		for (int i = 0; i < iSize; i++)
		{
			Integer iKey = (Integer) objInStream.readObject();
			int[] iArrPredictions = (int[]) objInStream.readObject();
			mapPredictions.put(iKey, iArrPredictions);
		}

		iArrZeroPos = (int[]) objInStream.readObject();
	}

	public static void serialize(SuccinctTrie sTrieModel, String strFilePath) throws MLException
	{
		WPUtils.serialize(sTrieModel, strFilePath);
	}

	public static SuccinctTrie deserialize(String strFilePath) throws MLException
	{
		return (SuccinctTrie) WPUtils.deserialize(strFilePath);
	}

}
