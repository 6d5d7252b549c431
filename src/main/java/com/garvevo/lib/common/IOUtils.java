/*
 * Reads bytes from HTTP URLs, input streams and app assets, and copies assets to files. Scratch
 * and output buffers come from AppPool's shared byte-array pools, and failures are printed and
 * reported as null. inputstreamToBytes is the common path: the URL and asset readers hand their
 * stream to it, and it closes that stream for them.
 */
package com.garvevo.lib.common;

import android.content.Context;
import android.content.res.AssetManager;

import com.garvevo.lib.appbase.AppPool;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IOUtils {
	
    /**
     * Close the specified stream
     * @param closeable
     */
    public static void closeCloseable(Closeable closeable){
        // Null is ignored, so callers can close in a finally block whether or not the stream was
        // ever opened.
        if(closeable != null){
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 利用Http GET方法从网络获取字节流
     * 
     * @param getUrl
     *            HTTP获取Url
     * @return byte[] 所获取内容的字节数组
     */
    public static byte[] getUrlBytes(String getUrl) {
    	byte[] buffer = null;
    	HttpURLConnection conn = null;
        try {
            URL url = new URL(getUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Both the connect and the read give up after 8000 ms; a timeout lands in the catch
            // and the method returns null.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            InputStream inStream = conn.getInputStream();
            buffer = inputstreamToBytes(inStream);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	// The connection is released on success and on failure; the stream itself was already
        	// closed by inputstreamToBytes.
        	if(conn != null){
        		conn.disconnect();
        	}
        }
        return buffer;
    }
    
    /**
     * 将InputStream输入流转换成字节数组
     * 
     * @param inputStream
     *            输入数据流
     * @return byte[] 包含输入流数据的字节数组
     */
    public static byte[] inputstreamToBytes(InputStream inputStream) {
    	if(inputStream != null) {
    		// The output grows in a pooled stream that starts at 20*1024 bytes, while reads go
    		// through a 4096-byte scratch buffer borrowed from the smaller pool.
    		PoolingByteArrayOutputStream byteout = new PoolingByteArrayOutputStream(AppPool.sLargeByteArrayPool, 20*1024);
    	    byte[] buffer = AppPool.sByteArrayPool.getBuf(4096);
	        try{
		        while (true) {
		        	int len = inputStream.read(buffer);
		            if (len == -1) {
		                break;
		            }
		            byteout.write(buffer, 0, len);
		        }
		        // The finally block still runs after this return, closing both streams and giving
		        // the scratch buffer back to its pool.
		        return byteout.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				IOUtils.closeCloseable(inputStream);
				IOUtils.closeCloseable(byteout);
				AppPool.sByteArrayPool.returnBuf(buffer);
			}
    	}
        // Reached for a null stream or after an IOException.
        return null;
    }
    
    public static void copyAssetToPath(Context context, String assetName, String dstPath) {
    	AssetManager am = context.getAssets();
    	byte [] buffer = AppPool.sByteArrayPool.getBuf(4096);
    	FileOutputStream fos = null;
    	InputStream in = null;
    	try {
    		fos = new FileOutputStream(dstPath);
        	in = am.open(assetName);
        	int size = 0;
        	// Copies until read stops returning data; a missing asset or an unwritable path is
        	// printed and leaves the copy unfinished.
        	while((size = in.read(buffer)) > 0) { //读取资源
        		fos.write(buffer, 0, size);
        	}
        } catch (Exception e) {
			e.printStackTrace();
        } finally {
        	IOUtils.closeCloseable(fos);
        	IOUtils.closeCloseable(in);
        }
    }
    
    public static String inputstreamToString(InputStream inputStream) {
    	byte[] data = inputstreamToBytes(inputStream);
        // Decodes with the platform default charset.
        return (data == null) ? null : new String(data);
    }
    
    public static byte[] getAssertFileBytes(Context context, String filepath) {
    	AssetManager am = context.getAssets();
        byte[] data = null;
        InputStream is = null;
    	try {
			is = am.open(filepath);
			// There is no close here because inputstreamToBytes closes the asset stream itself.
			data = inputstreamToBytes(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
        return data;
    }
    
    public static String getAssertFileString(Context context, String filepath) {
    	AssetManager am = context.getAssets();
    	InputStream is = null;
        String data = null;
        try {
			is = am.open(filepath);
			data = inputstreamToString(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
        return data;
    }
}
