/*
 * Handles taps, keys and feedback sending for the feedback screen, acting on the OpinionActivity
 * it was built with. Left-menu handling matches the settings screen: the visible overlay just
 * closes the menu, menu entries open screens through go, and the MENU key and the toggle button
 * flip the shared ileft_menu_animationstate flag. The save button runs doSubmit, which checks the
 * form on the UI thread and sends the request on a worker thread. It hands the result map to
 * handler, which closes the loading dialog and shows the outcome.
 */
package com.garvevo.systemset.opinion;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.McFb;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.HashMap;
import java.util.Map;

public class EventActivity {

	public OpinionActivity m_context = null;
	
	public EventActivity(OpinionActivity context )
	{
		m_context = context;
	}
	
	
	public void onTouch(View v, MotionEvent event) {
	}
	
	public void onClick(View v)
	{
		int id = v.getId();
		View touchview = (View)m_context.findViewById(R.id.touchview);
		// a tap on the visible overlay only closes the left menu
		if((id==R.id.touchview)&&(touchview.getVisibility()==View.VISIBLE))  {
			m_context.HideLeftMenu();
			return;
		}
		switch(id)
		{
		case R.id.opinionsavechange:
			
			doSubmit();

			break;
		
		case R.id.opinionback:
			m_context.finish();	
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_search:
			m_context.go(SearchActivity.class);
			m_context.HideLeftMenu();
			break;
			
		case R.id.left_menu_register:
			m_context.go(RegisterChoose.class);
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_message:
			m_context.go(SystemMessageActivity.class);
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_setting:
			m_context.go(SystemSetActivity.class);
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_mainpage:
			m_context.go(RegClientMain.class);
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_outinbutton:
			if(m_context.ileft_menu_animationstate != 1)
			{
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			}
			else
			{
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			break;
		case R.id.left_menu_userlogin:
			ImageButton userlogin = (ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
			// A tag equal to the login text, ignoring case, opens login; any other tag logs out
			// through RegUtil.
			if(m_context.getResources().getText(R.string.left_menu_userlogin).toString()
					.equalsIgnoreCase(userlogin.getTag().toString())){
				m_context.go(UserLoginActivity.class);
			}else{
				RegUtil.logout(m_context);
			}
			m_context.HideLeftMenu();
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch(keyCode)    
		{     
		case KeyEvent.KEYCODE_MENU:
			// Any state other than 1 is treated as closed: play m_leftin and store 1. State 1
			// plays m_leftout and stores 0.
			if(m_context.ileft_menu_animationstate != 1)
			{
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			}
			else
			{
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			return true;
			
		case KeyEvent.KEYCODE_BACK :
			m_context.finish();
			m_context.HideLeftMenu();
			return true;
		}
		return false;
	}
	
	/**
	 * Checks run in this order: content present, phone present, then phone length. The first
	 * failing check shows a toast and stops. If all pass, feedback is sent through RegAction with
	 * method "insertFB" on a worker thread, and the handler shows the outcome as a toast.
	 */
	private void doSubmit(){
		EditText content = (EditText)m_context.findViewById(R.id.opinioncontentbox);
		Editable  content_str = content.getText();
		// Only an empty box is rejected; content made only of whitespace passes this check.
		if(content_str==null||content_str.toString().equals("")){
			Toast.makeText(m_context, "请输入反馈内容！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		EditText name = (EditText)m_context.findViewById(R.id.opinionyournamecontent);
		Editable  name_str = name.getText();
		EditText phone = (EditText)m_context.findViewById(R.id.opinionyourphonecontent);
		Editable  phone_str = phone.getText();
		if(phone_str==null||phone_str.toString().equals("")){
			Toast.makeText(m_context, "请输入您的联系方式！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The bounds are inclusive: 7 and 17 characters pass, while 6 and 18 fail. Any characters
		// count, since no digit check is made.
		if(phone_str.length()<7||phone_str.length()>17){
			Toast.makeText(m_context, "您的联系方式不正确！", Toast.LENGTH_SHORT).show();
			return;
		}
		RadioGroup rg = (RadioGroup)m_context.findViewById(R.id.opiniontypechooselayout);
		RadioButton rb = (RadioButton)m_context.findViewById(rg.getCheckedRadioButtonId());
		// The checked button's tag becomes the feedback type id, and its text becomes the title
		// with a fixed suffix appended.
		String tag = rb.getTag().toString();
		String text = rb.getText().toString();
		McFb mcfb = new McFb();
		// An empty name is replaced by a fixed placeholder, so the adviser name sent is never
		// empty.
		if(name_str==null||name_str.toString().equals("")){
			mcfb.setAdviserName("匿名");
		}else{
			mcfb.setAdviserName(name_str.toString());
		}
		
		mcfb.setAdviserPhone(phone_str.toString());
		mcfb.setFbContent(content_str.toString());
		mcfb.setFbTypeId(tag);
		mcfb.setFbTitle(text+"（android）");
		// With no logged-in user, the user id is left unset on the McFb.
		if(ApplicationConfig.loginUser != null){
			mcfb.setUserId(ApplicationConfig.loginUser.getUserId());
		}
		
		final HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("method", "insertFB");
		param.put("McFb", mcfb); 
		// Shown before the worker starts; handler dismisses it whatever the outcome.
		m_context.m_dataloaddialog.show();
		new Thread(){
			public void run(){
				// callMethod blocks, so it runs off the UI thread. The result map, which may be
				// null, travels as obj of a message whose what is 1.
				Map<String, Object> resultMap = RegAction.callMethod(param);
				handler.sendMessage(handler.obtainMessage(1, resultMap));
			}
		}.start();
	}

	/**
	 * Shows the outcome of the feedback sent by doSubmit and closes the dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if(m_context.m_dataloaddialog.isShowing()){
				m_context.m_dataloaddialog.dismiss();
			}
			Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
			EditText content = (EditText)m_context.findViewById(R.id.opinioncontentbox);
			EditText name = (EditText)m_context.findViewById(R.id.opinionyournamecontent);
			EditText phone = (EditText)m_context.findViewById(R.id.opinionyourphonecontent);
			RadioButton suggestion = (RadioButton)m_context.findViewById(R.id.opinionsuggestion);
			// A null map and a "result" other than "success" (ignoring case) give the same failure
			// toast. The form is kept as typed, so the user can send again.
			if(resultMap == null){
				Toast.makeText(m_context, "意见反馈失败了！", Toast.LENGTH_SHORT).show();
			}else{
				Object result = resultMap.get("result");
				if(result!=null&&"success".equalsIgnoreCase(result.toString())){
					Toast.makeText(m_context, "意见反馈成功！", Toast.LENGTH_SHORT).show();
					// On success the form is reset as opinion InitActivity.InitData sets it up,
					// except that a logged-in user's name is kept and the phone is refilled with
					// their mobile. After that, the settings screen is opened.
					if(ApplicationConfig.loginUser != null){
						phone.setText(ApplicationConfig.loginUser.getMobile());
					}else{
						name.setText("");
						phone.setText("");
					}
					content.setText("");
					suggestion.setChecked(true);
					m_context.go(SystemSetActivity.class);
					
				}else{
					Toast.makeText(m_context, "意见反馈失败了！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

}
