/*
 * Handles the clicks and key presses of a pregnancy self-test screen, acting through the
 * PregnancyActivity passed to its constructor. Navigation items call the activity's go helper to
 * open another screen, then finish the current one and hide the left menu. The toggle item and the
 * menu key slide the side menu in or out, keeping their state in the activity's
 * ileft_menu_animationstate field. The calculate button reads six yes/no radio groups and turns
 * each answer into a 0 or 1. It joins them into a six-character key, looks that key up in a table
 * of key/message pairs and shows the matching message in an alert dialog.
 */
package com.garvevo.healthknowledge.funself.pregnancy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {
	/**
	 * Every handler reads views and menu state from this activity and calls its helpers, so it
	 * must be set before any event is handled.
	 */
	public PregnancyActivity m_context = null;  
	
	public EventActivity(PregnancyActivity context){
		this.m_context = context;
	}
	
	/**
	 * A click on the touch overlay only closes the menu while the overlay is visible. A click on
	 * the hidden overlay falls into the switch, where no case matches its id, so nothing happens.
	 */
	public void onClick(View v) {
		int id;
		id = v.getId();
		/* 遮罩层可见时点击即收起左侧菜单 */
		View touchview = (View) m_context.findViewById(R.id.touchview);
		if (id == R.id.touchview  && touchview.getVisibility() == View.VISIBLE) {
			this.m_context.HideLeftMenu();
		}else {
			switch (id) {
			case R.id.left_menu_mainpage:
				// 打开首页
				this.m_context.go(RegClientMain.class);
				this.m_context.finish();
				this.m_context.HideLeftMenu();
				break;
			// 左侧菜单事件
			case R.id.left_menu_search:
				// The search and register items only close this screen and start no other one.
				m_context.finish();
				this.m_context.HideLeftMenu();
				break;
			case R.id.left_menu_register:
				m_context.finish();
				this.m_context.HideLeftMenu();
				break;
			case R.id.left_menu_message:
				// 跳转到系统消息
				this.m_context.go(SystemMessageActivity.class);
				this.m_context.finish();
				this.m_context.HideLeftMenu();
				break;
			// The button's tag is compared, ignoring case, with the login label text. If they are
			// equal, the login screen opens and this screen closes. Otherwise the tap logs the
			// user out and stays on this screen.
			case R.id.left_menu_userlogin:// 用户登录
				// 跳转到登录，已登录则注销
				ImageButton button_userlogin = (ImageButton) this.m_context.findViewById(R.id.left_menu_userlogin);
				Object objecturl = button_userlogin.getTag();
				String sTitle = this.m_context.getResources().getText(R.string.left_menu_userlogin).toString();
				if (sTitle.equalsIgnoreCase(objecturl.toString())) {
					this.m_context.go(UserLoginActivity.class);
					this.m_context.finish();
				} else {
					RegUtil.logout(this.m_context);
				}
				this.m_context.HideLeftMenu();
				break;
			case R.id.left_menu_setting:
				// 系统设置		
				this.m_context.go(SystemSetActivity.class);
				this.m_context.finish();
				this.m_context.HideLeftMenu();
				break;
			case R.id.left_menu_outinbutton:// 主界面菜单项伸缩
				// Any state other than 1 counts as hidden, so the first toggle always slides the
				// menu in. The menu key in onKeyDown repeats this logic, so the two must be
				// changed together.
				if (this.m_context.ileft_menu_animationstate != 1) {
					this.m_context.m_left_menu.startAnimation(this.m_context.m_leftin);
					this.m_context.ileft_menu_animationstate = 1;
					this.m_context.LeftMenuButtonState(1);// 1-拉出状态
				} else {
					this.m_context.m_left_menu.startAnimation(this.m_context.m_leftout);
					this.m_context.ileft_menu_animationstate = 0;
					this.m_context.LeftMenuButtonState(0);
				}
				break;	
			case R.id.pregnancybegincal:
				RadioGroup question1 = (RadioGroup)m_context.findViewById(R.id.question1);
				RadioGroup question2 = (RadioGroup)m_context.findViewById(R.id.question2);
				RadioGroup question3 = (RadioGroup)m_context.findViewById(R.id.question3);
				RadioGroup question4 = (RadioGroup)m_context.findViewById(R.id.question4);
				RadioGroup question5 = (RadioGroup)m_context.findViewById(R.id.question5);
				RadioGroup question6 = (RadioGroup)m_context.findViewById(R.id.question6);
				
				// These lines log the raw checked ids of all six groups before they are scored.
				ApplicationConfig.SystemOutLog("question1",question1.getCheckedRadioButtonId());
				ApplicationConfig.SystemOutLog("question2",question2.getCheckedRadioButtonId());
				ApplicationConfig.SystemOutLog("question3",question3.getCheckedRadioButtonId());
				ApplicationConfig.SystemOutLog("question4",question4.getCheckedRadioButtonId());
				ApplicationConfig.SystemOutLog("question5",question5.getCheckedRadioButtonId());
				ApplicationConfig.SystemOutLog("question6",question6.getCheckedRadioButtonId());				
				
				// A group with nothing checked reports -1, which calproperty scores as 0, so an
				// unanswered question counts the same as "no".
				int answer1 = calproperty(question1.getCheckedRadioButtonId());
				int answer2 = calproperty(question2.getCheckedRadioButtonId());
				int answer3 = calproperty(question3.getCheckedRadioButtonId());
				int answer4 = calproperty(question4.getCheckedRadioButtonId());
				int answer5 = calproperty(question5.getCheckedRadioButtonId());
				int answer6 = calproperty(question6.getCheckedRadioButtonId());
				
				calresult(answer1,answer2,answer3,answer4,answer5,answer6);
				
				break;
			case R.id.pregnancyback:
				m_context.finish();
				this.m_context.HideLeftMenu();
				break;
			default:			
				break;
			}
		}
	}
	
	/**
	 * Scores a checked radio button id as 1 for any of the six yes buttons. It scores 0 for the no
	 * buttons and for any other id, including -1. Ids are matched without regard to which group
	 * they came from, so the result depends only on which button was checked.
	 */
	private int calproperty(int id){
		int answer = 0;
		switch(id){
		case R.id.question1no:answer = 0;break;
		case R.id.question1yes:answer = 1;break;
		case R.id.question2no:answer = 0;break;
		case R.id.question2yes:answer = 1;break;
		case R.id.question3no:answer = 0;break;
		case R.id.question3yes:answer = 1;break;
		case R.id.question4no:answer = 0;break;
		case R.id.question4yes:answer = 1;break;
		case R.id.question5no:answer = 0;break;
		case R.id.question5yes:answer = 1;break;
		case R.id.question6no:answer = 0;break;
		case R.id.question6yes:answer = 1;break;
		}		
		return answer;
	}
	
	/**
	 * Flat array in which entries alternate between a key and a message. Even indexes hold
	 * six-character keys of 0s and 1s in question order, and each odd index holds the message for
	 * the key just before it. All 64 combinations are listed, 128 entries in all, so every key
	 * calresult can build finds a match. The length must stay even, or the lookup at i+1 would run
	 * past the end.
	 */
	public String[] PregnancyTable = new String[]{
			"000000","亲，您暂时没有怀孕哟。但为防万一，应注意观察自己的身体变化。",
			"000001","亲，您暂时没有怀孕哟。但为防万一，应注意观察自己的身体变化。",
			"000010","亲，您暂时没有怀孕哟。但为防万一，应注意观察自己的身体变化。",
			"000011","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"000100","亲，您暂时没有怀孕哟。但为防万一，应注意观察自己的身体变化。",
			"000101","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"000110","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"000111","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"001000","亲，您暂时没有怀孕哟。但为防万一，应注意观察自己的身体变化。",
			"001001","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"001010","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"001011","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"001100","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"001101","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"001110","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"001111","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			
			"010000","亲，您暂时没有怀孕哟。但为防万一，应注意观察自己的身体变化。",
			"010001","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"010010","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"010011","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"010100","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"010101","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"010110","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"010111","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"011000","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"011001","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"011010","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"011011","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"011100","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"011101","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"011110","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"011111","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			
			"100000","亲，您暂时没有怀孕哟。但为防万一，应注意观察自己的身体变化。",
			"100001","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"100010","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"100011","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"100100","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"100101","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"100110","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"100111","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"101000","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"101001","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"101010","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"101011","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"101100","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"101101","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"101110","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"101111","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"110000","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"110001","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"110010","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"110011","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"110100","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"110101","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"110110","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"110111","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"111000","亲，可能有惊喜哟，你可能已经怀孕了，为保险起见，应到医院确诊一下。",
			"111001","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"111010","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"111011","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"111100","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"111101","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"111110","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。",
			"111111","亲，小宝宝正在茁壮成长哟。为了自己和宝宝应该注意自己的生活方式和营养饮食。"
			
	};
	
	private void calresult(int answer1,int answer2,int answer3,int answer4,int answer5,int answer6){
		// Each answer is only 0 or 1, so each adds exactly one character. For example, yes, no,
		// no, yes, yes, no gives "100110".
		String num = String.valueOf(answer1)+String.valueOf(answer2)+String.valueOf(answer3)+String.valueOf(answer4)+
					 String.valueOf(answer5)+String.valueOf(answer6);
		ApplicationConfig.SystemOutLog("num", num);
		
		// The loop steps by two so that it compares only the keys, with the message at i+1. It
		// logs each key it checks and stops at the first match, so only one dialog opens.
		for(int i=0;i<PregnancyTable.length;i+=2){
			ApplicationConfig.SystemOutLog("SymptomTable", PregnancyTable[i]);
			if(num.equals(PregnancyTable[i])){
				AlertDialog.Builder alert = new AlertDialog.Builder(m_context);
				alert.setTitle("测试结果");
				alert.setMessage(PregnancyTable[i+1]);
				// The single button just cancels the dialog; nothing else reads the result.
				alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
				break;
			}
		}
	}
	
	/**
	 * 功能：捕获手机键盘的按键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for menu and back, and false for key codes not handled here.
		boolean bRet = true;
		// The menu key toggles the side menu the same way as the toggle item. The back key closes
		// the screen. Every other key sets the return value to false.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: // 菜单按钮
			if (this.m_context.ileft_menu_animationstate != 1) {
				this.m_context.m_left_menu.startAnimation(this.m_context.m_leftin);
				this.m_context.ileft_menu_animationstate = 1;
				this.m_context.LeftMenuButtonState(1);
			} else {
				this.m_context.m_left_menu.startAnimation(this.m_context.m_leftout);
				this.m_context.ileft_menu_animationstate = 0;
				this.m_context.LeftMenuButtonState(0);
			}
			break;
		case KeyEvent.KEYCODE_BACK: // 返回键
			// As in the click handlers, the screen is finished first and the left menu is hidden
			// after.
			this.m_context.finish();
			this.m_context.HideLeftMenu();
			break;
		default:	
			bRet = false;
			break;
		}
		return bRet;
	}
}
