/*
 * Personal info screen activity. After inflating its layout it builds InitActivity, which fills
 * the form and wires clicks, and EventActivity, which handles them, then prepares the upload
 * dialog and the photo picker. Clicks and key presses are forwarded to EventActivity. Activity
 * results go to the picker, whose onGetPhoto callback starts the avatar upload with the picked
 * path.
 */
package com.garvevo.healthyspace.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.lib.ui.dialog.TSLoadingDialog;
import com.garvevo.lib.widget.PhotoPicker;
import com.garvevo.xnclient.R;

import java.io.File;

public class PersonalInfoActivity  extends FontBaseActivity implements View.OnClickListener,PhotoPicker.OnResultListener {
	
	public InitActivity m_initactivity=null;
	public EventActivity m_eventactivity=null;
	/**
	 * Overwritten on every onCreate, so it points at the most recently created screen.
	 */
	public static PersonalInfoActivity instance=null;
	public TSLoadingDialog mProgressDialog;
	public PhotoPicker mPhotoPicker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinfo);
		m_initactivity=new InitActivity(this);
		m_eventactivity=new EventActivity(this);
		instance=this;
		ExitApplication.getInstance().addActivity(this);
		/******************加载框********************************/
		initProgressDialog();
		/******************拍照或从图库选择图片********************************/
		mPhotoPicker = PhotoPicker.getInstance(this);
		// Registers this activity so the picker reports each picked image to onGetPhoto.
		mPhotoPicker.setResultListener(this);
	}
	
	
	private void initProgressDialog(){
		mProgressDialog = new TSLoadingDialog(this);
		mProgressDialog.setMsgText("上传中...");
		// Not cancelable, so only the handler's branches ever close it.
		mProgressDialog.setCancelable(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker receives every result, whatever its request code.
		mPhotoPicker.onActivityResult(requestCode, resultCode, data);
	}

	
	/** 接口回调，需要重写，选择图片 */
	public void onGetPhoto(PhotoPicker photoUtils,String picPath) {
		// Each picked path starts a new upload at once.
		m_eventactivity.UpLoadPicToServer(new File(picPath));
	}
	
	
	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
	
}
