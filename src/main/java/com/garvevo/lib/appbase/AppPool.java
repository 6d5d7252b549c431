package com.garvevo.lib.appbase;

/**
 * 全局字节数组缓存池
 */
public class AppPool {

	/** 小数组池(读写缓冲区) */
	public static final ByteArrayPool sByteArrayPool = new ByteArrayPool(32 * 1024);

	/** 大数组池(PoolingByteArrayOutputStream使用) */
	public static final ByteArrayPool sLargeByteArrayPool = new ByteArrayPool(1024 * 1024);
}
