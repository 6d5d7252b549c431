package com.garvevo.inquiryservice.inspectionreport.report;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 初始化类 1. 更新报告列表 2. 初始化详细内容的listview
 * 
 */
public class InitActivity {
	// 病人档案数据
	public static String cardno = null;
	/**
	 * cardno, cardtype and patientname must be set before ReportActivity starts, because the first
	 * worker thread reads them at once.
	 */
	public static String cardtype = null;
	public static String patientname = null;

	// activity上下文
	public ReportActivity m_context = null;

	// 主listview和详单listview
	public ListView m_report = null;
	public ListView m_reportitem = null;

	public TextView m_time = null;
	public TextView m_dep = null;

	public String m_result = null;
	public List<Map<String, Object>> m_reportlist = null; // 主listview的内容
	public List<Map<String, Object>> m_reportdetaillist = null; // 详单listview的内容

	public String m_outTestDate = null; // 检验日期
	public String m_outReportDate = null; // 报告日期
	public String m_outSamplingDate = null; // 采样日期
	public String m_outSendDoctor = null; // 送检医生
	public String m_outDiagnose = null; // 临床诊断
	public String m_outCheckDoctor = null; // 报告审核人
	public String m_outReportDoctor = null; // 报告医生
	public String m_resultdetail = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public InitActivity(ReportActivity context) {
		// Order matters because InitData assigns m_report, which InitListener uses. The handler
		// field is set before this body runs, so it exists before the worker posts to it. It is
		// built on the thread running onCreate, so its messages run on the main thread.
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		m_context.m_left_menu = (LinearLayout) m_context
				.findViewById(R.id.left_menu);

		m_reportlist = new ArrayList<Map<String, Object>>();
		m_reportdetaillist = new ArrayList<Map<String, Object>>();

		m_report = (ListView) m_context.findViewById(R.id.reportlist);
		m_reportitem = (ListView) m_context.findViewById(R.id.reportitemlist);
		m_time = (TextView) m_context.findViewById(R.id.reporttimecontent);
		m_dep = (TextView) m_context.findViewById(R.id.reportdepcontent);

		// m_dataloaddialog must already exist here. It stays shown until the handler receives
		// message 4000.
		m_context.m_dataloaddialog.show(); // 加载进度框
		// 耗时的操作，另开线程
		new Thread() {
			public void run() {

				UpdateReportList();

				// 告诉主线程：我干完了
				handler.sendEmptyMessage(4000);
			}
		}.start();
	}

	/**
	 * 初始化主listview的事件监听器
	 */
	private void InitListener() {
		// 注册按钮事件侦听器
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.reportback);
		SetOnClickListener(R.id.touchview);

		// 注册主listview监听器
		m_report.setOnItemClickListener(m_context);
	}

	/**
	 * listview适配器
	 */
	private void InitAdapter() {

	}

	/**
	 * 初始化主listview
	 */
	private void InitMainListAdapter() {
		// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// Rows match m_reportlist entries one to one, so a clicked position can index m_reportlist
		// directly in UpdateDetailList.
		for (int i = 0; i < m_reportlist.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("time", (String) m_reportlist.get(i).get("reportDate"));
			map.put("name", (String) m_reportlist.get(i).get("patientName"));
			map.put("dep", (String) m_reportlist.get(i).get("dept"));
			// A reportClass of "1" shows as a routine report and any other value as microbiology.
			// A missing reportClass throws.
			if (((String) m_reportlist.get(i).get("reportClass")).equals("1")) {
				map.put("docidea", "常规报告");
			} else {
				map.put("docidea", "微生物");
			}

			map.put("sample", m_reportlist.get(i).get("reportName"));
			listItem.add(map);
		}

		// SimpleAdapter的参数说明
		// context - The context where the View associated with this
		// SimpleAdapter is running
		// data - A List of Maps. Each entry in the List corresponds to one row
		// in the list (列表中的每个条目对应一行). The Maps contain the data for each
		// row, and should include all the entries specified in "from" (包含每一行的数据，和应该包含在from中的所有条目)
		// resource - Resource identifier of a view layout that defines the
		// views for this list item (一个视图布局的识别，这个列表项中定义的视图). The layout file should
		// include at
		// least those named views defined in "to"
		// from - A list of column names that will be added to the Map
		// associated with each item. (一个列名的列表，将被添加到Map、每个项目) （该列表的键值对应于map中的键值）（即为"索引"的作用）（索引也是map类型的）
		// to - The views that should display column in the "from" parameter.
		// These should all be TextViews. The first N views in this list are
		// given the values of the first N columns in the from parameter.
		// （显示列的视图”中的“from”参数。这些都应该是文字。该列表中的第N视图给出了从参数 N列的值。）（即为"主体"的作用）（主体是整型的）
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,
				R.layout.list_reportitem,
				new String[] { "time", "name", "dep", "docidea", "sample" },
				new int[] { R.id.time, R.id.name, R.id.dep, R.id.docidea,
						R.id.sample });

		// 添加并且显示
		m_report.setAdapter(listItemAdapter);
	}

	/**
	 * 初始化详细列表
	 */
	private void InitItemListAdapter() {
		// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_reportdetaillist.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("time", (String) m_reportdetaillist.get(i).get("itemName")); // 检验项目
			map.put("name", (String) m_reportdetaillist.get(i).get("itemUnit")); // 检验单位
			map.put("dep", (String) m_reportdetaillist.get(i).get("result")); // 检验结果
			map.put("docidea", (String) m_reportdetaillist.get(i).get("reference")); // 检验参考限
			// Only z, l and h fill the flag column. Any other value leaves "sample" out and the
			// cell shows empty text, and a missing isNormal throws.
			if (((String) m_reportdetaillist.get(i).get("isNormal")).equals("z")) {
				map.put("sample", "-");
			} else if (((String) m_reportdetaillist.get(i).get("isNormal")).equals("l")) {
				map.put("sample", "↓");
			} else if (((String) m_reportdetaillist.get(i).get("isNormal")).equals("h")) {
				map.put("sample", "↑");
			}

			listItem.add(map);
		}

		// SimpleAdapter的参数说明
		// context - The context where the View associated with this
		// SimpleAdapter is running
		// data - A List of Maps. Each entry in the List corresponds to one row
		// in the list (列表中的每个条目对应一行). The Maps contain the data for each
		// row, and should include all the entries specified in "from" (包含每一行的数据，和应该包含在from中的所有条目)
		// resource - Resource identifier of a view layout that defines the
		// views for this list item (一个视图布局的识别，这个列表项中定义的视图). The layout file should
		// include at
		// least those named views defined in "to"
		// from - A list of column names that will be added to the Map
		// associated with each item. (一个列名的列表，将被添加到Map、每个项目) （该列表的键值对应于map中的键值）（即为"索引"的作用）（索引也是map类型的）
		// to - The views that should display column in the "from" parameter.
		// These should all be TextViews. The first N views in this list are
		// given the values of the first N columns in the from parameter.
		// （显示列的视图”中的“from”参数。这些都应该是文字。该列表中的第N视图给出了从参数 N列的值。）（即为"主体"的作用）（主体是整型的）
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,
				R.layout.list_reportitem,
				new String[] { "time", "name", "dep", "docidea", "sample" },
				new int[] { R.id.time, R.id.name, R.id.dep, R.id.docidea,
						R.id.sample });

		// 添加并且显示
		m_reportitem.setAdapter(listItemAdapter);
	}

	/**
	 * 更新主listview
	 */
	private void UpdateReportList() {
		// There is only one call per InitActivity. On a null response the list stays empty and
		// m_result stays null, so the handler shows the no-report toast.
		m_reportlist.clear();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("method", "getReport");
		param.put("channel", "cqxnReg");
		param.put("cardNum", cardno);
		param.put("cardType", cardtype);
		param.put("name", patientname);

		// 开始日期和结束日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// The query covers the last three months up to today. Calendar clamps the day, so the 31st
		// moved back into a 30-day month becomes the 30th.
		calendar.add(Calendar.MONTH, -3);

		ApplicationConfig.SystemOutLog("time", sdf.format(calendar.getTime()));
		param.put("startTime", sdf.format(calendar.getTime()));
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		param.put("endTime", sdf1.format(new Date()));

		Map<String, Object> resultMap = RegAction.callMethod(param);
		if (resultMap != null) {
			m_result = (String) resultMap.get("result");
			// The response list replaces the cleared one and is null if the response has no
			// reportList.
			m_reportlist = (List<Map<String, Object>>) resultMap
					.get("reportList");
		}
	}

	/**
	 * 更新详单listview
	 * 
	 * @param position
	 */
	public void UpdateDetailList(int position) {
		// The previous response may have left this list null.
		if (m_reportdetaillist != null)
			m_reportdetaillist.clear();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("method", "getReportResult");
		param.put("channel", "cqxnReg");
		// position must fall within the list built by InitMainListAdapter.
		param.put("reportId", (String) m_reportlist.get(position).get(
				"reportId"));
		m_resultdetail = null;
		Map<String, Object> resultMap = RegAction.callMethod(param);

		// These fields are written on the worker thread and read by the handler only after message
		// 40001. On a null response m_resultdetail stays null and the others keep their previous
		// values.
		if (resultMap != null) {
			m_resultdetail = (String) resultMap.get("result");
			m_outTestDate = (String) resultMap.get("outTestDate"); // 检验日期
			m_outReportDate = (String) resultMap.get("outReportDate"); // 报告日期
			m_outSamplingDate = (String) resultMap.get("outSamplingDate"); // 采样日期
			m_outSendDoctor = (String) resultMap.get("outSendDoctor"); // 送检医生
			m_outDiagnose = (String) resultMap.get("outDiagnose"); // 临床诊断
			m_outCheckDoctor = (String) resultMap.get("outCheckDoctor"); // 报告审核人
			m_outReportDoctor = (String) resultMap.get("outReportDoctor"); // 报告医生

			m_reportdetaillist = (List<Map<String, Object>>) resultMap
					.get("reportResultList");
		}
	}

	private void SetOnClickListener(int id) {
		View view = (View) m_context.findViewById(id);
		// Views that are missing from the layout or not clickable get no listener.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 4000 ends the report list load and 40001 ends the detail load. Both close the
			// loading dialog whatever the result.
			switch (msg.what) {
			case 4000:
				// 更新主listview
				if ("success".equals(m_result)) {
					InitMainListAdapter();
				} else {
					Toast.makeText(m_context,
							"您暂无检验报告", Toast.LENGTH_SHORT).show();
				}
				// 关闭加载框
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;

			case 40001:
				// 更新详单listview
				if ("success".equals(m_resultdetail)) {
					// 赋值
					m_time.setText(m_outReportDate);
					// The department comes from the clicked list row, while the date comes from
					// the detail response.
					m_dep.setText((String) m_reportlist.get(
							m_context.m_eventactivity.pos).get("dept"));
					m_context.m_initactivity.InitItemListAdapter();

					// 更换布局
					m_context.LayoutShowOrHide(R.id.reportdetaillayout, true);
					m_context.LayoutShowOrHide(R.id.reportmainlayout, false);
				} else {
					Toast.makeText(m_context,
							"您暂无检验报告详细列表", Toast.LENGTH_SHORT).show();
				}
				// 关闭加载框
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		}
	};
}
