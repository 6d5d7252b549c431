/*
 * Outpatient fee inquiry screen. onCreate inflates the outpatient layout, then creates
 * InitActivity, which loads and lists fee records and registers this activity as a listener, and
 * EventActivity, which handles the input. Both helpers keep a reference back here and reach views
 * and menu state through it. Each resume sets the left-menu login button's image and tag from
 * ApplicationConfig.loginUser, and EventActivity later compares that tag to choose between login
 * and logout. Click, touch, key and list-item callbacks are passed on to m_eventactivity.
 */
package com.garvevo.inquiryservice.outpatient;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

/**
 * 信息查询
 *
 */
public class OutPatientActivity extends FontBaseActivity implements View.OnTouchListener,View.OnClickListener,AdapterView.OnItemClickListener{
	
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null; 
	
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outpatient);
        // InitActivity registers listeners that forward to m_eventactivity. That field is assigned
        // in this same onCreate, before the UI thread can deliver any event.
        m_initactivity = new InitActivity(this);
        m_eventactivity = new EventActivity(this);
        ExitApplication.getInstance().addActivity(this);
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The tag text set here is what EventActivity compares to decide between opening the login
        // screen and logging out.
        if (ApplicationConfig.loginUser == null) {
			ImageButton userlogin = (ImageButton)this.findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		} else {
			ImageButton userlogin = (ImageButton)this.findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
    }
    
    
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void go(Class des) {
		super.go(des);
	}
	
	/*
	 * 单击事件
	 */
	@Override
	public void onClick(View v){
		m_eventactivity.onClick(v);
	}
	
	/*
	 * 触摸事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event){
		m_eventactivity.onTouch(v, event);
		// The touch is reported as not consumed, so the view's normal handling still runs.
		return false;
	}
	
	/*
	 * 按键事件
	 */
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return m_eventactivity.onKeyDown(keyCode, event);
		
	}
	/**
	 * 调用点击费用列表项
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id){
		// Row clicks come from the fee list registered in InitActivity. EventActivity loads that
		// row's items and switches to the detail layout.
		m_eventactivity.onItemClick(parent, view, position, id);
	}
}
