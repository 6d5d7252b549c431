/*
 * Converts between JSON and objects through one lazily created Gson shared by all three methods;
 * parsing and toString turn failures into a logged null.
 */
package com.garvevo.util;

import android.util.Log;

import com.google.gson.Gson;

public class GsonUtil {


    private static Gson gson = null;

		@SuppressWarnings("unchecked")
		public static <T> T toGson(String json, Class<T> clazz) {
			if (gson == null)
				gson = new Gson();
			try {
				// Malformed JSON throws inside fromJson and ends in the catch below, which returns
				// null.
				Object result = gson.fromJson(json, clazz);
				return (T) result;
			} catch (Exception e) {
				Log.e("gson", e.toString());
			}
			return null;
		}

    /**
     * Unlike toString, this lets serialization exceptions reach the caller.
     */
    public static String toGsonString(Object obj) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.toJson(obj);
    }
    
    public static String toString(Object object) {
        if(gson == null){
            gson = new Gson();
        }
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            Log.d("gson", e.toString());
        }
        return null;
    }
	
}
