/*
 * Resolves a Uri returned by a content picker to a filesystem path. getPath tells apart
 * documents-provider Uris (by authority), plain content Uris and file Uris. Every content case
 * ends in getDataColumn, which queries the "_data" column and returns the first row's value. The
 * result is null when nothing resolves.
 */
package com.garvevo.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 文件路径工具
 */
public class FileUtils {

	/** 由文件选择返回的Uri取文件路径（文档、媒体库、content和file几种Uri），取不到时返回null */
	public static String getPath(Context ctx, Uri uri) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(ctx, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String[] split = docId.split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// A document id such as primary:DCIM/a.jpg splits into primary and DCIM/a.jpg,
				// giving the external storage root plus /DCIM/a.jpg; ids on other volumes fall
				// through to null.
				if ("primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				long id;
				try {
					// Downloads document ids must be numeric; anything else returns null rather
					// than throwing.
					id = Long.valueOf(docId);
				} catch (NumberFormatException e) {
					return null;
				}
				Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
						id);
				return getDataColumn(ctx, contentUri, null, null);
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				// An id like image:42 queries the images table for _id 42. A type other than
				// image, video or audio leaves contentUri null, which getDataColumn turns into
				// null.
				return getDataColumn(ctx, contentUri, "_id=?", new String[] { split[1] });
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(ctx, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/** 查询Uri对应记录的_data列（文件路径） */
	private static String getDataColumn(Context ctx, Uri uri, String selection, String[] selectionArgs) {
		if (uri == null) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = ctx.getContentResolver().query(uri, new String[] { "_data" }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
			}
		} finally {
			// Closed in finally, so the cursor is released both on the return path and on
			// exceptions.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
