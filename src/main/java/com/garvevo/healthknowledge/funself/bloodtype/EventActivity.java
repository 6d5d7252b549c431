/*
 * Handles clicks and key presses on the blood type screen. Left-menu entries navigate or log in or
 * out, and the menu button and menu key toggle the left menu. The calculate button looks up the
 * parents' pair in a fixed table and shows the matching message in a dialog. The spinner positions
 * come from InitActivity through the activity, and their order must match the 0 to 3 codes in the
 * table keys.
 */
package com.garvevo.healthknowledge.funself.bloodtype;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

/*
 * 该类处理界面控件的事件，业务逻辑的处理
 */

public class EventActivity {
	public BloodTypeActivity m_context = null;
	// 血型鉴定表
    // 0=A;1=B;2=O;3=AB;
    // 父母血型 ： 子代血型
	public String []bloodtypeTable = {"00","宝宝有可能出现的血型是：A 型或 O 型\n不可能出现的血型是：B 型 和 AB 型",
								"01","宝宝有可能出现的血型是：A 型、B 型、AB 型、O 型",
								"02","宝宝有可能出现的血型是：A 型或 O 型\n不可能出现的血型是：B 型 和 AB 型",	
								"03","宝宝有可能出现的血型是：A 型 、B型 及 AB型之一\n不可能出现的血型是：O 型",
								
								"10","宝宝有可能出现的血型是：A 型、B 型、AB 型、O 型",
								"11","宝宝有可能出现的血型是：B 型或 O 型\n不可能出现的血型是：A 型 和 AB 型",
								"12","宝宝有可能出现的血型是：B 型或 O 型\n不可能出现的血型是：A 型 和 AB 型",	
								"13","宝宝有可能出现的血型是：A 型 、B型 及 AB型之一\n不可能出现的血型是：O 型",
								
								"20","宝宝有可能出现的血型是：A 型或 O 型\n不可能出现的血型是：B 型 和 AB 型",
								"21","宝宝有可能出现的血型是：B 型或 O 型\n不可能出现的血型是：A 型 和 AB 型",
								"22","宝宝有可能出现的血型是： O 型\n不可能出现的血型是：A 型、B 型和 AB 型",	
								"23","宝宝有可能出现的血型是：A 型或 B 型\n不可能出现的血型是：O 型 和 AB 型",
								
								"30","宝宝有可能出现的血型是： A 型 、B型 及 AB型之一\n不可能出现的血型是：O 型",
								"31","宝宝有可能出现的血型是： A 型 、B型 及 AB型之一\n不可能出现的血型是：O 型",
								"32","宝宝有可能出现的血型是：A 型或 B 型\n不可能出现的血型是：O 型 和 AB 型",	
								"33","宝宝有可能出现的血型是：A 型 、B型 及 AB型之一\n不可能出现的血型是：O 型"};	
	public EventActivity(BloodTypeActivity context) {
		m_context = context;
	}

	public void onClick(View v) {
		int id = v.getId();
		View touchview = m_context.findViewById(R.id.touchview);// 触摸隐藏左侧菜单的视图层
		// A visible touch layer only closes the menu; a click on the hidden layer matches no case
		// below.
		if (id == R.id.touchview && touchview.getVisibility() == View.VISIBLE) {
			m_context.HideLeftMenu();
			return;
		}
		switch (id) {
		case R.id.bloodtypeback:// 返回
			m_context.finish();
			// 隐藏左侧菜单
			m_context.HideLeftMenu();
			break;
		case R.id.bloodtypebegincal:// 开始计算血型
			// Spinner positions are used directly as table codes, so father B at position 1 and
			// mother O at position 2 give key 12.
			int fblood = m_context.m_initactivity.m_fatherblood.getSelectedItemPosition();
			int mblood = m_context.m_initactivity.m_matherblood.getSelectedItemPosition();
			Calresult(fblood,mblood);
			break;
		case R.id.left_menu_mainpage:// 重新加载到主界面
			m_context.go(RegClientMain.class);
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_search:// 搜索
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_register:// 预约挂号
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_message:// 个人中心-> 系统消息
			m_context.go(SystemMessageActivity.class);
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_userlogin:// 个人中心->登录
			ImageButton userlogin = (ImageButton) m_context.findViewById(R.id.left_menu_userlogin);
			// The tag set in onResume decides the action. Matching the login string, ignoring
			// case, opens login and closes this screen; any other tag logs out and stays here.
			if (m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())) {
				m_context.go(UserLoginActivity.class);
				m_context.finish();
			} else {
				RegUtil.logout(m_context);
			}
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_setting:// 系统设置
			m_context.go(SystemSetActivity.class);
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_outinbutton:// 左侧菜单按钮
			// Anything other than 1 runs the slide-in and sets 1, and 1 runs the slide-out and
			// sets 0, so repeated clicks alternate.
			if (m_context.ileft_menu_animationstate != 1) {
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			} else {
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			break;
		default:
			break;
		}
	}

	private void Calresult(int fblood, int mblood) {
   	  int i  = 0;
        // The key is the two positions joined as text, so 1 and 2 give "12". A position outside 0
        // to 3, such as -1 when nothing is selected, yields a key missing from the table, and no
        // dialog opens.
        String bloodtype = String.valueOf(fblood) + String.valueOf(mblood);
        ApplicationConfig.SystemOutLog("bloodtype", bloodtype);
        // i steps by two from 0, so only keys are compared and message text can never match. Key
        // "12" is found at index 12, and its message is read from index 13.
        while(i < bloodtypeTable.length) {
        	if(bloodtype.equals(bloodtypeTable[i])) {
        		AlertDialog.Builder alert = new AlertDialog.Builder(m_context); // 创建对话框 
        		alert.setTitle("测试结果"); // 设置标题 
        		alert.setMessage(bloodtypeTable[i+1]); // 为对话框设置内容
        		alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
        		        @Override
        		        public void onClick(DialogInterface dialog, int which) {
        		            dialog.cancel(); // 取消弹出框 
        		        } 
        		    }).show(); // 在按键响应事件中显示此对话框 
        		// Keys are unique, so stopping at the first match shows at most one dialog.
        		break;
        	} else {
        		i = i+2;
        	} 
         }
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnflag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:// 菜单
			if (m_context.ileft_menu_animationstate != 1) {
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			} else {
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			returnflag = true;
			break;
		case KeyEvent.KEYCODE_BACK:// 返回
			m_context.finish();
			// 隐藏左侧菜单
			m_context.HideLeftMenu();
			returnflag = true;
			break;
		default:
			break;
		}
		return returnflag;
	}
	
}
