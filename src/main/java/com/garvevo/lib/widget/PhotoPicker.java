/*
 * Lets an activity obtain a photo from the camera or the gallery, optionally passes it through the
 * system crop activity, and hands the resulting file path to a listener. getInstance builds the
 * implementation; showPickImage offers a two-item menu that starts either the camera or the
 * gallery intent, and the host activity must forward its onActivityResult calls here. Request
 * codes are offsets added to a base derived from the code given at construction, and the pending
 * camera and crop output paths are kept in fields between starting an activity and reading its
 * result. With cropping on, a camera shot that has an EXIF rotation is redecoded, rotated and
 * rewritten on a background thread before it is cropped.
 */
package com.garvevo.lib.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.garvevo.lib.appbase.AppPool;
import com.garvevo.lib.appbase.Res;
import com.garvevo.lib.appbase.RunUtils;
import com.garvevo.lib.common.BitmapUtils;
import com.garvevo.lib.common.FileUtils;
import com.garvevo.lib.common.IOUtils;
import com.garvevo.lib.common.Logger;
import com.garvevo.lib.common.PoolingByteArrayOutputStream;
import com.garvevo.lib.ui.dialog.TSLoadingDialog;
import com.garvevo.lib.utils.Tip;
import com.garvevo.lib.widget.popwidget.PopMenu;
import com.example.lib.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class PhotoPicker {

	public interface OnResultListener {
		/**
		 * Receives the picker that produced the photo and the path of the image file.
		 */
		void onGetPhoto(PhotoPicker photo, String photoFile);
	}

	/****************************************************************************************/

	protected PhotoPicker() {
	}

	public static PhotoPicker getInstance(Activity activity) {
		return new PhotoPickerImpl(activity);
	}

	public static PhotoPicker getInstance(Activity activity, int code) {
		return new PhotoPickerImpl(activity, code);
	}

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void setEnableCrop(boolean enable);

	public abstract void showPickImage();

	public abstract void setResultListener(OnResultListener listener);

	static class PhotoPickerImpl extends PhotoPicker {
		private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 1;

		private static final int REQUEST_CODE_GETIMAGE_BYCROP = 2;
		private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 3;

		/** 裁剪结果保存路径 */
		private String mProtraitPath;
		/** 保存路径 */
		private String mSaveFolder = android.os.Environment.getExternalStorageDirectory() + "/regclient/cqxn/photo";
		/** 是否裁切 */
		private boolean mEnableCrop = true;
		private Activity mActivity;

		private int mBaseCode;

		/**
		 * 拍照保存路径
		 */
		private String mCameraPath;

		public PhotoPickerImpl(Activity activity) {
			this(activity, 0);
		}

		public PhotoPickerImpl(Activity activity, int code) {
			mActivity = activity;
			// Each picker gets its own block of ten codes: code 0 gives base 100 (results 101 to
			// 103), code 2 gives base 120 (results 121 to 123).
			mBaseCode = code * 10 + 100;
			// An empty .nomedia file is created in the save folder; a failure to create it is only
			// printed.
			String path = mSaveFolder + File.separator + ".nomedia";
			FileUtils.ensureFolders(path);
			try {
				new File(path).createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void setEnableCrop(boolean enable) {
			mEnableCrop = enable;
		}

		@Override
		public void showPickImage() {
			final PopMenu dialog = new PopMenu(mActivity);
			String[] arrString = { Res.getString(R.string.camera), Res.getString(R.string.album) };
			dialog.setItems(arrString, new PopMenu.OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					// Item 0 starts the camera; any other item opens the gallery.
					if (position == 0) {
						startActionCamera();
					} else {
						startImagePick();
					}
				}
			});
			dialog.setBottomText(Res.getString(R.string.cancel));
			dialog.show();
		}

		public PhotoPicker.OnResultListener mOnResultListener;

		@Override
		public void setResultListener(OnResultListener listener) {
			mOnResultListener = listener;
		}

		// 裁剪头像的绝对路径
		private String getCropPath(Uri uri) {
			// Builds the crop output path, keeping the source image's extension when it can be
			// read and falling back to ".jpg".
			String ext = ".jpg";
			String uriString = uri.toString();
			String filename;
			// Timestamps have one-second resolution, so two crops started in the same second get
			// the same file name.
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

			if (uriString.startsWith("file://")) {
				ext = FileUtils.getFileSuffix(uriString);
			} else if (uriString.startsWith("content://")) {
				// For content URIs the extension comes from the media store file path, if one is
				// found.
				String path = getCotnentPath(uri);
				if (!TextUtils.isEmpty(path)) {
					ext = FileUtils.getFileSuffix(path);
				}
			}
			if (TextUtils.isEmpty(ext)) {
				ext = ".jpg";
			}
			filename = "crop_" + timeStamp + ext;
			String path = mSaveFolder + File.separator + filename;
			return path;
		}

		/**
		 * 获取uri中的文件路径
		 * 
		 * @param uri
		 * @return
		 */
		private String getCotnentPath(Uri uri) {
			String path = null;
			String[] proj = { MediaStore.Images.Media.DATA };
			// Reads the DATA column of the first row; returns null when the query yields no cursor
			// or no rows.
			Cursor cursor = mActivity.getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					int place = 0;
					path = cursor.getString(place);
				}
				cursor.close();
			}
			return path;
		}

		/**
		 * 裁剪
		 * 
		 * @param data
		 */
		private void startActionCrop(Uri data) {
			if (!checkSD()) {
				return;
			}
			// Kept in a field because the crop result is reported from onActivityResult using this
			// path.
			mProtraitPath = getCropPath(data);
			// 640 is used both as the 1:1 aspect ratio and as the output size in pixels.
			Point point = new Point(640, 640);
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(data, "image/*");
			intent.putExtra("output", Uri.fromFile(new File(mProtraitPath)));
			// 设置剪裁
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", point.x);
			intent.putExtra("aspectY", point.y);
			intent.putExtra("outputX", point.x);
			intent.putExtra("outputY", point.y);
			// The cropped image is written to the output file rather than returned inside the
			// result intent.
			intent.putExtra("return-data", false);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			// The crop result comes back with offset 1, which onActivityResult treats as a
			// finished crop.
			mActivity.startActivityForResult(intent, mBaseCode + REQUEST_CODE_GETIMAGE_BYSDCARD);
		}

		/**
		 * 从相册获取
		 */
		public void startImagePick() {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// The gallery result comes back with offset 2.
			mActivity.startActivityForResult(intent, mBaseCode + REQUEST_CODE_GETIMAGE_BYCROP);
		}

		/**
		 * 判断sdcard是否挂载
		 */
		private boolean checkSD() {
			// When storage is mounted the save folder is created if missing; otherwise a tip is
			// shown and the caller stops.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File savedir = new File(mSaveFolder);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
				return true;
			} else {
				/** 没有挂在SD卡 */
				Tip.show(mActivity, R.string.camera_not_mounted, 0);
			}
			return false;
		}

		/**
		 * 开启相机获取
		 */
		public void startActionCamera() {
			if (!checkSD()) {
				return;
			}

			/** 用开始使用时间命名照片 */
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			String filename = "camera_" + timeStamp + ".jpg";
			String path = mSaveFolder + File.separator + filename;
			// Stored so onActivityResult can find the shot, since it reads the path from this
			// field and not from the result intent.
			mCameraPath = path;
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 保存到给定的路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
				intent.putExtra("orientation", 0);
				mActivity.startActivityForResult(intent, mBaseCode + REQUEST_CODE_GETIMAGE_BYCAMERA);
			} catch (Exception e) {
				Tip.show(mActivity, R.string.not_found_camera_app, 0);
			}
		}

		/**
		 * Finds the media store row whose DATA equals the file's absolute path and builds a
		 * content URI from its _ID; if there is no row but the file exists, a new row is inserted;
		 * otherwise null is returned.
		 */
		public static Uri getImageContentUri(Context context, File imageFile) {
			String filePath = imageFile.getAbsolutePath();
			Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
							new String[] { filePath }, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						int id = cursor.getInt(0);
						Uri baseUri = Uri.parse("content://media/external/images/media");
						return Uri.withAppendedPath(baseUri, "" + id);
					}
				} finally {
					cursor.close();
				}
			}
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (resultCode == Activity.RESULT_OK) {
				// Subtracting the base turns the request code back into an offset; codes from
				// other bases match no case and are ignored, as are all non-OK results.
				switch (requestCode - mBaseCode) {
				// 裁剪
				case REQUEST_CODE_GETIMAGE_BYSDCARD:
					if (mOnResultListener != null) {
						mOnResultListener.onGetPhoto(this, mProtraitPath);
					}
					break;
				// 相册
				case REQUEST_CODE_GETIMAGE_BYCROP: {
					// The gallery result's URI decides the path: content URIs are cropped
					// directly, file URIs are first turned into content URIs.
					Uri uri2 = data.getData();
					if (mEnableCrop) {
						// crop
						if (uri2.toString().startsWith("content://")) {
							// content
							startActionCrop(uri2);
						} else if (uri2.toString().startsWith("file://")) {
							// 文件路径
							String path = data.getData().getPath();
							// If no media store URI can be found or created, nothing is started
							// and the listener is not called.
							uri2 = getImageContentUri(mActivity, new File(path));
							if (uri2 != null) {
								startActionCrop(uri2);
							}
						}
					} else if (mOnResultListener != null) {
						/** 获取文件路径，不裁切 */
						if (uri2.toString().startsWith("content://")) {
							// content
							String path = getCotnentPath(uri2);
							// If the content URI yields no file path, the image is cropped so that
							// a file is produced.
							if (!TextUtils.isEmpty(path)) {
								mOnResultListener.onGetPhoto(this, path);
							} else {
								/** 读取SD卡失败 , 就裁切图片 */
								startActionCrop(uri2);
							}
						} else if (uri2.toString().startsWith("file://")) {
							// 文件路径
							String path = data.getData().getPath();
							mOnResultListener.onGetPhoto(this, path);
						}
					}
					break;
				}
				// 照相
				case REQUEST_CODE_GETIMAGE_BYCAMERA:
					// Without cropping the raw camera file is reported as is.
					if (!mEnableCrop) {
						// 不裁切
						if (mOnResultListener != null) {
							mOnResultListener.onGetPhoto(this, mCameraPath);
						}
					} else {
						// 裁切
						// 旋转
						final int degree = BitmapUtils.getExifOrientation(mCameraPath);
						// A positive EXIF rotation means the pixels must be rotated first; the
						// loading dialog cannot be cancelled while the file is rewritten.
						if (degree > 0) {
							final TSLoadingDialog dialog = new TSLoadingDialog(mActivity);
							dialog.setMsgText("图片处理中");
							dialog.setCancelable(false);
							dialog.show();
							RunUtils.runThread(new Runnable() {
								@Override
								public void run() {
									long t1, t2;
									t1 = System.currentTimeMillis();
									// Decodes the shot scaled to about 640x640 with the rotation
									// applied, compresses it as JPEG at quality 100 into a pooled
									// buffer starting at 20 KB, and overwrites the camera file.
									Bitmap bitmap = BitmapUtils.decodeSampledBitmap(mCameraPath, 640, 640, false,
													degree);
									PoolingByteArrayOutputStream baos = new PoolingByteArrayOutputStream(
													AppPool.sLargeByteArrayPool, 20 * 1024);
									bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
									FileUtils.writeDataToFile(mCameraPath, baos.toByteArray());
									IOUtils.closeCloseable(baos);
									t2 = System.currentTimeMillis();
									Logger.i("use time = %d", t2 - t1);
									// Back on the UI thread the dialog is dismissed and the crop
									// is started from the rewritten file.
									RunUtils.runOnUIThread(new Runnable() {
										@Override
										public void run() {
											dialog.dismiss();
											Uri uri = getImageContentUri(mActivity, new File(mCameraPath));
											if (uri != null) {
												startActionCrop(uri);
											}
										}
									});
								}
							});
						} else {
							// No rotation needed, so the camera file goes straight to cropping.
							Uri uri = getImageContentUri(mActivity, new File(mCameraPath));
							if (uri != null) {
								startActionCrop(uri);
							}
						}
					}
					break;
				}
			}
		}
	}

}
