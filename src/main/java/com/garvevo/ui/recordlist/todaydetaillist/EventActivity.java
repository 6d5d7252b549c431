/*
 * Handles the clicks, key presses and payment flow of the today's-registration detail screen,
 * acting on the TodayRegDetailActivity it is built with. Tapping pay works out the time left in a
 * 15-minute window from CREATE_TIME and, once confirmed, re-queries the registration on a worker
 * thread. The handler reads the reply and either starts a second worker that asks payUrl for a
 * payment order or shows a message. payUrl's answer comes back through the same handler, which
 * launches the Alipay, WeChat or bank web payment. Worker threads pass data to the handler through
 * the fields getRegResult, reginfo and wx_url, each set before the matching message is sent.
 */
package com.garvevo.ui.recordlist.todaydetaillist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.CommonConfig;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.ui.activity.UnionPayWebActivity;
import com.garvevo.ui.recordlist.GetRegResult;
import com.garvevo.ui.recordlist.QRCodeActivity;
import com.garvevo.util.AliPayResult;
import com.garvevo.util.DialogUtils;
import com.garvevo.util.GsonUtil;
import com.garvevo.util.PayService;
import com.garvevo.util.ToastUtil;
import com.garvevo.util.time.DateUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;
import com.garvevo.xnclient.wxapi.WXPayEntryActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity {
	/**
	 * Host screen: every view lookup, dialog, toast, receiver registration and finish in this
	 * class goes through it.
	 */
	public TodayRegDetailActivity m_context = null;
	public EventActivity(TodayRegDetailActivity context) {
		this.m_context = context;
	}
	/**
	 * Set by getRegs from the server reply; because of the string concatenation it holds "null"
	 * when the reply has no result key.
	 */
	public String result = null;
	public String info = null;
	
	/**
	 * Phone number and text that UpdateSms puts into its request map.
	 */
	public String mobile = null;
	public String content = null;
	
	public String smsresult = null;
	public String smsinfo = null;
	public String smscontent = null;
	
	public void onClick(View view) {
		long currentTime;
		long orgId;
		switch (view.getId()) {
		// Unregisters the WeChat receiver before finishing so it does not stay registered after
		// the screen closes.
		case R.id.todayregdetail_iv_back:
			unregisterPayReceiver();
			m_context.finish();
			break;
		case R.id.todayregdetail_rl_qrcodelayout:
 			Intent intents = new Intent(m_context, QRCodeActivity.class);
 			// Concatenation turns a missing HIS_USER_ID into the text "null" instead of throwing.
 			intents.putExtra("id",""+m_context.m_todayregrecord.opt("HIS_USER_ID"));
			m_context.startActivity(intents);
			break;
		// Toggles the fee list and its divider together, swapping the arrow icon to match the new
		// state.
		case R.id.todayregdetail_rl_ckfeelayout:
			if(m_context.findViewById(R.id.todayregdetail_cv_ckfeelistview).getVisibility()==View.VISIBLE){
				m_context.LayoutShowOrHide(R.id.todayregdetail_cv_ckfeelistview, false);
				 m_context.LayoutShowOrHide(R.id.todayregdetail_v_ckfeelistviewline, false);
				 m_context.m_initactivity.m_cksign.setImageResource(R.drawable.mydoctor_downsign);
			}else{
				m_context.LayoutShowOrHide(R.id.todayregdetail_cv_ckfeelistview, true);
				m_context.LayoutShowOrHide(R.id.todayregdetail_v_ckfeelistviewline, true);
				m_context.m_initactivity.m_cksign.setImageResource(R.drawable.mydoctor_upsign);
			}
			break;
		case R.id.to_pay:
			currentTime= System.currentTimeMillis();
			// Deadline is the creation time plus 900000 ms, which is the 15 minutes named in the
			// expired-order dialog. For example, an order created 5 minutes ago gives 600 seconds
			// left.
			orgId= DateUtil.date2TimeStamp(m_context.m_todayregrecord.opt("CREATE_TIME").toString(),"yyyy-MM-dd HH:mm:ss")+900000;
			int times = (int) ((orgId-currentTime)/1000);
			setChange(times);
			break;
		}
	}

	GetRegResult getRegResult;
	/**
	 * Splits the remaining seconds into parts for the countdown text. For example, 754 is not
	 * above 3600, so m = 12 and s = 34. 3725 gives h = 1 and temp = 125, so m = 2 and s = 5.
	 * Exactly 3600 takes the else branch and gives m = 60, s = 0. Zero or negative seconds show
	 * the expired dialog instead.
	 */
	public void setChange(int second) {
		if (second > 0) {
			int temp = second % 3600;
			int h = 0, m = 0, s = 0;
			if (second > 3600) {
				h = second / 3600;
				if (temp != 0) {
					if (temp > 60) {
						m = temp / 60;
						if (temp % 60 != 0) {
							s = temp % 60;
						}
					} else {
						s = temp;
					}
				}
			} else {
				m = second / 60;
				if (second % 60 != 0) {
					s = second % 60;
				}
			}
			new DialogUtils.Builder(m_context).setdialogEnum(DialogUtils.DialogEnum.Butun2)
			.StringPositive("支付")
			.setcontextText("请在"+m+"分"+s+"秒内完成支付,逾期作废.")
			.setOnChickListener(new DialogUtils.Builder.OnChickListener() {
				@Override
				public void OnsureLinstener(String content) {
					// The loading dialog stays open through both network calls. Handler cases 0,
					// 4, 10, 911, 912 and 913 close it.
					m_context.m_dataloaddialog.show();
					// getRegs does a blocking network call, so it runs off the handler's thread.
					new Thread() {
						public void run() {
							getRegs();
						}
					}.start();
				}
				@Override
				public void OncancelLinstener(String content) {
				}
			}).build().show();
		}else {
			new DialogUtils.Builder(m_context).setdialogEnum(DialogUtils.DialogEnum.PROMPTM)
					.setEnsureText("知道了")
					.setcontextText("支付有效期为15分钟,当前订单已过期,请重新预约.")
					.setOnChickListener(new DialogUtils.Builder.OnChickListener() {
				@Override
				public void OnsureLinstener(String content) {
				}

				@Override
				public void OncancelLinstener(String content) {
				}
			}).build().show();
		}
	}

	/**
	 * Re-reads the registration by REG_ID so the paid/used state is checked on the server before
	 * paying. Success stores the parsed reply and sends message 2. Any other outcome sends message
	 * 0, with the server's info text if present and not JSONObject.NULL, else a generic "failed to
	 * get data, try again later" text.
	 */
	private void getRegs(){
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regTodayService");
		param.put("method", "getTodayReg");
		param.put("regId", m_context.m_todayregrecord.opt("REG_ID").toString());
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject m_jsonRet = new JSONObject(resultMap);
				result = ""+ m_jsonRet.opt("result");
				if (result.equals("success")) {
					getRegResult = GsonUtil.toGson(resultMap,GetRegResult.class);
					handler.sendEmptyMessage(2);
				} else if(m_jsonRet.opt("info")!= null&&m_jsonRet.opt("info")!=JSONObject.NULL) {
					info = "" + m_jsonRet.opt("info");
					reginfo = info;
					CommonMethod.SystemOutLog("info", info);
					handler.sendEmptyMessage(0);
				} else {
					reginfo = "数据获取失败,请稍后重试";
					handler.sendEmptyMessage(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				reginfo = "数据获取失败,请稍后重试";
				handler.sendEmptyMessage(0);
			}
		} else {
			reginfo = "数据获取失败,请稍后重试";
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * builds this object. Worker threads post here to touch the UI.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					m_context.m_dataloaddialog.cancel();
					ToastUtil.showToast(m_context, reginfo);
					break;
				case 911:
					m_context.m_dataloaddialog.cancel();
					PayService.alipay(m_context, mHandler, msg.obj.toString());
					break;
				case 2:
					// With a null or empty registration list no branch runs and nothing further
					// happens for this message.
					if(getRegResult != null && getRegResult.getRegList() != null && getRegResult.getRegList().size() > 0) {
						// "U" starts a payment. "E" reports payment failed. Any other value is
						// treated as already paid. Both of those cases send message 10, which also
						// hides the pay button.
						if ("U".equals(getRegResult.getRegList().get(0).getIS_USED())) {
							new Thread() {
								@Override
								public void run() {
									// Only these three pay-way codes get an order from payUrl. Any
									// other code sends message 4, telling the user to pay through
									// REG_WAY_NAME.
									if (m_context.m_todayregrecord.opt("PAY_WAY_CODE").toString().equals("jkxnWxAppzf")) {
										payUrl(m_context.m_todayregrecord.opt("PAY_WAY_CODE").toString(), m_context.m_todayregrecord.opt("REG_UNIQUE_ID").toString(),
												m_context.m_todayregrecord.opt("PAY_NUM").toString(),
												m_context.m_todayregrecord.opt("AMOUNT").toString(),
												m_context.m_todayregrecord.opt("ORG_NAME").toString() + "挂号费", "",
												m_context.m_todayregrecord.opt("REG_WAY_NAME").toString());
									} else if (m_context.m_todayregrecord.opt("PAY_WAY_CODE").toString().equals("zfbapp")) {
										payUrl(m_context.m_todayregrecord.opt("PAY_WAY_CODE").toString(), m_context.m_todayregrecord.opt("REG_UNIQUE_ID").toString(),
												m_context.m_todayregrecord.opt("PAY_NUM").toString(),
												m_context.m_todayregrecord.opt("AMOUNT").toString(),
												m_context.m_todayregrecord.opt("ORG_NAME").toString() + "挂号费", "",
												m_context.m_todayregrecord.opt("REG_WAY_NAME").toString());
									} else if (m_context.m_todayregrecord.opt("PAY_WAY_CODE").toString().equals("ccb_lzf")) {
										payUrl(m_context.m_todayregrecord.opt("PAY_WAY_CODE").toString(), m_context.m_todayregrecord.opt("REG_UNIQUE_ID").toString(),
												m_context.m_todayregrecord.opt("PAY_NUM").toString(),
												m_context.m_todayregrecord.opt("AMOUNT").toString(),
												m_context.m_todayregrecord.opt("ORG_NAME").toString() + "挂号费", "",
												m_context.m_todayregrecord.opt("REG_WAY_NAME").toString());
									} else {
										Message message = new Message();
										message.obj = m_context.m_todayregrecord.opt("REG_WAY_NAME").toString();
										message.what = 4;
										handler.sendMessage(message);
									}
								}
							}.start();
					}else if("E".equals(getRegResult.getRegList().get(0).getIS_USED())){
						reginfo = "支付失败";
						handler.sendEmptyMessage(10);
					}else {
						reginfo = "已经支付过了!";
						handler.sendEmptyMessage(10);
					}
					}
					break;

				case 4:
					m_context.m_dataloaddialog.cancel();
					ToastUtil.showToast(m_context,"请到【" + msg.obj.toString()  +"】完成本订单支付");
					break;
				case 10:
					m_context.m_initactivity.ToPay.setVisibility(View.GONE);
					m_context.m_dataloaddialog.cancel();
					ToastUtil.showToast(m_context, reginfo);
					break;
				
				case 912:
					m_context.m_dataloaddialog.cancel();
					// Drops any earlier receiver first so repeated payment attempts never leave
					// two registered.
					unregisterPayReceiver();
					payBroadCastReceiver = new PayBroadCastReceiver(m_context);
					IntentFilter filter = new IntentFilter(WXPayEntryActivity.PAYNAME);
					// The flagged registerReceiver overload exists from API 33.
					// RECEIVER_NOT_EXPORTED accepts only broadcasts sent from inside this app.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						m_context.registerReceiver(payBroadCastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
					} else {
						m_context.registerReceiver(payBroadCastReceiver, filter);
					}
					PayService.weichatPay(m_context, wx_url);
					break;
				case 913:
					m_context.m_dataloaddialog.cancel();
					Bundle bundle = new Bundle();
					bundle.putString("pay_url", msg.obj.toString());
					Intent intent = new Intent(m_context, UnionPayWebActivity.class);
					intent.putExtras(bundle);
					intent.putExtra("is", true);
					// Opens the bank payment page with request code 1 and the extra "is" set to
					// true.
					m_context.startActivityForResult(intent, 1);
					break;
			}
		}
	};
	/**
	 * Message text for the toasts in handler cases 0 and 10, written by worker threads or the
	 * handler just before those messages are sent.
	 */
	private String reginfo;
	private PayBroadCastReceiver payBroadCastReceiver;
	private void unregisterPayReceiver() {
		if (payBroadCastReceiver != null) {
			m_context.unregisterReceiver(payBroadCastReceiver);
			payBroadCastReceiver = null;
		}
	}
	/**
	 * Receives the WeChat payment outcome broadcast under WXPayEntryActivity.PAYNAME.
	 */
	public class PayBroadCastReceiver extends BroadcastReceiver{
		Activity activity;
		public PayBroadCastReceiver(Activity activity){
			this.activity = activity;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			// One broadcast per payment: the receiver removes itself before acting on the result.
			unregisterPayReceiver();
			// A missing code extra defaults to -1 and so is reported as a payment error. Unknown
			// codes are ignored and the loading dialog is left as it is.
			int code = intent.getIntExtra("code", -1);
			Log.e("orderpay", code+"");
			switch (code) {
			case -2:
				m_context.m_dataloaddialog.cancel();
				ToastUtil.showToast(context, m_context.getString(R.string.msg_error_pay_cancel));
				break;
			case -1:
				m_context.m_dataloaddialog.cancel();
				ToastUtil.showToast(context, m_context.getString(R.string.msg_error_pay));
				break;
			case 0:
				m_context.m_dataloaddialog.cancel();
				// RESULT_OK tells the caller that the payment succeeded before this screen closes.
				m_context.setResult(Activity.RESULT_OK);
				m_context.finish();
				break;
			default:
				break;
			}
			
		}
	}
	
	/**
	 * Payment data for WeChat, taken from the "date" field of payUrl's reply and read by handler
	 * case 912.
	 */
	private JSONObject wx_url;
	/**
	 * Asks the pay service for an order matching payWayCode and routes the result to the handler.
	 * "date" goes into wx_url (912), "orderStr" is sent for Alipay (911) and "url" for the bank
	 * web page (913). Other codes send 4.
	 */
	private void payUrl(String payWayCode,String orderUniqueId, String payNum, String price, String goodsName, String passWord, String REG_WAY_NAME) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("service", "payService");
		map.put("method", "payUrl");
		map.put("transSrcType", "REG_TODAY"); // 交易来源类型 "REG_TODAY"(挂号)
		map.put("transSrc", orderUniqueId); //交易来源ID
		map.put("payNum", payNum); // 业务订单号
		map.put("amount", "" + price); // 支付金额
		// Only the ccb_lzf request is sent without a returnUrl.
		if (!"ccb_lzf".equals(payWayCode)) {
			map.put("returnUrl", "http://www.payhost.example/pay/alipayNotify.do");
		}
		map.put("subject", goodsName); // 商品名称
		map.put("body", goodsName); // 商品描述
		map.put("payWayCode", payWayCode); // 支付类型
		if (payWayCode.equals("jkxnWxAppzf"))
			map.put("appId", "WECHAT_APP_ID");
		if(payWayCode.equals("YST_COIN")){
			map.put("acctNum", "" + ApplicationConfig.loginUser.getUserId());
			map.put("payPwd", passWord); 
		}
		String resultMap = RegAction.callMethod(map);
		// Preset so that error paths which do not overwrite it still show "payment failed".
		reginfo = "支付失败";
		if (resultMap != null) {
			try {
				JSONObject jsonObjects = new JSONObject(resultMap);
				if (((String) jsonObjects.opt("result")).equals("success")) {
					try {
						JSONObject jsonObject = new JSONObject(resultMap);
						if (jsonObject.opt("result").equals("success")) {
							if (payWayCode.equals("jkxnWxAppzf")) {
								Message message = new Message();
								wx_url = (JSONObject) jsonObject.opt("date");
								message.what = 912;
								handler.sendMessage(message);
							} else if (payWayCode.equals("zfbapp")) {
								Message message = new Message();
								message.obj = jsonObject.opt("orderStr").toString();
								message.what = 911;
								handler.sendMessage(message);
							} else if (payWayCode.equals("ccb_lzf")) {
								Message message = new Message();
								message.obj = jsonObject.opt("url").toString();
								message.what = 913;
								handler.sendMessage(message);
							}else {
								Message message = new Message();
								message.obj = REG_WAY_NAME;
								message.what = 4;
								handler.sendMessage(message);
							}
						} else {
							if (jsonObject.opt("info") != null && jsonObject.opt("info") != JSONObject.NULL) {
								reginfo = (String) jsonObjects.opt("info");
							}
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				} else {
					reginfo = (String) jsonObjects.opt("info");
					handler.sendEmptyMessage(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Collects service, method, credentials, mobile, content and the logger source code into a
	 * request map.
	 */
	public void UpdateSms() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("service", "smsService");
		param.put("method", "inputSms");
		param.put("USERNAME", "SMS_USERNAME");
		param.put("PASSWORD", "SMS_PASSWORD");
		param.put("TELEPHONE", mobile);
		param.put("CONTENT", content);
		param.put("RE_SOURCE", CommonConfig.REGWAYCODELOGGER);

	}
	/**
	 * Passed to PayService.alipay. A message with what == 30 carries an AliPayResult.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 30) {
				AliPayResult payResult = (AliPayResult) msg.obj;
				m_context.m_dataloaddialog.cancel();
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if ("9000".equals(resultStatus)) {
					m_context.setResult(Activity.RESULT_OK);
					m_context.finish();
				} else {
					ToastUtil.showToast(m_context, resultInfo);
				}
			}
		}
	};
	/**
	 * Returns true only for back and menu; other key events reach the default handling. Back
	 * finishes the screen and menu is swallowed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Same cleanup as the back button: the receiver is removed before finishing.
			unregisterPayReceiver();
			m_context.finish();
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		}
		return false;
	}
}
