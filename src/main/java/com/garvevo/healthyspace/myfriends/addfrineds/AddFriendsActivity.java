/*
 * Registers a new patient under the logged-in user, after the patient's phone confirms an SMS
 * code. Tapping the code button checks the phone number and starts a 60-second TimeCount, with
 * isStart blocking resends. A worker thread then makes a six-digit code and keeps it in code, with
 * the number it went to in codePhone. Submitting checks the fields in order, compares the typed
 * code and current phone with those saved values, and asks for confirmation. The patient is then
 * posted on another thread, and the outcome returns through handler messages 0 (close) and 1
 * (toast reguserinfo).
 */
package com.garvevo.healthyspace.myfriends.addfrineds;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.util.CardUtil;
import com.garvevo.util.ConfigUtils;
import com.garvevo.util.DialogUtils;
import com.garvevo.util.ToastUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;
import com.bigkoo.pickerview.OptionsPickerView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendsActivity extends FontBaseActivity {

	EditText edName,edCradId,edPhone,edAddress,edCode;
	TextView tvSex,tvSure,tvCode;
	RelativeLayout rlSex;
	private ImageView addmyfriends_back;

	/**
	 * Last code made by UpdateInputSms; a new request replaces it, so only the latest SMS code is
	 * accepted. Before any request it is 0, but typing "0" still fails because codePhone is then
	 * null.
	 */
	private int code;
	/**
	 * Phone number the current code was sent to; submit requires the phone field to still equal
	 * it, so editing the number after sending means asking for a new code.
	 */
	private String codePhone;
	private TimeCount time;


	/**
	 * True while the countdown runs; further code taps do nothing until TimeCount.onFinish clears
	 * it.
	 */
	private boolean isStart = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addmyfriends);
		initView();
	}

	private void initView() {
		edName = (EditText) findViewById(R.id.ed_name);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
		edCradId = (EditText) findViewById(R.id.ed_crad_id);
		edPhone = (EditText) findViewById(R.id.ed_phone);
		edAddress = (EditText) findViewById(R.id.ed_address);
		tvSure = (TextView) findViewById(R.id.tv_sure);
		tvCode = (TextView) findViewById(R.id.tv_code);
		edCode = (EditText) findViewById(R.id.ed_code);
		addmyfriends_back = (ImageView)findViewById(R.id.addmyfriends_back);
		initSelect();
		initViewListener();
	}

	private List<String> listSex;

	private OptionsPickerView pvOptions;

	private void initSelect() {
		listSex = new ArrayList<>();
		listSex.add("男");
		listSex.add("女");
		// The picker callback maps the chosen index into listSex: 0 gives 男, 1 gives 女.
		pvOptions = new OptionsPickerView.Builder(this,
				new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1,
												int option2, int options3, View v) {
						// 返回的分别是三个级别的选中位置
						tvSex.setText(listSex.get(options1));
					}
				})
				.setSubmitColor(getResources().getColor(R.color.common_greenbg))
				.setCancelColor(getResources().getColor(R.color.text_gray)).build();
	}

	private void initViewListener(){
		edCradId.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// A valid ID number fills the sex field from the card; any invalid text clears it,
				// so submit stops at "请选择性别" until the ID is valid or a sex is picked.
				if (CardUtil.validate(editable.toString())) {
					tvSex.setText(CardUtil.sexCard(editable.toString()));
				}else {
					tvSex.setText("");
				}

			}
		});

		//获取验证码
		tvCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in order: empty phone, bad format, then whether a countdown is
				// already running.
				if (edPhone.getText().toString().equals("")) {
					Toast.makeText(AddFriendsActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
				} else if (!ConfigUtils.isPhone(edPhone.getText().toString())) {
					ToastUtil.showToast(AddFriendsActivity.this, "请填写正确手机号");
				} else if (!isStart) {
					tvCode.setTextColor(getResources().getColor(R.color.text_gray));
					tvCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gray_common));
					// isStart is set before the thread starts, so a second tap during sending
					// cannot trigger a second SMS.
					isStart = true;
					time = new TimeCount(60000, 1000);//构造CountDownTimer对象
					time.start();//开始计时
					// The SMS request is a blocking network call, so it runs off the main thread.
					new Thread() {
						@Override
						public void run() {
							UpdateInputSms(edPhone.getText().toString());
						}
					}.start();
				}
			}
		});

		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the first empty field is reported; later fields are not checked until it is
				// filled.
				if (edName.getText().toString().equals("")) {
					ToastUtil.showToast(AddFriendsActivity.this, "请填写姓名");
				}else if (edCradId.getText().toString().equals("")) {
					ToastUtil.showToast(AddFriendsActivity.this, "请填写身份证号");
				}else if (tvSex.getText().toString().equals("")) {
					ToastUtil.showToast(AddFriendsActivity.this, "请选择性别");
				}else if (edPhone.getText().toString().equals("")) {
					ToastUtil.showToast(AddFriendsActivity.this, "请填写手机号");
				}else if (edAddress.getText().toString().equals("")) {
					ToastUtil.showToast(AddFriendsActivity.this, "请填写联系地址");
				}else {
					if(edCode.getText().length() > 0){
						// The code is compared as text, e.g. code 482913 matches only the input
						// "482913", and the phone must be the one the code was sent to.
						if(edCode.getText().toString().equals(""+code) && edPhone.getText().toString().equals(codePhone)){
							new DialogUtils.Builder(AddFriendsActivity.this)
									.setdialogEnum(DialogUtils.DialogEnum.SAVE)
									.setName(edName.getText().toString())
									.setIdCrad(edCradId.getText().toString())
									.setOnChickListener(new DialogUtils.Builder.OnChickListener() {
										@Override
										public void OnsureLinstener(String s) {
											// The patient is posted only after the user confirms
											// the name and ID shown in the dialog.
											addFriend();
										}

										@Override
										public void OncancelLinstener(String s) {

										}
									})
									.build().show();
						}else {
							ToastUtil.showToast(AddFriendsActivity.this, "验证码有误");
						}
					}else {
						ToastUtil.showToast(AddFriendsActivity.this, "请输入验证码");
					}

				}
			}
		});
		addmyfriends_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void addFriend(){
		// The loading dialog opened here is closed by handler on both message 0 and message 1.
		m_dataloaddialog.show();
		new Thread(){
			@Override
			public void run() {
				checkUserOn();
			}
		}.start();
	}

	private void checkUserOn() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("service", "userService");
		param.put("method", "addUserPatient");
		param.put("userId", ApplicationConfig.loginUser.getUserId().toString());
		param.put("idCard", edCradId.getText().toString());
		param.put("name", edName.getText().toString());
		param.put("mobile", edPhone.getText().toString());
		// Sex is sent as "1" for 男 and "2" for 女, the same codes InitActivity decodes; any other
		// text sends no sex key.
		if ("男".equals(tvSex.getText().toString())) {
			param.put("sex", "1");
		}else if ("女".equals(tvSex.getText().toString())){
			param.put("sex", "2");
		}
		param.put("addr", edAddress.getText().toString());
		String resultMap = RegAction.callMethod(param);
		// A null reply is treated like a server refusal: message 1 with the generic 添加失败 text.
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				String getresult = (String) jsonObject.opt("result");
				if (getresult.equals("success")) {
					handler.sendEmptyMessage(0);
				} else {
					// 先保存提示信息，再通知界面显示
					reguserinfo = (String) jsonObject.opt("info");
					handler.sendEmptyMessage(1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				reguserinfo = "添加失败";
				handler.sendEmptyMessage(1);
			}
		} else {
			reguserinfo = "添加失败";
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Failure text passed from the worker thread to handler; it is always assigned before message
	 * 1 is sent.
	 */
	String reguserinfo;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					m_dataloaddialog.cancel();
					finish();
					break;
				case 1:
					m_dataloaddialog.cancel();
					ToastUtil.showToast(AddFriendsActivity.this, reguserinfo);
					break;
				default:
					break;
			}
		}
	};

	public void UpdateInputSms(String tel) {
		// 六位验证码 100000~999999
		code = 100000 + new SecureRandom().nextInt(900000);
		// codePhone is saved together with the code, so the pair always describes the latest
		// request.
		codePhone = tel;
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("service", "smsService");
		param.put("method", "inputSms");
		param.put("USERNAME", "YOUR_SMS_USERNAME");
		param.put("PASSWORD", "YOUR_SMS_PASSWORD");
		param.put("TELEPHONE", tel);
		// The message names the sender by Chinese name when one is set, otherwise by login
		// account.
		if (ApplicationConfig.loginUser.getNameCn() != null) {
			param.put("CONTENT", "用户" + ApplicationConfig.loginUser.getNameCn() + "正在添加您作为就诊人，验证码为" + code + "。若非您本人操作，则忽略此消息。");
		}else {
			param.put("CONTENT", "用户" + ApplicationConfig.loginUser.getLogonAcct() + "正在添加您作为就诊人，验证码为" + code + "。若非您本人操作，则忽略此消息。");
		}
		param.put("RE_SOURCE", "CQXNCLIENT");
		// The reply is not read; the countdown started by the click runs regardless.
		RegAction.callMethod(param);
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture,long countDownInterval){
			super(millisInFuture,countDownInterval);
		}
		@Override
		public void onFinish() {
			// Clearing isStart here is what allows the next code request.
			isStart = false;
			tvCode.setText("发送验证码");
			tvCode.setTextColor(getResources().getColor(com.example.lib.R.color.white));
			tvCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.changeidcard_circularbutton));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds remaining, truncated, e.g. 45300 ms shows 45.
			tvCode.setText("已发送(" + millisUntilFinished / 1000 + "秒)");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// time is null if no code was ever requested; cancelling stops ticks from updating tvCode
		// after the screen is gone.
		if(time!=null){
			time.cancel();
		}
	}
}
