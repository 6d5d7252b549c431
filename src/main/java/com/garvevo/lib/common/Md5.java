/*
 * Computes MD5 digests of byte arrays, strings and files and renders them as lowercase
 * hexadecimal. A null input, a missing algorithm or a read failure gives an empty string instead
 * of an exception.
 */
package com.garvevo.lib.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {
	
	public static String md5(byte[] data) {
		String retstr = "";
		if(data == null){
			return retstr;
		}
		try {
			MessageDigest alga = MessageDigest.getInstance("MD5");
			alga.update(data);
			byte[] digesta = alga.digest();
			retstr = bufferToHex(digesta);
		}catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return retstr;
	}
	
	public static String bufferToHex(byte[] bytes){
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps the signed byte to 0..255. For example, byte -1 gives "ff"
			// and byte 10 gives "a", which is padded to "0a", so every byte becomes exactly two
			// characters.
			String hex = Integer.toHexString(bytes[i] & 0xFF);
            while (hex.length() < 2) hex = "0" + hex;
            sb.append(hex);
		}
		return sb.toString();
	}
	
	 /**
     * 获取文件MD5
     * @param file
     * @return
     */
    public static String getFileMD5String(File file) { 
        InputStream fis = null;
        try { 
            MessageDigest digest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[10240];
            int length; 
            // Reads 10240 bytes at a time, so a large file is never held in memory all at once.
            while ((length = fis.read(buffer)) > 0) { 
                digest.update(buffer, 0, length); 
            } 
            return bufferToHex(digest.digest()); 
        } catch (Exception e) { 
            e.printStackTrace(); 
        } finally {
            IOUtils.closeCloseable(fis);
        }
        return ""; 
    }
	
	public static String md5(String src) {
		if (src == null) {
			return "";
		}
		// getBytes uses the platform default charset, so the same text can hash differently under
		// different defaults.
		return md5(src.getBytes());
	}
}
