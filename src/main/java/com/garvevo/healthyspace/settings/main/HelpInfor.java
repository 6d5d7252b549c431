/*
 * Shows the help layout and closes only this screen when its back image is tapped.
 */
package com.garvevo.healthyspace.settings.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.xnclient.R;

public class HelpInfor extends FontBaseActivity {

	//返回健
	private ImageView help_back_imageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		help_back_imageView = (ImageView) findViewById(R.id.help_back);
		// R.layout.help must contain a view with the help_back id, because findViewById returns
		// null otherwise and this call would throw.
		help_back_imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
