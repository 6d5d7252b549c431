/*
 * Handles the disease screen's input on behalf of a DiseaseActivity: button clicks, list-item
 * clicks and the menu and back keys. Three layouts are shown one at a time: the main lists, the
 * disease sub-list and the detail panel, and back steps from detail to sub-list to main lists to
 * finishing the activity. Choosing a category or department starts a worker thread that calls
 * InitActivity to load data, then posts a message code to handler. The handler rebuilds the
 * adapters and closes the loading dialog on the main thread.
 */
package com.garvevo.healthknowledge.encyclopedia.diseaselib.disease;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity 
{
	 /**
	  * Position last clicked in diseaselistleft; message 5016 copies it into
	  * InitActivity.leftlist_select before both list adapters are rebuilt.
	  */
	 public int Leftpos=0;
   
   public DiseaseActivity  m_context=null;
   
   public EventActivity(DiseaseActivity context)
   {
	   m_context=context;
   }
   
   /**
    * Built with the no-argument constructor while DiseaseActivity.onCreate runs, so it is bound to
    * the main thread's looper; the worker threads in onItemClick only send codes, and all view
    * changes happen here.
    */
   @SuppressLint("HandlerLeak")
 	public Handler handler = new Handler()
 	{
 		@Override
 		public void handleMessage(Message msg)
 		{
 			switch (msg.what) 
		    {
 		       // 5014 follows UpdateJbIllness: the disease adapter is rebuilt and the disease
 		       // sub-list becomes the only visible layout.
 		       case 5014:
 			    	{
 			    		m_context.m_initactivity.InitmIllnessListAdapter();
 			   		 	m_context.LayoutShowOrHide(R.id.diseaselistsublayout, true);
 				        m_context.LayoutShowOrHide(R.id.diseaseinfolayout, false);
 				        m_context.LayoutShowOrHide(R.id.diseaselistmainlayout, false);
 				       if(m_context.m_dataloaddialog.isShowing())
					   {
				    	   m_context.m_dataloaddialog.dismiss();
					   }
 			    	}
 			    	break;
 		      // 5016 follows UpdateDepartment: the stored left selection is applied before the
 		      // left and right adapters are rebuilt, and the visible layout does not change.
 		      case 5016:
                m_context.m_initactivity.leftlist_select=Leftpos;
                m_context.m_initactivity.InitLeftListViewAdapter();
                m_context.m_initactivity.InitRightListViewAdapter();
				// For left-list clicks the dialog is shown only when MapHasDepartment returned
				// false, so it may not be showing here.
				if(m_context.m_dataloaddialog.isShowing())
  					{
  			   			m_context.m_dataloaddialog.dismiss();
  			    	}
 		    }
	  }
  };
  
	//点击事件
	public void onClick(View v) 
	{
		int id = v.getId();
		View touchview = m_context.findViewById(R.id.touchview);
		// A click on touchview while it is visible only closes the left menu and skips the id
		// switch below.
		if (id == R.id.touchview
				&& touchview.getVisibility() == View.VISIBLE) 
		{
			m_context.HideLeftMenu();
			
		} 
		else 
		{
			// 判断触发控件ID
			switch (id) 
			{
		        case  R.id.diseaseback:
		        {
		        	   // Steps back one level: detail panel to disease sub-list, sub-list to main
		        	   // lists, otherwise the activity finishes.
		        	   if(m_context.findViewById(R.id.diseaseinfolayout).getVisibility()==View.VISIBLE)
		        	   {
		        		   m_context.LayoutShowOrHide(R.id.diseaselistsublayout, true);
		        		   m_context.LayoutShowOrHide(R.id.diseaseinfolayout, false);
		        		   m_context.LayoutShowOrHide(R.id.diseaselistmainlayout, false);
		        	   }
		        	   else if(m_context.findViewById(R.id.diseaselistsublayout).getVisibility()==View.VISIBLE)
		        	   {
		        		   m_context.LayoutShowOrHide(R.id.diseaselistsublayout, false);
		        		   m_context.LayoutShowOrHide(R.id.diseaseinfolayout, false);
		        		   m_context.LayoutShowOrHide(R.id.diseaselistmainlayout, true);
		        	   }
		        	   else
		        	   {
		        		   m_context.finish();
			        	   m_context.HideLeftMenu();
		        	   }
		        	   
		        }
		        break;
		        case R.id.diseasetitle:
		        {	
		        	    // 回到疾病列表
		        	    m_context.LayoutShowOrHide(R.id.diseaselistsublayout, true);
		        		m_context.LayoutShowOrHide(R.id.diseaseinfolayout, false);
		        		m_context.LayoutShowOrHide(R.id.diseaselistmainlayout, false);
		        }break;
		        // All seven section buttons share one path: CloseOtherBox receives the clicked id,
		        // and the checkbox_array index is the id's offset from R.id.diseasesummary, so
		        // diseasesummary reads element 0.
		        case  R.id.diseasesummary:
				case  R.id.diseasepathogen:
				case  R.id.diseaserelate:
				case  R.id.diseasetest:
				case  R.id.diseasediagnosis:
				case  R.id.diseasecare:
				case  R.id.diseaseuse:
		        	{
		        		//关闭其他盒子
		        		m_context.m_initactivity.CloseOtherBox(id);
						//更新明细文本框内容
		        		m_context.m_initactivity.UpdateDetailContents(m_context.m_initactivity.checkbox_array[id-R.id.diseasesummary], m_context.m_initactivity.iselectillnessindex);
		        	}
		        	break;
		        // Each left-menu destination starts the target screen, finishes this one and hides
		        // the menu.
		        case R.id.left_menu_mainpage:
				{
					// 回到客户端主界面
					m_context.go(RegClientMain.class);
					m_context.finish();
					m_context.HideLeftMenu();
				}
				break;
				case R.id.left_menu_search:
				{
					// 进入搜索界面
					m_context.go(SearchActivity.class);
					m_context.finish();
					m_context.HideLeftMenu();
				}
				break;
				case R.id.left_menu_register:
				{
					// 进入挂号界面
					m_context.go(RegisterChoose.class);
					m_context.finish();
					m_context.HideLeftMenu();
				}
				break;
				case R.id.left_menu_message:
				{
					// 进入系统消息界面
					m_context.go(SystemMessageActivity.class);
					m_context.finish();
					m_context.HideLeftMenu();
				}
				break;
				case R.id.left_menu_userlogin:
				{
					ImageButton userlogin = (ImageButton) m_context.findViewById(R.id.left_menu_userlogin);
					// The tag set in DiseaseActivity.onResume decides the action: if it equals the
					// login label, ignoring case, the login screen opens and this one finishes;
					// otherwise RegUtil.logout runs and this screen stays open.
					if (m_context.getResources().getText(R.string.left_menu_userlogin)
							.toString().equalsIgnoreCase(userlogin.getTag().toString())) 
					{
						// 进入用户登录界面
						m_context.go(UserLoginActivity.class);
						m_context.finish();
					} 
					else 
					{
						// 退出登录
						RegUtil.logout(m_context);

					}
					m_context.HideLeftMenu();
				}
				break;
				case R.id.left_menu_setting:
				{
					// 系统设置界面
					m_context.go(SystemSetActivity.class);
					m_context.finish();
					m_context.HideLeftMenu();
				}
				break;
		         //动画左侧按钮
				case R.id.left_menu_outinbutton:
				{
					// A state of 1 means slide-in was last started, so any other value plays
					// slide-in next and the button toggles between in and out.
					if (m_context.ileft_menu_animationstate != 1) 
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
				 }
				 break;
			}
		}
	}
	
	/**
	 * position is final because the anonymous load threads read it after this method returns.
	 */
	public void onItemClick(AdapterView<?> parent, View view, final int position,long id) 
	{
		int iid = parent.getId();
		
		switch (iid)
		{
		   case  R.id.diseaselistleft:   //点击了左侧类目
		   {
			       // Saved before the thread starts so message 5016 can apply this selection once
			       // departments have loaded.
			       Leftpos=position;
			       // The loading dialog appears only when MapHasDepartment returns false for the
			       // category's standard id; the load thread starts either way.
			       boolean isst=m_context.m_initactivity.MapHasDepartment(m_context.m_initactivity.m_division.get(position).getStandardId().toString());
		   		   if(isst==false)
		   		   {
		   			   m_context.m_dataloaddialog.show();
		   		   }
				
		   		   new Thread() 
		           {
		 	           public void run() 
		 	           {
		 	        	   m_context.m_initactivity.UpdateDepartment(position);
		 
		 	               handler.sendEmptyMessage(5016);
		 	           }
		           }.start();
		   }
		   break;
		   case  R.id.diseaselistright:  //点击了科室
		   {
			   // The prompt shows the department name at click time, before its diseases load; the
			   // dialog is always shown here and closed by message 5014.
			   TextView diseaseprompt = (TextView)m_context.findViewById(R.id.diseaseprompt);
               diseaseprompt.setText(m_context.m_initactivity.m_department.get(position).getStandardName());
			  
               m_context.m_dataloaddialog.show();
               
               new Thread() 
               {
               	public void run() 
               	{
               	  m_context.m_initactivity.UpdateJbIllness(position);
               	  handler.sendEmptyMessage(5014);
               	}
               }.start();
		   }
	        break;
		   case R.id.diseaselist:  //点击了具体疾病
		   {
			    // Stored so later section-button clicks in onClick load details for this disease.
			    m_context.m_initactivity.iselectillnessindex=position;
				//关闭其他盒子
				m_context.m_initactivity.CloseOtherBox(R.id.diseasesummary);
				//更新明细头标题
				TextView diseasetitle = (TextView)m_context.findViewById(R.id.diseasetitle);
				diseasetitle.setText(m_context.m_initactivity.m_jbillness.get(position).getIllName());
				//更新明细文本框内容
				m_context.m_initactivity.UpdateDetailContents(m_context.m_initactivity.checkbox_array[0], position);
				m_context.m_initactivity.CloseOtherBox(R.id.diseasesummary);
				
				// Only the detail panel stays visible once its title and text are filled.
				m_context.LayoutShowOrHide(R.id.diseaselistsublayout, false);
			    m_context.LayoutShowOrHide(R.id.diseaseinfolayout, true);
			    m_context.LayoutShowOrHide(R.id.diseaselistmainlayout, false);
		   }
		   break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode) 
		{
			// Toggles the left menu the same way as left_menu_outinbutton and consumes the key by
			// returning true.
			case KeyEvent.KEYCODE_MENU:
			{
				// 动画左侧按钮
				if (m_context.ileft_menu_animationstate != 1) {
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate = 1;
					m_context.LeftMenuButtonState(1);
				} else {
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate = 0;
					m_context.LeftMenuButtonState(0);
				}
				return true;
			}
			case KeyEvent.KEYCODE_BACK://返回键
		   {
			      // Uses the same three-step order as diseaseback in onClick: detail to sub-list,
			      // sub-list to main lists, otherwise finish and hide the menu.
			      if(m_context.findViewById(R.id.diseaseinfolayout).getVisibility()==View.VISIBLE)
			      {
			    	  m_context.LayoutShowOrHide(R.id.diseaselistsublayout, true);
    		          m_context.LayoutShowOrHide(R.id.diseaseinfolayout, false);
    		          m_context.LayoutShowOrHide(R.id.diseaselistmainlayout, false);
			      }
			      else if(m_context.findViewById(R.id.diseaselistsublayout).getVisibility()==View.VISIBLE)
			      {
			    	  m_context.LayoutShowOrHide(R.id.diseaselistsublayout, false);
    		          m_context.LayoutShowOrHide(R.id.diseaseinfolayout, false);
    		          m_context.LayoutShowOrHide(R.id.diseaselistmainlayout, true);
			      }
			      else
               	  {
			    	   m_context.finish();
               	   m_context.HideLeftMenu();
               	  }
		   } return false;
		}
		// Keys other than menu and back are reported as not handled, so their default handling
		// still runs.
		return false;
	}

}
