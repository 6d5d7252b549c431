/*
 * Handles button taps, list-item taps and the back and menu keys for the duty list screen, using
 * lists and state held by m_context.m_initactivity. Picking a row in the main duty list checks it
 * can still be booked, records its index in dutypos and builds dateStr. The organisation's HAS_FSD
 * value then decides whether to go on to user info or login straight away, or to load time periods
 * or time points on a worker thread first. A later pick in the period or point list depends on
 * that earlier pick, because it reads dutypos and dateStr back. The chosen data reaches
 * UserInfoActivity through static fields on the userinfo InitActivity, which are set before each
 * navigation.
 */
package com.garvevo.register.dutylist;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.register.userinfo.UserInfoActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.xnclient.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * @类名称:EventActivity
 * @类功能描述: 事件监听及操作
 */
public class EventActivity {

	/**
	 * The screen whose views, navigation and m_initactivity data every handler here uses.
	 */
	public DutyListActivity m_context = null;
	/**
	 * Display text built by GetRegDate; it is kept between calls so a later period or point pick
	 * passes the same text on as dutystr.
	 */
	public String dateStr = "";
	public String datepointStr = "";

	public EventActivity(DutyListActivity context) {
		this.m_context = context;
	}

	// 点击事件
	public void onClick(View v) {
		// The back button closes an open overlay first, checking the period layer before the point
		// layer, and finishes the screen only when neither is visible.
		switch (v.getId()) {
		case R.id.dutylist_back:  //  返回
			if (m_context.findViewById(R.id.dutylist_dutyperiodlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.dutylist_dutyperiodlayout,
						false);
			} else if (m_context.findViewById(R.id.dutylist_dutypointlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.dutylist_dutypointlayout, false);
			} else {
				m_context.finish();
			}
			break;
		case R.id.dutylist_dutyperiodlayout:  // 点击分时段排班层时隐藏
			if (m_context.findViewById(R.id.dutylist_dutyperiodlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.dutylist_dutyperiodlayout,
						false);
			}
			break;
		case R.id.dutylist_dutypointlayout:  // 点击分时点排班层时隐藏
			if (m_context.findViewById(R.id.dutylist_dutypointlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.dutylist_dutypointlayout, false);
			}
			break;
		default:
			break;
		}
	}

	// item点击事件
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.dutylist_listview:  // 选择某一排班
			JSONObject item = null;
			item = (JSONObject) m_context.m_initactivity.dutylist
					.opt(position);
			// The stop flag is compared as text, so only exactly "Y" blocks booking; a missing key
			// falls through to the remaining-count check.
			if ((null != item.opt("HAS_STOP")) && ("" + item.opt("HAS_STOP")).equals("Y")) {
				Toast.makeText(m_context, "该时段暂停预约",
						Toast.LENGTH_SHORT).show();
			} else {
				// A missing REG_NUM_REMAIN is treated as full, the same as "0"; any other text,
				// such as "3", lets booking go ahead.
				if ((null != item.opt("REG_NUM_REMAIN")) && !("" + item.opt("REG_NUM_REMAIN")).equals("0")) {
					// Saved so that the period and point branches can later fetch this same duty
					// row.
					m_context.m_initactivity.dutypos = position;
					CommonMethod.SystemOutLog("------排班列表-----",null);
					// HAS_FSD picks the flow: "0" goes straight on, "1" loads time periods and "2"
					// loads time points; any other value does nothing beyond storing dutypos.
					if ("0".equals(""+m_context.m_initactivity.m_org.opt("HAS_FSD"))) {
						GetRegDate(position);
						if (ApplicationConfig.loginUser != null) {
							// These static fields carry the selection to UserInfoActivity, so they
							// are set before go is called.
							com.garvevo.register.userinfo.InitActivity.duty =  (JSONObject) m_context.m_initactivity.dutylist.opt(position);
							com.garvevo.register.userinfo.InitActivity.dutystr = dateStr;
							com.garvevo.register.userinfo.InitActivity.staff = m_context.m_initactivity.m_staff;
							com.garvevo.register.userinfo.InitActivity.org = m_context.m_initactivity.m_org;
							m_context.go(UserInfoActivity.class);
						} else {
							m_context.go(UserLoginActivity.class) ;
						}
					} else if ("1".equals(""+m_context.m_initactivity.m_org.opt("HAS_FSD"))) {
						GetRegDate(position);
						// The title is set here on the UI thread, before the worker thread starts.
						m_context.m_initactivity.m_periodtitle.setText(dateStr);
						// The period lookup runs off the UI thread, then message 2014 is posted to
						// handler so the UI thread can act on the loaded list.
						new Thread() {
							@Override
							public void run() {
								m_context.m_initactivity
										.UpdateDutyPeriod(""+ ((JSONObject) m_context.m_initactivity.dutylist
														.opt(position)).opt("DUTY_ID"));
								m_context.m_initactivity.handler.sendEmptyMessage(2014);
							}
						}.start();
					} else if ("2".equals(""+m_context.m_initactivity.m_org.opt("HAS_FSD"))) {
						GetRegDate(position);
						m_context.m_initactivity.m_pointtitle.setText(dateStr);
						// Same pattern as the period branch, with the point lookup and message
						// 2015.
						new Thread() {
							@Override
							public void run() {
								m_context.m_initactivity
										.UpdateDutyPoint(""
											+ ((JSONObject) m_context.m_initactivity.dutylist
														.opt(position))
													.opt("DUTY_ID"));
								m_context.m_initactivity.handler
										.sendEmptyMessage(2015);
							}
						}.start();
					}
				} else {
					Toast.makeText(m_context, "该时段预约挂号已满",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.dutylist_dutyperiodlist:  // 分时段--选择某一排班
			CommonMethod.SystemOutLog("------分时段排班列表-----",null);
			JSONObject clickitem = (JSONObject) m_context.m_initactivity.dutyperiodlist
					.opt(position);
			if ((null != clickitem.opt("regNumRemain")) && !("" + clickitem.opt("regNumRemain")).equals("0")) {
				CommonMethod.SystemOutLog("clickitem",clickitem);
				JSONObject paydutyperiod = new JSONObject();
				// The tapped row is not passed on directly; the loop takes the first row with the
				// same startTime and endTime whose status is "C", and if none matches,
				// paydutyperiod stays an empty JSONObject.
				for (int i = 0; i < m_context.m_initactivity.dutyperiodlist.length(); i++) {
					JSONObject backtemp = (JSONObject) m_context.m_initactivity.dutyperiodlist.opt(i);
					CommonMethod.SystemOutLog("backtemp",backtemp);
					if (("" + clickitem.opt("startTime")).equals(""+ backtemp.opt("startTime"))
							&& (""+ clickitem.opt("endTime")).equals(""+ backtemp.opt("endTime"))
							&& (""+ backtemp.opt("status")).equals("C")) {
						paydutyperiod = backtemp;
						break;
					}
				}
				if (ApplicationConfig.loginUser != null) {
					// The duty comes from dutypos, not position, because position here indexes the
					// period list.
					com.garvevo.register.userinfo.InitActivity.duty =  (JSONObject) m_context.m_initactivity.dutylist.opt(m_context.m_initactivity.dutypos);
					CommonMethod.SystemOutLog("duty",com.garvevo.register.userinfo.InitActivity.duty);
					com.garvevo.register.userinfo.InitActivity.dutyperiod = paydutyperiod;
					CommonMethod.SystemOutLog("paydutyperiod", paydutyperiod);
					com.garvevo.register.userinfo.InitActivity.dutystr = dateStr;
					com.garvevo.register.userinfo.InitActivity.staff = m_context.m_initactivity.m_staff;
					com.garvevo.register.userinfo.InitActivity.org = m_context.m_initactivity.m_org;
					// The overlay is hidden before navigating in both branches, so it is not left
					// open on this screen.
					m_context.LayoutShowOrHide(R.id.dutylist_dutyperiodlayout,false);
					m_context.go(UserInfoActivity.class);
				} else {
					m_context.LayoutShowOrHide(R.id.dutylist_dutyperiodlayout,false);
					m_context.go(UserLoginActivity.class) ;
				}
			} else {
				Toast.makeText(m_context, "该时段预约挂号已满",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.dutylist_dutypointlist:  // 分时点--选择某一排班
			CommonMethod.SystemOutLog("------分时点排班列表-----",null);
			// Unlike the period list, there is no remaining-count check; the tapped row is passed
			// on as is and stored in the same dutyperiod field.
			JSONObject paydutypoint = (JSONObject) m_context.m_initactivity.dutypointlist
					.opt(position);
			CommonMethod.SystemOutLog("paydutypoint",paydutypoint);
			if (ApplicationConfig.loginUser != null) {
				com.garvevo.register.userinfo.InitActivity.duty =  (JSONObject) m_context.m_initactivity.dutylist.opt(m_context.m_initactivity.dutypos);
				CommonMethod.SystemOutLog("duty",com.garvevo.register.userinfo.InitActivity.duty);
				com.garvevo.register.userinfo.InitActivity.dutyperiod = paydutypoint;
				CommonMethod.SystemOutLog("paydutypoint",paydutypoint);
				com.garvevo.register.userinfo.InitActivity.dutystr = dateStr;
				com.garvevo.register.userinfo.InitActivity.staff = m_context.m_initactivity.m_staff;
				com.garvevo.register.userinfo.InitActivity.org = m_context.m_initactivity.m_org;
				m_context.LayoutShowOrHide(R.id.dutylist_dutypointlayout, false);
				m_context.go(UserInfoActivity.class);
			} else {
				m_context.LayoutShowOrHide(R.id.dutylist_dutypointlayout, false);
				m_context.go(UserLoginActivity.class) ;
			}
			break;
		default:
			break;
		}
	}

	// 获取时间格式
	private void GetRegDate(int position) {
		// Reset so that text from a previously chosen duty does not carry over.
		dateStr = "";
		JSONObject dutytitle = (JSONObject) m_context.m_initactivity.dutylist
				.opt(position);
		if (null != dutytitle.opt("DUTY_DATE")) {
			Date dutydate = new Date();
			// The same pattern both parses and formats, so the date comes out as yyyy-MM-dd; if
			// parsing fails, dutydate keeps the current time and today's date is shown instead.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				dutydate = sdf.parse("" + dutytitle.opt("DUTY_DATE"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			dateStr += sdf.format(dutydate);
		}
		if (null != dutytitle.opt("WEEKDAY_ID")) {
			// Values 0 through 6 map Sunday to Saturday; any other number adds nothing, and text
			// that is not a number throws NumberFormatException. For example, WEEKDAY_ID 1 with a
			// PERIOD_NAME gives the date, then "  周一  ", then the period name.
			switch (Integer.parseInt("" + dutytitle.opt("WEEKDAY_ID"))) {
			case 0:
				dateStr += "  周日  ";
				break;
			case 1:
				dateStr += "  周一  ";
				break;
			case 2:
				dateStr += "  周二  ";
				break;
			case 3:
				dateStr += "  周三  ";
				break;
			case 4:
				dateStr += "  周四  ";
				break;
			case 5:
				dateStr += "  周五  ";
				break;
			case 6:
				dateStr += "  周六  ";
				break;
			default:
				break;
			}
		}
		if (null != dutytitle.opt("PERIOD_NAME")) {
			dateStr += dutytitle.opt("PERIOD_NAME");
		}
	}

	// 返回键操作
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// flag starts false and only menu and back set it true, so only they count as handled.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			flag = true;
			break;
		// Back behaves the same way as the back button in onClick.
		case KeyEvent.KEYCODE_BACK:
			flag = true;
			if (m_context.findViewById(R.id.dutylist_dutyperiodlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.dutylist_dutyperiodlayout,
						false);
			} else if (m_context.findViewById(R.id.dutylist_dutypointlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.dutylist_dutypointlayout, false);
			} else {
				m_context.finish();
			}
			break;
		default:
			break;
		}
		return flag;
	}

}
