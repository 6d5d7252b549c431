/*
 * Drives the triage screen for TriageActivity. onClick, onItemClick and onKeyDown react to input,
 * and handler finishes the work on the thread that created this object. Most loading events follow
 * one path: they show m_context.m_dataloaddialog, run an Update* method of
 * m_context.m_initactivity on a new thread, then post a message code. The handler case for that
 * code rebuilds list adapters, swaps the visible layouts and dismisses the dialog. The layouts
 * work as a stack (body, main symptom list, department list, department info, full-screen
 * introduction), and back navigation steps down it one level at a time.
 */
package com.garvevo.triage;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.staff.StaffActivity;
import com.garvevo.xnclient.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Keeps almost no state of its own: the body-part data, the symptom and department lists, the
 * selection map and bodypage all live on m_context.m_initactivity and are shared with the
 * activity.
 */
public class EventActivity {

	/**
	 * The activity whose views, LayoutShowOrHide switching, loading dialog and m_initactivity data
	 * every method here uses; it is set once by the constructor.
	 */
	public TriageActivity m_context = null;

	public EventActivity(TriageActivity m_context) {
		super();
		this.m_context = m_context;
	}

	public int Leftpos = 0;
	/**
	 * Position tapped in triage_bodylist, kept until message 3015 arrives. -1 means no tap is
	 * pending.
	 */
	public int triagebodylistpos = -1;

	/**
	 * 响应Button事件
	 * 
	 */
	public void onClick(View v) {
		// Dispatches on the clicked view's resource ID; IDs with no case fall through and nothing
		// happens.
		switch (v.getId()) {
		// Checks layouts from deepest to shallowest and closes only the first visible one, so one
		// tap moves back one level. For example, with department info showing, the tap returns to
		// the department list. onKeyDown repeats this chain for the hardware BACK key, so a change
		// here must be mirrored there.
		case R.id.triage_back:

			if (m_context.findViewById(R.id.triage_tdepremarkfulllayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.triage_tdepremarkfulllayout,
						false);
				m_context
						.LayoutShowOrHide(R.id.triage_tdepinfomainlayout, true);
			} else if (m_context.findViewById(R.id.triage_tdepinfolayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.triage_bodylayout, false);
				m_context.LayoutShowOrHide(R.id.triage_subbodylistlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_deplistmainlayout, true);
				m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, false);
			} else if (m_context.findViewById(R.id.triage_deplistmainlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.triage_bodylayout, false);
				m_context.LayoutShowOrHide(R.id.triage_subbodylistlayout, true);
				m_context
						.LayoutShowOrHide(R.id.triage_deplistmainlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, false);
			} else if (m_context.findViewById(R.id.triage_subbodylistlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.triage_bodylayout, true);
				m_context.LayoutShowOrHide(R.id.triage_subbodylistlayout, false);
				m_context
						.LayoutShowOrHide(R.id.triage_deplistmainlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, false);
			} else {
				// Nothing deeper is open, so the activity ends. enternum belongs to this package's
				// InitActivity, because the unqualified name resolves to the same package and not
				// to com.garvevo.staff, and it is reset to 0 on leaving.
				m_context.finish();
				InitActivity.enternum = 0;
			}

			break;

		// 人体正反面切换按钮
		case R.id.triage_bodyimgtran:
			// bodypage records which side is showing. 0 swaps to the triage_bodyimgflayout image
			// and stores 1; any other value swaps back to triage_bodyimgzlayout and stores 0.
			if (m_context.m_initactivity.bodypage == 0) {
				m_context.LayoutShowOrHide(R.id.triage_bodyimgflayout, true);
				m_context.LayoutShowOrHide(R.id.triage_bodyimgzlayout, false);
				((RelativeLayout) m_context
						.findViewById(R.id.triage_bodyimgflayout))
						.setBackgroundResource(R.drawable.triage_bodymanf);
				m_context.m_initactivity.bodypage = 1;
			} else {
				m_context.LayoutShowOrHide(R.id.triage_bodyimgflayout, false);
				m_context.LayoutShowOrHide(R.id.triage_bodyimgzlayout, true);

				((RelativeLayout) m_context
						.findViewById(R.id.triage_bodyimgzlayout))
						.setBackgroundResource(R.drawable.triage_bodymanz);
				m_context.m_initactivity.bodypage = 0;
			}
			break;

		// 下一步按钮
		case R.id.triage_nextbutton:

			// Nothing happens when the selection map is empty; the button press is then ignored
			// without a message.
			if (m_context.m_initactivity.myadapter.getIsSelected().size() >= 1
					&& m_context.m_initactivity.myadapter.getIsSelected() != null) {
				/** 收集选中的症状 */
				final ArrayList<String> syid = new ArrayList<String>();
				// Index i of the selection map pairs with entry i of fzsymptomfollowlist. For
				// example, a map of {0:true, 1:false, 2:true} collects the SY_ID of entries 0 and
				// 2.
				for (int i = 0; i < m_context.m_initactivity.myadapter
						.getIsSelected().size(); i++) {
					if (m_context.m_initactivity.myadapter.getIsSelected().get(
							i)) {
						// Concatenating with "" turns a missing SY_ID into the string "null"
						// instead of throwing.
						syid.add(""
								+ ((JSONObject) m_context.m_initactivity.fzsymptomfollowlist
										.opt(i)).opt("SY_ID"));
					}
				}
				// All entries were unchecked, so no load starts and a toast asks the user to
				// choose.
				if (syid.size() < 1) {
					Toast.makeText(m_context, "请选择相关症状或条件",
							Toast.LENGTH_SHORT).show();
				} else {
					m_context.m_dataloaddialog.show();
					// The sub-symptom update runs before the department update, and the message is
					// sent only after both return, so case 3014 builds its adapters from finished
					// lists.
					new Thread() {
						@Override
						public void run() {
							m_context.m_initactivity.UpdateFzSubSymptom(syid);
							m_context.m_initactivity.UpdateDep(syid);
							handler.sendEmptyMessage(3014);
						}
					}.start();
				}

			}
			break;

		// 科室返回按钮
		case R.id.triage_tdeptitle:
			// Tapping the department title goes from department info back to the department list,
			// like the back step for that level, but it leaves triage_subbodylistlayout as it was.
			m_context.LayoutShowOrHide(R.id.triage_bodylayout, false);
			m_context.LayoutShowOrHide(R.id.triage_deplistmainlayout, true);
			m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, false);
			break;
		// 简介全屏
		case R.id.triage_tdepintroductionlayout:
			// The introduction text is copied on every tap, so the full-screen view always shows
			// the department currently displayed.
			TextView depremarkfullcontent = (TextView) m_context
					.findViewById(R.id.triage_tdepremarkfullcontent);
			depremarkfullcontent.setText(((TextView) m_context
					.findViewById(R.id.triage_tdepintroduction)).getText()
					.toString());
			m_context.LayoutShowOrHide(R.id.triage_tdepremarkfulllayout, true);
			m_context.LayoutShowOrHide(R.id.triage_tdepinfomainlayout, false);
			break;
		// 简介全屏关闭
		case R.id.triage_tdepremarkfullclosebutton:
			m_context.LayoutShowOrHide(R.id.triage_tdepremarkfulllayout, false);
			m_context.LayoutShowOrHide(R.id.triage_tdepinfomainlayout, true);
			break;

		// 面部按钮
		case R.id.triage_bodyface:
			// Each body-part button searches m_jbbodyshowpart for the entry whose PART_NAME equals
			// a fixed name. Appending "" turns a missing name into "null", which matches nothing.
			// With no match, no dialog appears and no load starts; each match starts its own
			// thread.
			for (int i = 0; i < m_context.m_initactivity.m_jbbodyshowpart
					.length(); i++) {
				// Declared final so the anonymous thread can capture the matched entry and read
				// its BP_ID.
				final JSONObject object = (JSONObject) m_context.m_initactivity.m_jbbodyshowpart
						.opt(i);
				if ((object.opt("PART_NAME") + "").equals("面部")) {
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							CommonMethod.SystemOutLog("body", object.opt("BP_ID") + "");
							m_context.m_initactivity
									.UpdateFzMainSymptom(object.opt("BP_ID")
											+ "");
							// Sent only after UpdateFzMainSymptom returns; case 3005 then shows
							// the symptom list titled 面部.
							handler.sendEmptyMessage(3005);

						};
					}.start();
				}
			}
			break;

		// 口腔按钮
		case R.id.triage_bodymouth:
			for (int i = 0; i < m_context.m_initactivity.m_jbbodyshowpart
					.length(); i++) {
				final JSONObject object = (JSONObject) m_context.m_initactivity.m_jbbodyshowpart
						.opt(i);
				if ((object.opt("PART_NAME") + "").equals("口腔")) {
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							CommonMethod.SystemOutLog("body", object.opt("BP_ID") + "");
							m_context.m_initactivity
									.UpdateFzMainSymptom(object.opt("BP_ID")
											+ "");
							// Case 3004 titles the symptom page 口腔.
							handler.sendEmptyMessage(3004);

						};
					}.start();
				}
			}
			break;

		// 颈部按钮
		case R.id.triage_bodyneck:
			for (int i = 0; i < m_context.m_initactivity.m_jbbodyshowpart
					.length(); i++) {
				final JSONObject object = (JSONObject) m_context.m_initactivity.m_jbbodyshowpart
						.opt(i);
				if ((object.opt("PART_NAME") + "").equals("颈部")) {
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							CommonMethod.SystemOutLog("body", object.opt("BP_ID") + "");
							m_context.m_initactivity
									.UpdateFzMainSymptom(object.opt("BP_ID")
											+ "");
							// Case 3006 titles the symptom page 颈部.
							handler.sendEmptyMessage(3006);
						};
					}.start();
				}
			}
			break;

		// 胸部按钮
		case R.id.triage_bodychest:
			for (int i = 0; i < m_context.m_initactivity.m_jbbodyshowpart
					.length(); i++) {
				final JSONObject object = (JSONObject) m_context.m_initactivity.m_jbbodyshowpart
						.opt(i);
				if ((object.opt("PART_NAME") + "").equals("胸部")) {
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							CommonMethod.SystemOutLog("body", object.opt("BP_ID") + "");
							m_context.m_initactivity
									.UpdateFzMainSymptom(object.opt("BP_ID")
											+ "");
							// Case 3007 titles the symptom page 胸部.
							handler.sendEmptyMessage(3007);

						};
					}.start();
				}
			}
			break;

		// 腹部按钮
		case R.id.triage_bodyabdomen:
			for (int i = 0; i < m_context.m_initactivity.m_jbbodyshowpart
					.length(); i++) {
				final JSONObject object = (JSONObject) m_context.m_initactivity.m_jbbodyshowpart
						.opt(i);
				if ((object.opt("PART_NAME") + "").equals("腹部")) {
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							CommonMethod.SystemOutLog("body", object.opt("BP_ID") + "");
							m_context.m_initactivity
									.UpdateFzMainSymptom(object.opt("BP_ID")
											+ "");
							// Case 3008 titles the symptom page 腹部.
							handler.sendEmptyMessage(3008);

						};
					}.start();
				}
			}
			break;

		// 生殖按钮
		case R.id.triage_bodyprocreation:
			for (int i = 0; i < m_context.m_initactivity.m_jbbodyshowpart
					.length(); i++) {
				final JSONObject object = (JSONObject) m_context.m_initactivity.m_jbbodyshowpart
						.opt(i);
				if ((object.opt("PART_NAME") + "").equals("生殖器、肛门")) {
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							CommonMethod.SystemOutLog("body", object.opt("BP_ID") + "");
							m_context.m_initactivity
									.UpdateFzMainSymptom(object.opt("BP_ID")
											+ "");
							// Case 3009 titles the symptom page 生殖器、肛门.
							handler.sendEmptyMessage(3009);

						};
					}.start();
				}
			}
			break;

		// 脊柱与四肢按钮
		case R.id.triage_bodyleg:
			for (int i = 0; i < m_context.m_initactivity.m_jbbodyshowpart
					.length(); i++) {
				final JSONObject object = (JSONObject) m_context.m_initactivity.m_jbbodyshowpart
						.opt(i);
				if ((object.opt("PART_NAME") + "").equals("脊柱与四肢")) {
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							CommonMethod.SystemOutLog("body", object.opt("BP_ID") + "");
							m_context.m_initactivity
									.UpdateFzMainSymptom(object.opt("BP_ID")
											+ "");
							// Case 3010 titles the symptom page 脊柱与四肢.
							handler.sendEmptyMessage(3010);

						};
					}.start();
				}
			}
			break;

		// 左右肢体按钮
		case R.id.triage_bodyleftlimb:
		// Both limb buttons, like the spine button below, load the 脊柱与四肢 part. Their codes, 3011
		// here and 3012 for the spine, reach the same handler case as 3010.
		case R.id.triage_bodyrightlimb:
			for (int i = 0; i < m_context.m_initactivity.m_jbbodyshowpart
					.length(); i++) {
				final JSONObject object = (JSONObject) m_context.m_initactivity.m_jbbodyshowpart
						.opt(i);
				if ((object.opt("PART_NAME") + "").equals("脊柱与四肢")) {
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							CommonMethod.SystemOutLog("body", object.opt("BP_ID") + "");
							m_context.m_initactivity
									.UpdateFzMainSymptom(object.opt("BP_ID")
											+ "");
							handler.sendEmptyMessage(3011);

						};
					}.start();
				}
			}
			break;

		// 头部按钮
		case R.id.triage_bodyhead:
			for (int i = 0; i < m_context.m_initactivity.m_jbbodyshowpart
					.length(); i++) {
				final JSONObject object = (JSONObject) m_context.m_initactivity.m_jbbodyshowpart
						.opt(i);
				if ((object.opt("PART_NAME") + "").equals("头部")) {
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							CommonMethod.SystemOutLog("body", object.opt("BP_ID") + "");
							m_context.m_initactivity
									.UpdateFzMainSymptom(object.opt("BP_ID")
											+ "");
							// Case 3003 titles the symptom page 头部.
							handler.sendEmptyMessage(3003);

						};
					}.start();
				}
			}
			break;

		// 脊柱按钮
		case R.id.triage_bodyvertebration:
			for (int i = 0; i < m_context.m_initactivity.m_jbbodyshowpart
					.length(); i++) {
				final JSONObject object = (JSONObject) m_context.m_initactivity.m_jbbodyshowpart
						.opt(i);
				if ((object.opt("PART_NAME") + "").equals("脊柱与四肢")) {
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							CommonMethod.SystemOutLog("body", object.opt("BP_ID") + "");
							m_context.m_initactivity
									.UpdateFzMainSymptom(object.opt("BP_ID")
											+ "");
							handler.sendEmptyMessage(3012);

						};
					}.start();
				}
			}
			break;

		// 肛门按钮
		case R.id.triage_bodyanus:
			for (int i = 0; i < m_context.m_initactivity.m_jbbodyshowpart
					.length(); i++) {
				final JSONObject object = (JSONObject) m_context.m_initactivity.m_jbbodyshowpart
						.opt(i);
				// The anus button loads the same part as the genital button; code 3013 shares the
				// handler case of 3009.
				if ((object.opt("PART_NAME") + "").equals("生殖器、肛门")) {
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							CommonMethod.SystemOutLog("body", object.opt("BP_ID") + "");
							m_context.m_initactivity
									.UpdateFzMainSymptom(object.opt("BP_ID")
											+ "");
							handler.sendEmptyMessage(3013);

						};
					}.start();
				}
			}

			break;
		}
	}

	/**
	 * 响应ListView事件
	 * 
	 */
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Dispatches on the ID of the list that was tapped, not on the row view.
		switch (parent.getId()) {
		case R.id.triage_bodylist:
			// Stored before the thread starts. Message 3015 carries this position in arg1 to title
			// the page with its PART_NAME.
			triagebodylistpos = position;
			m_context.m_dataloaddialog.show();
			new Thread() {
				public void run() {
					// Unlike the fixed-name buttons, the tapped row position indexes
					// m_jbbodyshowpart directly, so the list rows and that JSON array must stay in
					// the same order.
					m_context.m_initactivity
							.UpdateFzMainSymptom(((JSONObject) m_context.m_initactivity.m_jbbodyshowpart
									.opt(position)).opt("BP_ID") + "");
					handler.obtainMessage(3015, position, 0).sendToTarget();

				};
			}.start();

			break;
		// Only the tapped main symptom's SY_ID is sent, as a one-element list, through the same
		// two updates as the next button; message 3016 also moves the page forward to the
		// department list.
		case R.id.triage_subbodylist:
			// 以所选主要症状加载相关症状和科室
			final ArrayList<String> syid = new ArrayList<String>();
			syid.add(""
					+ ((JSONObject) m_context.m_initactivity.fzsymptommainlist
							.opt(position)).opt("SY_ID"));
			m_context.m_dataloaddialog.show();
			new Thread() {
				public void run() {
					m_context.m_initactivity.UpdateFzSubSymptom(syid);
					m_context.m_initactivity.UpdateDep(syid);
					handler.sendEmptyMessage(3016);
				}
			}.start();

			break;
		case R.id.triage_sublist:
			// CheckBox 选中状态改变
			MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) view.getTag();
			holder.cb.toggle();
			// The checkbox is toggled first, and its new state is then written to the selection
			// map at this position. The next button reads the map, not the checkbox, so without
			// this put the choice would be lost.
			MyAdapter.getIsSelected().put(position, holder.cb.isChecked());

			break;
		case R.id.triage_deplist:
			// Layouts switch and the department info is filled at once on the calling thread. Only
			// the doctor list loads in the background, and case 3000 builds its adapter; no
			// loading dialog is shown on this path.
			m_context.LayoutShowOrHide(R.id.triage_bodylayout, false);
			m_context.LayoutShowOrHide(R.id.triage_deplistmainlayout, false);
			m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, true);
			m_context.m_initactivity.UpdataDepInfo(position);
			new Thread() {
				public void run() {
					m_context.m_initactivity.UpdateDepDoctor(position);
					handler.sendEmptyMessage(3000);
				}
			}.start();
			break;
		case R.id.triage_tdepdoctorlist:
			// Hands the tapped doctor's JSON and RegClientMain.org to the staff screen through
			// static fields of com.garvevo.staff.InitActivity, both assigned before go() starts
			// StaffActivity.
			com.garvevo.staff.InitActivity.m_staff = ((JSONObject) m_context.m_initactivity.depdoclist
					.opt(position));
			com.garvevo.staff.InitActivity.m_org = RegClientMain.org;
			m_context.go(StaffActivity.class);
			break;
		}

	}

	/**
	 * 响应KeyDown事件
	 * 
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK returns false after handling its own navigation. MENU returns true, every other key
		// false.
		boolean flag = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;

		// Walks the same deepest-first chain as the triage_back button, closing one level per key
		// press and finishing the activity from the body page.
		case KeyEvent.KEYCODE_BACK:// 返回按钮的监听事件

			if (m_context.findViewById(R.id.triage_tdepremarkfulllayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.triage_tdepremarkfulllayout,
						false);
				m_context
						.LayoutShowOrHide(R.id.triage_tdepinfomainlayout, true);
			} else if (m_context.findViewById(R.id.triage_tdepinfolayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.triage_bodylayout, false);
				m_context.LayoutShowOrHide(R.id.triage_subbodylistlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_deplistmainlayout, true);
				m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, false);
			} else if (m_context.findViewById(R.id.triage_deplistmainlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.triage_bodylayout, false);
				m_context.LayoutShowOrHide(R.id.triage_subbodylistlayout, true);
				m_context
						.LayoutShowOrHide(R.id.triage_deplistmainlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, false);
			} else if (m_context.findViewById(R.id.triage_subbodylistlayout)
					.getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.triage_bodylayout, true);
				m_context.LayoutShowOrHide(R.id.triage_subbodylistlayout, false);
				m_context
						.LayoutShowOrHide(R.id.triage_deplistmainlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, false);
			} else {
				m_context.finish();
				InitActivity.enternum = 0;
			}

			flag = false;
			break;
		default:
			flag = false;
			break;
		}
		return flag;

	}

	/**
	 * 处理handler信息
	 * 
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		// Runs on the Looper of the thread that created this object, since the no-argument Handler
		// constructor binds to it. The anonymous subclass holds a reference to EventActivity,
		// which is the pattern the HandlerLeak lint suppression covers.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Cases 3003 to 3013 come from the body-part buttons and differ only in their fixed
			// title. Each one rebuilds the main symptom adapter from the list UpdateFzMainSymptom
			// filled, shows the symptom list page and hides the body, body list, department list
			// and department info layouts.
			case 3003:
				// 加载主要症状
				// 头部
				m_context.m_initactivity.InitMainSymptomsListViewAdapter();
				m_context.m_initactivity.m_subbodylisttitle.setText("头部");
				m_context.LayoutShowOrHide(R.id.triage_bodylayout, false);
				m_context.LayoutShowOrHide(R.id.triage_subbodylistlayout, true);
				m_context.LayoutShowOrHide(R.id.triage_bodylistlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_deplistmainlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, false);
				// The dismiss is attempted only when the dialog is up; every loading path except
				// the department list shows it before its thread starts.
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			case 3004:
				// 口腔
				m_context.m_initactivity.InitMainSymptomsListViewAdapter();
				m_context.m_initactivity.m_subbodylisttitle.setText("口腔");
				m_context.LayoutShowOrHide(R.id.triage_bodylayout, false);
				m_context.LayoutShowOrHide(R.id.triage_bodylistlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_subbodylistlayout, true);
				m_context.LayoutShowOrHide(R.id.triage_deplistmainlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, false);
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			case 3005:
				// 面部
				m_context.m_initactivity.InitMainSymptomsListViewAdapter();
				m_context.m_initactivity.m_subbodylisttitle.setText("面部");
				m_context.LayoutShowOrHide(R.id.triage_bodylayout, false);
				m_context.LayoutShowOrHide(R.id.triage_bodylistlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_subbodylistlayout, true);
				m_context.LayoutShowOrHide(R.id.triage_deplistmainlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, false);
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			case 3006:
				// 颈部
				m_context.m_initactivity.InitMainSymptomsListViewAdapter();
				m_context.m_initactivity.m_subbodylisttitle.setText("颈部");
				m_context.LayoutShowOrHide(R.id.triage_bodylistlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_bodylayout, false);
				m_context.LayoutShowOrHide(R.id.triage_subbodylistlayout, true);
				m_context.LayoutShowOrHide(R.id.triage_deplistmainlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, false);
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			case 3007:
				// 胸部
				m_context.m_initactivity.InitMainSymptomsListViewAdapter();
				m_context.m_initactivity.m_subbodylisttitle.setText("胸部");
				m_context.LayoutShowOrHide(R.id.triage_bodylayout, false);
				m_context.LayoutShowOrHide(R.id.triage_subbodylistlayout, true);
				m_context.LayoutShowOrHide(R.id.triage_bodylistlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_deplistmainlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, false);
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			case 3008:
				// 腹部
				m_context.m_initactivity.InitMainSymptomsListViewAdapter();
				m_context.m_initactivity.m_subbodylisttitle.setText("腹部");
				m_context.LayoutShowOrHide(R.id.triage_bodylayout, false);
				m_context.LayoutShowOrHide(R.id.triage_bodylistlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_subbodylistlayout, true);
				m_context.LayoutShowOrHide(R.id.triage_deplistmainlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, false);

				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			// The anus button's 3013 shares this case with 3009, so both title the page 生殖器、肛门.
			case 3013:
			case 3009:
				// 生殖、肛门
				m_context.m_initactivity.InitMainSymptomsListViewAdapter();
				m_context.m_initactivity.m_subbodylisttitle.setText("生殖器、肛门");
				m_context.LayoutShowOrHide(R.id.triage_bodylistlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_bodylayout, false);
				m_context.LayoutShowOrHide(R.id.triage_subbodylistlayout, true);
				m_context.LayoutShowOrHide(R.id.triage_deplistmainlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, false);
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			// Codes 3010 to 3012 come from the spine-and-limbs, limb and spine buttons, which all
			// load one part and so share one title.
			case 3010:
			case 3011:
			case 3012:
				// 脊柱与四肢
				m_context.m_initactivity.InitMainSymptomsListViewAdapter();
				m_context.m_initactivity.m_subbodylisttitle.setText("脊柱与四肢");
				m_context.LayoutShowOrHide(R.id.triage_bodylistlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_bodylayout, false);
				m_context.LayoutShowOrHide(R.id.triage_subbodylistlayout, true);
				m_context.LayoutShowOrHide(R.id.triage_deplistmainlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, false);
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			// Sent by the next button. It only rebuilds the sub-symptom and department adapters
			// and leaves the visible page unchanged, unlike 3016.
			case 3014:
				// 加载相关症状和科室
				m_context.m_initactivity.InitSubSymptomsListViewAdapter();
				m_context.m_initactivity.InitDepListViewAdapter();
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			// Does not touch the loading dialog, because the department list tap that sends this
			// code never shows it.
			case 3000:
				// 科室医生列表更新的消息
				m_context.m_initactivity.InitDepDoctorListAdapter();
				break;
			// Unlike the fixed-name cases, this case leaves triage_bodylistlayout as it is and
			// takes its title from the JSON entry, so the title is the string "null" when
			// PART_NAME is missing.
			case 3015:
				// 点击身体部位后的消息
				m_context.m_initactivity.InitMainSymptomsListViewAdapter();
				// Reads the position carried in msg.arg1, so each message uses the row tapped for
				// it.
				m_context.m_initactivity.m_subbodylisttitle.setText(""
						+ ((JSONObject) m_context.m_initactivity.m_jbbodyshowpart
								.opt(msg.arg1)).opt("PART_NAME"));
				m_context.LayoutShowOrHide(R.id.triage_bodylayout, false);
				m_context.LayoutShowOrHide(R.id.triage_subbodylistlayout, true);
				m_context.LayoutShowOrHide(R.id.triage_deplistmainlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, false);
				// Cleared only after the page is shown, so the field again reads -1 once the
				// tapped row's load has finished.
				triagebodylistpos = -1;
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			// Sent after a main symptom tap. It rebuilds the same two adapters as 3014 and then
			// moves forward from the symptom list to the department list page.
			case 3016:
				CommonMethod.SystemOutLog("111111111111111", null);
				// 主要症状之后的消息
				m_context.m_initactivity.InitSubSymptomsListViewAdapter();
				m_context.m_initactivity.InitDepListViewAdapter();
				m_context.LayoutShowOrHide(R.id.triage_bodylayout, false);
				m_context.LayoutShowOrHide(R.id.triage_subbodylistlayout, false);
				m_context.LayoutShowOrHide(R.id.triage_deplistmainlayout, true);
				m_context.LayoutShowOrHide(R.id.triage_tdepinfolayout, false);

				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			default:
				break;

			}

		}
	};
}
