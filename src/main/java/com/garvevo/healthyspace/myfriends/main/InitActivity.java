/*
 * Sets up the patient list on MyFriendsActivity and loads its data. The constructor finds the list
 * view and sends the back and add buttons and row taps to the activity. UpdateMyFriendsList makes
 * the blocking getUserPatient call and stores the status, error info and patient array in public
 * fields. Those fields are only read back when message 9020 reaches handler, which builds the
 * adapter, shows the empty-state layout or shows an error toast. In every case it then dismisses
 * the loading dialog.
 */
package com.garvevo.healthyspace.myfriends.main;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {
		public MyFriendsActivity m_context=null;
		

		public ListView m_friendslistiew=null;
		
		public String getrelresult=null;
		public String getrelinfo=null;
		public JSONArray getrelpartyrel=null;
		
		public int size=0;
		/**
		 * InitData must run before InitListener, which sets the row listener on the list view
		 * InitData finds.
		 */
		public InitActivity(MyFriendsActivity context){
			m_context=context;
			InitData();
			InitListener();
			InitAdapter();
		}
		private void InitData(){
			m_friendslistiew=(ListView) m_context.findViewById(R.id.myfriends_friendslistiew);
			
		}
		private void InitListener(){
			SetOnClickListener(R.id.myfriends_back);
			SetOnClickListener(R.id.myfriends_add);
			// The activity itself acts as the row listener.
			m_friendslistiew.setOnItemClickListener(m_context);
		}
		private void InitAdapter(){
			
		}
		
		
		/**
		 * 更新亲友
		 */
		public void UpdateMyFriendsList(){
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("service", "userService");
			param.put("method", "getUserPatient");
			
			param.put("userId", String.valueOf(ApplicationConfig.loginUser.getUserId()));
			
			String resultMap = RegAction.callMethod(param);
			CommonMethod.SystemOutLog("resultMap", resultMap);
			// A null reply changes no field, so a first load then reaches handler with
			// getrelresult null and shows the error toast.
			if (resultMap != null) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(resultMap);
					getrelresult = (String) jsonObject.opt("result");
					// On success only the list is kept; on failure info is stored and logged but
					// not shown by handler.
					if (getrelresult.equals("success")) {
						CommonMethod.SystemOutLog("getrelresult", getrelresult);
						
						getrelpartyrel=(JSONArray) jsonObject.opt("list");
						CommonMethod.SystemOutLog("getrelpartyrel", getrelpartyrel);
						
					} else {
						getrelinfo = (String) jsonObject.opt("info");
						CommonMethod.SystemOutLog("getrelinfo", getrelinfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		
		}

		
		@SuppressLint("HandlerLeak")
		public Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 9020:
					CommonMethod.SystemOutLog("-----MyFriends_UpdateFriends-----", null);
					// Three outcomes: a non-empty list shows the list view, an empty or absent
					// list shows the image layout, and a failed status shows a toast.
					if(getrelresult!=null && getrelresult.equals("success")){
						if(getrelpartyrel!=null && getrelpartyrel.length() > 0){
							InitMyFriendsAdapter();
							m_context.LayoutShowOrHide(R.id.myfriends_friendslistiew, true);
							m_context.LayoutShowOrHide(R.id.myfriends_listviewimglayout, false);
						}else{
							m_context.LayoutShowOrHide(R.id.myfriends_friendslistiew, false);
							m_context.LayoutShowOrHide(R.id.myfriends_listviewimglayout, true);
						}
					}else{
						Toast.makeText(m_context, "亲友信息读取异常，请返回重试！", Toast.LENGTH_SHORT).show();
					}
					// Dismissed only if showing, after every outcome.
					if(m_context.m_dataloaddialog.isShowing()){
						m_context.m_dataloaddialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};
		
		/**
		 * 亲友adapter
		 */
		protected void InitMyFriendsAdapter(){
			//_______________________数据
			 ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();  
			 // size counts every array entry, including null entries that are skipped below, and
			 // it is what EventActivity checks against the limit of 8.
			 size=getrelpartyrel.length();
		     for (int i = 0; i < getrelpartyrel.length(); i++) {  
		         JSONObject rel=(JSONObject) getrelpartyrel.opt(i);
		         // Entries that are not JSON objects come back from opt as null and get no row.
		         if(rel!=null){
		        	 HashMap<String, Object> map = new HashMap<String, Object>();  
			         // A missing NAME leaves the row without a name key.
			         if(rel.opt("NAME") != null){
			        	 map.put("myfriendsitem_name", ""+rel.opt("NAME"));
			         }
			         if(rel.opt("SEX") != null){
			        	 // SEX is compared as text, so 1 and "1" both give 男 and 2 gives 女; any
			        	 // other value, or none, gives 未知.
			        	 if((""+rel.opt("SEX")).equals("1")){//男
			        		map.put("myfriendsitem_sex","男"); 
			        	 }else if((""+rel.opt("SEX")).equals("2")){//女
			        		 map.put("myfriendsitem_sex","女");
			        	 }else{//未知
			        		 map.put("myfriendsitem_sex","未知");
			        	 }
			        	 
			         }else{
			        	 map.put("myfriendsitem_sex","未知");
			         }
			         // A missing ID_CARD shows 暂无.
			         if(rel.opt("ID_CARD")!= null){
			        	 map.put("myfriendsitem_idcardcontent", ""+rel.opt("ID_CARD"));
			         }else{
			        	 map.put("myfriendsitem_idcardcontent", "暂无");
			         }
			         listItem.add(map);
		         }
		     }
			
			//_______________________适配器
		     SimpleAdapter AlistItemAdapter = new SimpleAdapter(m_context, listItem,
	                 R.layout.list_myfriensitem,//ListItem的XML实现  
	                 //动态数组与ListItem对应的子项                    
	                 new String[] {"myfriendsitem_name","myfriendsitem_sex", "myfriendsitem_idcardcontent"},   
	                 //ListItem的XML文件里面的三个TextView ID  
	                 new int[] {R.id.myfriendsitem_name,R.id.myfriendsitem_sex,R.id.myfriendsitem_idcardcontent}); 
		     // The key array and the view id array pair by position, so each map key fills the
		     // TextView at the same index.
		     m_friendslistiew.setAdapter(AlistItemAdapter);
		}
		
		// 添加点击事件
		private void SetOnClickListener(int viewid) {
			View v = m_context.findViewById(viewid);
			// A listener is attached only when the view exists and is clickable; the activity
			// receives the clicks.
			if (v != null && v.isClickable()) {
				v.setOnClickListener(m_context);
			}
		}
}
