/*
 * Drives the triage screen by reacting to clicks, list taps and hardware keys on behalf of a
 * TriageActivity, whose views, loading dialog and InitActivity helper it reads and changes
 * directly. Data-loading steps run on short-lived background threads, which call the InitActivity
 * Update methods and then post an integer code to the handler. The handler rebuilds the matching
 * adapters, sets the list title, switches which layout is visible and dismisses the loading
 * dialog. The triage flow moves forward from the body picture to the main symptom list, then the
 * sub-symptom and department list, then the department info; back steps return one level at a
 * time.
 */
package com.garvevo.guideservice.triage;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.doctor.DoctorActivity;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

/**
 * Holds no view references of its own: every UI change goes through m_context, so the owning
 * TriageActivity must have created its layouts, dialog and m_initactivity before any of these
 * callbacks fire.
 */
public class EventActivity {
	public int Leftpos = 0;
	/**
	 * Owning screen passed to the constructor; every method dereferences it without a null check.
	 */
	public TriageActivity m_context = null;
	/**
	 * Row last tapped in the body-part list; it is set when the tap arrives and reset to -1 once
	 * message 5032 has been handled.
	 */
	public int triagebodylistpos = -1;
	public EventActivity(TriageActivity context) {
		this.m_context = context;
	}
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates this object; the worker threads below post codes here so that adapter and view
	 * changes run on that thread rather than on the worker.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			// Sent after UpdateDepDoctor finishes; it only rebuilds the doctor list adapter and
			// leaves both the layouts and the loading dialog alone.
			case 5018:
				m_context.m_initactivity.InitDepDoctorListAdapter();
				break;
			// Reply to a tap on the body-part list: shows the main symptom list titled with the
			// name of that body part, and hides the other three layouts.
			case 5032:
				m_context.m_initactivity.InitMainSymptomsListViewAdapter();
				// Reads the position carried in msg.arg1, so each message uses the row tapped for it.
				m_context.m_initactivity.m_triagelisttitle.setText(m_context.m_initactivity.m_jbbodypart.get(msg.arg1).getPartName());
				m_context.LayoutShowOrHide(R.id.triagebodylayout, false);
				m_context.LayoutShowOrHide(R.id.triagelistlayout, true);
				m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, false);
				m_context.LayoutShowOrHide(R.id.tdepinfolayout, false);
				triagebodylistpos = -1;
				if(m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			// Reply to a tap on a main symptom: both the sub-symptom and the department data were
			// loaded on the worker, so both adapters are rebuilt before the sub-list layout is
			// shown.
			case 5033:
				m_context.m_initactivity.InitSubSymptomsListViewAdapter();
				m_context.m_initactivity.InitDepListViewAdapter();
				m_context.LayoutShowOrHide(R.id.triagebodylayout, false);
				m_context.LayoutShowOrHide(R.id.triagelistlayout, false);
				m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, true);
				m_context.LayoutShowOrHide(R.id.tdepinfolayout, false);
				if(m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
				
				// Codes 5021 to 5030 and 5036 each answer a tap on one region of the body picture;
				// they differ only in the fixed title literal written to the list header.
				case 5021:
					m_context.m_initactivity.InitMainSymptomsListViewAdapter();
					m_context.m_initactivity.m_triagelisttitle.setText("头部");
					m_context.LayoutShowOrHide(R.id.triagebodylayout, false);
					m_context.LayoutShowOrHide(R.id.triagelistlayout, true);
					m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, false);
					m_context.LayoutShowOrHide(R.id.tdepinfolayout, false);
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
				case 5022:
					m_context.m_initactivity.InitMainSymptomsListViewAdapter();
					m_context.m_initactivity.m_triagelisttitle.setText("面部");
					m_context.LayoutShowOrHide(R.id.triagebodylayout, false);
					m_context.LayoutShowOrHide(R.id.triagelistlayout, true);
					m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, false);
					m_context.LayoutShowOrHide(R.id.tdepinfolayout, false);
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
				case 5023:
					m_context.m_initactivity.InitMainSymptomsListViewAdapter();
					m_context.m_initactivity.m_triagelisttitle.setText("颈部");
					m_context.LayoutShowOrHide(R.id.triagebodylayout, false);
					m_context.LayoutShowOrHide(R.id.triagelistlayout, true);
					m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, false);
					m_context.LayoutShowOrHide(R.id.tdepinfolayout, false);
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
				case 5024:
					m_context.m_initactivity.InitMainSymptomsListViewAdapter();
					m_context.m_initactivity.m_triagelisttitle.setText("胸部");
					m_context.LayoutShowOrHide(R.id.triagebodylayout, false);
					m_context.LayoutShowOrHide(R.id.triagelistlayout, true);
					m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, false);
					m_context.LayoutShowOrHide(R.id.tdepinfolayout, false);
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
				case 5025:
					m_context.m_initactivity.InitMainSymptomsListViewAdapter();
					m_context.m_initactivity.m_triagelisttitle.setText("腹部");
					m_context.LayoutShowOrHide(R.id.triagebodylayout, false);
					m_context.LayoutShowOrHide(R.id.triagelistlayout, true);
					m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, false);
					m_context.LayoutShowOrHide(R.id.tdepinfolayout, false);
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
				// Both the genital region tap (5026) and the anus region tap (5030) land on the
				// same part title, so they share one branch.
				case 5026:
				case 5030:
					m_context.m_initactivity.InitMainSymptomsListViewAdapter();
					m_context.m_initactivity.m_triagelisttitle.setText("生殖器、肛门");
					m_context.LayoutShowOrHide(R.id.triagebodylayout, false);
					m_context.LayoutShowOrHide(R.id.triagelistlayout, true);
					m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, false);
					m_context.LayoutShowOrHide(R.id.tdepinfolayout, false);
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
				// The leg, limb and spine taps post 5027, 5028 and 5029, but all three show the
				// same spine-and-limbs part, so the branch is shared.
				case 5027:
					case 5028:
					case 5029:
					m_context.m_initactivity.InitMainSymptomsListViewAdapter();
					m_context.m_initactivity.m_triagelisttitle.setText("脊柱与四肢");
					m_context.LayoutShowOrHide(R.id.triagebodylayout, false);
					m_context.LayoutShowOrHide(R.id.triagelistlayout, true);
					m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, false);
					m_context.LayoutShowOrHide(R.id.tdepinfolayout, false);
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
				// Reply to the next button: it refreshes the sub-symptom and department adapters
				// in place and changes no layout visibility, since the sub-list is already on
				// screen.
				case 5031:
					m_context.m_initactivity.InitSubSymptomsListViewAdapter();
					m_context.m_initactivity.InitDepListViewAdapter();
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
				case 5036:
					m_context.m_initactivity.InitMainSymptomsListViewAdapter();
					m_context.m_initactivity.m_triagelisttitle.setText("口腔");
					m_context.LayoutShowOrHide(R.id.triagebodylayout, false);
					m_context.LayoutShowOrHide(R.id.triagelistlayout, true);
					m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, false);
					m_context.LayoutShowOrHide(R.id.tdepinfolayout, false);
					if(m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
					break;
			}
		}
	};
	
	/**
	 * A visible touchview acts as a shield while the left menu is out, so tapping it only closes
	 * the menu. Any other id, including a tap on an invisible touchview, goes through the switch,
	 * and ids that are not listed do nothing.
	 */
	public void onClick(View view)
	{
		int id = view.getId();
		View touchview = (View)m_context.findViewById(R.id.touchview);
		if(id == R.id.touchview && touchview.getVisibility() == View.VISIBLE)	m_context.HideLeftMenu();
		else
		{
			switch(view.getId())
			{
			// Each left-menu destination opens its screen, finishes this one and then hides the
			// menu, so triage is not kept on the back stack.
			case R.id.left_menu_mainpage:			
				m_context.go(RegClientMain.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_search:
				m_context.go(SearchActivity.class);
				m_context.finish();
				m_context.HideLeftMenu();				
				break;
			case R.id.left_menu_register:
				m_context.go(RegisterChoose.class);
				m_context.finish();
				m_context.HideLeftMenu();
				
				break;
			case R.id.left_menu_message:
				/**
				 * 最新消息
				 */
				m_context.go(SystemMessageActivity.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			// The button tag holds its current label; it must be non-null here. If the tag equals
			// the login string ignoring case, the user is taken to login; otherwise the tap logs
			// the user out and triage stays open.
			case R.id.left_menu_userlogin:
				ImageButton userlogin = (ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
				if(m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString()))
				{
				    m_context.go(UserLoginActivity.class);
				    m_context.finish();
				}
				else
				{
					RegUtil.logout(m_context);
				}
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_setting:
				m_context.go(SystemSetActivity.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			
			// ileft_menu_animationstate 1 means the slide-in animation was the last one started;
			// each tap starts the opposite animation and flips the state between 0 and 1. The MENU
			// key does the same.
			case R.id.left_menu_outinbutton:
				if(m_context.ileft_menu_animationstate != 1)
				{
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate = 1;
					m_context.LeftMenuButtonState(1);
				}
				else
				{
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate = 0;
					m_context.LeftMenuButtonState(0);
				}
				break;
			// Checks the most deeply nested layout first, so one tap leaves only one level: the
			// full remark goes back to the department info, the info to the sub-list, the sub-list
			// to the main list, and the main list to the body picture. Only from the body picture
			// does it close the screen and reset enternum.
			case R.id.triageback:
				if(m_context.findViewById(R.id.tdepremarkfulllayout).getVisibility() == View.VISIBLE)
				{
					m_context.LayoutShowOrHide(R.id.tdepremarkfulllayout, false);
					m_context.LayoutShowOrHide(R.id.tdepinfomainlayout, true);
				}
				else if(m_context.findViewById(R.id.tdepinfolayout).getVisibility() == View.VISIBLE)
				{
					m_context.LayoutShowOrHide(R.id.triagebodylayout, false);
					m_context.LayoutShowOrHide(R.id.triagelistlayout, false);
					m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, true);
					m_context.LayoutShowOrHide(R.id.tdepinfolayout, false);
				}
				else if(m_context.findViewById(R.id.triagesublistmainlayout).getVisibility() == View.VISIBLE)
				{
					m_context.LayoutShowOrHide(R.id.triagebodylayout, false);
					m_context.LayoutShowOrHide(R.id.triagelistlayout, true);
					m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, false);
					m_context.LayoutShowOrHide(R.id.tdepinfolayout, false);
				}
				else if(m_context.findViewById(R.id.triagelistlayout).getVisibility() == View.VISIBLE)
				{
					m_context.LayoutShowOrHide(R.id.triagebodylayout, true);
					m_context.LayoutShowOrHide(R.id.triagelistlayout, false);
					m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, false);
					m_context.LayoutShowOrHide(R.id.tdepinfolayout, false);
				}
				else
				{
					m_context.finish();
					m_context.HideLeftMenu();
					m_context.m_initactivity.enternum = 0;
				}
				break;
			// Flips bodypage between 0 and 1, showing one of the two body image layouts and
			// setting its drawable; the break inside the first branch exits the switch early, with
			// the same effect as the shared break below.
			case R.id.triagebodyimgtran:
				if(m_context.m_initactivity.bodypage == 0)
				{
					m_context.LayoutShowOrHide(R.id.triagebodyimgflayout, true);
					m_context.LayoutShowOrHide(R.id.triagebodyimgzlayout, false);
					RelativeLayout rlt = (RelativeLayout)m_context.findViewById(R.id.triagebodyimgflayout);
					rlt.setBackgroundResource(R.drawable.triagebodymanf);
					m_context.m_initactivity.bodypage = 1;
					break;
				}
				else
				{
					m_context.LayoutShowOrHide(R.id.triagebodyimgflayout, false);
					m_context.LayoutShowOrHide(R.id.triagebodyimgzlayout, true);
					RelativeLayout rlt = (RelativeLayout)m_context.findViewById(R.id.triagebodyimgzlayout);
					rlt.setBackgroundResource(R.drawable.triagebodymanz);
					m_context.m_initactivity.bodypage = 0;
				}
			break;
			// Each body-region button scans m_jbbodypart for the entry whose name matches the
			// fixed literal, then loads that part's main symptoms off the UI thread. If no name
			// matches, no dialog is shown and nothing is posted.
			case R.id.triagebodyface:
				{
					for(int i = 0;i < m_context.m_initactivity.m_jbbodypart.size();i++)
					{
						final int pos = i;
						if(m_context.m_initactivity.m_jbbodypart.get(i).getPartName().equals("面部"))
						{
							m_context.m_dataloaddialog.show();
							new Thread()
							{
								public void run()
								{
									m_context.m_initactivity.UpdateFzMainSymptom(m_context.m_initactivity.m_jbbodypart.get(pos).getBpId());
									handler.sendEmptyMessage(5022);
								}
							}.start();
						}
					}
					break;
				}
			case R.id.triagebodymouth: 
				{
					for(int i = 0;i < m_context.m_initactivity.m_jbbodypart.size();i++)
					{
						final int pos = i;
						if(m_context.m_initactivity.m_jbbodypart.get(i).getPartName().equals("口腔"))
						{
							m_context.m_dataloaddialog.show();
							new Thread()
							{
								public void run()
								{
									m_context.m_initactivity.UpdateFzMainSymptom(m_context.m_initactivity.m_jbbodypart.get(pos).getBpId());
									handler.sendEmptyMessage(5036);
								}
							}.start();
						}
					}
					break;
				}
			case R.id.triagebodyneck:
				for(int i = 0;i < m_context.m_initactivity.m_jbbodypart.size();i++)
				{
					final int pos = i;
					if(m_context.m_initactivity.m_jbbodypart.get(i).getPartName().equals("颈部"))
					{
						m_context.m_dataloaddialog.show();
						new Thread()
						{
							public void run()
							{
								m_context.m_initactivity.UpdateFzMainSymptom(m_context.m_initactivity.m_jbbodypart.get(pos).getBpId());
								handler.sendEmptyMessage(5023);
							}
						}.start();
					}
				}
				
				break;
			case R.id.triagebodychest:
				for(int i = 0;i < m_context.m_initactivity.m_jbbodypart.size();i++)
				{
					final int pos = i;
					if(m_context.m_initactivity.m_jbbodypart.get(i).getPartName().equals("胸部"))
					{
						m_context.m_dataloaddialog.show();
						new Thread()
						{
							public void run()
							{
								m_context.m_initactivity.UpdateFzMainSymptom(m_context.m_initactivity.m_jbbodypart.get(pos).getBpId());
								handler.sendEmptyMessage(5024);
							}
						}.start();
					}
				}
				
				break;
			case R.id.triagebodyabdomen:
				for(int i = 0;i < m_context.m_initactivity.m_jbbodypart.size();i++)
				{
					final int pos = i;
					if(m_context.m_initactivity.m_jbbodypart.get(i).getPartName().equals("腹部"))
					{
						m_context.m_dataloaddialog.show();
						new Thread()
						{
							public void run()
							{
								m_context.m_initactivity.UpdateFzMainSymptom(m_context.m_initactivity.m_jbbodypart.get(pos).getBpId());
								handler.sendEmptyMessage(5025);
							}
						}.start();
					}
				}
				
				break;
			case R.id.triagebodyprocreation:
				for(int i = 0;i < m_context.m_initactivity.m_jbbodypart.size();i++)
				{
					final int pos = i;
					if(m_context.m_initactivity.m_jbbodypart.get(i).getPartName().equals("生殖器、肛门"))
					{
						m_context.m_dataloaddialog.show();
						new Thread()
						{
							public void run()
							{
								m_context.m_initactivity.UpdateFzMainSymptom(m_context.m_initactivity.m_jbbodypart.get(pos).getBpId());
								handler.sendEmptyMessage(5026);
							}
						}.start();
					}
				}
				
				break;
			case R.id.triagebodyleg:
				for(int i = 0;i < m_context.m_initactivity.m_jbbodypart.size();i++)
				{
					final int pos = i;
					if(m_context.m_initactivity.m_jbbodypart.get(i).getPartName().equals("脊柱与四肢"))
					{
						m_context.m_dataloaddialog.show();
						new Thread()
						{
							public void run()
							{
								m_context.m_initactivity.UpdateFzMainSymptom(m_context.m_initactivity.m_jbbodypart.get(pos).getBpId());
								handler.sendEmptyMessage(5027);
							}
						}.start();
					}
				}
				
				break;
			// The left and right limb buttons share this case and post the same code, 5028.
			case R.id.triagebodyrightlimb:
			case R.id.triagebodyleftlimb:
				for(int i = 0;i < m_context.m_initactivity.m_jbbodypart.size();i++)
				{
					final int pos = i;
					if(m_context.m_initactivity.m_jbbodypart.get(i).getPartName().equals("脊柱与四肢"))
					{
						m_context.m_dataloaddialog.show();
						new Thread()
						{
							public void run()
							{
								m_context.m_initactivity.UpdateFzMainSymptom(m_context.m_initactivity.m_jbbodypart.get(pos).getBpId());
								handler.sendEmptyMessage(5028);
							}
						}.start();
					}
				}
				
				break;
			case R.id.triagebodyhead:
				for(int i = 0;i < m_context.m_initactivity.m_jbbodypart.size();i++)
				{
					final int pos = i;
					if(m_context.m_initactivity.m_jbbodypart.get(i).getPartName().equals("头部"))
					{
						m_context.m_dataloaddialog.show();
						new Thread()
						{
							public void run()
							{
								m_context.m_initactivity.UpdateFzMainSymptom(m_context.m_initactivity.m_jbbodypart.get(pos).getBpId());
								handler.sendEmptyMessage(5021);
							}
						}.start();
					}
				}
				
				break;
			case R.id.triagebodyvertebration:
				for(int i = 0;i < m_context.m_initactivity.m_jbbodypart.size();i++)
				{
					final int pos = i;
					if(m_context.m_initactivity.m_jbbodypart.get(i).getPartName().equals("脊柱与四肢"))
					{
						m_context.m_dataloaddialog.show();
						new Thread()
						{
							public void run()
							{
								m_context.m_initactivity.UpdateFzMainSymptom(m_context.m_initactivity.m_jbbodypart.get(pos).getBpId());
								handler.sendEmptyMessage(5029);
							}
						}.start();
					}
				}
				
				break;
			case R.id.triagebodyanus:
				for(int i = 0;i < m_context.m_initactivity.m_jbbodypart.size();i++)
				{
					final int pos = i;
					if(m_context.m_initactivity.m_jbbodypart.get(i).getPartName().equals("生殖器、肛门"))
					{
						m_context.m_dataloaddialog.show();
						new Thread()
						{
							public void run()
							{
								m_context.m_initactivity.UpdateFzMainSymptom(m_context.m_initactivity.m_jbbodypart.get(pos).getBpId());
								handler.sendEmptyMessage(5030);
							}
						}.start();
					}
				}
				
				break;
			// Nothing happens when the adapter has no selection entries; otherwise the selected
			// rows are collected as IDs.
			case R.id.triagenextbutton:
				if(m_context.m_initactivity.myadapter.getIsSelected().size()<1||m_context.m_initactivity.myadapter.getIsSelected()==null){
					
				}else {
					String syid = "";
					// Index i in the selection map lines up with index i in m_fzfollowsymptom, so
					// the two collections must describe the same rows.
					for(int i = 0;i < m_context.m_initactivity.myadapter.getIsSelected().size();i++)
						if(m_context.m_initactivity.myadapter.getIsSelected().get(i))	
							syid += m_context.m_initactivity.m_fzfollowsymptom.get(i).getSyId().toString() + ",";

				     // The string stays empty when entries exist but none is checked, so the user
				     // is asked to pick a symptom and no load starts.
				     if (syid.equals("")) {
						Toast.makeText(m_context, "请选择相关症状或条件", Toast.LENGTH_SHORT).show();
				        } 
				     else {
				    	 // Example: rows 0 and 2 checked with syIds 11 and 15 build "11,15,", and
				    	 // the substring gives "11,15". The string is never empty at this point,
				    	 // so length-1 is at least 0.
				    	 syid = syid.substring(0,syid.length()-1);//去除最后一个逗号 
						// The anonymous thread can only capture an effectively final local, so
						// syid, which is reassigned above, is copied here first.
						final String syidtemp = syid;
						ApplicationConfig.SystemOutLog("syid", syid);
						m_context.m_dataloaddialog.show();
						new Thread()
						{
							public void run()
							{
								// The sub-symptom and department loads run one after the other on
								// the same worker, so 5031 is posted only after both have
								// finished.
								m_context.m_initactivity.UpdateFzSubSymptom(syidtemp);
								m_context.m_initactivity.UpdateDep(syidtemp);
								handler.sendEmptyMessage(5031);
							}
						}.start();
					}
				}
				break;
			// Tapping the department title returns to the sub-symptom and department list without
			// reloading any data.
			case R.id.tdeptitle:
				m_context.LayoutShowOrHide(R.id.triagebodylayout, false);
				m_context.LayoutShowOrHide(R.id.triagelistlayout, false);
				m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, true);
				m_context.LayoutShowOrHide(R.id.tdepinfolayout, false);
				break;
			case R.id.tdepremarkfullclosebutton:
				m_context.LayoutShowOrHide(R.id.tdepremarkfulllayout, false);
				m_context.LayoutShowOrHide(R.id.tdepinfomainlayout, true);
				break;
				
			// Copies the short introduction text into the full-remark view, then swaps that view
			// in over the department info; the close button and back both reverse this swap.
			case R.id.tdepintroductionlayout:
				TextView tv = (TextView)m_context.findViewById(R.id.tdepremarkfullcontent);
				TextView tv2 = (TextView)m_context.findViewById(R.id.tdepintroduction);
				tv.setText(tv2.getText().toString());
				m_context.LayoutShowOrHide(R.id.tdepremarkfulllayout, true);
				m_context.LayoutShowOrHide(R.id.tdepinfomainlayout, false);
				break;
			
			}
		}
	}
	
	/**
	 * Dispatches on the id of the list that was tapped, not on the row view, so each list shares
	 * this one callback.
	 */
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	{
		int iid = parent.getId();
		switch(iid)
		{
		
		case R.id.triagebodylist:
			// Message 5032 carries this position in arg1 to title the list.
			triagebodylistpos = position;
			// Shown here and dismissed by the 5032 branch of the handler once the worker posts.
			m_context.m_dataloaddialog.show();
			new Thread()
			{
				public void run()
				{
					m_context.m_initactivity.UpdateFzMainSymptom(m_context.m_initactivity.m_jbbodypart.get(position).getBpId());
					// obtainMessage takes a pooled Message with what=5032 and arg1=position, and
					// sendToTarget delivers it to this handler.
					handler.obtainMessage(5032, position, 0).sendToTarget();
				}
			}.start();
			break;
		// The tapped main symptom's syId is passed as a single ID, the same parameter the next
		// button fills with a comma-joined list.
		case R.id.triagelist:
			m_context.m_dataloaddialog.show();
			new Thread()
			{
				public void run()
				{
					m_context.m_initactivity.UpdateFzSubSymptom(m_context.m_initactivity.m_fzmainsymptom.get(position).getSyId().toString());
					m_context.m_initactivity.UpdateDep(m_context.m_initactivity.m_fzmainsymptom.get(position).getSyId().toString());
					handler.sendEmptyMessage(5033);
				}
			}.start();
			break;
		case R.id.triagesublist:
			// The row's tag must be a MyAdapter.ViewHolder, set by that adapter. The checkbox is
			// toggled first and its new state is then written into the selection map, which the
			// next button reads later.
			MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) view.getTag();

			// 改变CheckBox的状态
			holder.cb.toggle();
			// 将CheckBox的选中状况记录下来
			m_context.m_initactivity.myadapter.getIsSelected().put(position, holder.cb.isChecked());
			break;
		// UpdataDepInfo runs right away on the calling thread, while the doctor list loads on a
		// worker. No loading dialog is shown for this, and 5018 fills in the doctors once they
		// arrive.
		case R.id.triagesublistdep:
			m_context.LayoutShowOrHide(R.id.tdepinfolayout, true);
			m_context.LayoutShowOrHide(R.id.triagebodylayout, false);
			m_context.LayoutShowOrHide(R.id.triagelistlayout, false);
			m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, false);
			m_context.m_initactivity.UpdataDepInfo(position);
			new Thread()
			{
				public void run()
				{
					m_context.m_initactivity.UpdateDepDoctor(position);
					handler.sendEmptyMessage(5018);
				}
			}.start();
			break;
		case R.id.tdepdoctorlist:
			// Hands the chosen doctor and the org to DoctorActivity through static fields of the
			// doctor package's InitActivity. Those fields must be set before go is called. finish
			// is not called, so triage stays on the back stack.
			com.garvevo.doctor.InitActivity.m_doctor = m_context.m_initactivity.m_depdoctor.get(position);	
			com.garvevo.doctor.InitActivity.m_org = InitActivity.m_org;
			m_context.go(DoctorActivity.class);
			break;
		}
	}
	
	/**
	 * Any key not listed returns false and so is not treated as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the MENU branch changes this to true.
		boolean result = false;
		switch(keyCode)
		{
		// Toggles the left menu exactly as left_menu_outinbutton does, and reports the key as
		// handled.
		case KeyEvent.KEYCODE_MENU:
			if(!(m_context.ileft_menu_animationstate == 1))
			{
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			}
			else
			{
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			result = true;
			break;
		// Uses the same innermost-first unwinding as the on-screen back button, so both paths must
		// be kept in step when layouts are added.
		case KeyEvent.KEYCODE_BACK:
			if(m_context.findViewById(R.id.tdepremarkfulllayout).getVisibility() == View.VISIBLE)
			{
				m_context.LayoutShowOrHide(R.id.tdepremarkfulllayout, false);
				m_context.LayoutShowOrHide(R.id.tdepinfomainlayout, true);
			}
			else if(m_context.findViewById(R.id.tdepinfolayout).getVisibility() == View.VISIBLE)
			{
				m_context.LayoutShowOrHide(R.id.triagebodylayout, false);
				m_context.LayoutShowOrHide(R.id.triagelistlayout, false);
				m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, true);
				m_context.LayoutShowOrHide(R.id.tdepinfolayout, false);
			}
			else if(m_context.findViewById(R.id.triagesublistmainlayout).getVisibility() == View.VISIBLE)
			{
				m_context.LayoutShowOrHide(R.id.triagebodylayout, false);
				m_context.LayoutShowOrHide(R.id.triagelistlayout, true);
				m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, false);
				m_context.LayoutShowOrHide(R.id.tdepinfolayout, false);
			}
			else if(m_context.findViewById(R.id.triagelistlayout).getVisibility() == View.VISIBLE)
			{
				m_context.LayoutShowOrHide(R.id.triagebodylayout, true);
				m_context.LayoutShowOrHide(R.id.triagelistlayout, false);
				m_context.LayoutShowOrHide(R.id.triagesublistmainlayout, false);
				m_context.LayoutShowOrHide(R.id.tdepinfolayout, false);
			}
			else
			{
				m_context.finish();
				m_context.HideLeftMenu();
				m_context.m_initactivity.enternum = 0;
			}
			// BACK leaves result false even after it changes layouts or finishes the screen, so
			// the caller is told the key was not handled.
			result = false;
			break;
		}
		return result;
	}
}
