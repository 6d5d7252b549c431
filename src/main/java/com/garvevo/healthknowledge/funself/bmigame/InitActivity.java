/*
 * Prepares the BMI screen once, when BmiGameActivity creates it after setting the layout. The
 * constructor first looks up views and fills in text, then attaches click listeners; InitAdapter
 * has an empty body. InitData stores the side menu layout in the activity's m_left_menu, which
 * EventActivity animates. It also renders two string resources as HTML into the index and prompt
 * text views and empties both input fields.
 */
package com.garvevo.healthknowledge.funself.bmigame;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevo.xnclient.R;

public class InitActivity {
	
	public BmiGameActivity  m_context = null;
	public TextView m_bmigameindex = null;
	public TextView m_bmigameprompt = null;
	
	public InitActivity(BmiGameActivity context) {
		this.m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitAdapter() {
		
	}

	private void InitListener(){
		// Each listener is the activity itself, which forwards the click to EventActivity.onClick.
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.bmigameback);
		SetOnClickListener(R.id.begincal);
		SetOnClickListener(R.id.touchview);
	}

	private void InitData() {
		m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
		m_bmigameindex = (TextView)m_context.findViewById(R.id.bmigameindex);
		m_bmigameprompt = (TextView)m_context.findViewById(R.id.bmigameprompt);
		m_bmigameindex.setText(Html.fromHtml(m_context.getResources().getString(R.string.bmigameindex)));
		m_bmigameprompt.setText(Html.fromHtml(m_context.getResources().getString(R.string.bmigameprompt)));
		EditText bmigameInputH=  (EditText) m_context.findViewById(R.id.bmigameinputh);
		EditText bmigameInputW=  (EditText) m_context.findViewById(R.id.bmigameinputw);
		bmigameInputH.setText("");
		bmigameInputW.setText("");
	
		
	}
	
	
	
	private void SetOnClickListener(int id){
		View view = m_context.findViewById(id);
		// Views missing from the layout or not marked clickable are skipped silently, so their
		// clicks never reach EventActivity.
		if((view != null) &&(view.isClickable()) ){
			view.setOnClickListener(m_context);
		}
	}
}
