/*
 * Handles the clicks, spinner selections and keys of the friend-editing screen for
 * MyFriendsActivity, which forwards its listener callbacks here. It reads and writes the form
 * views, area lists and indices held in the activity's InitActivity, so that object must exist
 * before any callback arrives. Picking a friend fills the form and sets relUser, and picking an
 * area updates the level index and areaNum. The save button validates the form, copies it into
 * relUser and sends it to the server with updateUser. Left-menu clicks either toggle the menu's
 * slide animation or open another screen.
 */
package com.garvevo.healthyspace.myfriends;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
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
import com.garvevo.util.ValUtil;
import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.webservice.daomain.Area;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.webservice.service.RegServiceImpl;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;

public class EventActivity {
	/**
	 * Friend being edited. It is set when a friend is picked in the spinner or loaded by default,
	 * and save modifies it in place; save refuses while it is null.
	 */
	public AmsUser relUser = null; //当前的亲友信息
	public MyFriendsActivity m_context = null;
	
	public EventActivity(MyFriendsActivity context){
		this.m_context = context;
	}
	
	//地区选择
	public void areachooseOK(){
		// Each level's name is read at the stored index into the data list, which holds no
		// placeholder row. An empty list or an index past its end throws here.
		String provinceStr = m_context.m_initactivity.AList.get(m_context.m_initactivity.AIndex).getAreaName();
		String cityStr = m_context.m_initactivity.BList.get(m_context.m_initactivity.BIndex).getAreaName();
		String regionStr = m_context.m_initactivity.CList.get(m_context.m_initactivity.CIndex).getAreaName();
		//直辖市地区显示
		String str = provinceStr+" "+cityStr+" "+regionStr;
		// When province and city share a name, the province is dropped: province "A", city "A" and
		// region "B" show "A B" instead of "A A B".
		if(provinceStr!=null&&provinceStr.equals(cityStr)){
			str = cityStr+" "+regionStr;
		}
		m_context.m_initactivity.rel_region_TV.setText(str);
	}
	
	public void onClick(View v) {
		int id = v.getId();
		// The touch view covers the screen while the left menu is open. A click on it only closes
		// the menu and skips the switch.
		View m_LayoutLeftMenu = m_context.findViewById(R.id.touchview);
		if(id==R.id.touchview&&m_LayoutLeftMenu.getVisibility()==View.VISIBLE){
			m_context.HideLeftMenu();
			return;
		}
		switch (id) {
		case R.id.left_menu_outinbutton: {
			// State 1 means the menu is shown. Any other state slides the menu in and sets 1, and
			// state 1 slides it out and sets 0, so repeated clicks alternate.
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
		}
		case R.id.left_menu_mainpage: {
			m_context.go(RegClientMain.class);
			m_context.HideLeftMenu();
			break;
		}
		case R.id.left_menu_userlogin: {
			ImageButton m_tag=(ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
			// A tag that matches the login label, ignoring case, means nobody is signed in, so the
			// login screen opens. Any other tag logs the user out.
			if(m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(m_tag.getTag().toString())){
				m_context.go(UserLoginActivity.class);
			}else{
				RegUtil.logout(m_context);
			}
			m_context.HideLeftMenu();
			break;
		}
		case R.id.left_menu_setting: {
			m_context.go(SystemSetActivity.class);
			m_context.HideLeftMenu();
			break;
		}
		case R.id.left_menu_message: {
			m_context.go(SystemMessageActivity.class);
			m_context.HideLeftMenu();
			break;
		}
		case R.id.left_menu_register: {
			m_context.go(RegisterChoose.class);
			m_context.HideLeftMenu();
			break;
		}
		case R.id.left_menu_search: {
			m_context.go(SearchActivity.class);
			m_context.HideLeftMenu();
			break;
		}
		case R.id.myfriendsback: {
			m_context.go(MyHealthySpace.class);
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		}
		//选择地区
		case R.id.myfriendsareacontent:{
			// Swaps the form and bottom bar for the area picker. The OK button reverses this and
			// writes the chosen names into the region field.
			m_context.LayoutShowOrHide(R.id.myfriendslayout,false);
			m_context.LayoutShowOrHide(R.id.myfriendsareachoose,true);
			m_context.LayoutShowOrHide(R.id.myfriendsbottomlayout,false);
			break;
		}
		//地区选择完成
		case R.id.myfriendsok:{
			m_context.LayoutShowOrHide(R.id.myfriendslayout,true);
			m_context.LayoutShowOrHide(R.id.myfriendsareachoose,false);
			m_context.LayoutShowOrHide(R.id.myfriendsbottomlayout,true);
			this.areachooseOK();
			break;
		}
		//亲友信息编辑保存
		case R.id.myfriendssavechange:{
			// One toast is reused for whichever message ends the checks. Each failed check shows
			// it and breaks out of the switch, leaving the form as it is.
			Toast mToast = Toast.makeText(m_context,"",Toast.LENGTH_SHORT);
			// Without a signed-in user, this screen closes and the login screen opens before any
			// field is read.
			if(ApplicationConfig.loginUser==null){
				mToast.setText("用户未登陆！");
				mToast.show();
				m_context.go(UserLoginActivity.class);
				m_context.finish();
				break;
			}
			String nameStr = m_context.m_initactivity.rel_name_ET.getText().toString();
			if(nameStr==null||nameStr.length()<=0){
				mToast.setText("真实姓名不能为空！");
				mToast.show();
				break;
			}else{
				// The Chinese-only check runs on the trimmed name, but the untrimmed text is what
				// gets saved.
				if(!ValUtil.checkChinese(nameStr.trim())){
					mToast.setText("就诊人姓名必须为中文！");
					mToast.show();
					break;
				}
			}
			String idCardStr = m_context.m_initactivity.rel_idCard_ET.getText().toString();
			if(idCardStr==null||idCardStr.length()<=0){
				mToast.setText("身份证号不能为空！");
				mToast.show();
				break;
			}else{
				idCardStr = idCardStr.trim();
				if(!ValUtil.isIdCard(idCardStr)){
					mToast.setText("身份证号填写有误！");
					mToast.show();
					break;
				}else{
					// The server lookup runs only when the trimmed ID differs from the friend's
					// current one, ignoring case, so keeping the same ID never triggers it. Any
					// user returned means the number is already held.
					if(relUser!=null&&!idCardStr.equalsIgnoreCase(relUser.getIdCard())){
						AmsUser u = new AmsUser();
						u.setIdCard(idCardStr);
						AmsUser fu = RegAction.ckUser(u);
						if(fu!=null){
							mToast.setText("身份证号被"+fu.getNameCn()+"占用了，请查证！");
							mToast.show();
							break;
						}
					}
				}
			}
			String callPhone = m_context.m_initactivity.rel_mobile_ET.getText().toString();
			if(callPhone==null||callPhone.length()<=0){
				mToast.setText("手机号码不能为空！");
				mToast.show();
				break;
			}else{
				if(!ValUtil.isMobile(callPhone)){
					mToast.setText("手机号码填写有误！");
					mToast.show();
					break;
				}
			}
			String address = m_context.m_initactivity.rel_address_ET.getText().toString();
			// Checked only after the field checks pass. With no friend selected, the ID uniqueness
			// lookup above was skipped.
			if(relUser==null){
				mToast.setText("请先选择亲友！");
				mToast.show();
				break;
			}
			relUser.setNameCn(nameStr);
			relUser.setIdCard(idCardStr);
			relUser.setMobile(callPhone);
			// areaNum holds the id of the last area picked at any level, or the friend's stored
			// city if nothing was picked. Choosing only a province therefore saves the province
			// id.
			relUser.setResideCity(m_context.m_initactivity.areaNum);
			// An empty address field leaves the stored address unchanged rather than clearing it.
			if(address!=null&&address.length()>0){
				relUser.setHomeAddr(address);
			}
			//更新亲友信息
			String result = RegServiceImpl.getReg().updateUser(relUser);
			// Only the exact reply "1" counts as success. Null or any other reply keeps the user
			// on the form to retry.
			if(result!=null&&result.equals("1")){
				mToast.setText("亲友信息修改成功！");
				mToast.show();
				m_context.go(MyHealthySpace.class);
				m_context.finish();
			}else{
				mToast.setText("亲友信息修改失败了，请重试！");
				mToast.show();
			}
			break;
		}
		}
	}
	
	public void onTouch(View v, MotionEvent event) {
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		View m_LayoutAreaChoose1 = m_context.findViewById(R.id.myfriendsareachoose);
		//地区选择界面显示时忽略“请选择”项
		if(position==0&&m_LayoutAreaChoose1.getVisibility()==View.VISIBLE){
			return;
		}
		switch (parent.getId()) {
		//choose----------------------------------------
		case R.id.myfriendschoose:{
			// The friend spinner has no placeholder row, so position indexes userRelChooseList
			// directly.
			relUser = m_context.m_initactivity.userRelChooseList.get(position);
			if(relUser!=null){
				m_context.m_initactivity.rel_name_ET.setText(relUser.getNameCn());
				m_context.m_initactivity.rel_idCard_ET.setText(relUser.getIdCard());
				m_context.m_initactivity.rel_mobile_ET.setText(relUser.getMobile());
				BigDecimal areaNum = relUser.getResideCity();
				if(areaNum!=null){
					String areaFullNameCn = RegUtil.getAreaFullName(areaNum);
					m_context.m_initactivity.rel_region_TV.setText(areaFullNameCn);
				}else{
					m_context.m_initactivity.rel_region_TV.setText("请选择地区");
				}
				m_context.m_initactivity.rel_address_ET.setText(relUser.getHomeAddr());
			}
			break;
		}
		//A----------------------------------------
		case R.id.myfriendsprovince:{
			// Shifts past the placeholder: position 3 becomes index 2 in AList. Position 0 reaches
			// here only while the picker is hidden, and it stays 0, the first province.
			if(position>0){position = position - 1;}
			m_context.m_initactivity.AIndex=position;
			Area a = m_context.m_initactivity.AList.get(position);
			m_context.m_initactivity.areaNum = a.getAreaId();
			m_context.m_initactivity.updateBList();
			// BIndex is not reset, so regions reload only if the old city index still fits the new
			// city list. updateCList reads BList at BIndex.
			if(m_context.m_initactivity.BIndex<m_context.m_initactivity.BList.size()){
				m_context.m_initactivity.updateCList();
			}
			break;
		}
		//B----------------------------------------
		case R.id.myfriendscity:{
			if(position>0){position = position - 1;}
			m_context.m_initactivity.BIndex=position;
			Area b = m_context.m_initactivity.BList.get(position);
			m_context.m_initactivity.areaNum = b.getAreaId();
			m_context.m_initactivity.updateCList();
			break;
		}
		//C----------------------------------------
		case R.id.myfriendsregion:{
			if(position>0){position = position - 1;}
			m_context.m_initactivity.CIndex=position;
			Area c = m_context.m_initactivity.CList.get(position);
			m_context.m_initactivity.areaNum = c.getAreaId();
			break;
		}
		}
	}
	
	/**
	 * result starts false, so only back and menu are reported as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Back is replaced by opening the health space screen and closing this one, the same as
		// the on-screen back button.
		case KeyEvent.KEYCODE_BACK:
			m_context.go(MyHealthySpace.class);
			m_context.finish();
			m_context.HideLeftMenu();
			result = true;
			break;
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
			result = true;
			break;
		}
		return result;
	}

}
