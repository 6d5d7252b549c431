/*
 * Handles clicks, row taps and keys for MyFriendsActivity, which passes itself in and whose
 * m_initactivity holds the loaded patient array and its count. The add button shows a limit
 * notice: at 8 or more patients it only informs, otherwise its confirm opens AddFriendsActivity.
 * Tapping a row converts that row's JSON into a UserPatientBean and opens UpdateFriendActivity
 * with it under the key "data". The back button and back key close the screen.
 */
package com.garvevo.healthyspace.myfriends.main;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.healthyspace.myfriends.addfrineds.AddFriendsActivity;
import com.garvevo.healthyspace.myfriends.updatefriend.UpdateFriendActivity;
import com.garvevo.healthyspace.myfriends.updatefriend.UserPatientBean;
import com.garvevo.util.DialogUtils;
import com.garvevo.util.GsonUtil;
import com.garvevo.xnclient.R;

import org.json.JSONObject;

public class EventActivity {
	public MyFriendsActivity m_context=null;
	public EventActivity(MyFriendsActivity context){
		m_context=context;
	}
	public void onClick(View view) {
		
		int id=view.getId();
		switch (id) {
		case R.id.myfriends_back:
			
			m_context.finish();
			break;
		case R.id.myfriends_add://__________________________点击添加亲友
			CommonMethod.SystemOutLog("-----添加-----", null);
			// size is the count recorded when InitActivity last built the adapter; at 8 or more
			// the dialog has no listener, so it offers no way forward.
			if(m_context.m_initactivity.size>=8){
				String context="为杜绝黄牛违规占用医疗资源,保障正常挂号,针对每个账号最多可添加8个就诊人,且添加之日起3个月内不能删除就诊人.\n\n您当前已添加8个就诊人,无法继续添加.";
				SpannableString spannableString = new SpannableString(context);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
				// Fixed offsets colour characters 32–33 and 44–46 red; both texts share the same
				// opening, so editing it means moving these offsets.
				spannableString.setSpan(span, 32, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan spanss = new ForegroundColorSpan(Color
						.RED);
				spannableString.setSpan(spanss, 44, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				new DialogUtils.Builder(m_context)
				.setdialogEnum(DialogUtils.DialogEnum.PROMPTM)
				.setcontextTexts(spannableString)
				.build().show();
			}else{
				// Remaining slots are 8 minus size, e.g. size 3 gives 已添加3 and 还可添加5.
				String context="为杜绝黄牛违规占用医疗资源,保障正常挂号,针对每个账号最多可添加8个就诊人,且添加之日起3个月内不能删除就诊人.\n\n您当前已添加"+m_context.m_initactivity.size+"个就诊人,还可添加"+(8-m_context.m_initactivity.size)+"个就诊人";
				SpannableString spannableString = new SpannableString(context);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
				spannableString.setSpan(span, 32, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan spanss = new ForegroundColorSpan(Color
						.RED);
				spannableString.setSpan(spanss, 44, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				new DialogUtils.Builder(m_context)
				.setdialogEnum(DialogUtils.DialogEnum.PROMPTM)
				.setcontextTexts(spannableString)
				.setOnChickListener(new DialogUtils.Builder.OnChickListener() {
					
					@Override
					public void OnsureLinstener(String msg) {
						m_context.go(AddFriendsActivity.class);
					}
					
					@Override
					public void OncancelLinstener(String msg) {
						
					}
				})
				.build().show();
			}
			
			break;
		default:
			break;
		}
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// position indexes getrelpartyrel directly, relying on the rows having been built from
		// that array in the same order.
		if(m_context.m_initactivity.getrelpartyrel.length() >0){
			JSONObject jsonobject=(JSONObject) m_context.m_initactivity.getrelpartyrel.opt(position);
			UserPatientBean userPatientBean = GsonUtil.toGson(jsonobject.toString(), UserPatientBean.class);
			Intent intent = new Intent(m_context,UpdateFriendActivity.class);
			intent.putExtra("data", userPatientBean);
			m_context.startActivity(intent);
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back and menu return true as consumed; focus and any other key return false.
		boolean flag=false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			//退出按钮
			m_context.finish();
			flag=true;
			break;
		case KeyEvent.KEYCODE_MENU:
			flag=true;
			break;
		case KeyEvent.KEYCODE_FOCUS:
			break;
		}
		return flag;
	}
	
}
