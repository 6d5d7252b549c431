/*
 * Handles every user event of CounseRecordsActivity, switching among its list, new-question form
 * and reply layouts with LayoutShowOrHide. Shared state lives in the activity's InitActivity.
 * There, depindex and docindex mirror the department and doctor spinners, listindex marks the
 * consult opened from the list, and m_counselist, m_depbacklist and m_docbacklist hold the data.
 * Submitting a question or an evaluation calls RegAction.callMethod on the UI thread. The list is
 * then reloaded on a worker thread that posts message 6008 to handler, which rebuilds the adapter
 * and dismisses the loading dialog.
 */
package com.garvevo.healthyspace.counserecords;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.Consult;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 事件处理类
 *
 */
public class EventActivity {
	
	/**
	 * Owning activity; every view lookup, layout change and navigation goes through it.
	 */
	public CounseRecordsActivity m_context = null;

	public EventActivity(CounseRecordsActivity context) {
		m_context = context;
	}

	// /////////////////////////////////////////////////////////////////////////////
	// //////响应触摸事件
	// /////////////////////////////////////////////////////////////////////////////
	public void onTouch(View v, MotionEvent event) {
	}

	// /////////////////////////////////////////////////////////////////////////////
	// ////响应点击事件
	// ////////////////////////////////////////////////////////////////////////////
	public void onClick(View v) {
		int id = v.getId();
		// While the left menu is open, a tap on touchview only closes the menu and is never passed
		// to the switch below.
		View touchview = m_context.findViewById(R.id.touchview);
		// 如果touchview可见则直接隐藏菜单了
		if (id == R.id.touchview && touchview.getVisibility() == View.VISIBLE) {
			m_context.HideLeftMenu();
		} else {
			switch (id) {

			case R.id.counserecordsback:
				// 如果当前界面是咨询列表指示直接退出这个activity
				if (m_context.findViewById(R.id.counserecordslistlayout).getVisibility() == View.VISIBLE) {
					m_context.finish();
					m_context.HideLeftMenu();
				} else {
					m_context.LayoutShowOrHide(R.id.counserecordsdetaillayout, false);
					m_context.LayoutShowOrHide(R.id.counserecordsreplylayout, false);
					m_context.LayoutShowOrHide(R.id.counserecordslistlayout, true);
					m_context.m_initactivity.listindex = 0;
				}
				break;
			// 增加新的咨询
			case R.id.counserecordsmoreasklayout:
				// 先初始化spinner然后进行处理
				m_context.m_initactivity.InitSpinner();
				m_context.LayoutShowOrHide(R.id.counserecordslistlayout, false);
				m_context.LayoutShowOrHide(R.id.counserecordsreplylayout, false);
				m_context.LayoutShowOrHide(R.id.counserecordsdetaillayout, true);
				break;
			
			// 如果用户提交了新的疑问数据
			case R.id.counserecordsok: {
				// 要先判断标题或者内容是否为空了
				String headingcontent = ((EditText) m_context.findViewById(R.id.counserecordsheadingcontent)).getText()
						.toString();
				String content = ((EditText) m_context.findViewById(R.id.counserecordscontent)).getText().toString();
				// depindex 0 is the spinner's first entry, which maps to no department, so
				// submission stops. Each failed check shows a toast and leaves the typed text in
				// place.
				if (m_context.m_initactivity.depindex == 0) {
					Toast.makeText(m_context, "请选择科室!!", Toast.LENGTH_SHORT).show();
					break;
				}
				if (headingcontent.equals("") || headingcontent.length() < 1 || headingcontent == null) {
					Toast.makeText(m_context, "请输入咨询标题!!", Toast.LENGTH_SHORT).show();
					break;
				}
				if (content.equals("") || content.length() < 1 || content == null) {
					Toast.makeText(m_context, "请输入咨询内容!!", Toast.LENGTH_SHORT).show();
					break;
				}

				// 先向服务器提交数据：
				Consult save = new Consult();
				save.setConsultCon(content);
				save.setConsultTitle(headingcontent);
				save.setOrgId(RegClientMain.xnorg.getOrgId());
				save.setOrgName(RegClientMain.xnorg.getOrgName());
				// Spinner positions run one ahead of list indexes because position 0 has no entry
				// in m_depbacklist: depindex 3 reads m_depbacklist.get(2).
				save.setDepId(m_context.m_initactivity.m_depbacklist.get(m_context.m_initactivity.depindex - 1).getCdepId());
				ApplicationConfig.SystemOutLog("CdepId = ", m_context.m_initactivity.m_depbacklist.get(m_context.m_initactivity.depindex - 1)
						.getCdepId());
				save.setDepName(m_context.m_initactivity.m_depbacklist.get(m_context.m_initactivity.depindex - 1).getCdepName());
				// 如果spinnerdoc的index==0则选择了科室而没有选择医生
				if (m_context.m_initactivity.docindex != 0) {
					save.setStaffId(BigDecimal.valueOf(m_context.m_initactivity.m_docbacklist.get(m_context.m_initactivity.docindex - 1).getStaffId()
							.longValue()));
					save.setStaffName(m_context.m_initactivity.m_docbacklist.get(m_context.m_initactivity.docindex - 1).getStaffName());
				}
				save.setUserAddr(ApplicationConfig.loginUser.getHomeAddr());
				save.setUserId(ApplicationConfig.loginUser.getUserId());
				save.setUserName(ApplicationConfig.loginUser.getNameCn());
				// Questions sent from this form carry consult type 1.
				save.setConsultType(BigDecimal.valueOf(1));
				ApplicationConfig.SystemOutLog("save", save.getDepName());
				// 数据转换实体完成开始向服务器提交数据而不显示等待框
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("method", "addConsult");
				param.put("consult", save);
				// Blocks the UI thread until the server answers; a null result leaves the form and
				// its text untouched and shows no message.
				Map<String, Object> resultMap = RegAction.callMethod(param);
				if (resultMap != null) {
					// 存在后台检测的结果才显示
					String s = (String) resultMap.get("result");
					((EditText) m_context.findViewById(R.id.counserecordsheadingcontent)).setText("");
					((EditText) m_context.findViewById(R.id.counserecordscontent)).setText("");
					// 界面显示处理
					m_context.LayoutShowOrHide(R.id.counserecordsreplylayout, false);
					m_context.LayoutShowOrHide(R.id.counserecordsdetaillayout, false);
					m_context.LayoutShowOrHide(R.id.counserecordslistlayout, true);
					// The dialog is shown here and dismissed by handler once message 6008 arrives,
					// after UpdateCounseItem has run off the UI thread.
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							m_context.m_initactivity.UpdateCounseItem();
							handler.sendEmptyMessage(6008);
						}
					}.start();
				}
				break;
			}
			// 如果用户点击了评价完成按钮
			case R.id.evaluateok: {
				// 直接对该系列进行数据评价更新即可
				Consult clickitem = m_context.m_initactivity.m_counselist.get(m_context.m_initactivity.listindex);
				RadioGroup Appraises = (RadioGroup) m_context.findViewById(R.id.counserecordsevaluatechoose);
				// Any other id, including -1 when no button is checked, falls to the third rating.
				int checked = Appraises.getCheckedRadioButtonId();
				if (R.id.evaluategood == checked) {
					clickitem.setAppraisesCon("好");
				} else if (R.id.evaluateverygood == checked) {
					clickitem.setAppraisesCon("很好");
				} else {
					clickitem.setAppraisesCon("不好");
				}
				// Status 3 marks the consult as evaluated, which onItemClick uses to show the
				// stored rating instead of the rating form.
				clickitem.setStatus(BigDecimal.valueOf(3));
				// 数据转换实体完成开始向服务器提交数据而不显示等待框
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("method", "updateConsult");
				param.put("consult", clickitem);
				Map<String, Object> resultMap = RegAction.callMethod(param);
				// On a non-null result the reply view closes and the list reloads the same way as
				// after a new question.
				if (resultMap != null) {
					// 存在后台检测的结果才显示
					String s = (String) resultMap.get("result");
					m_context.LayoutShowOrHide(R.id.counserecordsdetaillayout, false);
					m_context.LayoutShowOrHide(R.id.counserecordsreplylayout, false);
					m_context.LayoutShowOrHide(R.id.counserecordslistlayout, true);
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							m_context.m_initactivity.UpdateCounseItem();// 处理完返回消息给主线程
							handler.sendEmptyMessage(6008);
						}
					}.start();
				}
				break;
			}
			case R.id.left_menu_mainpage:// 显示主页
				// 隐藏左侧动画
				m_context.go(RegClientMain.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_search:// 显示搜索页面
				// 隐藏左侧动画
				m_context.go(SearchActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_register:// 登记页面
				// 隐藏左侧动画
				m_context.go(RegisterChoose.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_message:// 显示系统消息
				// 隐藏左侧动画
				m_context.go(SystemMessageActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_userlogin: {// 登录或注销
				// 隐藏左侧动画
				ImageButton userlogin = (ImageButton) m_context.findViewById(R.id.left_menu_userlogin);
				if (m_context.getResources().getText(R.string.left_menu_userlogin).toString()
						.equalsIgnoreCase(userlogin.getTag().toString())) {
					m_context.go(UserLoginActivity.class);
				} else {
					RegUtil.logout(m_context);
				}
				m_context.HideLeftMenu();
				break;
			}
			case R.id.left_menu_setting:// 显示设置页面
				// 隐藏左侧动画
				m_context.go(SystemSetActivity.class);
				m_context.HideLeftMenu();
				break;

			// 最左侧按钮点击更换状态
			case R.id.left_menu_outinbutton:
				// Toggle: any state other than 1 slides the menu in and sets 1, while state 1
				// slides it out and sets 0; the menu key repeats this logic.
				if (m_context.ileft_menu_animationstate != 1) {
					//开启动画
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate = 1;
					// 切换导航栏图标
					m_context.LeftMenuButtonState(1);
				} else {
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate = 0;
					// 切换导航栏图标
					m_context.LeftMenuButtonState(0);
				}
				break;
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// /back和menu按键的响应
	// ///////////////////////////////////////////////////////////////////////////////
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// flag is true only for menu and back, so the activity reports only those keys
		// as handled.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: {
			if (m_context.ileft_menu_animationstate != 1) {
				//开启动画
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				// 切换导航栏图标
				m_context.LeftMenuButtonState(1);
			} else {
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				// 切换导航栏图标
				m_context.LeftMenuButtonState(0);
			}
			break;
		}
		// Mirrors the counserecordsback button, including the reset of listindex to 0.
		case KeyEvent.KEYCODE_BACK: {
			// 如果当前界面是咨询列表指示直接退出这个activity
			if (m_context.findViewById(R.id.counserecordslistlayout).getVisibility() == View.VISIBLE) {
				m_context.finish();
				m_context.HideLeftMenu();
			} else {
				m_context.LayoutShowOrHide(R.id.counserecordsdetaillayout, false);
				m_context.LayoutShowOrHide(R.id.counserecordsreplylayout, false);
				m_context.LayoutShowOrHide(R.id.counserecordslistlayout, true);
				m_context.m_initactivity.listindex = 0;
			}
			break;
		}
		default:
			flag = false;
			break;
		}
		return flag;
	}

	/*
	 * listview的点击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks count only while the list is visible; position indexes m_counselist directly,
		// unlike the spinner positions.
		if (m_context.findViewById(R.id.counserecordslistlayout).getVisibility() == View.VISIBLE) {
			// 需要从对应的咨询数据中取出相应的记录并显示出来
			Consult clickitem = m_context.m_initactivity.m_counselist.get(position);
			m_context.m_initactivity.listindex = position;
			TextView replyheadingcontent = (TextView) m_context.findViewById(R.id.counserecordsreplyheadingcontent);
			TextView replycontent = (TextView) m_context.findViewById(R.id.counserecordsreplycontent);
			TextView doccontent = (TextView) m_context.findViewById(R.id.counserecordsreplydoccontent);
			replyheadingcontent.setText(clickitem.getConsultTitle());
			replycontent.setText(clickitem.getConsultCon());
			// Status is compared as text. 1 means no reply yet and hides the evaluation area. 2
			// shows the reply with the rating form. 3 shows the reply and the rating already
			// given. Any other value leaves the reply text and evaluation layouts as the previous
			// item left them.
			if ("1".equals(clickitem.getStatus().toString())) {
				doccontent.setText("医生还没有回复");
				m_context.LayoutShowOrHide(R.id.counserecordsevaluatelayout, false);
			} else if ("2".equals(clickitem.getStatus().toString())) {
				doccontent.setText(clickitem.getReplyCon());
				m_context.LayoutShowOrHide(R.id.counserecordsevaluatelayout, true);
				m_context.LayoutShowOrHide(R.id.counserecordsevaluateover, false);
				m_context.LayoutShowOrHide(R.id.counserecordsevaluatenoover, true);
			} else if ("3".equals(clickitem.getStatus().toString())) {
				// 表示该咨询已经完成了评价
				doccontent.setText(clickitem.getReplyCon());
				m_context.LayoutShowOrHide(R.id.counserecordsevaluatelayout, true);
				m_context.LayoutShowOrHide(R.id.counserecordsevaluateover, true);
				m_context.LayoutShowOrHide(R.id.counserecordsevaluatenoover, false);
				TextView evaluateovercontent = (TextView) m_context.findViewById(R.id.counserecordsevaluateovercontent);
				evaluateovercontent.setText(clickitem.getAppraisesCon());
			}
			// Whatever the status, the reply view replaces the list.
			m_context.LayoutShowOrHide(R.id.counserecordsdetaillayout, false);
			m_context.LayoutShowOrHide(R.id.counserecordsreplylayout, true);
			m_context.LayoutShowOrHide(R.id.counserecordslistlayout, false);
		}
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		int iid = parent.getId();
		// Both spinners share this listener and are told apart by their view id.
		switch (iid) {
		// 当科室改变的时候更新医生的信息：
		case R.id.counserecordsdepcontent:
			// 当改变之后1.更新depindex：2.更新spinner医生的列表:
			m_context.m_initactivity.depindex = position;
			// 首先根据你选择的科室对医生的spinner进行初始化：
			if (position == 0) {
				m_context.m_initactivity.InitSpinnerDoc("-1");
			} else {
				m_context.m_initactivity.InitSpinnerDoc(m_context.m_initactivity.m_depbacklist.get(position - 1).getCdepId()
						.toString());
			}
			break;
		// 当医生的spinner改变的时候
		case R.id.counserecordsdoccontent:
			// 直接改变docindex的值就OK了：
			m_context.m_initactivity.docindex = position;
			break;
		}
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/**
	 * 后台线程更新数据完成后刷新界面
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 6008 is sent only by the worker threads started after a successful submit or
			// evaluation.
			case 6008:
				// 重新更新咨询列表
				m_context.m_initactivity.InitCounseItemAdpter();
				// isShowing keeps this from dismissing a dialog that is no longer on screen.
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		}
	};

}
