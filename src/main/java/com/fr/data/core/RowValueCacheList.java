/*
 * List of rows that spills to disk: add fills an in-memory block, writes it to a temp file once it
 * holds cacheRowCount rows, and starts a new one; get maps an index to its block and offset,
 * reading file blocks back one at a time.
 */
package com.fr.data.core;

import com.fr.base.FRContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * 存放行数据(Object[])的列表。内存中最多保留cacheRowCount行正在添加的数据,
 * 满了就整块写到缓存目录下的临时文件, 读取时按块读回。
 */
public class RowValueCacheList extends AbstractList {

	private int cacheRowCount;
	private int size = 0;
	// 已写到文件的各块
	private List fileList = new ArrayList();
	// 正在添加的块
	private CachedRowDataFile currentBlock = new CachedRowDataFile();
	// 最近读回的块
	private CachedRowDataFile loadedBlock = null;
	private int loadedBlockIndex = -1;

	public RowValueCacheList(int cacheRowCount) {
		// Counts below 1 become 1, so the block divisions in get never divide by zero.
		this.cacheRowCount = Math.max(cacheRowCount, 1);
	}

	public boolean add(Object row) {
		currentBlock.addObjectArray((Object[])row);
		size++;
		if (currentBlock.size() >= cacheRowCount) {
			fileList.add(writeBlock(currentBlock));
			currentBlock = new CachedRowDataFile();
		}
		return true;
	}

	public Object get(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
		// With cacheRowCount 100 and two blocks on file, index 250 gives block 2, which is the
		// in-memory block, at offset 50.
		int blockIndex = index / cacheRowCount;
		if (blockIndex == fileList.size()) {
			return currentBlock.getObjectArray(index % cacheRowCount);
		}
		// Only the last block read is kept, so alternating between two file blocks rereads a file
		// every time.
		if (blockIndex != loadedBlockIndex) {
			loadedBlock = readBlock((File)fileList.get(blockIndex));
			loadedBlockIndex = blockIndex;
		}
		return loadedBlock.getObjectArray(index % cacheRowCount);
	}

	public int size() {
		return size;
	}

	/**
	 * 清空数据并删除临时文件。
	 */
	public void clear() {
		for (int i = 0; i < fileList.size(); i++) {
			((File)fileList.get(i)).delete();
		}
		fileList.clear();
		currentBlock.clear();
		loadedBlock = null;
		loadedBlockIndex = -1;
		size = 0;
	}

	private static File writeBlock(CachedRowDataFile block) {
		try {
			File dir = FRContext.getFRContext().getCacheDirectory();
			dir.mkdirs();
			File file = File.createTempFile("rows", ".cache", dir);
			// Files left behind, for example when clear is never called, are deleted when the JVM
			// exits.
			file.deleteOnExit();
			ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			try {
				out.writeObject(block);
			} finally {
				out.close();
			}
			return file;
		} catch (IOException e) {
			// Wrapped unchecked because add and get cannot declare IOException.
			throw new RuntimeException("Cannot cache rows: " + e.getMessage(), e);
		}
	}

	private static CachedRowDataFile readBlock(File file) {
		try {
			ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
			try {
				return (CachedRowDataFile)in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new RuntimeException("Cannot read cached rows: " + e.getMessage(), e);
		}
	}
}
