/*
 * Fills in the booking-success texts from static values that earlier screens set. The hospital
 * record controls the confirmation prompt, and the payment type picks the fee message. A true
 * success flag then replaces that message with the full-fee wording. Finally it binds the two
 * buttons' clicks to the activity, which resets these statics in onDestroy.
 */
package com.garvevo.register.regsuccess;

import android.view.View;
import android.widget.TextView;

import com.garvevo.xnclient.R;

import org.json.JSONObject;

/**
 * 预约挂号 预约成功
 * @ClassName:InitActivity
 */
public class InitActivity {
	public static JSONObject org = null;
	//支付标志及支付成功标志
	public static String payType = null;
	public static boolean mCCBZFSuccess = false;
	public RegSuccessActivity m_context = null;
	public TextView m_prompttext = null;
	public TextView m_recuoptext = null;//根据支付与否有不同的文字提示

	public InitActivity(RegSuccessActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {	
		m_prompttext = (TextView) m_context.findViewById(R.id.regsuccess_prompttext);
		m_recuoptext = (TextView) m_context.findViewById(R.id.regsuccess_recuoptext);
		//根据医院是否需要确认预约进行文字提示
		if(org == null || org.opt("HAS_REG_CONFIRM") == null){
			
		}else{
			// The value is turned into a string by concatenation, so only the exact text "Y" takes
			// this branch.
			if("Y".equals("" + org.opt("HAS_REG_CONFIRM"))){
				m_prompttext.setText("恭喜！您已成功完成预约操作\n请等待医院的确认短信，谢谢！");
				m_prompttext.setVisibility(View.GONE);
			}else{
				m_prompttext.setText("");
				m_prompttext.setVisibility(View.GONE);
			}
		}
		
		//根据是否收费有不同的提示
		if(payType != null && payType != null){
			// Type "1" gets the full-fee message, and any other non-null type, such as "2", gets
			// the service-fee-only message. A null type leaves the layout text.
			if("1".equals(payType)){
				m_recuoptext.setText("本次支付包括全部挂号费用，您可以直接到医院领取挂号单。");
			}else{
				m_recuoptext.setText("本次支付只收取信息服务费，您还需到医院支付挂号诊察费。");
			}
		}
		
		// This check runs last, so it overrides the payType message even when payType is not "1".
		if(mCCBZFSuccess){
			m_recuoptext.setText("本次支付包括全部挂号费用，您可以直接到医院领取挂号单。");
		}	
	}

	private void InitListener() {
		SetOnClickListener(R.id.regsuccess_gohomepage);
		SetOnClickListener(R.id.regsuccess_goregrecord);

	}

	private void InitAdapter() {

	}

	/*--------------初始化监听器的一个工具方法-----------*/
	private void SetOnClickListener(int id) {
		View v = m_context.findViewById(id);//资源ID
		if ((v != null) && v.isClickable()) {//资源ID是否可以被点？
			v.setOnClickListener(m_context);
		}
	}
}
