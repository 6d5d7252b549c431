/*
 * Handles the clicks, list picks and keys of DoctorActivity, which passes itself in and forwards
 * these events here. Clicks switch which doctor-detail layouts are shown, open other screens, or
 * send a follow or unfollow request on a worker thread whose result comes back through the
 * handler. A picked schedule row is checked for remaining numbers and booking state, then either
 * sent straight to UserInfo or narrowed through a period or time-point list. All state is read and
 * written through m_context and its m_initactivity, and the chosen org, doctor, schedule and slot
 * reach UserInfo through its static fields before go opens it.
 */
package com.garvevo.doctor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.reg.user.UserInfo;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.webservice.daomain.DutyPeriod;
import com.garvevo.webservice.daomain.RegConcern;
import com.garvevo.webservice.daomain.WorkSchedule;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*******************************************************************************************
 * 文件名：	EventActivity
 * 功能:		界面事件处理
 *
 */
public class EventActivity 
{
	//保存调用EventActivity的DoctorActivity对象
	public DoctorActivity m_context = null;
	/**
	 * Index into m_dutyperiodback of the slot IsCanReg last matched; onItemClick reads it right
	 * after IsCanReg returns true. When nothing matches it keeps its earlier value.
	 */
	public int dutyperiodbacknum = 0;
	
	/**
	 * Every handler here reads views and state through this activity, so its layouts and
	 * m_initactivity must be set up before any event is passed in.
	 */
	public EventActivity( DoctorActivity _context ){
		m_context = _context;
	}
	
	/**
	 * Shows on the UI thread the result of a follow change made on a worker thread: 1 an unfollow,
	 * 2 a follow.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog was shown just before the worker thread started, so it is closed
			// first, whatever the outcome.
			if (m_context.m_dataloaddialog.isShowing()) {
				m_context.m_dataloaddialog.dismiss();
			}
			ImageView collectIV=(ImageView)m_context.findViewById(R.id.doctorcollection);
			switch (msg.what) {
			case 1: {
				Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
				if (resultMap != null) {
					if (resultMap != null && resultMap.size() > 0) {
						// The unfollow reply carries a count under "result". For example, 1 sets
						// the icon to not followed and clears m_iscollect, while 0 only shows the
						// failure toast. A null map closes the dialog and shows nothing.
						Integer num = (Integer) resultMap.get("result");
						if (num.intValue() > 0) {
							Toast.makeText(m_context, "取消关注成功！", Toast.LENGTH_SHORT).show();
							collectIV.setImageResource(R.drawable.regchooseuncollection);
							m_context.m_initactivity.m_iscollect = false;
						} else {
							Toast.makeText(m_context, "取消关注失败了！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(m_context, "取消关注失败了！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case 2: {
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				if (result != null) {
					if (result != null && result.size() > 0) {//保存关注的医生信息
						// "success" and "hasDuty" both count as followed, and "repeat" also marks
						// the doctor as followed because the server already holds the follow. This
						// keeps m_iscollect and the icon in line with the server. Any other
						// status, or an empty map, gives the failure toast.
						if (result != null && ("success".equalsIgnoreCase((String) result.get("status"))
								|| "hasDuty".equalsIgnoreCase((String) result.get("status")))) {
							Toast.makeText(m_context, "关注成功！", Toast.LENGTH_SHORT).show();
							collectIV.setImageResource(R.drawable.regchoosecollection);
							m_context.m_initactivity.m_iscollect = true;
						} else if ("repeat".equalsIgnoreCase((String) result .get("status"))) {
							Toast.makeText(m_context, "您已经关注过了！", Toast.LENGTH_SHORT).show();
							collectIV.setImageResource(R.drawable.regchoosecollection);
							m_context.m_initactivity.m_iscollect = true;
						} else {
							Toast.makeText(m_context, "关注失败了！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(m_context, "关注失败了！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			}
		}
	};
	
	//界面按钮事件处理
	public void onClick(View view){
		//按钮事件，根据不同的按钮进行处理
		int id = view.getId();
		
		//菜单显示时点击遮罩层则隐藏菜单
		View touchview = m_context.findViewById(R.id.touchview);
		// The mask view is visible while the left menu is open. Tapping it only hides the menu and
		// skips the switch.
		if (id==R.id.touchview && touchview.getVisibility()==View.VISIBLE) {
			m_context.HideLeftMenu();
		}else{
			switch (id) {
			//医生简介界面的返回按钮
			case R.id.doctorback:
				// Back steps out one layer at a time: a full-text view returns to the main info, a
				// period or point list returns to the schedule list, and only otherwise does the
				// activity finish. onKeyDown repeats this order, so the two must change together.
				if (m_context.findViewById(R.id.doctorgoodatfulllayout).getVisibility()==View.VISIBLE
						|| m_context.findViewById(R.id.doctorremarkfulllayout).getVisibility()==View.VISIBLE) {
					m_context.LayoutShowOrHide(R.id.doctorinfomainlayout,true);
					m_context.LayoutShowOrHide(R.id.doctorgoodatfulllayout,false);
					m_context.LayoutShowOrHide(R.id.doctorremarkfulllayout,false);
				}else if (m_context.findViewById(R.id.doctorfsperiodtimelistlayout).getVisibility()==View.VISIBLE) {
					m_context.LayoutShowOrHide(R.id.doctorregtimelist,true);
					m_context.LayoutShowOrHide(R.id.doctorfsperiodtimelistlayout,false);
					m_context.LayoutShowOrHide(R.id.doctorfspointtimelistlayout,false);
				}else if (m_context.findViewById(R.id.doctorfspointtimelistlayout).getVisibility()==View.VISIBLE) {
					m_context.LayoutShowOrHide(R.id.doctorregtimelist,true);
					m_context.LayoutShowOrHide(R.id.doctorfsperiodtimelistlayout,false);
					m_context.LayoutShowOrHide(R.id.doctorfspointtimelistlayout,false);
				}else {
					m_context.finish();
					m_context.HideLeftMenu();
				}
				break;
			//完整的擅长内容返回按钮和完整的简介内容返回按钮
			case R.id.doctorgoodatfullclosebutton:
			case R.id.doctorremarkfullclosebutton:
				m_context.LayoutShowOrHide(R.id.doctorinfomainlayout,true);
				m_context.LayoutShowOrHide(R.id.doctorgoodatfulllayout,false);
				m_context.LayoutShowOrHide(R.id.doctorremarkfulllayout,false);
				break;
			
			//擅长布局点击事件
			case R.id.doctorgoodatlayout:
				m_context.LayoutShowOrHide(R.id.doctorinfomainlayout,false);
				m_context.LayoutShowOrHide(R.id.doctorgoodatfulllayout,true);
				m_context.LayoutShowOrHide(R.id.doctorremarkfulllayout,false);
				TextView doctorgoodatfullcontent = (TextView)m_context.findViewById(R.id.doctorgoodatfullcontent);
				// The full view copies the text of the short view on the main layout, so it shows
				// exactly what the init code put there.
				doctorgoodatfullcontent.setText(m_context.m_initactivity.m_doctorgoodat.getText().toString());
				break;
				
			//简介布局点击事件
			case R.id.doctorremarklayout:
				m_context.LayoutShowOrHide(R.id.doctorinfomainlayout,false);
				m_context.LayoutShowOrHide(R.id.doctorgoodatfulllayout,false);
				m_context.LayoutShowOrHide(R.id.doctorremarkfulllayout,true);
				TextView doctorremarkfullcontent = (TextView)m_context.findViewById(R.id.doctorremarkfullcontent);
				doctorremarkfullcontent.setText(m_context.m_initactivity.m_doctorremark.getText().toString());
				break;
			
			//医生关注按钮
			case R.id.doctorcollection:
				// A follow needs a logged-in user and the doctor held in the static
				// InitActivity.m_doctor. Each check breaks before the loading dialog is shown, so
				// no request is sent.
				if(ApplicationConfig.loginUser==null){
					Toast.makeText(m_context, "请登陆后再关注！", Toast.LENGTH_SHORT).show();
					break;
				}
				
				BigDecimal loginUserID = ApplicationConfig.loginUser.getUserId();
				Doctor myDoc=InitActivity.m_doctor;
				if(myDoc==null){
					Toast.makeText(m_context, "请选择关注的医生！", Toast.LENGTH_SHORT).show();
					break;
				}
				// m_iscollect decides between removing and adding the follow. The icon and the
				// flag only change when the server reports success. The call runs on a worker
				// thread and the handler shows its result.
				if (m_context.m_initactivity.m_iscollect) {//已经关注，取消关注
					final Map<String, Object> param = new HashMap<String, Object>();
					param.put("method", "deleteRegConcern");
					param.put("userId", loginUserID);
					// The unfollow request sends the same type "3" that the add branch sets on
					// RegConcern.
					param.put("regConcernType","3");
					param.put("staffId", myDoc.getStaffId());
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							Map<String, Object> resultMap = RegAction.callMethod(param);
							handler.sendMessage(handler.obtainMessage(1, resultMap));
						}
					}.start();
				}else{
					//添加关注
					RegConcern rc = new RegConcern();
					// The follow record is filled from the doctor's org, department and staff
					// fields, with status "W" and the current device time set on the client.
					rc.setUserId(loginUserID);
					rc.setRegConcernType("3");
					rc.setOrgId(myDoc.getOrgId());
					rc.setOrgName(myDoc.getOrgName());
					rc.setOrgCode(myDoc.getOrgCode());
					rc.setOrgShortName(myDoc.getOrgShortName());
					rc.setDepId(myDoc.getDepId());
					rc.setDepName(myDoc.getOfficeName());
					rc.setStaffId(myDoc.getStaffId());
					rc.setStaffName(myDoc.getStaffName());
					rc.setStatus("W");
					rc.setStartTime(new Date());
					final Map<String, Object> param = new HashMap<String, Object>();
					param.put("method", "addRegConcern");
					param.put("regConcern", rc);
					param.put("companyCode", "garvevo");
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							Map<String, Object> result = RegAction.callMethod(param);
							handler.sendMessage(handler.obtainMessage(2, result));
						}
					}.start();
				}
				break;
				
			//左边动画菜单按钮事件
			case R.id.left_menu_mainpage:
				// Each left-menu entry opens its screen and then finishes this activity, so Back
				// there does not come back here.
				m_context.go(RegClientMain.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;

			case R.id.left_menu_search:
				m_context.go(SearchActivity.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;

			case R.id.left_menu_register:
				m_context.go(RegisterChoose.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;

			case R.id.left_menu_message:
				m_context.go(SystemMessageActivity.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;

			case R.id.left_menu_userlogin:
				//未登录时进入登录界面，已登录时直接登出
				ImageButton userlogin = (ImageButton) m_context.findViewById(R.id.left_menu_userlogin);
				// The login button's tag is compared with the login label text. When they match,
				// the login screen opens and this activity finishes. Otherwise the user is logged
				// out and stays here.
				if (m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())) {
					m_context.go(UserLoginActivity.class);
					m_context.finish();
				}else {
					RegUtil.logout(m_context);
				}
				m_context.HideLeftMenu();
				break;

			case R.id.left_menu_setting:
				m_context.go(SystemSetActivity.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;

			case R.id.left_menu_outinbutton:
				// A state of 1 means the menu is slid in, and any other value is treated as out,
				// so each press toggles it. The menu key does the same.
				if (m_context.ileft_menu_animationstate != 1) {
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate=1;
					m_context.LeftMenuButtonState(1);
				} else {
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate=0;
					m_context.LeftMenuButtonState(0);
				}
				break;
			default:
				break;
			}
		}
	}
	
	//ListView点击事件
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		int iid=parent.getId();
		
		switch (iid) {
		//排班号点击事件
		case R.id.doctorregtimelist:
			// position indexes m_workschedule directly, so the list adapter must show that list in
			// the same order.
			WorkSchedule ws=m_context.m_workschedule.get(position);
			
			BigDecimal num_used = ws.getReg_Num_Used();
			BigDecimal reg_num = ws.getReg_Number();
			BigDecimal num_remain = ws.getReg_Num_Remain();
			
			//已用数达到号数或剩余为0时视为挂满
			if (num_used != null && reg_num != null && ( reg_num.equals(num_used) || reg_num.compareTo(num_used)<0 || (num_remain != null && num_remain.toString().equals("0")))) {
				AlertDialog.Builder alert=new AlertDialog.Builder(m_context);
				alert.setTitle("提示:");
				alert.setMessage("该号已挂满！您可以挂其他号或选择其他医生");
				alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						
					}
				}).show();
			}else if (ws.getDutyLimit()==null || "N".equals(ws.getDutyLimit())) {
				AlertDialog.Builder alert=new AlertDialog.Builder(m_context);
				alert.setTitle("提示:");
				alert.setMessage("该号已暂停预约了！");
				alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						
					}
				}).show();
			}else{
				// hasFsd picks the booking mode. "0" hands the schedule to UserInfo at once, while
				// "1" and "2" need a further pick from the period or point list. Any other value
				// does nothing.
				if (RegClientMain.xnorg.getHasFsd().equals("0")) {
					ApplicationConfig.SystemOutLog("---------------不分时段--------------", null);
					UserInfo.org = InitActivity.m_org;
					UserInfo.doctor = InitActivity.m_doctor;
					UserInfo.workSchedule = m_context.m_workschedule.get(position);
					m_context.go(UserInfo.class);
					m_context.HideLeftMenu();
				}else if (RegClientMain.xnorg.getHasFsd().equals("1")) {
					ApplicationConfig.SystemOutLog("---------------分时段--------------", null);
					 // The index is saved because the later period click reads the schedule by
					 // this index, not from the row clicked then.
					 m_context.m_initactivity.iselectworkscheduleindex=position;
					 
					 //更新选中排班的dutyperiod
					 m_context.m_initactivity.UpdateDutyPeriod(m_context.m_workschedule.get(position).getDutyId().toString());
					 ApplicationConfig.SystemOutLog("dutyid", m_context.m_workschedule.get(position).getDutyId().toString());
					 
					m_context.m_initactivity.InitDoctorFsperiodViewAdapter();
					//找到对应的适配器的布局
					m_context.LayoutShowOrHide(R.id.doctorregtimelist,false);
					m_context.LayoutShowOrHide(R.id.doctorfspointtimelistlayout,false);
					m_context.LayoutShowOrHide(R.id.doctorfsperiodtimelistlayout,true);
					
					TextView fsperiodtitle=(TextView) m_context.findViewById(R.id.doctorfsperiodtimetitle);
					fsperiodtitle.setText(String.valueOf(ws.getWeekDay_Date())+" "+ws.getWeekDay_Name()+" "+ws.getPeriod_Name());
				}else if (RegClientMain.xnorg.getHasFsd().equals("2")) {
					ApplicationConfig.SystemOutLog("---------------分时点--------------", null);
					 // Saved for the same reason as in the period branch: the point click reads
					 // the schedule through this index.
					 m_context.m_initactivity.iselectworkscheduleindex=position;
					 
					//更新选中排班的dutypoint
					 m_context.m_initactivity.UpdateDutyPoint(m_context.m_workschedule.get(position).getDutyId().toString());
					 ApplicationConfig.SystemOutLog("dutyid", m_context.m_workschedule.get(position).getDutyId().toString());
					 
					m_context.m_initactivity.InitDoctorFspointViewAdapter();
					m_context.LayoutShowOrHide(R.id.doctorregtimelist,false);
					m_context.LayoutShowOrHide(R.id.doctorfsperiodtimelistlayout,false);
					m_context.LayoutShowOrHide(R.id.doctorfspointtimelistlayout,true);
					
					TextView fspointttitle=(TextView) m_context.findViewById(R.id.doctorfspointtimelisttitle);
					fspointttitle.setText(String.valueOf(m_context.m_workschedule.get(position).getWeekDay_Date())+" "
							+m_context.m_workschedule.get(position).getWeekDay_Name()+" "
							+m_context.m_workschedule.get(position).getPeriod_Name());
				}
			}
			break;
		//分时段的时点点击事件
		case R.id.doctorfsperiodtimelist:
			ApplicationConfig.SystemOutLog("----------------遍历点击的项是否是可预约的------------------", null);
			ApplicationConfig.SystemOutLog("m_dutyperiodback", m_context.m_initactivity.m_dutyperiodback);
			
			//遍历判断点击的时间是否能预约，如果能预约则进入用户信息界面，否则提示预约完毕
			if (IsCanReg(m_context.m_initactivity.m_dutyperiod.get(position),m_context.m_initactivity.m_dutyperiodback)) {
				UserInfo.org = InitActivity.m_org;
				UserInfo.doctor = InitActivity.m_doctor;
				// The schedule is read back through the index saved when the row was picked.
				UserInfo.workSchedule = m_context.m_workschedule.get(m_context.m_initactivity.iselectworkscheduleindex);
				UserInfo.dutyperiod = m_context.m_initactivity.m_dutyperiodback.get(dutyperiodbacknum);
				ApplicationConfig.SystemOutLog("UserInfo.dutyperiod", UserInfo.dutyperiod.getPeriodUniqueId());
				m_context.go(UserInfo.class);
				m_context.HideLeftMenu();
			}else {
				Toast.makeText(m_context,"该时段号已经预约", Toast.LENGTH_SHORT).show();
			}
			break;
		//分时点的时点点击事件
		case R.id.doctorfspointtimelist:
			ApplicationConfig.SystemOutLog("position", position);
			// Status "C" opens the booking screen with this point. "W" and "U" each show their own
			// toast, and any other status does nothing.
			if (m_context.m_initactivity.m_dutypoint.get(position).getStatus().equals("C")) {
				ApplicationConfig.SystemOutLog("----regchoosefspointtimelist----", null);
				UserInfo.org = InitActivity.m_org;
				UserInfo.doctor = InitActivity.m_doctor;
				UserInfo.workSchedule = m_context.m_workschedule.get(m_context.m_initactivity.iselectworkscheduleindex);
				UserInfo.dutyperiod = m_context.m_initactivity.m_dutypoint.get(position);
				ApplicationConfig.SystemOutLog("PeriodUniqueId", UserInfo.dutyperiod.getPeriodUniqueId());
				ApplicationConfig.SystemOutLog("StartTime", RegUtil.formatDateHourTime(UserInfo.dutyperiod.getStartTime()));
				ApplicationConfig.SystemOutLog("EndTime", RegUtil.formatDateHourTime(UserInfo.dutyperiod.getEndTime()));
				ApplicationConfig.SystemOutLog("RegNum", UserInfo.dutyperiod.getRegNum().toString());
				m_context.go(UserInfo.class);
				m_context.HideLeftMenu();
			}else if (m_context.m_initactivity.m_dutypoint.get(position).getStatus().equals("W")) {
				Toast.makeText(m_context,"该时间点被预约中", Toast.LENGTH_SHORT).show();
			}else if (m_context.m_initactivity.m_dutypoint.get(position).getStatus().equals("U")) {
				Toast.makeText(m_context,"该时间点已经预约", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	/*******************************************************************************************
	 * 函数名 : IsCanReg
	 * 功能 : 遍历判断是否可以预约
	 * 输入参数 : 	
	 * 返回类型 : boolean
	 */
	public boolean IsCanReg(DutyPeriod dp,List<DutyPeriod> backlist){
		// Scans backlist in order and stops at the first entry whose start time equals dp's and
		// whose status is "C". For example, dp at 09:00 against [09:00 "U", 09:00 "C"] skips index
		// 0 and stores 1. An empty list returns false and leaves dutyperiodbacknum unchanged.
		ApplicationConfig.SystemOutLog("backlist.size", backlist.size());
	    boolean result = false;
	    for (int j = 0; j < backlist.size(); j++) {
	    	ApplicationConfig.SystemOutLog("----------------IsCanReg--------------", null);
	    	ApplicationConfig.SystemOutLog("dp.getStartTime()", dp.getStartTime());
	    	ApplicationConfig.SystemOutLog("backlist.get(j).getStartTime()", backlist.get(j).getStartTime());
	    	ApplicationConfig.SystemOutLog("backlist.get(j).getStatus()", backlist.get(j).getStatus());
	    	// The start times are compared with equals on their values. An entry with the same
	    	// time but another status is skipped, so a later entry with status "C" can still
	    	// match.
	    	if (dp.getStartTime().equals(backlist.get(j).getStartTime()) && backlist.get(j).getStatus().equals("C")) {
	    		dutyperiodbacknum = j;
	    		ApplicationConfig.SystemOutLog("dutyperiodbacknum", dutyperiodbacknum);
	        	ApplicationConfig.SystemOutLog("StartTime", RegUtil.formatDateHourTime(backlist.get(j).getStartTime()));
	        	ApplicationConfig.SystemOutLog("EndTime", RegUtil.formatDateHourTime(backlist.get(j).getEndTime()));
				ApplicationConfig.SystemOutLog("Status", backlist.get(j).getStatus());
				ApplicationConfig.SystemOutLog("PeriodUniqueId", backlist.get(j).getPeriodUniqueId());
	        	
	        	result = true;
	            break;
	        }
	    }
	    return result;
	}
	
	/**
	 * Consumes Back and Menu by returning true. Back follows the same layer order as the back
	 * button, and Menu toggles the left menu just as its button does.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
			if (m_context.findViewById(R.id.doctorgoodatfulllayout).getVisibility()==View.VISIBLE
					|| m_context.findViewById(R.id.doctorremarkfulllayout).getVisibility()==View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.doctorinfomainlayout,true);
				m_context.LayoutShowOrHide(R.id.doctorgoodatfulllayout,false);
				m_context.LayoutShowOrHide(R.id.doctorremarkfulllayout,false);
			}else if (m_context.findViewById(R.id.doctorfsperiodtimelistlayout).getVisibility()==View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.doctorregtimelist,true);
				m_context.LayoutShowOrHide(R.id.doctorfsperiodtimelistlayout,false);
				m_context.LayoutShowOrHide(R.id.doctorfspointtimelistlayout,false);
			}else if (m_context.findViewById(R.id.doctorfspointtimelistlayout).getVisibility()==View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.doctorregtimelist,true);
				m_context.LayoutShowOrHide(R.id.doctorfsperiodtimelistlayout,false);
				m_context.LayoutShowOrHide(R.id.doctorfspointtimelistlayout,false);
			}else {
				m_context.finish();
				m_context.HideLeftMenu();
			}
			return true;
		// Uses the same state values as the menu button, so the key and the button stay in step.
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
			return true;
		default:
			break;
		}
		// Returns false for every key code not handled above.
		return false;
	}
}
