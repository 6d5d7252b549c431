/*
 * Drives the registration details screen for a UserInfoActivity. It binds that activity's views
 * and makes the activity their click handler, then loads organisation settings, the user's saved
 * patients and the duty's price items one after another and shows them. Each load makes a
 * RegAction call and parses the JSON reply into the result and list fields. The handler then
 * applies those fields to the views and starts the next load on a new worker thread. The chain
 * starts at message 2016, so UpdateOrgConfig must have filled orgconfigresult before that message
 * arrives.
 */
package com.garvevo.register.userinfo;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

	
	public UserInfoActivity m_context = null;

	/**
	 * Static, so every instance shares them, and this class only reads them: duty supplies DUTY_ID
	 * for the price request and org supplies RECOUP_WAY, so both must be non-null when those steps
	 * run.
	 */
	public static JSONObject staff = null;
	public static JSONObject duty = null;
	public static String dutystr = null;
	public static JSONObject dutyperiod = null;
	public static JSONObject org = null;
	
	public int chooseitempos = 0;
	
	public ArrayList<Map<String, Object>> choosepersionlist = null;

	public TextView m_org = null;
	public TextView m_dep = null;
	public TextView m_doc = null;
	public TextView tv_add_user = null;
	public TextView m_level = null;
	public TextView m_time = null;
	public TextView m_choosePerson = null;
	public EditText m_name = null;
	public EditText m_idcard = null;
	public EditText m_mobile = null;
	public EditText m_othercard = null;
	public EditText m_address = null;
	public TextView m_feehs = null;
	public TextView m_feead = null;
	public TextView m_feetotal = null;
	public TextView userinfo_changeinfo = null;
	
	public Button m_gopay = null;
	
	/**
	 * Amounts set by SetDutyPriceList: feehs sums the non-system price items, feead sums the
	 * system items, and feetotal decides the pay button's label.
	 */
	public double feehs = 0;
	public double feead = 0;
	public double feetotal = 0;
	public String Recoup_way;

	public RelativeLayout rl_userinfo_pay_type;
	public TextView tv_userinfo_pay_type;
	public ImageView iv_userinfo_pay_other;
	
	/**
	 * SetOrgConfig sets each flag to true when the matching config entry has value Y; nothing here
	 * resets them, so once true they stay true across repeated calls.
	 */
	public boolean inputcard = false;
	public boolean addaddress = false;
	public boolean childhospital = false;
	/**
	 * Each load stores a result flag plus a list, and the friends load also stores an info
	 * message; the handler uses the list only when the flag equals success.
	 */
	public String orgconfigresult = null;
	public JSONArray orgconfiglist = null;
	public String myfriendsresult = null;
	public String myfriendsinfo = null;
	public JSONArray myfriendslist = null;
	/**
	 * Names only, cleared and rebuilt on each SetMyFriendsList call in the same order as the maps
	 * that call adds to choosepersionlist.
	 */
	public ArrayList<String> myfriendslistString = new ArrayList<String>();
	public String inforesult = null;
	public String infoinfo = null;
	public String dutypriceresult = null;
	public JSONArray dutypricelist = null;
	public String mobilerelresult = null;
	public String mobilerelinfo = null;
	public JSONObject mobilereluser = null;

	/**
	 * Setup runs synchronously, so the activity's content view must already be set, or every
	 * findViewById returns null.
	 */
	public InitActivity(UserInfoActivity context){
		m_context = context;
		
		InitData();
		
		InitListener();
		
		InitAdapter();
		
	}
	
	private void InitData(){
		CommonMethod.SystemOutLog("staff", staff);
		CommonMethod.SystemOutLog("dutyperiod", dutyperiod);
		
		
		m_org = (TextView)m_context.findViewById(R.id.userinfo_regorg);
		m_dep = (TextView)m_context.findViewById(R.id.userinfo_regdep);
		m_doc = (TextView)m_context.findViewById(R.id.userinfo_regdoc);
		m_level = (TextView)m_context.findViewById(R.id.userinfo_reglevel);
		m_time = (TextView)m_context.findViewById(R.id.userinfo_reggettime);
		
		m_choosePerson = (TextView)m_context.findViewById(R.id.userinfo_sp_chooseperson);
		m_name = (EditText)m_context.findViewById(R.id.userinfo_name);
		m_idcard = (EditText)m_context.findViewById(R.id.userinfo_idcard);
		m_mobile = (EditText)m_context.findViewById(R.id.userinfo_mobile);
		m_othercard = (EditText)m_context.findViewById(R.id.userinfo_othercard);
		m_address = (EditText)m_context.findViewById(R.id.userinfo_address);
		
		m_feehs = (TextView)m_context.findViewById(R.id.userinfo_feehs);
		m_feead = (TextView)m_context.findViewById(R.id.userinfo_feead);
		m_feetotal = (TextView)m_context.findViewById(R.id.userinfo_feetotal);
		m_gopay = (Button)m_context.findViewById(R.id.userinfo_gopay);
		tv_add_user = (TextView) m_context.findViewById(R.id.tv_add_user);
		userinfo_changeinfo = ((TextView) m_context.findViewById(R.id.userinfo_changeinfo));
		
		rl_userinfo_pay_type = ((RelativeLayout) m_context.findViewById(R.id.rl_userinfo_pay_type));
		tv_userinfo_pay_type = ((TextView) m_context.findViewById(R.id.tv_userinfo_pay_type));
		iv_userinfo_pay_other = ((ImageView) m_context.findViewById(R.id.iv_userinfo_pay_other));
		
		choosepersionlist = new ArrayList<Map<String,Object>>();
	
	}

	private void InitListener(){
		SetOnClickListener(R.id.userinfo_back);
		SetOnClickListener(R.id.userinfo_gopay);
		SetOnClickListener(R.id.userinfo_changeinfo);
		SetOnClickListener(R.id.rl_userinfo_pay_type);
		SetOnClickListener(R.id.userinfo_sp_chooseperson);
		SetOnClickListener(R.id.tv_add_user);
		
	}
	
	private void InitAdapter(){
	}
	
	/**
	 * The activity itself becomes the listener, so all these clicks reach its onClick; a view that
	 * is absent or not clickable in the layout gets no listener.
	 */
	private void SetOnClickListener(int id){
		View v = m_context.findViewById(id);
		if(v != null && v.isClickable())
			v.setOnClickListener(m_context);
	}
	
	/**
	 * Fills orgconfigresult and, on success, orgconfiglist from the reply; a null reply leaves
	 * both fields as they were, and a parse error is only printed.
	 */
	public void UpdateOrgConfig(String orgid){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getOrgConfig");
		param.put("orgId", orgid);
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if(resultMap != null){
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				orgconfigresult = (String)jsonObject.opt("result");
				if(orgconfigresult.equals("success")){
					CommonMethod.SystemOutLog("orgconfigresult", orgconfigresult);
					orgconfiglist = (JSONArray)jsonObject.opt("orgConfigList");
					CommonMethod.SystemOutLog("orgconfiglist", orgconfiglist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * On success this stores the list array, otherwise the server's info text; the handler reads
	 * myfriendsresult after this returns.
	 */
	public void UpdateMyFriends(){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "userService");
		param.put("method", "getUserPatient");
		// A user must be logged in.
		param.put("userId", String.valueOf(ApplicationConfig.loginUser.getUserId()));
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if(resultMap != null){
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				myfriendsresult = (String)jsonObject.opt("result");
				if(myfriendsresult.equals("success")){
					CommonMethod.SystemOutLog("myfriendsresult", myfriendsresult);
					myfriendslist = (JSONArray)jsonObject.opt("list");
					CommonMethod.SystemOutLog("myfriendslist", myfriendslist);
				}else{
					myfriendsinfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("myfriendsinfo", myfriendsinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void UpdateDutyPrice(String dutyid){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getDutyPrice");
		param.put("dutyId", dutyid);
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if(resultMap != null){
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				dutypriceresult = (String)jsonObject.opt("result");
				if(dutypriceresult.equals("success")){
					CommonMethod.SystemOutLog("dutypriceresult", dutypriceresult);
					dutypricelist = (JSONArray)jsonObject.opt("dutyPriceList");
					CommonMethod.SystemOutLog("dutypricelist", dutypricelist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks every config entry: a flag turns true only when CONFIG_TYPE matches exactly and
	 * CONFIG_VALUE is exactly Y, so y or Yes leave it false. Only inputcard changes the layout,
	 * where it shows or hides the other-card row and its two divider lines.
	 */
	public void SetOrgConfig(){
		for(int i = 0; i < orgconfiglist.length(); i++){
			JSONObject orgconfig = (JSONObject)orgconfiglist.opt(i);
			if(orgconfig != null && orgconfig.opt("CONFIG_TYPE") != null && ("" + orgconfig.opt("CONFIG_TYPE")).equals("inputCard") && ("" + orgconfig.opt("CONFIG_VALUE")).equals("Y"))
				inputcard = true;
			if(orgconfig != null && orgconfig.opt("CONFIG_TYPE") != null && ("" + orgconfig.opt("CONFIG_TYPE")).equals("addAddress") && ("" + orgconfig.opt("CONFIG_VALUE")).equals("Y"))
				addaddress = true;
			if(orgconfig != null && orgconfig.opt("CONFIG_TYPE") != null && ("" + orgconfig.opt("CONFIG_TYPE")).equals("childHospital") && ("" + orgconfig.opt("CONFIG_VALUE")).equals("Y"))
				childhospital = true;
		}

		if(inputcard){
			m_context.LayoutShowOrHide(R.id.userinfo_othercardlayout, true);
			m_context.LayoutShowOrHide(R.id.userinfo_othercardtopline, true);
			m_context.LayoutShowOrHide(R.id.userinfo_othercardbottomline, true);
		}else{
			m_context.LayoutShowOrHide(R.id.userinfo_othercardlayout, false);
			m_context.LayoutShowOrHide(R.id.userinfo_othercardtopline, false);
			m_context.LayoutShowOrHide(R.id.userinfo_othercardbottomline, false);
		}
	}
	
	/**
	 * Builds one map per saved patient, storing a missing ID_CARD or ADDR as an empty string. It
	 * then shows the first patient as the selection and copies that patient's JSON into the form.
	 * With no patients the change-info link is hidden and the add-user link is shown.
	 */
	public void SetMyFriendsList() {
		myfriendslistString.clear();
		for(int i = 0; i < myfriendslist.length(); i++){
			JSONObject jsonobject = (JSONObject)myfriendslist.opt(i);
			Map<String, Object> user = new HashMap<String, Object>();
			user.put("username", "" + jsonobject.opt("NAME"));
			user.put("userid", "" + jsonobject.opt("PATIENT_ID"));
			if(!TextUtils.isEmpty(""+jsonobject.opt("MOBILE"))) {
				user.put("mobile", "" + jsonobject.opt("MOBILE"));
			}else {
				user.put("mobile", "");
			}
			if(jsonobject.opt("ID_CARD") != null) {
				user.put("idcard", "" + jsonobject.opt("ID_CARD"));
			}else {
				user.put("idcard", "");
			}
			if(jsonobject.opt("ADDR") != null) {
				user.put("addr", "" + jsonobject.opt("ADDR"));
			}else {
				user.put("addr", "");
			}
			CommonMethod.SystemOutLog("user", user);
			choosepersionlist.add(user);
			myfriendslistString.add("" + user.get("username"));
		}
		CommonMethod.SystemOutLog("choosepersionlist", choosepersionlist);
		if(choosepersionlist.size()>0) {
			if(choosepersionlist.get(0).get("username") != null)
				m_choosePerson.setText("" + choosepersionlist.get(0).get("username"));
			userinfo_changeinfo.setVisibility(View.VISIBLE);
			tv_add_user.setVisibility(View.GONE);
		}else {
			userinfo_changeinfo.setVisibility(View.GONE);
			tv_add_user.setVisibility(View.VISIBLE);
		}
		if(myfriendslist.length()>0) SetUserInfo((JSONObject)myfriendslist.opt(0));
	}

	/**
	 * Each field falls back to an empty string when the key is missing, so switching to a patient
	 * without an address clears the previous address instead of keeping it.
	 */
	public void SetUserInfo(JSONObject info){
		if(info.opt("NAME") != null)
			m_name.setText("" + info.opt("NAME"));
		else
			m_name.setText("");
		if(info.opt("ID_CARD") != null && !("" + info.opt("ID_CARD")).equals("") && ("" + info.opt("ID_CARD")).length() > 0)
			m_idcard.setText("" + info.opt("ID_CARD"));
		else
			m_idcard.setText("");
		if(info.opt("MOBILE") != null)
			m_mobile.setText("" + info.opt("MOBILE"));
		else
			m_mobile.setText("");
		
		if(info.opt("ADDR") != null)
			m_address.setText("" + info.opt("ADDR"));
		else
			m_address.setText("");
	}
	
	/**
	 * Splits the price items by IS_SYSTEM: amounts marked Y add to feead and all others to feehs.
	 * Example: items {Y, 1.00} and {N, 5.00} give feead 1.00 and feehs 5.00; in branch 0 the total
	 * is feead alone, 1.00, so the button reads 去支付. A total of 0 switches the label to 确认预约.
	 */
	public void SetDutyPriceList(){
		double hs_price = 0,ad_price = 0;
		for(int i = 0; i < dutypricelist.length(); i++){
			JSONObject jsonobject = (JSONObject)dutypricelist.opt(i);

			if(("" + jsonobject.opt("IS_SYSTEM")).equals("Y")) {
				ad_price += Double.valueOf("" + jsonobject.opt("PRICE_AMOUNT"));
			} else {
				hs_price += Double.valueOf("" + jsonobject.opt("PRICE_AMOUNT"));
			}

		}
		
		this.feehs = hs_price;
		this.feead = ad_price;
		
		CommonMethod.SystemOutLog("挂号诊疗费", feehs);
		CommonMethod.SystemOutLog("信息服务费", feead);

		
		m_feead.setText(String.format("%.2f", feead) + "元");
        Recoup_way = "" + org.opt("RECOUP_WAY");
        // the payment way is always treated as "pay at the hospital"
        Recoup_way = "0";
        // Only branch 1 adds feehs to the total; branches 2 and 0 charge just feead and show feehs
        // for reference.
        if("1".equals(Recoup_way)){
        	m_feehs.setText(String.format("%.2f", feehs) + "元");
			
			feetotal = feehs+feead;
			m_feetotal.setText(String.format("%.2f", feetotal) + "元");
			
        	
			tv_userinfo_pay_type.setText("在线支付");
        	iv_userinfo_pay_other.setVisibility(View.GONE);
        	
        }else if("2".equals(Recoup_way)){
        	m_feehs.setText(String.format("%.2f", feehs) + "元");
			feetotal = feead;
			m_feetotal.setText(String.format("%.2f", feetotal) + "元");
            
        	tv_userinfo_pay_type.setText("到院支付");
        	iv_userinfo_pay_other.setVisibility(View.GONE);
            
        }else if("0".equals(Recoup_way)){
        	 m_feehs.setText(String.format("%.2f", feehs) + "元");
		
			 feetotal = feead;
			 m_feetotal.setText(String.format("%.2f", feetotal) + "元");
			
        	tv_userinfo_pay_type.setText("到院支付");
        }
      
        if(feetotal == 0){
            m_gopay.setText("确认预约");
        }else{
            m_gopay.setText("去支付");
        }

	}
	
	// message ids: 2016 org config loaded, 2017 friends loaded, 2018 duty price loaded
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler binds to the Looper of the thread that builds this object,
			// so these cases run there and can touch views, while the worker threads only call the
			// Update methods and post the next id.
			switch (msg.what){
				case 2016:
					CommonMethod.SystemOutLog("-----UserInfo_UpdateOrgConfig-----", null);
					if(orgconfigresult != null && orgconfigresult.equals("success")){
						CommonMethod.SystemOutLog("orgconfig", orgconfiglist);
						
						SetOrgConfig();
						
						// Friends are fetched only after the org config has been applied; on
						// failure a toast shows and the loading dialog closes, which ends the
						// chain.
						new Thread(){
							@Override
							public void run() {
								UpdateMyFriends();
								handler.sendEmptyMessage(2017);
							};
						}.start();
					}else{
						Toast.makeText(m_context, "挂号信息读取异常，请返回重试！", Toast.LENGTH_SHORT).show();
						if(m_context.m_dataloaddialog.isShowing())
							m_context.m_dataloaddialog.dismiss();
					}
					break;
				case 2017:
					CommonMethod.SystemOutLog("-----UserInfo_UpdateMyFriends-----", null);
					if(myfriendsresult != null && myfriendsresult.equals("success")){
						
						SetMyFriendsList();
						
						new Thread(){
							@Override
							public void run() {
								// DUTY_ID is read from the static duty object on the worker
								// thread.
								UpdateDutyPrice("" + InitActivity.duty.opt("DUTY_ID"));
								handler.sendEmptyMessage(2018);
							};
						}.start();
						// The loading dialog closes here, before the prices arrive, so the form
						// can be used while step 2018 is still pending.
						if(m_context.m_dataloaddialog.isShowing())
							m_context.m_dataloaddialog.dismiss();
					}else{
						Toast.makeText(m_context, "亲友信息读取异常，请返回重试！", Toast.LENGTH_SHORT).show();
						if(m_context.m_dataloaddialog.isShowing())
							m_context.m_dataloaddialog.dismiss();
					}
					break;
				case 2018:
					CommonMethod.SystemOutLog("-----UserInfo_UpdateDutyPrice-----", null);
					// Step 2018 ends the chain on success and on failure; either way the loading
					// dialog is closed.
					if(dutypriceresult != null && dutypriceresult.equals("success")){
						SetDutyPriceList();
						if(m_context.m_dataloaddialog.isShowing())
							m_context.m_dataloaddialog.dismiss();
					}else{
						Toast.makeText(m_context, "挂号信息读取异常，请返回重试！", Toast.LENGTH_SHORT).show();
						if(m_context.m_dataloaddialog.isShowing())
							m_context.m_dataloaddialog.dismiss();
					}
					break;
			}
		}
	};
}
