/*
 * Sets up the system-message screen once, from its constructor. It looks up the left menu, loads
 * the logged-in user's messages through RegAction, fills the list, and registers the activity as
 * the click and item-click listener. Messages kept in amsMsgList line up one-to-one with the list
 * rows, so EventActivity can open a message by row position. With no logged-in user it only shows
 * a toast and starts UserLoginActivity, and the list gets no adapter.
 */
package com.garvevo.healthyspace.systemmessage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.AmsMsg;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitActivity {
	public boolean m_iscollect = false;
	public ListView m_messagelist = null;
	public List<AmsMsg> amsMsgList = new ArrayList<AmsMsg>();
	public SystemMessageActivity m_context = null;
	/**
	 * InitData must run first because it sets m_context.m_left_menu, which EventActivity's menu
	 * animations use.
	 */
	public InitActivity(SystemMessageActivity context){
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}
	private void InitData(){
		m_context.m_left_menu = (LinearLayout)m_context.findViewById(R.id.left_menu);
		InitMessageListViewAdapter();
	}
	private void InitMessageListViewAdapter(){
		if(ApplicationConfig.loginUser == null){
			Toast.makeText(m_context, "请先登陆", Toast.LENGTH_SHORT).show();
			m_context.go(UserLoginActivity.class);
		}
		else{
			ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
			HashMap<String,Object> param = new HashMap<String,Object>();
			param.put("method", "getAmsMsg");
			param.put("userId", ApplicationConfig.loginUser.getUserId().toString());
			// The request names the getAmsMsg method and passes the user id as a string. A null
			// reply skips the whole block, so no adapter is set and no toast is shown.
			Map<String,Object> map = RegAction.callMethod(param);
			
			if(map != null){
				boolean hasMsg = false;
				// The "result" entry is cast to List<AmsMsg> without a check.
				List<AmsMsg> findAmsMsgList = (List<AmsMsg>)map.get("result");
				if(findAmsMsgList != null){
					for(int i = 0; i < findAmsMsgList.size(); i++){
						AmsMsg amsMsg = findAmsMsgList.get(i);
						// Null messages and those whose isdelete is "Y" (in any case) are skipped
						// before either list grows, which keeps row indexes and amsMsgList indexes
						// equal. For example, results [A, deleted B, C] give rows 0=A and 1=C, and
						// amsMsgList [A, C].
						if(amsMsg == null) continue;
						if(amsMsg.getIsdelete().equalsIgnoreCase("Y")){
							continue;
						}
						HashMap<String, Object> map1 = new HashMap<String, Object>();
						map1.put("messagecontent", amsMsg.getMsgTitle());
						map1.put("messagereadicon", R.drawable.systemmessageicon);
						map1.put("messagetime", RegUtil.formatDateTime(amsMsg.getStartTime()));
						listItem.add(map1);
						this.amsMsgList.add(amsMsg);
						hasMsg = true;
					}
				}
				// The toast shows when the result is null, empty, or fully skipped. The adapter is
				// still set in that case, with no rows.
				if(!hasMsg){
					Toast.makeText(m_context, "系统消息为空", Toast.LENGTH_SHORT).show();
				}
				// Each key maps to the view id at the same index: the title text, the icon
				// resource, and the formatted start time.
				SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem, R.layout.list_sysmsgitem,
						new String[] { "messagecontent", "messagereadicon","messagetime" }, new int[] { R.id.messagecontent, R.id.messagereadicon, R.id.messagetime });
				m_messagelist = (ListView)m_context.findViewById(R.id.systemmessagelist);
				m_messagelist.setAdapter(listItemAdapter);
			}
		}
	}
	private void InitListener(){
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.systemmessageback);
		SetOnClickListener(R.id.touchview);
		
		ListView systemmessagelist = (ListView)m_context.findViewById(R.id.systemmessagelist);
		systemmessagelist.setOnItemClickListener(m_context);
	}
	private void InitAdapter(){
	}
	private void SetOnClickListener(int id){
		View view = m_context.findViewById(id);
		// Views missing from the layout or not clickable are skipped without error.
		if(view != null && view.isClickable()){
			view.setOnClickListener(m_context);
		}
	} 
	private void SetOnTouchListener(int id){
		View view = m_context.findViewById(id);
		if(view != null && view.isClickable()){
			view.setOnTouchListener(m_context);
		}
	}
}
