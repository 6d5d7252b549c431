/*
 * Handles the activity's clicks and hardware keys. These cover left-menu navigation, login or
 * logout, showing and hiding the menu, going from the detail view back to the list, and following
 * or unfollowing the open news item. Server calls go through RegAction.callMethod on worker
 * threads, and each result comes back to this class's handler under its own message code. State is
 * shared with InitActivity through m_context.m_initactivity: it supplies myNews and the list, and
 * this class reads and sets m_iscollect.
 */
package com.garvevo.healthyspace.attentionmedicalinfo;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.main.MyHealthySpace;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.McNews;
import com.garvevo.webservice.daomain.RegConcern;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EventActivity {

	/**
	 * The activity supplies the views, the loading dialog, the menu animations and state, and the
	 * InitActivity instance.
	 */
	public AttentionMedicalInfoActivity m_context = null;


	public EventActivity(AttentionMedicalInfoActivity context) {
		m_context = context;
	}



	public void onClick(View view) {
		int oid = view.getId();
		View touchview = m_context.findViewById(R.id.touchview);
		// While the touch overlay is visible, a tap on it only hides the menu; other clicks go to
		// the switch below.
		if (oid == R.id.touchview && touchview.getVisibility() == View.VISIBLE) {
			m_context.HideLeftMenu();
		} else {
			switch (oid) {
			case R.id.left_menu_mainpage:
				m_context.go(RegClientMain.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_userlogin:
				ImageButton userlogin = (ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
				// The tag is set in onResume. If it equals the login string the user is logged
				// out, so the login screen opens; otherwise the click logs out.
				if(m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())){
					m_context.go(UserLoginActivity.class);
				}else{
					RegUtil.logout(m_context);
				}

				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_setting:
				m_context.go(SystemSetActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_message:
				m_context.go(SystemMessageActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_outinbutton:
				// ileft_menu_animationstate holds 1 after the slide-in animation and 0 after
				// slide-out. Each press plays the other animation and flips the value, and the
				// menu key does the same.
				if (m_context.ileft_menu_animationstate != 1) {
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate = 1;
					m_context.LeftMenuButtonState(1);
				} else {
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate = 0;
					m_context.LeftMenuButtonState(0);
				}
				break;
				
			case R.id.attentionmedicalinfoback:
				View textlayout = m_context.findViewById(R.id.medicalnewstextlayout);
				View listlayout = m_context.findViewById(R.id.attentionmedicalinfolistalllayout);
				// If the detail view is hidden the list is showing, so the button leaves for
				// MyHealthySpace. Otherwise it returns to the list and reloads it, so that a
				// follow or unfollow done on the detail page shows up.
				if(textlayout.getVisibility()==View.GONE){
					m_context.go(MyHealthySpace.class);
					m_context.finish();
					m_context.HideLeftMenu();
				}else{
					textlayout.setVisibility(View.GONE);
					listlayout.setVisibility(View.VISIBLE);
					m_context.m_dataloaddialog.show();
					
					new Thread(){
						public void run(){
							m_context.m_initactivity.UpdateInitAttentionMedicalInfoView();
							handler.sendEmptyMessage(6010);
						}
					}.start();
				}
				break;
			case R.id.left_menu_search:
				m_context.go(SearchActivity.class);
				m_context.HideLeftMenu();
				break;	
			case R.id.left_menu_register:
				m_context.go(RegisterChoose.class);
				m_context.HideLeftMenu();
				break;
			case R.id.medicalnewscollection:
				if(ApplicationConfig.loginUser==null){
					Toast.makeText(m_context, "请登陆后再关注！", Toast.LENGTH_SHORT).show();
					return;
				}
				BigDecimal loginUserID = ApplicationConfig.loginUser.getUserId();
				McNews mcNewsChoose=m_context.m_initactivity.myNews;
				if (mcNewsChoose == null) {
					Toast.makeText(m_context, "请选择关注的医讯！", Toast.LENGTH_SHORT)	.show();
				} else {
					// m_iscollect tells whether the opened item is followed. updateConcernImage
					// sets it when the item opens, and it flips only after the server confirms.
					// The call runs on a worker thread; 6013 and 6014 show its result.
					if(m_context.m_initactivity.m_iscollect){
						// Unfollow identifies the concern by user, type "4" and news id; the reply
						// is read under message 6013.
						final Map<String, Object> param = new HashMap<String, Object>();
						param.put("method", "deleteRegConcern");
						param.put("userId", loginUserID);
						param.put("regConcernType", "4");
						param.put("contentId", mcNewsChoose.getNewsId());
						m_context.m_dataloaddialog.show();
						new Thread(){
							public void run(){
								Map<String, Object> resultMap = RegAction.callMethod(param);
								handler.sendMessage(handler.obtainMessage(6013, resultMap));
							}
						}.start();
					}else{
						// Follow sends a full concern record: type "4", the news item's state, id
						// and topic, and the current time as start. The reply is read under
						// message 6014.
						RegConcern rc = new RegConcern();
						rc.setUserId(loginUserID);
						rc.setRegConcernType("4");
						rc.setState(mcNewsChoose.getState());
						rc.setContentId(mcNewsChoose.getNewsId());
						rc.setContentTitle(mcNewsChoose.getNewsTopic());
						rc.setStartTime(new Date());
						final Map<String, Object> param = new HashMap<String, Object>();
						param.put("method", "addRegConcern");
						param.put("regConcern", rc);
						param.put("companyCode", "garvevo");
						m_context.m_dataloaddialog.show();
						new Thread(){
							public void run(){
								Map<String, Object> result = RegAction.callMethod(param);
								handler.sendMessage(handler.obtainMessage(6014, result));
							}
						}.start();
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Serves the reloads started from this class with the same message 6010 as the activity's
	 * handler. It rebuilds the list on the UI thread and closes the dialog. 6013 and 6014 show the
	 * result of an unfollow or follow.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 6010:
				m_context.m_initactivity.InitAttentionMedicalInfoViewAdapter();
				if(m_context.m_initactivity.regConcernListToChoose.size()==0){
					Toast.makeText(m_context, "没有关注的医讯", Toast.LENGTH_SHORT).show();
					
				}
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			// 取消关注的结果
			case 6013:
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
				ImageView medicalnewscollection = (ImageView)m_context.findViewById(R.id.medicalnewscollection);
				if(resultMap != null && resultMap.size() > 0){
					// The server's "result" is expected to be an Integer count. For example, 1
					// turns the icon to unfollowed and clears the flag, while 0 shows the failure
					// toast and leaves the flag set.
					Integer num = (Integer)resultMap.get("result");
					if(num >0){
						Toast.makeText(m_context, "取消关注成功！", Toast.LENGTH_SHORT).show();
						medicalnewscollection.setImageResource(R.drawable.regchooseuncollection);
						m_context.m_initactivity.m_iscollect=false;
					}else{
						Toast.makeText(m_context, "取消关注失败了！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(m_context, "取消关注失败了！", Toast.LENGTH_SHORT).show();
				}
				break;
			// 添加关注的结果
			case 6014:
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				ImageView collection = (ImageView)m_context.findViewById(R.id.medicalnewscollection);
				if (result != null && result.size() > 0) {
					// "success" and "hasDuty" both count as followed. "repeat" only shows a toast
					// and leaves the flag as it was. A null or empty result closes the dialog
					// without any message.
					if ((result!=null)&&("success".equalsIgnoreCase((String)result.get("status")) || "hasDuty".equalsIgnoreCase((String)result.get("status")))) {
						Toast.makeText(m_context, "关注成功！", Toast.LENGTH_SHORT).show();
						collection.setImageResource(R.drawable.regchoosecollection);
						m_context.m_initactivity.m_iscollect=true;
					}else if("repeat".equalsIgnoreCase((String)result.get("status"))){
						Toast.makeText(m_context, "您已经关注过了！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(m_context, "关注失败！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			View textlayout = m_context.findViewById(R.id.medicalnewstextlayout);
			View listlayout = m_context.findViewById(R.id.attentionmedicalinfolistalllayout);
			// Mirrors the back button, except that finish comes before go here.
			if(textlayout.getVisibility()==View.GONE){
				m_context.finish();
				m_context.go(MyHealthySpace.class);
			}else{
				textlayout.setVisibility(View.GONE);
				listlayout.setVisibility(View.VISIBLE);
				m_context.m_dataloaddialog.show();
				
				new Thread(){
					public void run(){
						m_context.m_initactivity.UpdateInitAttentionMedicalInfoView();
						handler.sendEmptyMessage(6010);
					}
				}.start();
			}
			// Back reports the key as not handled. Menu falls through to return true, and every
			// other key returns false.
			return false;
		case KeyEvent.KEYCODE_MENU:

			if (m_context.ileft_menu_animationstate != 1) {
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			} else {
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Touch events need no handling; the method exists so the activity can forward to it.
	 */
	public void onTouch(View view, MotionEvent event) {

	}
}
