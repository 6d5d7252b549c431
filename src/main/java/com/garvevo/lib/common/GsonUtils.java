/*
 * Converts between objects and JSON text with one shared Gson instance, either in memory or
 * through files read and written by FileUtils. Every method catches any exception, prints its
 * stack trace and returns null, or false for toFile, so callers check the result rather than
 * catching.
 */
package com.garvevo.lib.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {
	
	/**
	 * Shared by every method below.
	 */
	private static Gson gson = new Gson();
	
	/**Object to Json*/
	public static String toJson(Object obj) {
		String result = null;
		try {
			result = gson.toJson(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**Json to Object*/
	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Type type){
		Object result = null;
		try {
			result = gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The cast is unchecked, so a mismatch between the parsed type and T shows up only where
		// the caller later uses the value.
		return (T)result;
	}

	/**Json to Object*/
	public static <T> T fromJson(String json, Class<T> clazz){
		Object result = null;
		try {
			result = gson.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (T)result;
	}
	
	public static <T> T fromFile(String file, Type type) {
		byte[] data = FileUtils.readDataFromFile(file);
		if (data != null) {
			try {
				// The bytes are decoded with the platform default charset.
				return gson.fromJson(new String(data), type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	// Reached when the file could not be read or the JSON failed to parse.
    	return null;
	}

	public static <T> T fromFile(String file, Class<T> clazz) {
		byte[] data = FileUtils.readDataFromFile(file);
		if (data != null) {
			try {
				return gson.fromJson(new String(data), clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	return null;
	}
	
	public static boolean toFile(String file, Object object) {
		boolean ret = false;
		try {
			String json = gson.toJson(object);
			// Returns whatever writeDataToFile reports; a serialization failure leaves the result
			// false.
			ret = FileUtils.writeDataToFile(file, json.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
