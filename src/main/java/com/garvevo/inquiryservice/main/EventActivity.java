/*
 * Dispatches clicks and key presses for the inquiry service menu screen, which the host activity
 * forwards here. The back button finishes the screen, and each of the six menu layouts logs a
 * marker line and opens its query screen through the host's go method. Touch events are ignored.
 */
package com.garvevo.inquiryservice.main;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.inquiryservice.checkprice.CheckPriceActivity;
import com.garvevo.healthknowledge.encyclopedia.druglib.DrugLibActivity;
import com.garvevo.inquiryservice.hospitalization.enter.HospitalizationEnterActivity;
import com.garvevo.inquiryservice.outpatient.enter.OutPatientEnterActivity;
import com.garvevo.inquiryservice.registercall.main.RegCallMainActivity;
import com.garvevo.inquiryservice.reportservice.main.CheckingActivity;
import com.garvevo.xnclient.R;

public class EventActivity {
	public InquiryServiceMainActivity m_context = null;
	public EventActivity(InquiryServiceMainActivity m_context) {
		this.m_context = m_context;
	}
	
	public void onClick(View v) {
		int id = v.getId();
		// Ids not listed fall to default and do nothing.
		switch (id) {
		case R.id.inquiryservice_back:
			m_context.finish();
			break;
		case R.id.inquiryservice_outpatientlayout:
			// Each menu case logs a label with a null value before opening its screen.
			CommonMethod.SystemOutLog("-------门诊费用查询--------", null);
			m_context.go(OutPatientEnterActivity.class);
			break;
		case R.id.inquiryservice_hospitalizationlayout:
			CommonMethod.SystemOutLog("-------住院费用查询--------", null);
			m_context.go(HospitalizationEnterActivity.class);
			break;
		case R.id.inquiryservice_reportlayout:
			CommonMethod.SystemOutLog("-------检验检查报告查询--------", null);
			m_context.go(CheckingActivity.class);
			break;
		case R.id.inquiryservice_drugpricelayout:
			CommonMethod.SystemOutLog("-------药品价格查询--------", null);
			// The drug price entry opens the drug library screen from the health-knowledge
			// package.
			m_context.go(DrugLibActivity.class);
			break;
		case R.id.inquiryservice_checkpricelayout:
			CommonMethod.SystemOutLog("-------检查项目价格查询--------", null);
			m_context.go(CheckPriceActivity.class);
			break;
		case R.id.inquiryservice_regcalllayout:
			CommonMethod.SystemOutLog("-------叫号查询--------", null);
			m_context.go(RegCallMainActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Accepts touch events and ignores them.
	 */
	public void onTouch(View v, MotionEvent event) {
		return;
	}

	/**
	 * Back finishes this screen. Menu is reported as handled too; every other key is
	 * reported as not handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			flag = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			flag = true;
			break;
		default:
			break;
		}
		return flag;
	}

}
