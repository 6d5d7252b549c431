/*
 * Handles the user events of the screen where a patient picks a department, then a doctor or a
 * time, and then a schedule, period or time point to book. Clicks, list taps, gallery selections
 * and keys all act on the RegisterChoose screen passed in and on the m_initactivity object it
 * holds, reading and setting the selection indexes, flags and lists kept there. Each data load
 * runs on a new Thread that calls an Update method and then posts a code to the handler, whose
 * case rebuilds adapters, swaps layouts and closes the loading dialog. A chosen schedule, period
 * or point is written into the static fields of UserInfo before that screen opens. The constructor
 * must run once m_initactivity and the loading layout exist, because LoadingInitAnimtion writes
 * into them.
 */
package com.garvevo.register.registerchoose;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.doctor.DoctorActivity;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.reg.user.UserInfo;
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

/******************************************************************
 * 新农合预约
 *******************************************************************/
public class EventActivity {
	/**
	 * Set by a gallery click on a staff type other than the centred one and cleared by the next
	 * onItemSelected, which then skips its load.
	 */
	public boolean galleryclick = false; // 滑动屏幕标识
	/**
	 * Starts true; whichever gallery handler runs first clears it and loads nothing.
	 */
	public boolean firsttime = true; // 滑动屏幕标识
	/**
	 * Position of the last left-list tap, written to leftlist_select by cases 2002 and 2003; a
	 * right-list tap sets it back to 0, so a later 2003 reload highlights the first left row.
	 */
	public int Leftpos = 0 ; //记录左列表好该组的记录
	/**
	 * Position of the last doctor-list tap, written to doctorlist_select by case 2004 once that
	 * doctor's schedule has loaded.
	 */
	public int Doctorpos = 0 ;
	/**
	 * Follow target for doConcern. Only the doctor-first paths assign it: a doctor-list tap, case
	 * 2006 and ShowDoctorOrTimeLayout in mode 0 each set it, the last two to the first doctor of
	 * the list.
	 */
	public Doctor chooseDoctor = null;  //当前选择的医生
	/**
	 * Screen whose views, dialog, menus and m_initactivity every handler here works on.
	 */
	public RegisterChoose m_context = null;
	/**
	 * Schedule of the doctor last tapped in the time-first doctor list; the period and point
	 * handlers of that mode pass it on to UserInfo, so it must be set by that tap first.
	 */
	public WorkSchedule ws = null;
	/**
	 * Index into a back list found by the last IsCanReg that returned true; the caller reads it
	 * right after to pick UserInfo.dutyperiod, and a false result leaves the old value.
	 */
	public int dutyperiodbacknum=0;
	
	/**
	 * Keeps the screen and at once wires the fade-in used by the doctor-first and time-first
	 * buttons.
	 */
	public EventActivity(RegisterChoose context) {
		m_context = context;
		LoadingInitAnimtion();
	}
	
	/**
	 * Background threads post these codes when a load ends. The handler is bound to the thread
	 * that built this object, so adapters and the dialog are touched there and not on the loader
	 * thread. Code 2002 follows a left-list reload, 2003 a division and department reload, 2004
	 * one doctor's schedule, 2006 and 2007 a staff type change in doctor-first and time-first
	 * mode, 2008 and 2009 an unfollow and a follow, 2010 the staff types and doctors loaded
	 * once the fade-in has ended, and 2011 to 2014 the periods or points of a chosen schedule in
	 * doctor-first and time-first mode.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.what picks the case; codes that match no case are ignored.
			switch (msg.what) {
			// 部门加载完成
			case 2002:
				// Restores the tapped left row as the selection before both list adapters are
				// rebuilt from the newly loaded data.
				m_context.m_initactivity.leftlist_select = Leftpos;
				m_context.m_initactivity.InitRightListViewAdapter(
						m_context.m_initactivity.iliststate);
				m_context.m_initactivity.InitLeftListViewAdapter(
						m_context.m_initactivity.iliststate);
				// The dialog is only shown when the division and department caches lacked data, so
				// it is closed only if showing.
				if (m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			// 科室加载完成
			case 2003:
				m_context.m_initactivity.leftlist_select = Leftpos;
				m_context.m_initactivity.InitLeftListViewAdapter(
						m_context.m_initactivity.iliststate);
				m_context.m_initactivity.InitRightListViewAdapter(
						m_context.m_initactivity.iliststate);
				((TextView) m_context.findViewById(R.id.regchooseprompt))
						.setText(R.string.regchoosepromptinfodep);
				if (m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			// 优先医生加载完成
			case 2004:
				m_context.m_initactivity.doctorlist_select = Doctorpos;
				m_context.m_initactivity.InitDoctorNameListViewAdapter();
				m_context.m_initactivity.InitDoctorScheduleViewAdapter();
				m_context.LayoutShowOrHide(R.id.regchoosetimelist, true);
				m_context.LayoutShowOrHide(
						R.id.regchoosefsperiodtimelistlayout, false);
				m_context.LayoutShowOrHide(R.id.regchoosefspointtimelistlayout,
						false);
				// Case 2004 follows a doctor-list tap, which never shows the dialog, so this call
				// closes a dialog that is not open.
				m_context.m_dataloaddialog.dismiss();
				break;
			case 2006:
				// Details are refreshed for iselectdoctorindex, which the gallery handler reset to
				// 0, so the first doctor of the new staff type is shown.
				m_context.m_initactivity
						.UpdateDoctorMessage(m_context.m_initactivity.iselectdoctorindex);
				// The first doctor becomes the follow target, so the reloaded doctor list must not
				// be empty here.
				chooseDoctor = m_context.m_initactivity.m_doctor.get(0);
				m_context.m_initactivity.InitDoctorNameListViewAdapter();
				m_context.m_initactivity.InitDoctorScheduleViewAdapter();
				m_context.LayoutShowOrHide(R.id.regchoosetimelist, true);
				m_context.LayoutShowOrHide(
						R.id.regchoosefsperiodtimelistlayout, false);
				m_context.LayoutShowOrHide(R.id.regchoosefspointtimelistlayout,
						false);
				if (m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			case 2007:
				// Time slots are rebuilt first and the doctors for iselecttimeindex, reset to 0 by
				// the gallery handler, second; the time adapter then shows the first slot.
				m_context.m_initactivity.UpdateTime();
				m_context.m_initactivity
						.UpdateDoctorList(m_context.m_initactivity.iselecttimeindex);
				m_context.m_initactivity.InitTimeAdapter();
				m_context.LayoutShowOrHide(R.id.regchoosetimelistdoctor, true);
				m_context.LayoutShowOrHide(
						R.id.regchoosefsperiodtimelistdoctorlayout, false);
				m_context.LayoutShowOrHide(
						R.id.regchoosefspointtimefristlistlayout, false);
				if (m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			// 取消关注完成
			case 2008: {
				if (m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				// msg.obj is the map returned by RegAction.callMethod for the delete request, or
				// null.
				Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
				ImageView doctorcollection = (ImageView) m_context.findViewById(R.id.regchoosedoctorcollection);
				if (resultMap != null && resultMap.size() > 0) {
					Integer num = (Integer)resultMap.get("result");
					// A result count above zero means the follow was removed; zero or less, like
					// an empty or null map, shows the failure toast and leaves the icon as it was.
					if(num>0){
						Toast.makeText(m_context, "取消关注成功！", Toast.LENGTH_SHORT).show();
						doctorcollection.setImageResource(R.drawable.regchooseuncollection);
						// doConcern reads this flag next time to choose between delete and add.
						m_context.m_initactivity.m_iscollect = false;
					}else{
						Toast.makeText(m_context, "取消关注失败了！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(m_context, "取消关注失败了！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// 添加关注完成
			case 2009: {
				if (m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				ImageView doctorcollection = (ImageView) m_context.findViewById(R.id.regchoosedoctorcollection);
				// An empty or null result map is a failure; a filled one is judged by its status
				// value.
				if (result != null && result.size() > 0) {
					// Both success and hasDuty count as a new follow, so the icon turns to
					// followed and the flag is set.
					if (result != null	&& ("success".equalsIgnoreCase((String) result.get("status"))
							|| "hasDuty".equalsIgnoreCase((String) result.get("status")))) {
						Toast.makeText(m_context, "关注成功！", Toast.LENGTH_SHORT).show();
						doctorcollection.setImageResource(R.drawable.regchoosecollection);
						m_context.m_initactivity.m_iscollect = true;
					} else if ("repeat".equalsIgnoreCase((String) result
							.get("status"))) {
						// A repeat status means the follow already exists, so the icon and flag
						// are still set to followed to match it.
						Toast.makeText(m_context, "您已经关注过了！", Toast.LENGTH_SHORT).show();
						doctorcollection.setImageResource(R.drawable.regchoosecollection);
						m_context.m_initactivity.m_iscollect = true;
					} else {
						Toast.makeText(m_context, "关注失败了！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(m_context, "关注失败了！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// 转场动画后专家类型和医生加载完成
			case 2010:
				// Runs here, on the handler's thread, because ShowDoctorOrTimeLayout changes views
				// and rebuilds adapters.
				ShowDoctorOrTimeLayout();
				if (m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			// 优先医生：所选出诊时间的分时段加载完成
			case 2011: {
				// The schedule tapped before the load, used only for the title, for example its
				// date, weekday name and period name joined by single spaces.
				WorkSchedule schedule = (WorkSchedule) msg.obj;
				m_context.m_initactivity
						.InitDoctorFsperiodViewAdapter();
				m_context.LayoutShowOrHide(R.id.regchoosetimelist,
						false);
				m_context.LayoutShowOrHide(
						R.id.regchoosefspointtimelistlayout, false);
				m_context.LayoutShowOrHide(
						R.id.regchoosefsperiodtimelistlayout, true);
				TextView fsperiodtitle = (TextView) m_context
						.findViewById(R.id.regchoosefsperiodtimetitle);
				fsperiodtitle.setText(schedule.getWeekDay_Date() + " "
						+ schedule.getWeekDay_Name() + " "
						+ schedule.getPeriod_Name());
				if (m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			}
			// 优先医生：所选出诊时间的分时点加载完成
			case 2012: {
				WorkSchedule schedule = (WorkSchedule) msg.obj;
				m_context.m_initactivity
						.InitDoctorFspointViewAdapter();
				m_context.LayoutShowOrHide(R.id.regchoosetimelist,
						false);
				m_context.LayoutShowOrHide(
						R.id.regchoosefsperiodtimelistlayout, false);
				m_context.LayoutShowOrHide(
						R.id.regchoosefspointtimelistlayout, true);
				TextView fspointttitle = (TextView) m_context
						.findViewById(R.id.regchoosefspointtimelisttitle);
				fspointttitle.setText(schedule.getWeekDay_Date() + " "
						+ schedule.getWeekDay_Name() + " "
						+ schedule.getPeriod_Name());
				if (m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			}
			// 优先时段：所选医生的分时段加载完成
			case 2013: {
				WorkSchedule schedule = (WorkSchedule) msg.obj;
				// Time-first mode hides only the doctor list and shows the period layout; the
				// doctor-first cases 2011 and 2012 hide three layouts.
				m_context.m_initactivity
						.InitDoctorFsperiodForTimeViewAdapter();
				m_context.LayoutShowOrHide(R.id.regchoosetimelistdoctor,
						false);
				m_context
						.LayoutShowOrHide(
								R.id.regchoosefsperiodtimelistdoctorlayout,
								true);
				TextView fsperiodtitle = (TextView) m_context
						.findViewById(R.id.regchoosefsperiodtimedoctortitle);
				fsperiodtitle.setText(schedule.getWeekDay_Date() + " "
						+ schedule.getWeekDay_Name() + " "
						+ schedule.getPeriod_Name());
				if (m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			}
			// 优先时段：所选医生的分时点加载完成
			case 2014: {
				WorkSchedule schedule = (WorkSchedule) msg.obj;
				m_context.m_initactivity
						.InitDoctorFspointForTimeViewAdapter();
				m_context.LayoutShowOrHide(R.id.regchoosetimelistdoctor,
						false);
				m_context
						.LayoutShowOrHide(
								R.id.regchoosefspointtimefristlistlayout,
								true);
				TextView fspointttitle = (TextView) m_context
						.findViewById(R.id.regchoosefspointtimefristlisttitle);
				fspointttitle.setText(schedule.getWeekDay_Date() + " "
						+ schedule.getWeekDay_Name() + " "
						+ schedule.getPeriod_Name());
				if (m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			}
			}
		}
	};

	/**
	 * 事件处理：点击事件
	 * 
	 * @param view
	 */
	public void onClick(View view) {
		// Touchview is the area that is visible while the left menu is open.
		int id = view.getId();
		View touchview = m_context.findViewById(R.id.touchview);

		// While the menu is open, a tap on touchview only closes the menu and no other action
		// runs.
		if (id == R.id.touchview && touchview.getVisibility() == View.VISIBLE)
			m_context.HideLeftMenu();
		else {
			switch (id) {
			case R.id.left_menu_setting:
			case R.id.left_menu_userlogin:
			case R.id.left_menu_mainpage:
			case R.id.left_menu_search:
			case R.id.left_menu_register:
			case R.id.left_menu_message:
				// Each item opens its screen through go, and all six end with HideLeftMenu.
				if (id == R.id.left_menu_mainpage)
					m_context.go(RegClientMain.class);
				else if (id == R.id.left_menu_setting)
					m_context.go(SystemSetActivity.class);
				else if (id == R.id.left_menu_userlogin) {
					ImageButton userlogin = (ImageButton) m_context
							.findViewById(R.id.left_menu_userlogin);
					// The login button's tag is compared with the login label text: when they
					// match, no user is logged in and the login screen opens; otherwise the tap
					// logs out.
					String loginstring = m_context.getResources()
							.getText(R.string.left_menu_userlogin).toString();
					// 登陆
					if (loginstring.equalsIgnoreCase(userlogin.getTag()
							.toString()))
						m_context.go(UserLoginActivity.class);
					// 退出
					else
						RegUtil.logout(m_context);
				}
				else if (id == R.id.left_menu_message)
					m_context.go(SystemMessageActivity.class);
				else if (id == R.id.left_menu_search)
					m_context.go(SearchActivity.class);
				// 挂号为当前页面，只收起菜单
				m_context.HideLeftMenu();
				break;
			// ileft_menu_animationstate 1 means shown, so each tap toggles between the slide-in
			// and slide-out animation and updates the button state to match.
			case R.id.left_menu_outinbutton:
				// 显示
				if (m_context.ileft_menu_animationstate != 1) {
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate = 1;
					m_context.LeftMenuButtonState(1);
				}
				// 隐藏
				else {
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate = 0;
					m_context.LeftMenuButtonState(0);
				}
				break;
			// Adds or removes the follow of chooseDoctor, depending on m_iscollect.
			case R.id.regchoosedoctorcollection: //关注
				doConcern();
				break;
			// Steps back one level, the same way as the back key in onKeyDown; the first visible
			// layout in this order of checks decides which step is taken.
			case R.id.regchooseback:
				// On the top level, the division and department lists, back leaves the screen.
				if (m_context.m_initactivity.iliststate == 1
						&& m_context.findViewById(R.id.regchoosedoublelistlayout)
								.getVisibility() == View.VISIBLE) {
					m_context.back();
				} else if (m_context.findViewById(R.id.regchooseintolayout)
						.getVisibility() == View.VISIBLE) {
					m_context.findViewById(R.id.regchooseintolayout)
							.setVisibility(View.GONE);
					m_context.findViewById(R.id.regchoosedoublelistlayout)
							.setVisibility(View.VISIBLE);
					// Clearing the chosen department and setting iliststate to 1 returns to the
					// division and department lists.
					m_context.m_initactivity.m_choosedepartment = "";
					m_context.m_initactivity.iliststate = 1;
					// The dialog is shown only if the division map lacks the organisation's id or
					// the department map lacks the organisation id plus "_null", the key that
					// marks all departments.
					if (!m_context.m_initactivity
							.MapHasDivision(RegClientMain.xnorg.getOrgId()
									.toString())
							|| !m_context.m_initactivity
									.MapHasDepartment(RegClientMain.xnorg
											.getOrgId().toString() + "_null")) {
						m_context.m_dataloaddialog.show();
					}
					// The reload runs even when both maps are cached; UpdateDivision comes before
					// UpdateDepartmentAll, and 2003 then rebuilds both lists.
					new Thread() {
						public void run() {
							m_context.m_initactivity.UpdateDivision();
							m_context.m_initactivity.UpdateDepartmentAll();
							handler.sendEmptyMessage(2003);
						}
					}.start();
				} else if (m_context.findViewById(
						R.id.regchoosefsperiodtimelistlayout).getVisibility() == View.VISIBLE) {
					// From either the period or the point layout of doctor-first mode, back shows
					// the schedule list again and hides both.
					m_context.LayoutShowOrHide(R.id.regchoosetimelist, true);
					m_context.LayoutShowOrHide(
							R.id.regchoosefsperiodtimelistlayout, false);
					m_context.LayoutShowOrHide(
							R.id.regchoosefspointtimelistlayout, false);
				} else if (m_context.findViewById(
						R.id.regchoosefspointtimelistlayout).getVisibility() == View.VISIBLE) {
					m_context.LayoutShowOrHide(R.id.regchoosetimelist, true);
					m_context.LayoutShowOrHide(
							R.id.regchoosefsperiodtimelistlayout, false);
					m_context.LayoutShowOrHide(
							R.id.regchoosefspointtimelistlayout, false);
				} else if (m_context.findViewById(
						R.id.regchoosefsperiodtimelistdoctorlayout)
						.getVisibility() == View.VISIBLE) {
					m_context.LayoutShowOrHide(R.id.regchoosetimelistdoctor,
							true);
					m_context.LayoutShowOrHide(
							R.id.regchoosefsperiodtimelistdoctorlayout, false);
				} else if (m_context.findViewById(
						R.id.regchoosefspointtimefristlistlayout)
						.getVisibility() == View.VISIBLE) {
					m_context.LayoutShowOrHide(R.id.regchoosetimelistdoctor,
							true);
					m_context.LayoutShowOrHide(
							R.id.regchoosefspointtimefristlistlayout, false);
				} else if (m_context.findViewById(R.id.regchoosedoctorlayout)
						.getVisibility() == View.VISIBLE) {
					// From the doctor or time layout, back returns to the choice between
					// doctor-first and time-first, and the department text is rebuilt with its
					// coloured part.
					m_context.findViewById(R.id.regchooseintolayout)
							.setVisibility(View.VISIBLE);
					((TextView) m_context.findViewById(R.id.regchooseprompt))
							.setText("请选择优先医生或时段");
					m_context.findViewById(R.id.regchoosedoublelistlayout)
							.setVisibility(View.GONE);
					TextView showinfo = (TextView) m_context
							.findViewById(R.id.regchooseshowinfo);
					String str = m_context.m_initactivity.m_choosedepartment;
					// The colour starts after the first newline: for "AB\nCD", start is 3 and end
					// 5, so "CD" is blue; with no newline indexOf gives -1, start is 0 and the
					// whole text is blue.
					int departmentstart = str.indexOf("\n") + 1;
					int departmentend = str.length();
					SpannableStringBuilder style = new SpannableStringBuilder(
							str);
					style.setSpan(
							new ForegroundColorSpan(Color.rgb(0, 102, 204)),
							departmentstart, departmentend,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					showinfo.setText(style);
					m_context.findViewById(R.id.regchoosedoctorlayout)
							.setVisibility(View.GONE);
				}
				break;
			case R.id.regchooseseetimelayout:
				// A department whose text contains 暂无排班 has no schedule, so the toast is shown and
				// neither mode starts.
				if (m_context.m_initactivity.m_choosedepartment
						.contains("暂无排班")) {
					Toast.makeText(m_context, "本科室暂无排班，请返回科室页面",
							Toast.LENGTH_SHORT).show();break;
				}
				// Mode 1 is time-first. The staff types and doctors load and the layout swaps once
				// the fade-in ends (see LoadingInitAnimtion).
				m_context.m_initactivity.idoctorselectmode = 1;
				m_context.m_initactivity.m_loading
						.startAnimation(m_context.m_initactivity.m_fade_in);
				break;
			case R.id.regchooseintobacklayout:
				m_context.findViewById(R.id.regchooseintolayout).setVisibility(
						View.GONE);
				m_context.findViewById(R.id.regchoosedoublelistlayout)
						.setVisibility(View.VISIBLE);
				m_context.m_initactivity.m_choosedepartment = "";
				m_context.m_initactivity.iliststate = 1;
				if (!m_context.m_initactivity.MapHasDivision(RegClientMain.xnorg
						.getOrgId().toString())
						|| !m_context.m_initactivity
								.MapHasDepartment(RegClientMain.xnorg
										.getOrgId().toString() + "_null")) {
					m_context.m_dataloaddialog.show();
				}
				new Thread() {
					public void run() {
						m_context.m_initactivity.UpdateDivision();
						m_context.m_initactivity.UpdateDepartmentAll();
						handler.sendEmptyMessage(2003);
					}
				}.start();
				break;
			// itop_menu_animationstate 0 marks the top search menu as hidden; the search icon
			// below sets it to 1 and slides the menu in.
			case R.id.regchoosetopmenuback:
				m_context.m_top_menu.startAnimation(m_context.m_topout);
				m_context.itop_menu_animationstate = 0;
				break;
			case R.id.regchoosesearchicon:
				m_context.m_top_menu.startAnimation(m_context.m_topin);
				m_context.itop_menu_animationstate = 1;
				break;
			case R.id.regchoosetopmenusearch:
				// Searching passes the typed text to the search screen through a static field
				// before opening it.
				EditText searchInfo_ET = (EditText) m_context
						.findViewById(R.id.regchoosesearchtext);
				String searchMainInfo = null;
				Editable searchEditable = searchInfo_ET.getText();
				if (searchEditable != null) {
					searchMainInfo = searchEditable.toString();
				}
				// 如果输入了查询条件，跳转到查询界面，查询相关信息； 没输入，提示
				if (searchMainInfo != null & searchMainInfo.length() > 0) {
					// 初始化要查询的条件
					com.garvevo.search.InitActivity.searchStr = searchMainInfo;
					// searchStr is set before go so the search screen can read it when it opens.
					m_context.go(SearchActivity.class);
					m_context.HideLeftMenu();

				} else {
					Toast.makeText(m_context, "未输入查询条件", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.regchoosedoctorimg:
				// The doctor page reads the organisation and the doctor from static fields, so
				// both are set before go; the doctor is the one at iselectdoctorindex.
				com.garvevo.doctor.InitActivity.m_org = RegClientMain.xnorg;
				com.garvevo.doctor.InitActivity.m_doctor = m_context.m_initactivity.m_doctor
						.get(m_context.m_initactivity.iselectdoctorindex);
				m_context.go(DoctorActivity.class);
				break;
			case R.id.regchoosedoctorpreferentiallayout:
				if (m_context.m_initactivity.m_choosedepartment
						.contains("暂无排班")) {
					Toast.makeText(m_context, "本科室暂无排班，请返回科室页面",
							Toast.LENGTH_SHORT).show();break;
				}
				// Mode 0 is doctor-first, and the loads and the swap again follow the end of the
				// fade-in.
				m_context.m_initactivity.idoctorselectmode = 0;
				m_context.m_initactivity.m_loading
						.startAnimation(m_context.m_initactivity.m_fade_in);
				break;
			}
		}
	}

	/**
	 * 事件处理：item选择事件
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@SuppressLint("CutPasteId")
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id of the list that was tapped picks the branch.
		int iid = parent.getId();
		switch (iid) {
		case R.id.leftlist:
			// Only iliststate 1 is handled in the left list; any other state only records the
			// position.
			Leftpos = position ;
			switch (m_context.m_initactivity.iliststate) {
			// 部门
			case 1:
				// Row 0 stands for all divisions and is looked up under the organisation id plus
				// "_null"; any other row uses that division's depId.
				if (position == 0) {
					if (!m_context.m_initactivity.MapHasDepartment(RegClientMain.xnorg
							.getOrgId().toString() + "_null")) {
						m_context.m_dataloaddialog.show();
					}
				} else {
					if (!m_context.m_initactivity.MapHasDepartment(m_context.m_initactivity.m_division.get(position).getDepId().toString())) {
						m_context.m_dataloaddialog.show();
					}
				}
				// The departments load on the worker thread even when cached; the dialog only
				// appears when they were not.
				new Thread() {
					public void run() {
						if (position == 0)
							m_context.m_initactivity.UpdateDepartmentAll();
						else
							m_context.m_initactivity.UpdateDepartment(position);
						m_context.m_initactivity.leftlist_select = position;
						handler.sendEmptyMessage(2002);
					}
				}.start();
				break;
			}
			break;
		// A right-list tap in state 1 picks a department and shows the choice between doctor-first
		// and time-first.
		case R.id.rightlist:
			Leftpos = 0 ;
			switch (m_context.m_initactivity.iliststate) {
			// 科室
			case 1:
				// 点击科室后，弹出优先医生和时段的选择框
				TextView curdepartment = (TextView) view
						.findViewById(R.id.RItemTitle);
				// The row title is kept as the chosen department; its part after the first newline
				// is drawn in blue below, and the 暂无排班 check reads it.
				m_context.m_initactivity.m_choosedepartment = curdepartment
						.getText().toString();

				TextView title = (TextView) m_context
						.findViewById(R.id.regchooseprompt);
				title.setText("请选择优先医生或时段");

				// This index drives the later staff type and doctor loads started by the fade-in
				// and by the staff type gallery.
				m_context.m_initactivity.iselectdepartmentindex = position;
				View intolayout = m_context
						.findViewById(R.id.regchooseintolayout);
				intolayout.setVisibility(View.VISIBLE);
				View doublelistlayout = m_context
						.findViewById(R.id.regchoosedoublelistlayout);
				doublelistlayout.setVisibility(View.GONE);
				TextView showinfo = (TextView) m_context
						.findViewById(R.id.regchooseshowinfo);
				String str = m_context.m_initactivity.m_choosedepartment;
				int departmentstart = str.indexOf("\n") + 1;
				int departmentend = str.length();
				SpannableStringBuilder style = new SpannableStringBuilder(str);
				style.setSpan(
						new ForegroundColorSpan(Color.rgb(0, 102, 204)),
						departmentstart, departmentend,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				showinfo.setText(style);
				break;
			}
			break;
		case R.id.regchoosedoctorlist:
			// Doctorpos is stored for case 2004, which writes it to doctorlist_select after the
			// load.
			Doctorpos = position ;
			chooseDoctor = m_context.m_initactivity.m_doctor.get(position);
			m_context.m_initactivity.iselectdoctorindex = position;
			// Doctor details update at once on this thread; only the schedule loads on the worker,
			// and 2004 then shows it.
			m_context.m_initactivity.UpdateDoctorMessage(position);
			new Thread() {
				public void run() {
					m_context.m_initactivity
							.UpdateWorkSchedule(position);
					handler.sendEmptyMessage(2004);
				}
			}.start();
			break;
		// Schedule list of doctor-first mode: a full or paused schedule shows an alert; otherwise
		// the organisation's HasFsd value chooses what opens next.
		case R.id.regchoosetimelist: {
			// 判断是否该号已经号满
			WorkSchedule schedule = m_context.m_initactivity.m_workschedule.get(position);
			// The three counts decide whether the schedule is full.
			BigDecimal num_used = schedule.getReg_Num_Used();
			BigDecimal reg_num = schedule.getReg_Number();
			BigDecimal num_remain = schedule.getReg_Num_Remain();
			// The full check runs only when both the used count and the total are present. With
			// total 20, used 20 it is full; total 20, used 18, remaining 0 is also full; total 20,
			// used 18, remaining 2 goes on. A DutyLimit that is null or "N" then shows the paused
			// alert.
			if (num_used != null && reg_num != null) {
				if (reg_num.equals(num_used)
						|| reg_num.compareTo(num_used) < 0
						|| (num_remain != null && num_remain.toString().equals("0"))) {
					// 弹出提示信息
					AlertDialog.Builder alert = new AlertDialog.Builder(m_context);
					alert.setTitle("提示:");
					alert.setMessage("该号已挂满！您可以挂其他号或选择其他医生");

					alert.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).show();
					break;
				}
			}

			// 判断是否有号可挂
			if (schedule.getDutyLimit() != null && !"N".equals(schedule.getDutyLimit())) {

				// 根据点击的组织的是否分时段让不同的页面来显示
				if (RegClientMain.xnorg.getHasFsd().equals("0")) {
					// HasFsd "0" opens UserInfo at once, "1" loads periods, "2" loads time points,
					// and any other value does nothing.
					ApplicationConfig.SystemOutLog("---------------不分时段--------------", null);
					// 执行现有的用户信息确认页面
					UserInfo.org = RegClientMain.xnorg;
					UserInfo.doctor = m_context.m_initactivity.m_doctor
							.get(m_context.m_initactivity.iselectdoctorindex);
					UserInfo.workSchedule = m_context.m_initactivity.m_workschedule
							.get(position);
					m_context.go(UserInfo.class);
					m_context.HideLeftMenu();
				}// 分时段的分时段功能
				else if (RegClientMain.xnorg.getHasFsd().equals("1")) {
					ApplicationConfig.SystemOutLog("---------------分时段--------------", null);
					// The schedule index is kept so that the later period or point click sends the
					// same schedule.
					// The periods load on a worker thread and 2011 shows them.
					m_context.m_initactivity
							.iselectworkscheduleindex = position;
					// The duty id is read here, before the thread starts, so the worker does not
					// index the schedule list itself.
					final String dutyId = m_context.m_initactivity.m_workschedule
							.get(position).getDutyId().toString();
					// The dialog is always shown here, because periods are fetched on every tap
					// with no cache check.
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							m_context.m_initactivity.UpdateDutyPeriod(dutyId);
							// The tapped schedule goes with message 2011 so its handler can build
							// the title.
							handler.sendMessage(handler.obtainMessage(2011, schedule));
						}
					}.start();
					ApplicationConfig.SystemOutLog("dutyid", m_context.m_initactivity.m_workschedule
							.get(position).getDutyId().toString());
				}// 分时点的分时点功能
				else if (RegClientMain.xnorg.getHasFsd().equals("2")) {
					// Time points load like periods, and 2012 then shows them.
					ApplicationConfig.SystemOutLog("---------------分时点--------------", null);
					m_context.m_initactivity
							.iselectworkscheduleindex = position;
					final String dutyId = m_context.m_initactivity.m_workschedule
							.get(position).getDutyId().toString();
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							m_context.m_initactivity.UpdateDutyPoint(dutyId);
							handler.sendMessage(handler.obtainMessage(2012, schedule));
						}
					}.start();
					ApplicationConfig.SystemOutLog("dutyid", m_context.m_initactivity.m_workschedule
							.get(position).getDutyId().toString());
				}

			} else {
				// 弹出提示信息
				AlertDialog.Builder alert = new AlertDialog.Builder(m_context);
				alert.setTitle("提示:");
				alert.setMessage("该号已暂停预约了！");

				alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
				break;
			}

			break;
		}
		case R.id.regchoosetimelistview:
			// 选择时间段
			m_context.m_initactivity.timelist_select = position;
			m_context.m_initactivity.InitTimeAdapter();
			m_context.m_initactivity.iselecttimeindex = position;
			m_context.m_initactivity.UpdateDoctorList(position);

			m_context.LayoutShowOrHide(R.id.regchoosetimelistdoctor, true);
			m_context.LayoutShowOrHide(
					R.id.regchoosefsperiodtimelistdoctorlayout,
					false);
			break;
		// Doctor list of time-first mode: each row carries its own schedule, checked and routed
		// the same way as the doctor-first schedule list.
		case R.id.regchoosetimelistdoctor: {

			// 判断是否该号已经号满
			ws = m_context.m_initactivity.m_doctorfortime.get(position).getChooseWS();
			BigDecimal num_used = ws.getReg_Num_Used();
			BigDecimal reg_num = ws.getReg_Number();
			BigDecimal num_remain = ws.getReg_Num_Remain();
			ApplicationConfig.SystemOutLog("num_used", num_used);
			ApplicationConfig.SystemOutLog("reg_num", reg_num);
			ApplicationConfig.SystemOutLog("num_remain", num_remain);
			// The same full check as the doctor-first list: total equal to used, total below used,
			// or a remaining count of "0".
			if (num_used != null && reg_num != null) {
				if (reg_num.equals(num_used)
						|| reg_num.compareTo(num_used) < 0
						|| (num_remain != null && num_remain.toString().equals("0"))) {
					// 弹出提示信息
					AlertDialog.Builder alert = new AlertDialog.Builder(m_context);
					alert.setTitle("提示:");
					alert.setMessage("该号已挂满！您可以挂其他号或选择其他医生");

					alert.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).show();
					break;
				}
			}

			// 判断是否有号可挂
			if (ws.getDutyLimit() != null && !"N".equals(ws.getDutyLimit())) {

				// 根据点击的组织的是否分时段让不同的页面来显示
				if (RegClientMain.xnorg.getHasFsd().equals("0")) {
					ApplicationConfig.SystemOutLog("---------------不分时段--------------", null);
					// 执行现有的用户信息确认页面
					UserInfo.org = RegClientMain.xnorg;
					// In time-first mode the doctor is the tapped row itself, not an entry picked
					// by iselectdoctorindex.
					UserInfo.doctor = m_context.m_initactivity.m_doctorfortime
							.get(position);
					UserInfo.workSchedule = ws;
					// The time index is set to -1 before UserInfo opens.
					m_context.m_initactivity.iselecttimeindex = -1;
					m_context.go(UserInfo.class);
					m_context.HideLeftMenu();
				}// 分时段的分时段功能
				else if (RegClientMain.xnorg.getHasFsd().equals("1")) {
					// iselectdoctorfortimeindex is kept so the period or point tap that follows
					// hands UserInfo the same doctor.
					ApplicationConfig.SystemOutLog("---------------分时段--------------", null);
					m_context.m_initactivity
							.iselectdoctorfortimeindex = position;
					// The worker thread uses this final copy, so the duty id and the 2013 title
					// come from this tap even if ws changes first.
					final WorkSchedule schedule = ws;
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							m_context.m_initactivity
									.UpdateDutyPeriodForTime(schedule.getDutyId()
											.toString());
							handler.sendMessage(handler.obtainMessage(2013, schedule));
						}
					}.start();
					ApplicationConfig.SystemOutLog("dutyid", ws.getDutyId()
							.toString());
				}// 分时点的分时点功能
				else if (RegClientMain.xnorg.getHasFsd().equals("2")) {
					ApplicationConfig.SystemOutLog("---------------分时点--------------", null);
					m_context.m_initactivity
							.iselectdoctorfortimeindex = position;
					final WorkSchedule schedule = ws;
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							m_context.m_initactivity
									.UpdateDutyPointForTime(schedule.getDutyId().toString());
							handler.sendMessage(handler.obtainMessage(2014, schedule));
						}
					}.start();

					ApplicationConfig.SystemOutLog("dutyid", ws.getDutyId()
									.toString());
				}

			} else {
				// 弹出提示信息
				AlertDialog.Builder alert = new AlertDialog.Builder(m_context);
				alert.setTitle("提示:");
				alert.setMessage("该号已暂停预约了！");

				alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
				break;
			}

			break;
		}
		// Period list of time-first mode: the tapped period is matched against the back list, and
		// on success the back-list entry, not the shown one, goes to UserInfo.
		case R.id.regchoosetimefsperiodlistdoctor:
			ApplicationConfig.SystemOutLog("----------------遍历点击的项是否是可预约的------------------", null);
			ApplicationConfig.SystemOutLog("m_dutyperiodfortimeback", m_context.m_initactivity.m_dutyperiodfortimeback);
			if (IsCanReg(
					m_context.m_initactivity.m_dutyperiodfortime.get(position),
					m_context.m_initactivity.m_dutyperiodfortimeback)) {
				UserInfo.org = RegClientMain.xnorg;
				UserInfo.doctor = m_context.m_initactivity.m_doctorfortime
						.get(m_context.m_initactivity.iselectdoctorfortimeindex);
				UserInfo.workSchedule = ws;
				// dutyperiodbacknum was just set by the IsCanReg call in the condition above.
				UserInfo.dutyperiod = m_context.m_initactivity.m_dutyperiodfortimeback
						.get(dutyperiodbacknum);
				ApplicationConfig.SystemOutLog("UserInfo.dutyperiod",
						UserInfo.dutyperiod.getPeriodUniqueId());
				m_context.m_initactivity.iselecttimeindex = -1;
				m_context.go(UserInfo.class);
				m_context.HideLeftMenu();
			} else {
				Toast.makeText(m_context, "该时段号已经预约", Toast.LENGTH_SHORT).show();
			}
			break;
		// One gallery tap can raise both a click and a selection event. The first event after
		// setup only clears firsttime and loads nothing. A click on a staff type other than the
		// centred one sets galleryclick so that the onItemSelected which follows skips a second
		// reload of the same staff type. A click on the centred one raises no selection event,
		// so it sets no flag.
		case R.id.regchoosedoctorclassify:
			if (firsttime) {
				firsttime = false;
				break;
			}
			galleryclick = position != parent.getSelectedItemPosition();
			if (m_context.m_initactivity.idoctorselectmode == 0) {
				if (m_context.findViewById(R.id.regchoosedoctorlayout)
						.getVisibility() == View.VISIBLE) {
					// Gallery positions can run past the list size, so the modulo maps them back:
					// with 4 staff types, position 9 gives index 1. The list must not be empty.
					m_context.m_initactivity.iselectstafftypeindex = position
							% m_context.m_initactivity.m_stafftype.size();
					// A new staff type resets the selection and highlight to the first doctor of
					// the new list.
					m_context.m_initactivity.iselectdoctorindex = 0;
					m_context.m_initactivity.doctorlist_select = 0;
					// Index 0 means all staff types and looks up the department id plus "_null";
					// any other index uses the department id and the staff type id.
					if (m_context.m_initactivity.iselectstafftypeindex == 0) {
						if (!m_context.m_initactivity.MapHasDoctor(m_context.m_initactivity.m_department
								.get(
										m_context.m_initactivity.iselectdepartmentindex).getDepId().toString()
								+ "_null")) {
							m_context.m_dataloaddialog.show();
						}
					} else {
						if (!m_context.m_initactivity.MapHasDoctorForStaffType(
								m_context.m_initactivity.m_department.get(m_context.m_initactivity.iselectdepartmentindex)
										.getDepId().toString(), m_context.m_initactivity.m_stafftype.get(
										m_context.m_initactivity.iselectstafftypeindex)
										.getStaffTypeId().toString())) {
							m_context.m_dataloaddialog.show();
						}
					}
					// The thread reads iselectstafftypeindex when it runs, not when it was
					// started, so a later gallery change before then loads the newer type.
					new Thread() {
						public void run() {
							if (m_context.m_initactivity.iselectstafftypeindex == 0)
								m_context.m_initactivity
										.UpdateDoctorAll(m_context.m_initactivity.iselectdepartmentindex);
							else
								m_context.m_initactivity
										.UpdateDoctor(
												m_context.m_initactivity.iselectdepartmentindex,
												m_context.m_initactivity.iselectstafftypeindex);
							// The schedule loads for iselectdoctorindex, which was reset to 0, so
							// it is the first doctor's, and 2006 then shows it.
							m_context.m_initactivity
									.UpdateWorkSchedule(m_context.m_initactivity.iselectdoctorindex);
							handler.sendEmptyMessage(2006);
						}
					}.start();
				}
			} else if (m_context.m_initactivity.idoctorselectmode == 1
					&& (m_context.findViewById(R.id.regchoosedoctorlayout)
							.getVisibility() == View.VISIBLE)) {
				m_context.m_initactivity.iselectstafftypeindex = position
						% m_context.m_initactivity.m_stafftype.size();
				m_context.m_initactivity.iselecttimeindex = 0;
				m_context.m_initactivity.timelist_select = 0;
				if (m_context.m_initactivity.iselectstafftypeindex == 0) {
					if (!m_context.m_initactivity.MapHasDoctor(m_context.m_initactivity.m_department
							.get(
									m_context.m_initactivity.iselectdepartmentindex).getDepId().toString() + "_null")) {
						m_context.m_dataloaddialog.show();
					}
				} else {
					if (!m_context.m_initactivity.MapHasDoctorForStaffType(m_context.m_initactivity.m_department
							.get(m_context.m_initactivity.iselectdepartmentindex).getDepId().toString(),
							m_context.m_initactivity.m_stafftype
									.get(m_context.m_initactivity.iselectstafftypeindex)
									.getStaffTypeId().toString())) {
						m_context.m_dataloaddialog.show();
					}
				}
				new Thread() {
					public void run() {
						if (m_context.m_initactivity.iselectstafftypeindex == 0)
							m_context.m_initactivity
									.UpdateDoctorAll(m_context.m_initactivity.iselectdepartmentindex);
						else
							m_context.m_initactivity
									.UpdateDoctor(
											m_context.m_initactivity.iselectdepartmentindex,
											m_context.m_initactivity.iselectstafftypeindex);
						// 2007 rebuilds the time slots and the doctor list for the first slot of
						// the new staff type.
						handler.sendEmptyMessage(2007);
					}
				}.start();
			}
			break;
		// Period list of doctor-first mode: the doctor and schedule come from the indexes kept
		// when the schedule was tapped.
		case R.id.regchoosefsperiodtimelist:
			ApplicationConfig.SystemOutLog("----------------遍历点击的项是否是可预约的------------------", null);
			ApplicationConfig.SystemOutLog("m_dutyperiodback", m_context.m_initactivity.m_dutyperiodback);
			if (IsCanReg(
					m_context.m_initactivity.m_dutyperiod.get(position),
					m_context.m_initactivity.m_dutyperiodback)) {
				UserInfo.org = RegClientMain.xnorg;
				UserInfo.doctor = m_context.m_initactivity.m_doctor
						.get(m_context.m_initactivity.iselectdoctorindex);
				UserInfo.workSchedule = m_context.m_initactivity.m_workschedule
						.get(m_context.m_initactivity.iselectworkscheduleindex);
				// The back-list entry found by IsCanReg goes to UserInfo, not the entry shown in
				// m_dutyperiod.
				UserInfo.dutyperiod = m_context.m_initactivity.m_dutyperiodback
						.get(dutyperiodbacknum);
				ApplicationConfig.SystemOutLog("UserInfo.dutyperiod",
						UserInfo.dutyperiod.getPeriodUniqueId());
				m_context.go(UserInfo.class);
				m_context.HideLeftMenu();
			} else {
				Toast.makeText(m_context, "该时段号已经预约", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.regchoosefspointtimelist:
			// Only status "C" opens UserInfo, with the point itself as dutyperiod; "W" and "U"
			// show a toast, and any other status does nothing.
			ApplicationConfig.SystemOutLog("position", position);
			// 判断该时时间点是否可用
			if (m_context.m_initactivity.m_dutypoint.get(position)
					.getStatus().equals("C")) {
				ApplicationConfig.SystemOutLog("----regchoosefspointtimelist----", null);
				UserInfo.org = RegClientMain.xnorg;
				UserInfo.doctor = m_context.m_initactivity.m_doctor
						.get(m_context.m_initactivity.iselectdoctorindex);
				UserInfo.workSchedule = m_context.m_initactivity.m_workschedule
						.get(m_context.m_initactivity.iselectworkscheduleindex);
				UserInfo.dutyperiod = m_context.m_initactivity.m_dutypoint
						.get(position);
				ApplicationConfig.SystemOutLog("PeriodUniqueId", UserInfo.dutyperiod
						.getPeriodUniqueId());
				ApplicationConfig.SystemOutLog("StartTime", RegUtil.formatDateHourTime(
						UserInfo.dutyperiod.getStartTime()));
				ApplicationConfig.SystemOutLog("EndTime", RegUtil.formatDateHourTime(
						UserInfo.dutyperiod.getEndTime()));
				ApplicationConfig.SystemOutLog("RegNum",
						UserInfo.dutyperiod.getRegNum().toString());
				m_context.go(UserInfo.class);
				m_context.HideLeftMenu();
			} else if (m_context.m_initactivity.m_dutypoint.get(position)
					.getStatus().equals("W")) {
				Toast.makeText(m_context, "该时间点被预约中", Toast.LENGTH_SHORT)
						.show();
			} else if (m_context.m_initactivity.m_dutypoint.get(position)
					.getStatus().equals("U")) {
				Toast.makeText(m_context, "该时间点已经预约", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case R.id.regchoosefspointtimefristlist:
			// Same point routing as the doctor-first list, with the doctor from
			// iselectdoctorfortimeindex and the schedule from ws.
			ApplicationConfig.SystemOutLog("position", position);
			// 判断该时时间点是否可用
			if (m_context.m_initactivity.m_dutypointfortime.get(position)
					.getStatus().equals("C")) {
				ApplicationConfig.SystemOutLog("----regchoosefspointtimefristlist----", null);
				UserInfo.org = RegClientMain.xnorg;
				UserInfo.doctor = m_context.m_initactivity.m_doctorfortime
						.get(m_context.m_initactivity.iselectdoctorfortimeindex);
				UserInfo.workSchedule = ws;
				UserInfo.dutyperiod = m_context.m_initactivity.m_dutypointfortime
						.get(position);
				ApplicationConfig.SystemOutLog("PeriodUniqueId", UserInfo.dutyperiod
						.getPeriodUniqueId());
				ApplicationConfig.SystemOutLog("StartTime", RegUtil.formatDateHourTime(
						UserInfo.dutyperiod.getStartTime()));
				ApplicationConfig.SystemOutLog("EndTime", RegUtil.formatDateHourTime(
						UserInfo.dutyperiod.getEndTime()));
				ApplicationConfig.SystemOutLog("RegNum",
						UserInfo.dutyperiod.getRegNum().toString());
				m_context.go(UserInfo.class);
				m_context.HideLeftMenu();
			} else if (m_context.m_initactivity.m_dutypointfortime.get(position)
					.getStatus().equals("W")) {
				Toast.makeText(m_context, "该时间点被预约中", Toast.LENGTH_SHORT)
						.show();
			} else if (m_context.m_initactivity.m_dutypointfortime.get(position)
					.getStatus().equals("U")) {
				Toast.makeText(m_context, "该时间点已经预约", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		}
	}

	/**
	 * 事件处理：Selected选择事件
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		int iid = parent.getId();
		switch (iid) {
		case R.id.regchoosedoctorclassify:
			if (firsttime) {
				firsttime = false;
				break;
			}
			// A click that already loaded this staff type set the flag; the flag is cleared here
			// and nothing loads twice.
			if (galleryclick) {
				galleryclick = false;
				break;
			}
			// The loads below are the same as the gallery branch of onItemClick, so a change to
			// one needs the same change to the other.
			if (m_context.m_initactivity.idoctorselectmode == 0) {
				if (m_context.findViewById(R.id.regchoosedoctorlayout)
						.getVisibility() == View.VISIBLE) {
					m_context.m_initactivity.iselectstafftypeindex = position
							% m_context.m_initactivity.m_stafftype.size();
					m_context.m_initactivity.iselectdoctorindex = 0;
					m_context.m_initactivity.doctorlist_select = 0;
					if (m_context.m_initactivity.iselectstafftypeindex == 0) {
						if (!m_context.m_initactivity.MapHasDoctor(m_context.m_initactivity.m_department
								.get(m_context.m_initactivity.iselectdepartmentindex).getDepId().toString()
								+ "_null")) {
							m_context.m_dataloaddialog.show();
						}
					} else {
						if (!m_context.m_initactivity.MapHasDoctorForStaffType(
								m_context.m_initactivity.m_department.get(m_context.m_initactivity.iselectdepartmentindex)
										.getDepId().toString(), m_context.m_initactivity.m_stafftype.get(
										m_context.m_initactivity.iselectstafftypeindex)
										.getStaffTypeId().toString())) {
							m_context.m_dataloaddialog.show();
						}
					}
					new Thread() {
						public void run() {
							if (m_context.m_initactivity.iselectstafftypeindex == 0)
								m_context.m_initactivity
										.UpdateDoctorAll(m_context.m_initactivity.iselectdepartmentindex);
							else
								m_context.m_initactivity
										.UpdateDoctor(
												m_context.m_initactivity.iselectdepartmentindex,
												m_context.m_initactivity.iselectstafftypeindex);
							m_context.m_initactivity
									.UpdateWorkSchedule(m_context.m_initactivity.iselectdoctorindex);
							handler.sendEmptyMessage(2006);
						}
					}.start();
				}
			} else if (m_context.m_initactivity.idoctorselectmode == 1) {
				if (m_context.findViewById(R.id.regchoosedoctorlayout)
						.getVisibility() == View.VISIBLE) {
					m_context.m_initactivity.iselectstafftypeindex = position
							% m_context.m_initactivity.m_stafftype.size();
					m_context.m_initactivity.iselecttimeindex = 0;
					m_context.m_initactivity.timelist_select = 0;
					if (m_context.m_initactivity.iselectstafftypeindex == 0) {
						if (!m_context.m_initactivity.MapHasDoctor(m_context.m_initactivity.m_department
								.get(m_context.m_initactivity.iselectdepartmentindex).getDepId().toString()
								+ "_null")) {
							m_context.m_dataloaddialog.show();
						}
					} else {
						if (!m_context.m_initactivity.MapHasDoctorForStaffType(
								m_context.m_initactivity.m_department.get(m_context.m_initactivity.iselectdepartmentindex)
										.getDepId().toString(), m_context.m_initactivity.m_stafftype.get(
										m_context.m_initactivity.iselectstafftypeindex)
										.getStaffTypeId().toString())) {
							m_context.m_dataloaddialog.show();
						}
					}
					new Thread() {
						public void run() {
							if (m_context.m_initactivity.iselectstafftypeindex == 0)
								m_context.m_initactivity
										.UpdateDoctorAll(m_context.m_initactivity.iselectdepartmentindex);
							else
								m_context.m_initactivity
										.UpdateDoctor(
												m_context.m_initactivity.iselectdepartmentindex,
												m_context.m_initactivity.iselectstafftypeindex);
							handler.sendEmptyMessage(2007);
						}
					}.start();
				}
			}
			break;
		}
	}

	/**
	 * 事件处理：Nothing Selected选择事件
	 * 
	 * @param parent
	 */
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * 事件处理：onKeyDown按钮的菜单和返回键
	 * 
	 * @param keyCode
	 * @param event
	 * @return boolean
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always returns false, menu returns true, and every other key returns false.
		boolean option = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The same order of checks as the regchooseback button in onClick, so both step back
			// the same way.
			if (m_context.m_initactivity.iliststate == 1
					&& m_context.findViewById(R.id.regchoosedoublelistlayout)
							.getVisibility() == View.VISIBLE) {
				m_context.back();
			} else if (m_context.findViewById(R.id.regchooseintolayout)
					.getVisibility() == View.VISIBLE) {
				m_context.findViewById(R.id.regchooseintolayout).setVisibility(
						View.GONE);
				m_context.findViewById(R.id.regchoosedoublelistlayout)
						.setVisibility(View.VISIBLE);
				m_context.m_initactivity.m_choosedepartment = "";
				m_context.m_initactivity.iliststate = 1;
				if (!m_context.m_initactivity.MapHasDivision(RegClientMain.xnorg
						.getOrgId().toString())
						|| !m_context.m_initactivity
								.MapHasDepartment(RegClientMain.xnorg
										.getOrgId().toString() + "_null")) {
					m_context.m_dataloaddialog.show();
				}
				new Thread() {
					public void run() {
						m_context.m_initactivity.UpdateDivision();
						m_context.m_initactivity.UpdateDepartmentAll();
						handler.sendEmptyMessage(2003);
					}
				}.start();
			} else if (m_context.findViewById(
					R.id.regchoosefsperiodtimelistlayout).getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.regchoosetimelist, true);
				m_context.LayoutShowOrHide(
						R.id.regchoosefsperiodtimelistlayout, false);
				m_context.LayoutShowOrHide(
						R.id.regchoosefspointtimelistlayout, false);
			} else if (m_context.findViewById(R.id.regchoosefspointtimelistlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.regchoosetimelist, true);
				m_context.LayoutShowOrHide(
						R.id.regchoosefsperiodtimelistlayout, false);
				m_context.LayoutShowOrHide(
						R.id.regchoosefspointtimelistlayout, false);
			} else if (m_context.findViewById(
					R.id.regchoosefsperiodtimelistdoctorlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.regchoosetimelistdoctor,
						true);
				m_context.LayoutShowOrHide(
						R.id.regchoosefsperiodtimelistdoctorlayout, false);
			} else if (m_context.findViewById(
					R.id.regchoosefspointtimefristlistlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.regchoosetimelistdoctor,
						true);
				m_context.LayoutShowOrHide(
						R.id.regchoosefspointtimefristlistlayout, false);
			} else if (m_context.findViewById(R.id.regchoosedoctorlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.findViewById(R.id.regchooseintolayout)
						.setVisibility(View.VISIBLE);
				m_context.findViewById(R.id.regchoosedoublelistlayout)
						.setVisibility(View.GONE);
				((TextView) m_context.findViewById(R.id.regchooseprompt))
						.setText("请选择优先医生或时段");
				TextView showinfo = (TextView) m_context
						.findViewById(R.id.regchooseshowinfo);
				String str = m_context.m_initactivity.m_choosedepartment;
				int departmentstart = str.indexOf("\n") + 1;
				int departmentend = str.length();
				SpannableStringBuilder style = new SpannableStringBuilder(str);
				style.setSpan(
						new ForegroundColorSpan(Color.rgb(0, 102, 204)),
						departmentstart, departmentend,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				showinfo.setText(style);
				m_context.findViewById(R.id.regchoosedoctorlayout)
						.setVisibility(View.GONE);
			}
			// The result is false after every back step, even when the key was handled here.
			option = false;
			break;
		// The menu key toggles the left menu the same way as the menu button.
		case KeyEvent.KEYCODE_MENU:
			// 显示
			if (m_context.ileft_menu_animationstate != 1) {
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			}
			// 隐藏
			else {
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			break;
		default:
			option = false;
			break;
		}
		return option;
	}

	/**
	 * 关注
	 */
	private void doConcern() {
		// Following needs a logged-in user, whose id goes into both requests.
		if (ApplicationConfig.loginUser == null) {
			Toast.makeText(m_context, "请登陆后再关注！", Toast.LENGTH_SHORT).show();
		} else {
			BigDecimal loginUserID = ApplicationConfig.loginUser.getUserId();
			// chooseDoctor stays null until a doctor-first path sets it.
			if (chooseDoctor == null) {
				Toast.makeText(m_context, "请选择关注的医生！", Toast.LENGTH_SHORT).show();
			}else{
				// The call runs on a worker thread; 2008 and 2009 show its result.
				if(m_context.m_initactivity.m_iscollect){
					// The delete request names the user, the follow type "3" and the doctor's
					// staff id.
					final Map<String, Object> param = new HashMap<String, Object>();
					param.put("method", "deleteRegConcern");
					param.put("userId",loginUserID);
					param.put("regConcernType","3");
					param.put("staffId",chooseDoctor.getStaffId());
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							Map<String, Object> resultMap = RegAction.callMethod(param);
							handler.sendMessage(handler.obtainMessage(2008, resultMap));
						}
					}.start();
					
				}else{
					// The add request sends a RegConcern built from the doctor's organisation,
					// department and staff fields, with type "3", status "W" and the current time
					// as start.
					RegConcern rc = new RegConcern();
					rc.setUserId(loginUserID);// 用户id
					rc.setRegConcernType("3");// 关注类型：医生
					rc.setOrgId(chooseDoctor.getOrgId());// 机构id
					rc.setOrgName(chooseDoctor.getOrgName());// 医院名称
					rc.setOrgCode(chooseDoctor.getOrgCode());// 医院编码
					rc.setOrgShortName(chooseDoctor.getOrgShortName());// 医院简称
					rc.setDepId(chooseDoctor.getDepId());// 科室ID
					rc.setDepName(chooseDoctor.getOfficeName());// 科室名称
					rc.setStaffId(chooseDoctor.getStaffId());// 医生ID
					rc.setStaffName(chooseDoctor.getStaffName());// 医生名称
					rc.setStatus("W");// 状态：W
					rc.setStartTime(new Date());// 日期
					final Map<String, Object> param = new HashMap<String, Object>();
					param.put("method", "addRegConcern");
					param.put("regConcern", rc);
					param.put("companyCode", "garvevo");
					// The dialog is shown before the thread starts, and case 2009 closes it.
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							Map<String, Object> result = RegAction
									.callMethod(param);
							handler.sendMessage(handler.obtainMessage(2009, result));
						}
					}.start();
				}
			}
		}
	}
	// 加载转场动画，先显示loading，再显示图片和时间选择区
	public void LoadingInitAnimtion() {
		// The loading layout and the fade-in are stored on m_initactivity, where the two mode
		// buttons in onClick start the animation.
		m_context.m_initactivity.m_loading = (LinearLayout) m_context
				.findViewById(R.id.regchooseloadinglayout);
		m_context.m_initactivity.m_fade_in = AnimationUtils.loadAnimation(
				m_context, android.R.anim.fade_in);
		// The fade-in lasts 1000 ms. When it ends, the staff types and all doctors of the
		// department load on a worker thread, and 2010 has ShowDoctorOrTimeLayout replace the
		// choice layout with the doctor or time layout.
		m_context.m_initactivity.m_fade_in.setDuration(1000);
		m_context.m_initactivity.m_fade_in
				.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						// onAnimationEnd runs on the thread that started the animation, so the
						// dialog is shown there and only the loads move to the worker.
						m_context.m_dataloaddialog.show();
						new Thread() {
							public void run() {
								// Staff types load before all doctors of the department, so both
								// lists are ready when 2010 builds the layout.
								m_context.m_initactivity
										.UpdateStaffType(m_context.m_initactivity.iselectdepartmentindex);
								m_context.m_initactivity
										.UpdateDoctorAll(m_context.m_initactivity.iselectdepartmentindex);
								handler.sendEmptyMessage(2010);
							}
						}.start();
					}
				});
	}

	/**
	 * Called through 2010, after the staff types and doctors have loaded. In mode 0 the first
	 * doctor is selected and becomes the follow target, which needs a non-empty doctor list.
	 * Otherwise the first time slot is selected.
	 */
	public void ShowDoctorOrTimeLayout() {
		// The choice layout and the two department lists are hidden so that only the doctor or
		// time layout shows.
		View intolayout = m_context.findViewById(R.id.regchooseintolayout);
		intolayout.setVisibility(View.GONE);
		View doublelistlayout = m_context
				.findViewById(R.id.regchoosedoublelistlayout);
		doublelistlayout.setVisibility(View.GONE);
		((TextView) m_context.findViewById(R.id.regchooseprompt))
				.setText(R.string.regchoosepromptinfodoctor);
		View doctorlayout = m_context.findViewById(R.id.regchoosedoctorlayout);
		doctorlayout.setVisibility(View.VISIBLE);
		if (m_context.m_initactivity.idoctorselectmode == 0) {
			View doctorfristlayout = m_context
					.findViewById(R.id.regchoosedoctorfristlayout);
			doctorfristlayout.setVisibility(View.VISIBLE);
			View timefristlayout = m_context
					.findViewById(R.id.regchoosetimefristlayout);
			timefristlayout.setVisibility(View.GONE);
			// In doctor-first mode the details and schedule of the first doctor load here, on the
			// handler's thread, not on a worker.
			m_context.m_initactivity.iselectdoctorindex = 0;
			m_context.m_initactivity
					.UpdateDoctorMessage(m_context.m_initactivity.iselectdoctorindex);
			m_context.m_initactivity
					.UpdateWorkSchedule(m_context.m_initactivity.iselectdoctorindex);
			m_context.m_initactivity.InitGalleryAdapter();
			// The first doctor becomes the follow target, matching the doctor selected above.
			chooseDoctor = m_context.m_initactivity.m_doctor.get(0);
			m_context.m_initactivity.InitDoctorNameListViewAdapter();
			m_context.m_initactivity.InitDoctorScheduleViewAdapter();
		} else {
			View doctorfristlayout = m_context
					.findViewById(R.id.regchoosedoctorfristlayout);
			doctorfristlayout.setVisibility(View.GONE);
			View timefristlayout = m_context
					.findViewById(R.id.regchoosetimefristlayout);
			timefristlayout.setVisibility(View.VISIBLE);
			// Time slots load before the doctor list for slot 0, and the gallery and time adapters
			// are then built from them.
			m_context.m_initactivity.UpdateTime();
			m_context.m_initactivity.iselecttimeindex = 0;
			m_context.m_initactivity
					.UpdateDoctorList(m_context.m_initactivity.iselecttimeindex);
			m_context.m_initactivity.InitGalleryAdapter();
			m_context.m_initactivity.InitTimeAdapter();
		}
	}

	public boolean IsCanReg(DutyPeriod dp, List<DutyPeriod> backlist) {
		// Scans the back list in order and stops at the first entry with the same start time as dp
		// and status "C"; an empty list or no match gives false.
		boolean result = false;
		ApplicationConfig.SystemOutLog("backlist.size", backlist.size());
		for (int i = 0; i < backlist.size(); i++) {
			ApplicationConfig.SystemOutLog("----------------IsCanReg--------------", null);
			ApplicationConfig.SystemOutLog("dp.getStartTime()", dp.getStartTime());
			ApplicationConfig.SystemOutLog("backlist.get(j).getStartTime()", backlist.get(i).getStartTime());
			ApplicationConfig.SystemOutLog("backlist.get(j).getStatus()", backlist.get(i)
					.getStatus());
			if (dp.getStartTime().equals(backlist.get(i).getStartTime())
					&& backlist.get(i).getStatus().equals("C")) {
				// Example: back list [9:00 with status U, 9:30 with status C] and dp at 9:30 gives
				// index 1 and true; dp at 9:00 gives false, since that entry's status is not "C".
				dutyperiodbacknum=i;
				ApplicationConfig.SystemOutLog("dutyperiodbacknum", dutyperiodbacknum);
				ApplicationConfig.SystemOutLog("StartTime",
						RegUtil.formatDateHourTime(
								backlist.get(i).getStartTime()));
				ApplicationConfig.SystemOutLog("EndTime",
						RegUtil.formatDateHourTime(
								backlist.get(i).getEndTime()));
				ApplicationConfig.SystemOutLog("Status", backlist.get(i).getStatus());
				ApplicationConfig.SystemOutLog("PeriodUniqueId", backlist.get(i)
						.getPeriodUniqueId());
				result = true;
				break;
			}
		}
		return result;
	}

}
