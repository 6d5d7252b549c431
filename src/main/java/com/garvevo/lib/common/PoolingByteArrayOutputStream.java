/*
 * ByteArrayOutputStream whose backing array comes from a ByteArrayPool. Each write first makes
 * room with a larger pooled array, so the superclass never grows the array itself, and close hands
 * the last array back to the pool.
 */
package com.garvevo.lib.common;

import com.garvevo.lib.appbase.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 使用缓存池中数组的ByteArrayOutputStream，close时归还数组
 */
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {

	private final ByteArrayPool mPool;

	public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
		mPool = pool;
		buf = mPool.getBuf(Math.max(size, 256));
	}

	@Override
	public void close() throws IOException {
		mPool.returnBuf(buf);
		buf = null;
		super.close();
	}

	/** 容量不足时从池中换一个更大的数组 */
	private void expand(int i) {
		if (count + i <= buf.length) {
			return;
		}
		// Asks for twice the needed size so that small writes do not swap arrays every time, e.g.
		// count 200 plus 100 bytes asks for 600. The bytes are copied before the old array goes
		// back.
		byte[] newbuf = mPool.getBuf((count + i) * 2);
		System.arraycopy(buf, 0, newbuf, 0, count);
		mPool.returnBuf(buf);
		buf = newbuf;
	}

	@Override
	public synchronized void write(byte[] buffer, int offset, int len) {
		expand(len);
		super.write(buffer, offset, len);
	}

	@Override
	public synchronized void write(int oneByte) {
		expand(1);
		super.write(oneByte);
	}
}
