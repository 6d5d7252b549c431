/*
 * Static helpers for whole-file I/O: read a file into bytes, overwrite a file after creating its
 * missing parent folders, and take the last extension from a path. Failures are printed and
 * returned as null or false instead of being thrown.
 */
package com.garvevo.lib.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写工具类
 */
public class FileUtils {

	/** 读取文件内容，失败返回null */
	public static byte[] readDataFromFile(String path) {
		try {
			return IOUtils.inputstreamToBytes(new FileInputStream(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 写入文件(覆盖)，自动创建目录 */
	public static boolean writeDataToFile(String path, byte[] data) {
		// Parent folders come first because FileOutputStream cannot create missing directories, so
		// writing into a new folder would fail.
		ensureFolders(path);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			fos.write(data);
			fos.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeCloseable(fos);
		}
		return false;
	}

	/** 获取文件后缀(含"."，如".jpg")，没有后缀返回"" */
	public static String getFileSuffix(String path) {
		// With no '/', lastIndexOf gives -1 and the whole path becomes the name. A dot in a folder
		// name is ignored, so "a.b/file" gives "".
		String name = path.substring(path.lastIndexOf('/') + 1);
		int index = name.lastIndexOf('.');
		if (index < 0) {
			return "";
		}
		return name.substring(index);
	}

	/** 创建文件所在的目录 */
	public static void ensureFolders(String path) {
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}
}
