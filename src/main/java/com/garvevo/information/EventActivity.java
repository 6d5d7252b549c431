/*
 * Handles input for InformationActivity, which forwards clicks, list item clicks and key presses
 * here. The screen swaps between a list layout and a text (detail) layout. Tapping an item fills
 * the detail views from InitActivity's merged announceshow array and shows them. The back button
 * and the back key return from the detail view to the list, or finish the activity when the list
 * is already showing.
 */
package com.garvevo.information;

import android.app.ActivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.xnclient.R;

import java.util.List;

import org.json.JSONObject;

public class EventActivity {
	public InformationActivity m_context = null;
	public WebView newsContent = null;
	public EventActivity(InformationActivity tcontext)
	{
		m_context = tcontext;
	}
	public void onClick(View v)
	{
	 // Only information_back is handled; clicks from any other view are ignored.
	 int tid = v.getId();	
	 switch(tid)
	 {
	  case R.id.information_back:
		  View textlayout = m_context.findViewById(R.id.information_textlayout);
		  View listlayout = m_context.findViewById(R.id.information_listlayout);
		  if(textlayout.getVisibility() == View.GONE)
		  {
			  // Both branches finish the activity; the running-task check only decides which log
			  // line is written.
			  boolean IsActivityIs = IsActivity();
			  if(!IsActivityIs)
			  {
				  CommonMethod.SystemOutLog("没有主界面，直接进打开界面",null);
				  m_context.finish();
			  }
			  else
			  {
				  CommonMethod.SystemOutLog("有主界面,直接关掉",null);
				  m_context.finish();
			  }
			  
		  }
		  else
		  {
			  textlayout.setVisibility(View.GONE);
			  listlayout.setVisibility(View.VISIBLE);
		  }
	  break;
	 }
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		View textlayout = m_context.findViewById(R.id.information_textlayout);
		View listlayout = m_context.findViewById(R.id.information_listlayout);
		TextView newsTitleContent = (TextView)m_context.findViewById(R.id.information_titlecontent);
		TextView newsTime = (TextView)m_context.findViewById(R.id.information_titletime);
		newsContent = (WebView)m_context.findViewById(R.id.information_content);
		textlayout.setVisibility(View.VISIBLE);
		listlayout.setVisibility(View.GONE);
		// Rows are indexed straight into announceshow, which works because InitActivity built the
		// adapter from that same array in the same order.
		JSONObject object = (JSONObject)m_context.m_initactivity.announceshow.opt(position);
		newsTitleContent.setText(object.opt("NEWS_TOPIC") + "");
		newsTime.setText(object.opt("PUBLISH_DATE") + "");
		String body = object.opt("NEWS_TEXT") + "";
		// The WebView is loaded with a null base URL, so relative attached-image paths would not
		// resolve; they are rewritten to an absolute address on a fixed host.
		if(body.contains("src=\"/ehcrm/attached/image"))
			body=body.replaceAll("src=\"/ehcrm/attached/image", "src=\"http://www.news-host.example/ehcrm/attached/image");
		CommonMethod.SystemOutLog("body",body);
		newsContent.loadDataWithBaseURL(null,body, "text/html", "UTF-8", null);
		// Returning true makes the WebView ignore link taps, so the page can't navigate away from
		// the article.
		newsContent.setWebViewClient(new WebViewClient(){    
		    @Override   
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		       return true;  
		    }  
		}); 
		// Resets the scroll so a newly opened item starts at the top instead of at the last item's
		// offset.
		ScrollView scrollView = (ScrollView)m_context.findViewById(R.id.information_scorllnews);
		scrollView.scrollTo(0, 0);
	}
	/**
	 * The back key behaves like the on-screen back button and returns false. The menu key
	 * returns true, marking it consumed; every other key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
    			  View textlayout = m_context.findViewById(R.id.information_textlayout);
                  View listlayout = m_context.findViewById(R.id.information_listlayout);
                  if(textlayout.getVisibility() == View.GONE)
                  {
                	  boolean IsActivityIs = IsActivity();
        			  if(!IsActivityIs)
        			  {
        				  CommonMethod.SystemOutLog("没有主界面，直接进打开界面",null);
        				  m_context.finish();
        			  }
        			  else
        			  {
        				  CommonMethod.SystemOutLog("有主界面,直接关掉",null);
        				  m_context.finish();
        			  }
                	  
                	  
                  }
                  else
                  {
                	  textlayout.setVisibility(View.GONE);
            		  listlayout.setVisibility(View.VISIBLE);
                  }

            	return false;
            }
            case KeyEvent.KEYCODE_MENU:
            	return true;
        }
		return false;
		
	}
	/**
	 * Looks through up to 300 running tasks and returns true as soon as one task's base activity
	 * has the fixed class name.
	 */
	private boolean IsActivity()
	{
		boolean IsActivity = false;
		ActivityManager am = (ActivityManager)m_context.getSystemService(m_context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(300);
		CommonMethod.SystemOutLog("list.size()",list.size());
		for(int i =0; i<list.size();i++)
		{
			if(list.get(i).baseActivity.getClassName().toString().equals("com.garvevo.homepage.RegClientMain") )
			{
				IsActivity = true;
				break;
			}
		}
		return IsActivity;
	}
}
