/*
 * Reuses the shared triage multi-select adapter unchanged for the symptom list, passing the row
 * list and context straight through.
 */
package com.garvevo.guideservice.triage;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 症状多选列表适配器，与智能导诊的适配器相同
 */
public class MyAdapter extends com.garvevo.triage.MyAdapter {

	public MyAdapter(ArrayList<HashMap<String, Object>> list, Context context) {
		super(list, context);
	}
}
