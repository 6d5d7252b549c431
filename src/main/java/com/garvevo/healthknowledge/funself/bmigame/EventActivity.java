/*
 * Handles input for the BMI screen for BmiGameActivity, which forwards clicks and key presses
 * here. The left-menu buttons navigate through the activity's go and finish, toggle the side menu,
 * or log in or out. The calculate button reads the height and weight fields and shows the BMI in a
 * dialog. The menu button and the menu key both read and write the activity's shared
 * ileft_menu_animationstate flag, so they stay in step.
 */
package com.garvevo.healthknowledge.funself.bmigame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {
	
	public BmiGameActivity m_context = null;

	public EventActivity(BmiGameActivity bmigameactivity ) {
		this.m_context = bmigameactivity;
	}


	public void onClick(View v) {
		int id= v.getId();
		View touchview = m_context.findViewById(R.id.touchview);
		// A click on the touch overlay only closes the menu while the overlay is visible. When it
		// is hidden, the click falls through to the switch, which has no case for it and does
		// nothing.
		if(id == R.id.touchview && touchview.getVisibility() == View.VISIBLE ){
			m_context.HideLeftMenu();
		}else{
			switch(id){
			case R.id.left_menu_mainpage:
				m_context.go(RegClientMain.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_outinbutton:
				// State 1 means the menu was last slid in. Any other value slides it in and sets
				// 1, so repeated presses alternate between 1 and 0, and LeftMenuButtonState gets
				// the new state.
				if(m_context.ileft_menu_animationstate != 1){
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate = 1;
					m_context.LeftMenuButtonState(1);
				}else{
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate = 0;
					m_context.LeftMenuButtonState(0);
				}
				break;
			case R.id.left_menu_userlogin:
				ImageButton userlogin = (ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
				// The tag written in onResume decides the action. If it matches the login text,
				// the login screen opens and this one closes; any other tag logs out and the
				// screen stays.
				if(m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())){
					m_context.go(UserLoginActivity.class);
					m_context.finish();
				}
				else{
					RegUtil.logout(m_context);
				}
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_search:
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_message:
				m_context.go(SystemMessageActivity.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_register:
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_setting:
				m_context.go(SystemSetActivity.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			case R.id.bmigameback:
				EditText bmigameInputHE=  (EditText) m_context.findViewById(R.id.bmigameinputh);
				EditText bmigameInputWE=  (EditText) m_context.findViewById(R.id.bmigameinputw);
				bmigameInputHE.setText("");
				bmigameInputWE.setText("");
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			case R.id.begincal:
				EditText bmigameInputH=  (EditText) m_context.findViewById(R.id.bmigameinputh);
				EditText bmigameInputW=  (EditText) m_context.findViewById(R.id.bmigameinputw);
				CalResult(bmigameInputH.getText().toString(),bmigameInputW.getText().toString());
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 根据输入的身高和体重计算结果
	 */
	private void CalResult(String h,String w) {
		// Height is checked first, so with both fields empty only the height toast shows. Height
		// is divided by 100 and so is read as centimetres: 170 and 65 give 65 / (1.7 * 1.7) ≈
		// 22.49.
		if (h.equals("")) {
			Toast.makeText(m_context,"请输入身高",Toast.LENGTH_SHORT).show();
		} else if (w.equals("")) {
			Toast.makeText(m_context, "请输入体重", Toast.LENGTH_SHORT).show();
		} else {
			String resultsr;
			try {
				resultsr = (Float.parseFloat(w) / (Float.parseFloat(h) / 100 * (Float.parseFloat(h) / 100))) + "";
			} catch (NumberFormatException e) {
				resultsr = "";
			}
			// A result with no dot is also rejected. A height of 0 makes the float Infinity or
			// NaN, whose text has no dot, so the height toast shows and no dialog opens.
			int index = resultsr.indexOf(".");
			if (index < 0) {
				Toast.makeText(m_context,"请输入身高",Toast.LENGTH_SHORT).show();
				return;
			}

			// This keeps one digit after the dot by cutting, not rounding: 22.49135 becomes 22.4.
			// That shortened text is what the ranges below compare.
			resultsr = resultsr.substring(0, index + 2);
			AlertDialog.Builder alert = new AlertDialog.Builder(m_context);
			alert.setTitle("BMI = " + resultsr);
			// The bands are under 18, 18 to 25, above 25 to 30, above 30 to 40, and above 40. The
			// boundaries 25, 30 and 40 fall in the lower band.
			if (Float.parseFloat(resultsr) < 18.0) {
				alert.setMessage("亲，偏瘦了哟！要吃得饱饱的哟，别再减肥了！");
			} else if (Float.parseFloat(resultsr) >= 18.0 && Float.parseFloat(resultsr) <= 25) {
				alert.setMessage("亲，恭喜您，您的体重正常，要保持哟！");
			} else if (Float.parseFloat(resultsr) > 25 && Float.parseFloat(resultsr) <= 30) {
				alert.setMessage("亲，您有点超重哟，控制饮食，多运动下吧！");
			} else if (Float.parseFloat(resultsr) > 30 && Float.parseFloat(resultsr) <= 40) {
				alert.setMessage("亲，您有点胖胖的感觉没，控制饮食，多运动下吧，甩掉多余的脂肪吧！");
			} else if (Float.parseFloat(resultsr) > 40) {
				alert.setMessage("亲，您这也太夸张了吧！");
			}
			alert.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).show();
		}
	}
	
	
	
	

	
	/**
	 * Returns true only for back and menu, so other keys are not consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears both inputs and finishes, as the on-screen back button does. Menu runs the
		// same toggle as the menu button, so either path keeps the flag consistent.
		boolean result = false;
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				EditText bmigameInputH=  (EditText) m_context.findViewById(R.id.bmigameinputh);
				EditText bmigameInputW=  (EditText) m_context.findViewById(R.id.bmigameinputw);
				bmigameInputH.setText("");
				bmigameInputW.setText("");
				m_context.finish();
				m_context.HideLeftMenu();
				result = true;
				break;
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
				result = true;
				break;
		}
		return result;
		
		
	}

}
