/*
 * Reuses byte arrays under a cap on total pooled bytes. getBuf returns the smallest pooled array
 * at least len long, or a new one. returnBuf appends the array, then evicts from the front, the
 * oldest returned, until the total fits. Both methods are synchronized, so threads can share one
 * pool.
 */
package com.garvevo.lib.appbase;

import java.util.LinkedList;

/**
 * 字节数组缓存池：复用用过的数组，总大小超出上限时丢弃最早归还的
 */
public class ByteArrayPool {

	/** 按归还先后排列的缓存数组 */
	private final LinkedList<byte[]> mBuffers = new LinkedList<byte[]>();
	/** 缓存总字节数 */
	private int mCurrentSize = 0;
	/** 缓存总字节数上限 */
	private final int mSizeLimit;

	public ByteArrayPool(int sizeLimit) {
		mSizeLimit = sizeLimit;
	}

	/** 取一个长度不小于len的数组，池中没有合适的则新建 */
	public synchronized byte[] getBuf(int len) {
		byte[] best = null;
		for (byte[] buf : mBuffers) {
			// Best fit: with 4096 and 8192 pooled, a request for 3000 gets 4096, so callers may
			// receive an array longer than len.
			if (buf.length >= len && (best == null || buf.length < best.length)) {
				best = buf;
			}
		}
		if (best == null) {
			return new byte[len];
		}
		mBuffers.remove(best);
		// A new array is not counted; only arrays that pass through returnBuf add to mCurrentSize.
		mCurrentSize -= best.length;
		return best;
	}

	/** 归还数组到池中 */
	public synchronized void returnBuf(byte[] buf) {
		// An array larger than the whole limit is not kept.
		if (buf.length > mSizeLimit) {
			return;
		}
		mBuffers.add(buf);
		mCurrentSize += buf.length;
		while (mCurrentSize > mSizeLimit) {
			byte[] oldest = mBuffers.removeFirst();
			mCurrentSize -= oldest.length;
		}
	}
}
