/*
 * Names of the SharedPreferences storage areas for config and the hospital and register-note
 * caches.
 */
package com.garvevo;

public class SpSettings {

    // SharePreferences config的存放空间名称
    public static final String SP_CONFIG = "config";
    public static final String SP_HOSPITAL_INFO_CACHE = "hospital_cache";
    public static final String SP_REGISTER_NOTES_CACHE = "register_notes_cache";
}
