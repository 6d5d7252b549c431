/*
 * Handles clicks, key presses and a booking reply for a UserInfoActivity, reading and writing the
 * screen state kept on its m_initactivity. Choosing a patient, adding or editing one, and
 * switching the payment type change that shared state and the fee labels. The pay button runs
 * AddRegRecord, which checks the form and then either passes the booking to PayWayActivity through
 * static fields or calls AddFreeRegRecord on a worker thread. That worker fills the public addreg*
 * fields and then posts message 2021, and the handler reads those fields on the handler's thread
 * to open the success screen or show an error.
 */
package com.garvevo.register.userinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.healthyspace.myfriends.addfrineds.AddFriendsActivity;
import com.garvevo.healthyspace.myfriends.updatefriend.UpdateFriendActivity;
import com.garvevo.healthyspace.myfriends.updatefriend.UserPatientBean;
import com.garvevo.register.payway.PayWayActivity;
import com.garvevo.register.regsuccess.RegSuccessActivity;
import com.garvevo.util.DialogUtils;
import com.garvevo.util.GsonUtil;
import com.garvevo.util.ValUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity {

	/**
	 * Set once by the constructor; every handler here dereferences it and its m_initactivity, so
	 * both must be ready before any event arrives.
	 */
	public UserInfoActivity m_context = null;

	public EventActivity(UserInfoActivity instance) {
		m_context = instance;
	}

	/**
	 * Written by AddFreeRegRecord on the worker thread and read by the 2021 handler. A success
	 * reply sets only the result, pay number, unique id and amount, while a failure reply sets
	 * only info and code.
	 */
	public String addregresult = null;// 预约结果
	public String addregpaynum = null;// 预约成功流水号
	public String addregreguniqueid = null;// 预约成功预约序列号
	public String addregamount = null;// 预约成功金额
	public String addreginfo = null;// 预约错误提示信息
	public String addcode = null;// 预约错误code

	/**
	 * Rebuilt on every click of the patient chooser, so each dialog shows the current
	 * myfriendslistString.
	 */
	public SpinnerDialog spinnerDialog;

	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.userinfo_back:
			m_context.finish();
			break;
		// 选择就诊人
		case R.id.userinfo_sp_chooseperson:
			CommonMethod.SystemOutLog("-----选择就诊人-----", null);
			if (spinnerDialog != null) {
				spinnerDialog = null;
			}
			// The picked position indexes choosepersionlist and myfriendslist alike, so those two
			// lists must keep the same order as the names shown here.
			spinnerDialog = new SpinnerDialog(m_context,
					m_context.m_initactivity.myfriendslistString);
			spinnerDialog.bindOnSpinerListener(new SpinnerDialog.OnSpinerItemClick() {
				@Override
				public void onClick(String str, int position) {
					m_context.m_initactivity.chooseitempos = position ;
					m_context.m_initactivity.m_choosePerson.setText(""
							+ m_context.m_initactivity.choosepersionlist.get(
									position).get("username"));
					m_context.m_initactivity.SetUserInfo((JSONObject) m_context.m_initactivity.myfriendslist
							.opt(position));
					// 更新所选就诊人的号源价格，由InitActivity的handler(2018)显示
					new Thread() {
						@Override
						public void run() {
							// The price lookup runs off the main thread, and 2018 is posted only
							// after UpdateDutyPrice returns, so the handler sees the updated
							// price.
							m_context.m_initactivity
									.UpdateDutyPrice("" + InitActivity.duty.opt("DUTY_ID"));
							m_context.m_initactivity.handler.sendEmptyMessage(2018);
						}
					}.start();
				}
			});
			spinnerDialog.showSpinerDialog();
			break;
		case R.id.tv_add_user:
			// 增加就诊人
			Intent intents = new Intent(m_context, AddFriendsActivity.class);
			m_context.startActivity(intents);
			break;
		
			case R.id.userinfo_changeinfo:// 修改信息
			CommonMethod.SystemOutLog("-----修改信息-----", null);
			Intent intent = null;
			// With no saved patients there is nothing to edit, so the same button opens the add
			// screen instead. If the JSON read fails, the edit screen still opens, but without the
			// "data" extra.
			if (m_context.m_initactivity.myfriendslist.length()>0){ // 修改信息
				intent = new Intent(m_context, UpdateFriendActivity.class);
				try {
					UserPatientBean usersBean = GsonUtil.toGson(m_context.m_initactivity.myfriendslist.get(m_context.m_initactivity.chooseitempos).toString(),UserPatientBean.class);
					intent.putExtra("data", usersBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{ // 增加就诊人
				intent = new Intent(m_context, AddFriendsActivity.class);
			} 
			m_context.startActivity(intent);
			break;
			case R.id.rl_userinfo_pay_type://选择支付方式
				// The payment choice is offered only when Recoup_way is "0"; for any other value
				// this click does nothing.
				if(m_context.m_initactivity.Recoup_way.equals("0")){
					List<String> data = new ArrayList<>();
					data.add("在线支付");
					data.add("到院支付");
					new DialogUtils.Builder(m_context)
							.setdialogEnum(DialogUtils.DialogEnum.POPDOWNBOX)
							.StringList(data)
							.setOnListItemListener(new DialogUtils.Builder.ListItemListener() {
								@Override
								public void OnItemString(String item, int position) {
										// Online payment charges feehs plus feead, while paying at
										// the hospital shows only feead as the total. For example,
										// feehs 10 and feead 2 show 12.00元 online and 2.00元 at the
										// hospital. The button label set here is the text
										// AddRegRecord later compares to pick its path.
										if("在线支付".equals(item)){
											m_context.m_initactivity.m_feehs.setText(String.format("%.2f", m_context.m_initactivity.feehs)+"元");
											m_context.m_initactivity.feetotal=m_context.m_initactivity.feehs+m_context.m_initactivity.feead;
											m_context.m_initactivity.m_feetotal.setText(String.format("%.2f", m_context.m_initactivity.feetotal)+"元");
											m_context.m_initactivity.tv_userinfo_pay_type.setText("在线支付");
											m_context.m_initactivity.m_gopay.setText("去支付");
										}else if("到院支付".equals(item)){
											m_context.m_initactivity.m_feehs.setText(String.format("%.2f", m_context.m_initactivity.feehs)+"元");
											m_context.m_initactivity.feetotal=m_context.m_initactivity.feead;
											m_context.m_initactivity.m_feetotal.setText(String.format("%.2f", m_context.m_initactivity.feetotal)+"元");
											m_context.m_initactivity.tv_userinfo_pay_type.setText("到院支付");
											m_context.m_initactivity.m_gopay.setText("确认预约");
										}
								}
							}).build().show();
				}
				break;
			case R.id.userinfo_gopay:
				CommonMethod.SystemOutLog("-----去支付-----", null);
				// 增加预约记录
				AddRegRecord();
				break;
		}
	}

	/**
	 * Only Menu and Back are consumed. Menu does nothing and Back closes the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		}
		return false;
	}

	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
	}

	public void onNothingSelected(AdapterView<?> adapterView) {
	}
	
	/**
	 * The Handler has no explicit Looper, so it is bound to the thread that constructs this
	 * object. That thread must be the UI thread for the toasts and screen changes below.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 添加预约记录
			case 2021:
				CommonMethod.SystemOutLog("-----UserInfo_AddFreeRegRecord-----", null);
				// Both outcomes set isclick back to true and restore the green pay button. A read
				// timeout and a PERIOD_OUT code share one timeout message; any other failure shows
				// the server's info text.
				if (addregresult != null && addregresult.equals("success")) {
					isclick=true;
					m_context.m_initactivity.m_gopay.setBackgroundColor(Color.rgb(39, 174, 97));
					// The org is handed to the success screen through a static field, set before
					// go() opens it.
					com.garvevo.register.regsuccess.InitActivity.org = m_context.m_initactivity.org;
					m_context.go(RegSuccessActivity.class);
				} else {
					isclick=true;
					m_context.m_initactivity.m_gopay.setBackgroundColor(Color.rgb(39, 174, 97));
					if ("Read timed out".equals(addreginfo)) {
						Toast.makeText(m_context, "预约超时,请稍后再试！！", Toast.LENGTH_SHORT).show();
					} else if("PERIOD_OUT".equals(addcode)) {
						Toast.makeText(m_context, "预约超时,请稍后再试！！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(m_context, addreginfo, Toast.LENGTH_SHORT).show();
					}
				}
				// Closes the loading dialog that AddRegRecord showed before starting the worker,
				// whatever the outcome.
				if (m_context.m_payloaddialog.isShowing()) {
					m_context.m_payloaddialog.dismiss();
				}
				break;
			}
		}
	};

	/**
	 * Returns true when depname contains any of the four children's-department keywords. For
	 * example, "小儿内科" matches "儿内科". The caller passes ""+opt(...), so a missing DEP_NAME arrives
	 * as "null" and gives false.
	 */
	private boolean IsContainChildDep(String depname) {
		boolean contain = false;
		if (depname.contains("儿科") || depname.contains("儿内科") || depname.contains("儿外科") || depname.contains("儿童"))
			contain = true;

		return contain;

	}

	/**
	 * Set back to true on every booking outcome, together with the button colour.
	 */
	public boolean isclick = true;//是否点击

	/**
	 * 增加预约
	 */
	private void AddRegRecord() {
		// Checks run in order: name, ID card, child-only rule, mobile, then address. The first
		// failure shows a toast and returns before anything is submitted. Names are trimmed and
		// limited to 4 characters, so a 5-character name is rejected.
		String username = m_context.m_initactivity.m_name.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			if (m_context.m_initactivity.chooseitempos == 0) {
				Toast.makeText(m_context, "姓名不能为空,请修改信息！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(m_context, "姓名不能为空,请修改信息！", Toast.LENGTH_SHORT).show();
			}
			return;
		} else if (username.length() > 4) {
			if (m_context.m_initactivity.chooseitempos == 0) {
				Toast.makeText(m_context, "中文姓名不能超过4个字符长度,请修改信息！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(m_context, "中文姓名不能超过4个字符长度,请修改信息！", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		String idcard = m_context.m_initactivity.m_idcard.getText().toString().trim();
		if (TextUtils.isEmpty(idcard)) {
			if (m_context.m_initactivity.chooseitempos == 0) {
				Toast.makeText(m_context, "身份证号码不能为空,请修改信息！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(m_context, "身份证号码不能为空,请修改信息！", Toast.LENGTH_SHORT).show();
			}
			return;
		} else {
			if (!ValUtil.isIdCard(idcard)) {
				if (m_context.m_initactivity.chooseitempos == 0) {
					Toast.makeText(m_context, "身份证号码有误,请修改信息！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(m_context, "身份证号码有误,请修改信息！", Toast.LENGTH_SHORT).show();
				}
				return;
			} else {
				CommonMethod.SystemOutLog("childhospital", m_context.m_initactivity.childhospital);
				CommonMethod.SystemOutLog("depname", IsContainChildDep(""+InitActivity.staff.opt("DEP_NAME")));
				CommonMethod.SystemOutLog("idcard", !ValUtil.isChild(idcard));
				// 儿童医院或儿科科室只允许儿童预约
				if ((m_context.m_initactivity.childhospital || IsContainChildDep(""+InitActivity.staff.opt("DEP_NAME"))) && !ValUtil.isChild(idcard)){
					Toast.makeText(m_context, "您的身份证已超过18岁！婴儿或小孩的身份证号您可查看其户口本！",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		String mobile = m_context.m_initactivity.m_mobile.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			if (m_context.m_initactivity.chooseitempos == 0) {
				Toast.makeText(m_context, "电话号码不能为空,请修改信息！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(m_context, "电话号码不能为空,请修改信息！", Toast.LENGTH_SHORT).show();
			}
			return;
		} else {
			if (!ValUtil.isMobile(mobile)) {
				if (m_context.m_initactivity.chooseitempos == 0) {
					Toast.makeText(m_context, "电话号码输入有误,请修改信息！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(m_context, "电话号码输入有误,请修改信息！", Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
		String address = m_context.m_initactivity.m_address.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			if (m_context.m_initactivity.chooseitempos == 0) {
				Toast.makeText(m_context, "联系地址不能为空,请修改信息！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(m_context, "联系地址不能为空,请修改信息！", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		
		// Final, so the worker thread below can read it; both payment paths pass it on.
		final String otherCardNum = m_context.m_initactivity.m_othercard.getText().toString().trim();

		// The path follows the button label set by the payment dialog. "去支付" stores payType "1"
		// and copies the total, duty, period, org and selected patient map into the payway
		// InitActivity's static fields before opening PayWayActivity.
		if (m_context.m_initactivity.m_gopay.getText().toString().trim().equals("去支付")){//在线
			com.garvevo.register.regsuccess.InitActivity.payType = "1";
			isclick=true;
			m_context.m_initactivity.m_gopay.setBackgroundColor(Color.rgb(39, 174, 97));
			com.garvevo.register.payway.InitActivity.cardNum = otherCardNum;
			com.garvevo.register.payway.InitActivity.totalprice = m_context.m_initactivity.feetotal;
			com.garvevo.register.payway.InitActivity.duty = InitActivity.duty;
			com.garvevo.register.payway.InitActivity.dutyperiod = InitActivity.dutyperiod;
			com.garvevo.register.payway.InitActivity.org = InitActivity.org;
			com.garvevo.register.payway.InitActivity.user = m_context.m_initactivity.choosepersionlist.get(m_context.m_initactivity.chooseitempos);
			CommonMethod.SystemOutLog("222", m_context.m_initactivity.choosepersionlist.get(m_context.m_initactivity.chooseitempos));
			m_context.go(PayWayActivity.class);
			
		}else{
			// Pay-at-hospital path: it stores payType "2" and shows the loading dialog, which the
			// 2021 handler later dismisses.
			com.garvevo.register.regsuccess.InitActivity.payType = "2";
			m_context.m_payloaddialog.show();
			// The network call runs off the main thread. 2021 is sent only after AddFreeRegRecord
			// returns, so the handler reads the fields it wrote.
			new Thread() {
				@Override
				public void run() {	
					AddFreeRegRecord("free",otherCardNum);
					handler.sendEmptyMessage(2021);
				}
			}.start();
		}
	}

	/**
	 * Builds the regService/regNew request for RegAction.callMethod. The user ids come from the
	 * logged-in user, while the patient's name, mobile, ID card and address come from the selected
	 * choosepersionlist map, not from the text fields checked in AddRegRecord.
	 */
	public void AddFreeRegRecord(String payway, String othercard) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "regNew");
		CommonMethod.SystemOutLog("userId", m_context.m_initactivity.choosepersionlist.get(m_context.m_initactivity.chooseitempos).get("userid"));
		param.put("payWayCode", payway);
		param.put("regWayCode", "CQXNCLIENT");
		param.put("SC", "CQXNCLIENT");
		param.put("recoupWay", "2");
		if (InitActivity.dutyperiod != null){
			param.put("periodUniqueId", "" + InitActivity.dutyperiod.opt("periodUniqueID"));
		}
		param.put("dutyId", "" + InitActivity.duty.opt("DUTY_ID"));
		CommonMethod.SystemOutLog("itempos", m_context.m_initactivity.chooseitempos);
		CommonMethod.SystemOutLog("itemmap", m_context.m_initactivity.choosepersionlist.get(m_context.m_initactivity.chooseitempos));
		param.put("userId", ""+ApplicationConfig.loginUser.getUserId());
		// cardNum is sent only when the trimmed card number is non-empty.
		if (othercard !=null){
			if(othercard.length()>0 && !othercard.equals("")){
				param.put("cardNum", othercard);
			}
		}
		param.put("opUserId", "" + ApplicationConfig.loginUser.getUserId());
		param.put("startTime", ""+InitActivity.dutyperiod.opt("startTime"));
		param.put("endTime", ""+InitActivity.dutyperiod.opt("endTime"));
		param.put("regTime", ""+InitActivity.dutyperiod.opt("regTime"));
		param.put("regNum", ""+InitActivity.dutyperiod.opt("regNum"));
		param.put("userName", ""+ m_context.m_initactivity.choosepersionlist.get(m_context.m_initactivity.chooseitempos).get("username"));
		param.put("mobile", ""+ m_context.m_initactivity.choosepersionlist.get(m_context.m_initactivity.chooseitempos).get("mobile"));
		param.put("idCard", ""+ m_context.m_initactivity.choosepersionlist.get(m_context.m_initactivity.chooseitempos).get("idcard"));
		param.put("addr", ""+ m_context.m_initactivity.choosepersionlist.get(m_context.m_initactivity.chooseitempos).get("addr"));
		// A null reply leaves every addreg* field as it was before this call.
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject=new JSONObject(resultMap);
				// On "success" the booking numbers are kept. optDouble gives NaN when amount is
				// missing, which becomes "NaN". Otherwise info and code are stringified, so a
				// missing key becomes "null".
				this.addregresult=(String)jsonObject.opt("result");
				if (this.addregresult.equals("success")){
					CommonMethod.SystemOutLog("addregresult", this.addregresult);
					this.addregpaynum=(String)jsonObject.opt("payNum");
					CommonMethod.SystemOutLog("addregpaynum", this.addregpaynum);
					this.addregreguniqueid=(String)jsonObject.opt("regUniqueId");
					CommonMethod.SystemOutLog("addregreguniqueid", this.addregreguniqueid);
					this.addregamount= String.valueOf(jsonObject.optDouble("amount"));
					CommonMethod.SystemOutLog("addregamount", this.addregamount);
				}else{
					this.addreginfo= ""+jsonObject.opt("info");
					CommonMethod.SystemOutLog("addreginfo", this.addreginfo);
					this.addcode=""+ jsonObject.opt("code");
					CommonMethod.SystemOutLog("addcode", this.addcode);
				}
			} catch (JSONException e) {
				// A parse error is only printed, so any fields set before it stay set and the
				// caller still posts 2021.
				e.printStackTrace();
			}
		}
	}
}
