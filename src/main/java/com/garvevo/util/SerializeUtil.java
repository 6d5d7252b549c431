/*
 * Writes one Java-serialized object to a file path, reads it back, and deletes a file or a whole
 * directory tree at a path. saveObject first calls delObject, so whatever was at the path, even a
 * directory, is removed before the new file is written. Errors are printed, not thrown: readObject
 * returns null when the file is missing or unreadable, and the delete helpers report through their
 * boolean results.
 */
package com.garvevo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtil {

	/**
	 * 对象序列化.
	 *
	 * @param obj
	 *            可序列化对象
	 * @param filePath
	 *            序列化文件路径
	 */
	public static void saveObject(final Object obj, final String filePath) {

		System.out.println(filePath);
		// Clearing the path first means a directory there is removed recursively instead of making
		// FileOutputStream fail.
		delObject(filePath);

		ObjectOutputStream oos = null;
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				if (file.createNewFile()) {
					System.out.println("文件新建成功！");
				}

			}
			// obj must be Serializable, or writeObject throws NotSerializableException, which the
			// IOException catch prints.
			oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(obj);
			oos.flush();
			oos.close();
			System.out.println("对象保存成功！");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					// Reached with an open stream when writeObject or flush threw before the close
					// inside the try.
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 对象反序列化.
	 *
	 * @param filePath
	 *            序列化文件路径
	 * @return object 序列化对象
	 */
	public static Object readObject(final String filePath) {
		Object obj = null;
		ObjectInputStream ois = null;
		try {
			File file = new File(filePath);
			// A missing file gives null, the same as a failed read, so callers cannot tell the two
			// apart.
			if (!file.exists()) {
				return obj;
			}
			System.out.println("读取序列化文件！");

			ois = new ObjectInputStream(new FileInputStream(file));
			// ClassNotFoundException as well as I/O errors land in the Exception catch, leaving
			// obj null.
			obj = ois.readObject();
			ois.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * 删除序列化文件/文件夹.
	 *
	 * @param sPath
	 *            要删除的文件或目录
	 * @return 删除成功时，返回true，失败则返回false
	 */
	public static boolean delObject(final String sPath) {
		boolean flag = false;
		File file = new File(sPath);
		// 判断目录或文件是否存在
		if (!file.exists()) {
			// 不存在返回false
			System.out.println("序列化文件 不存在！");
		} else {
			if (file.isFile()) { // 判断是否为文件
				System.out.println("序列化文件删除成功！");
				// Files go to deleteFile; anything else that exists is treated as a directory and
				// removed recursively.
				flag = deleteFile(sPath); // 为文件时调用删除文件方法
			} else {
				System.out.println("序列化文件夹删除成功！");
				flag = deleteDirectory(sPath); // 为目录时调用删除目录方法
			}
		}
		return flag;
	}

	private static boolean deleteFile(final String sPath) {
		boolean flag = false;
		File file = new File(sPath);
		// 路径为文件且不为空则进行删除
		if (file.isFile() && file.exists()) {
			file.delete();
			// true means the path was an existing file when checked; the return value of delete()
			// is not consulted.
			flag = true;
		}
		return flag;
	}

	private static boolean deleteDirectory(final String sPath) {
		// 如果sPath不以文件分隔符结尾，自动添加文件分隔符
		String dirPath = sPath;
		if (!dirPath.endsWith(File.separator)) {
			// A path such as "a/b" becomes "a/b/", which File resolves to the same directory.
			dirPath = dirPath + File.separator;
		}
		File dirFile = new File(dirPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!(dirFile.exists()) || !(dirFile.isDirectory())) {
			return false;
		}
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		// Children are removed depth-first before the directory itself, because File.delete only
		// removes an empty directory; if any child remains, the final delete returns false.
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				deleteFile(files[i].getAbsolutePath());
			} else {
				// 删除子目录
				deleteDirectory(files[i].getAbsolutePath());
			}

		}
		// 删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}
}
