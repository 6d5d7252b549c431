/*
 * Sets up the personal space views once, when HealthySpace is created. It shows the avatar from
 * the logged-in user's logo path, or a default image, and makes the screen the click listener for
 * the back view and each menu layout.
 */
package com.garvevo.healthyspace.main;

import android.view.View;
import android.widget.ImageView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.xnclient.R;
import com.bumptech.glide.Glide;

public class InitActivity {

	//得到HealthySpace类实例
	public HealthySpace m_context=null;

	//初始用户图像
	public ImageView userimg = null;
	public InitActivity(HealthySpace context)
	{
		this.m_context=context;
		//初始化控件
		InitData();
		//设置监听器
		InitListener();
		//适配器设置
		InitAdapter();
	}
	
	// 初始化控件
	private void InitData() {

		userimg = (ImageView)m_context.findViewById(R.id.healthyspace_userimg);
		// loginUser is checked here because this runs from onCreate, where no login check happens;
		// without a user the default image is shown.
		if(ApplicationConfig.loginUser!=null&&ApplicationConfig.loginUser.getLogo()!=null){
			String url="http://www.healthportal.example"+ApplicationConfig.loginUser.getLogo();
			Glide.with(m_context).load(url).into(userimg);
		}
		else{
			userimg.setImageResource(R.drawable.common_userimg);
		}

	}

	// 设置监听器
	private void InitListener() {

		SetOnClickListener(R.id.healthyspace_back);

		SetOnClickListener(R.id.healthyspace_userinfolayout);
		SetOnClickListener(R.id.healthyspace_mymessagelayout);
		SetOnClickListener(R.id.healthyspace_regrecordslayout);
		SetOnClickListener(R.id.healthyspace_feedetailslayout);
		SetOnClickListener(R.id.healthyspace_myfriendslayout);
		SetOnClickListener(R.id.healthyspace_attentiondoctorlayout);//我关注的医生
		SetOnClickListener(R.id.healthyspace_changepasswordlayout);
		SetOnClickListener(R.id.healthyspace_systemsetlayout);
	}

	// 适配器
	private void InitAdapter() {

	}
	
	// 绑定监听器事件
	private void SetOnClickListener(int id) {
		// Views missing from the layout or not clickable are skipped, so their clicks never reach
		// EventActivity.
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
}
