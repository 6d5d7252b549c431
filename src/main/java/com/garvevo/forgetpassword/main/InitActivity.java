/*
 * Prepares the forgot-password screen once, from the constructor. It keeps the account input
 * field, creates an empty list for identity types, and registers the owning activity as click
 * listener for the back and OK buttons.
 */
package com.garvevo.forgetpassword.main;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.List;

public class InitActivity {
	 
	//向父类传递当前类名
	public ForgetPasswordActivity m_context =null;
	//证件类型
	public List<String> m_idtype =null;
	//选择类型的证件号码
	public EditText checkingchoosenum=null;
	//返回证件类型
	public TextView m_idcard=null;
	//返回登陆账户
	public  TextView m_acct =null;
	//证件的类型
	public  int type=0;
	
	public InitActivity(ForgetPasswordActivity context)
	{
		this.m_context=context;
		//初始化画面
    	InitData();
    	InitListener();
		InitAdapter();
	}

	

	/*
	 * 初始数据
	 */

	private void InitData() {	
		m_idtype = new ArrayList<String>();
		
		checkingchoosenum =(EditText)m_context.findViewById(R.id.forgetpassword_choosenum);
	}

	/**
	 * 注册监听事件
	 */
	private void InitListener() {
		SetOnClickListener(R.id.forgetpassword_back);
		SetOnClickListener(R.id.forgetpassword_ok);
		
	}

	/**
	 * 初始化数据适配器
	 */
	private void InitAdapter() {
		
		
	}
	
	/**
	 * 方法名称：SetOnClickListener   <br/>
	 * 方法说明：根据所传控件，注册控件点击事件  <br/>
	 * 入口参数：<br/>
	 * @param resourceId 控件ID
	 * 出口参数：void <br/>
	 */
	private void SetOnClickListener(int resourceId) {
		View vw = (View) m_context.findViewById(resourceId);
		// A missing or non-clickable view gets no listener, so its clicks never reach
		// EventActivity.
		if (vw != null && vw.isClickable()) {
			vw.setOnClickListener(m_context);
		}
	}
}
