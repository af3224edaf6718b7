/*
 * One node of the n-gram trie: a word number, children keyed and sorted by word number, an
 * occurrence count and the level-order id that the succinct build assigns. Trie.insert raises the
 * count through incrementFrequency and edits children through addChild and the live map from
 * children(). Custom serialization writes the word number, the size-prefixed children (each
 * written recursively), the frequency and the level-order id, and readObject must read them in
 * that same order.
 */
package com.norvatia.ml.algo.wordprediction.model.nextword;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class TrieNode implements Serializable
{
	private static final long								serialVersionUID	= 1L;

	private int												iWordId;
	private TreeMap<Integer, TrieNode>						mapChildren;
	private long											lFrequency;
	/**
	 * Stays 0 until setLevelOrderId runs; it is serialized, so a reloaded trie keeps the ids from
	 * its last succinct build.
	 */
	private int												iLevelOrderId;

	public TrieNode(int iWordId)
	{
		this.iWordId = iWordId;
		this.mapChildren = new TreeMap<Integer, TrieNode>();
		// Starting at 1 makes the count one more than the number of insertions that passed or
		// ended here.
		this.lFrequency = 1;
	}

	private void writeObject(ObjectOutputStream objOutStream) throws IOException
	{
		objOutStream.writeInt(iWordId);
		objOutStream.writeInt(mapChildren.size());
		for (Map.Entry<Integer, TrieNode> mapEntry : mapChildren.entrySet())
		{
			objOutStream.writeObject(mapEntry.getKey());
			objOutStream.writeObject(mapEntry.getValue());
		}

		objOutStream.writeLong(lFrequency);
		objOutStream.writeInt(iLevelOrderId);
	}

	private void readObject(ObjectInputStream objInStream) throws ClassNotFoundException, IOException
	{
		iWordId = objInStream.readInt();

		int iSize = objInStream.readInt();
		mapChildren = new TreeMap<>();
		for (int i = 0; i < iSize; i++)
		{
			Integer iKey = (Integer) objInStream.readObject();
			TrieNode tnVal = (TrieNode) objInStream.readObject();
			mapChildren.put(iKey, tnVal);
		}

		lFrequency = objInStream.readLong();
		iLevelOrderId = objInStream.readInt();
	}

	public int wordMapId()
	{
		return iWordId;
	}

	public TrieNode childWithKeyAs(Integer iKey)
	{
		return mapChildren.get(iKey);
	}

	public TreeMap<Integer, TrieNode> children()
	{
		// Hands out the internal map itself, so changes made through it alter this node.
		return mapChildren;
	}

	public void addChild(Integer iKey, TrieNode tnChild)
	{
		mapChildren.put(iKey, tnChild);
	}

	public long frequency()
	{
		return lFrequency;
	}

	public void incrementFrequency()
	{
		lFrequency++;
	}

	/**
	 * Orders by frequency alone, matching TrieNodeComparator; Trie calls it directly when choosing
	 * whether to replace the heap head.
	 */
	public int compareTo(TrieNode tnOther)
	{
		return Long.compare(lFrequency, tnOther.frequency());
	}

	public int levelOrderId()
	{
		return iLevelOrderId;
	}

	public void setLevelOrderId(int iLevelOrderId)
	{
		this.iLevelOrderId = iLevelOrderId;
	}

}
