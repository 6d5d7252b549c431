/*
 * Drives a paged drug list screen for DrugLibActivity. It finds views in the activity, fetches
 * drug rows from the getJbDrug web method on worker threads in pages of 50, and appends them to
 * m_drugliblist, which PriceListAdapter reads to draw each row. Each worker ends by sending a
 * numbered message to the handler, which refreshes the list, shows toasts and dismisses the
 * activity's loading dialog on the UI thread. Scrolling to the bottom fetches the next page from
 * startp. Initdrugdetail loads a drug picture and then fills the detail views for the entry at
 * iselectdrugindex.
 */
package com.garvevo.healthknowledge.encyclopedia.druglib;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.JbDrug;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitActivity {
	/**
	 * Set true when the last fetch returned at least one drug, and false when a response came back
	 * with none.
	 */
	public boolean IsFand = false;

	/**
	 * Number of matching drugs reported by the server in the last response; it is compared with
	 * startp to decide whether more pages remain.
	 */
	public int total = 0;

	/**
	 * Offset for the next page request. It is set to the list size each time the list view is
	 * refreshed, so it equals the number of rows already loaded.
	 */
	public int startp = 0;

	public int endp = 0;
	
	/**
	 * Picture produced by the worker in Initdrugdetail and shown on drugimg by the handler when
	 * message 3005 arrives.
	 */
	public Bitmap drug_pic = null ;
	
	public ImageView drugimg = null;
	
	/**
	 * First visible row, kept current by onScroll and copied into druglibtlist_select when a page
	 * arrives.
	 */
	public int topvisiableitempos = 0 ;
	
	public PriceListAdapter drugliblistadapter;
	/** 选中的药品在药品列表的索引值 **/
	public int iselectdrugindex = -1;
	/** 记录药品列表的visiableitem **/
	public int drugliblistvisiableitem = 0;
	/** 记录药品列表的位置 **/
	public int druglibtlist_select = 0;

	public DrugLibActivity m_context = null;
	/** 定义药品库列表 **/
	public ListView m_druglib = null;
	/** 连接网络异步加载药品列表 **/
	public List<JbDrug> m_drugliblist = null;

	
	/**
	 * InitData must run first because it looks up m_druglib, which InitListener then attaches its
	 * listeners to.
	 */
	public InitActivity(DrugLibActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);


		m_drugliblist = new ArrayList<JbDrug>();
		m_druglib = (ListView) m_context.findViewById(R.id.drugliblist);
		drugliblistadapter = new PriceListAdapter(m_context);
		// 加载数据，网络连接是异步加载数据；
		EditText m_drugnamesearch = (EditText) m_context.findViewById(R.id.druglibnamesearch);
		m_drugnamesearch.setText("");
		m_drugliblist.clear();
		m_context.m_dataloaddialog.show();
		// The first page of all drugs (empty name, offset 0) is fetched off the UI thread; message
		// 3003 then attaches the adapter at row 0 and dismisses the dialog.
		new Thread() {
			public void run() {
				UpdatePriceAll("" ,0);
				handler.sendEmptyMessage(3003);
			}
		}.start();
	}

	private void InitListener() {
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.druglibback);
		SetOnClickListener(R.id.druglibnamesearchbutton);
		SetOnClickListener(R.id.touchview);
		m_druglib.setOnItemClickListener(m_context);
		m_druglib.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						final EditText m_drugnamesearch = (EditText) m_context.findViewById(R.id.druglibnamesearch);
						
						// Every matching row is already loaded, so no request is made and only a
						// toast is shown.
						if (startp >= total){
							Toast.makeText(m_context,	"已经加载了所有符合条件的药品...", Toast.LENGTH_SHORT).show();
						}
						else if (startp + 50 > total){
							m_context.m_dataloaddialog.show();
							new Thread() {
								public void run() {
									UpdatePriceAll(m_drugnamesearch.getText().toString(),startp);
									handler.sendEmptyMessage(3002);
								}
							}.start();
						}
						else{
							m_context.m_dataloaddialog.show();
							new Thread() {
								public void run() {
									UpdatePriceAll(m_drugnamesearch.getText().toString(),startp);
									handler.sendEmptyMessage(3001);
								}
							}.start();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Tracked on every scroll so the handler can record where the user was when a page
				// arrives.
				topvisiableitempos =firstVisibleItem;
			}
		});

	}

	private void InitAdapter() {

	}
	/**
	 * Attaches the shared adapter, selects row druglibtlist_select and sets startp to the loaded
	 * row count; choice mode 1 is single choice.
	 */
	public void InitDrugLibListViewAdapter() {
		m_druglib = (ListView) m_context.findViewById(R.id.drugliblist);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_drugliblist.size(); i++) {
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("feedetailsserialnumber", String.valueOf(i+1));
			map.put("feedetailstime", m_drugliblist.get(i).getDrugName());
			map.put("feedetailstotal", m_drugliblist.get(i).getDrugUnit());
			if (m_drugliblist.get(i).getDrugPrice() != null) {
				map.put("feedetailspayments", m_drugliblist.get(i).getDrugPrice().toString());
			} else {
				map.put("feedetailspayments", "");
			}
			map.put("feedetailspaychannels", m_drugliblist.get(i).getDrugSpec());
			listItem.add(map);
		}
		m_druglib.setAdapter(drugliblistadapter);
		m_druglib.setChoiceMode(1);
		m_druglib.setSelection(druglibtlist_select);
		startp = m_drugliblist.size();
	}
	/**
	 * Used after a page is appended. The adapter already reads m_drugliblist, so notifying it
	 * redraws the longer list without reattaching it, and startp advances to the new size.
	 */
	public void InitDrugLibListViewAddAdapter() {
		m_druglib = (ListView) m_context.findViewById(R.id.drugliblist);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_drugliblist.size(); i++) {
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("feedetailsserialnumber", String.valueOf(i+1));
			map.put("feedetailstime", m_drugliblist.get(i).getDrugName());
			map.put("feedetailstotal", m_drugliblist.get(i).getDrugUnit());
			if (m_drugliblist.get(i).getDrugPrice() != null) {
				map.put("feedetailspayments", m_drugliblist.get(i).getDrugPrice().toString());
			} else {
				map.put("feedetailspayments", "");
			}
			map.put("feedetailspaychannels", m_drugliblist.get(i).getDrugSpec());
			listItem.add(map);
		}
		drugliblistadapter.notifyDataSetChanged();
		startp = m_drugliblist.size();
	}
	// 获取最新药库信息；	
	public void UpdatePriceAll(String searchname,int startposition) {
		// Asks for up to 50 drugs starting at startposition. The name filter is added only when
		// searchname is non-null, and the first load passes an empty string.
		HashMap<String, Object> requestParam = new HashMap<String, Object>();

		requestParam.put("method", "getJbDrug");
		requestParam.put("start", startposition);
		requestParam.put("count", "50");
		if (searchname != null) {
			requestParam.put("drugName", searchname);
		}
		Map<String, Object> resultMap = RegAction.callMethod(requestParam);

		// A null result changes nothing: total keeps its old value, and the caller still sends its
		// follow-up message.
		if (resultMap != null) {
			List<JbDrug> ldruglib = (List<JbDrug>) resultMap.get("drugList");
			total =(Integer) resultMap.get("total");
			// Rows are appended to earlier pages, never replacing them, so m_drugliblist grows by
			// at most 50 per call.
			if (ldruglib != null && ldruglib.size() > 0) {
				IsFand = true;
				if (ldruglib != null) {
					for (int i = 0; i < ldruglib.size(); i++) {
						m_drugliblist.add(ldruglib.get(i));
					}
				}
			} else {
				// Sent from the worker thread, so the not-found toast is shown by the handler on
				// the UI thread.
				handler.sendEmptyMessage(3000);
				IsFand = false;
			}
		}
	}

	/**
	 * 响应各按钮的点击事件
	 * 
	 * @param id
	 *            id值，int类型
	 */
	private void SetOnClickListener(int id) {
		// Only views that exist and are clickable get the activity as their click listener; any
		// others are skipped.
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}

	private void SetOnTouchListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable()) {
			view.setOnTouchListener(m_context);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3000:
				Toast.makeText(m_context, "没有找到您要的药品", Toast.LENGTH_SHORT).show();
				break;
			case 3001:
				Toast.makeText(m_context, "新加载50条数据...", Toast.LENGTH_SHORT).show();
				druglibtlist_select = topvisiableitempos ;
				InitDrugLibListViewAddAdapter();
				
				if(m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			case 3002:
				// total - startp is computed before InitDrugLibListViewAddAdapter updates startp,
				// so it gives the size of the final page, e.g. 120 - 100 = 20.
				Toast.makeText(m_context, "新加载"+(total-startp)+"条数据,已经是全部数据了...", Toast.LENGTH_SHORT).show();
				druglibtlist_select = topvisiableitempos ;
				InitDrugLibListViewAddAdapter();
				if(m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			case 3003:
				druglibtlist_select = 0;
				InitDrugLibListViewAdapter();
				if(m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			case 3005:
				// Every field below is read from the entry at iselectdrugindex, not from the
				// position passed to Initdrugdetail, so that field must hold a valid index of
				// m_drugliblist when this message arrives.
				drugimg.setImageBitmap(drug_pic);
				TextView drugnamecontent = (TextView) m_context
				.findViewById(R.id.druglibnamecontent);
				if (m_drugliblist.get(iselectdrugindex)
						.getDrugName() == null) {
					drugnamecontent.setText("无");
				} else {
					drugnamecontent.setText(m_drugliblist
							.get(iselectdrugindex).getDrugName());
				}
				TextView drugtypetcontent = (TextView) m_context
				.findViewById(R.id.druglibtypetcontent);
				if (m_drugliblist.get(iselectdrugindex)
						.getDrugType() == null) {
					drugtypetcontent.setText("无");
				} else {
					drugtypetcontent.setText(m_drugliblist
							.get(iselectdrugindex).getDrugType());
				}
				TextView drugratifycontent = (TextView) m_context
				.findViewById(R.id.druglibratifycontent);
				if (m_drugliblist.get(iselectdrugindex)
						.getDrugZzh() == null) {
					drugratifycontent.setText("无");
				} else {
					String temp =m_drugliblist.get(iselectdrugindex)
							.getDrugZzh();
					// The approval number is shown from its first H or Z onward.
					String temp2 = FindHZ(temp);
					drugratifycontent
					.setText(temp2);
				}
				// Builds one labelled line per field and writes the placeholder 无 wherever a field
				// is null.
				String content = "";
				if (m_drugliblist.get(iselectdrugindex)
						.getDrugIng() == null) {
					content = content + "主要成分:无\n";
				} else {
					content = content
							+ "主要成分:"
							+ m_drugliblist.get(iselectdrugindex)
									.getDrugIng() + "\n";
				}
				if (m_drugliblist.get(iselectdrugindex)
						.getDrugFunction() == null) {
					content = content + "功能主治:无\n";
				} else {
					content = content
							+ "功能主治:"
							+ m_drugliblist.get(iselectdrugindex)
									.getDrugFunction() + "\n";
				}
				if (m_drugliblist.get(iselectdrugindex)
						.getDrugDosage() == null) {
					content = content + "用法用量:无\n";
				} else {
					content = content
							+ "用法用量:"
							+ m_drugliblist.get(iselectdrugindex)
									.getDrugDosage() + "\n";
				}
				if (m_drugliblist.get(iselectdrugindex)
						.getDrugBlfy() == null) {
					content = content + "不良反应:无\n";
				} else {
					content = content
							+ "不良反应:"
							+ m_drugliblist.get(iselectdrugindex)
									.getDrugBlfy() + "\n";
				}
				if (m_drugliblist.get(iselectdrugindex)
						.getDrugAtt() == null) {
					content = content + "注意事项:无\n";
				} else {
					content = content
							+ "注意事项:"
							+ m_drugliblist.get(iselectdrugindex)
									.getDrugAtt() + "\n";
				}
				TextView drugdetailtext = (TextView) m_context
						.findViewById(R.id.druglibdetailtext);
				drugdetailtext.setText(content);
				
				if(m_context.m_dataloaddialog.isShowing())
					m_context.m_dataloaddialog.dismiss();
				break;
			default:
				break;
			}
		}
		/**从第一个H或Z开始截取字符串**/ 
		public String FindHZ(String temp) {
			// If neither H nor Z occurs, startindex stays 0 and the whole string is returned; for
			// "abcZ1" the result is "Z1".
			int startindex = 0;
			for (int i = 0; i < temp.length(); i++) {
				if(temp.charAt(i)=='H'||temp.charAt(i)=='Z'){
					startindex = i ;
					break;
				}
			}
			String newtemp = temp.substring(startindex);
			return newtemp;
		}

	};

	/**
	 * Picks the picture source: the default drawable when the drug has no image name, a cached
	 * file named by the drug id when CheckDrugIsExist finds one, and otherwise a download that is
	 * then saved to the cache folder.
	 */
	public void Initdrugdetail(final int position) {
		if(m_drugliblist.get(position)!=null){
			drugimg = (ImageView) m_context.findViewById(R.id.druglibimg);
			if(m_drugliblist.get(position).getDrugImg()==null){				
			}
			else if(m_context.CheckDrugIsExist(m_drugliblist.get(position).getDrugId().toString())){				
			}
			else{
				// The loading dialog is shown only in the download case; the same three-way test
				// is repeated inside the worker.
				m_context.m_dataloaddialog.show();
			}
			try {
				new Thread() {
					public void run() {
						try {
							if(m_drugliblist.get(position).getDrugImg()==null){
								drug_pic = BitmapFactory.decodeResource(m_context.getResources(),
										R.drawable.defaultdrugimg);
							}
							else if(m_context.CheckDrugIsExist(m_drugliblist.get(position).getDrugId().toString())){
								drug_pic = m_context.GetPicFromFolder("/sdcard/updateXN/drugpic", m_drugliblist.get(position).getDrugId().toString());
							}
							else{
								drug_pic = RegUtil.getDrugPic("/ystresource/drugimg/" + m_drugliblist.get(position).getDrugImg());
								m_context.SavePicToFolder(drug_pic, m_drugliblist.get(position).getDrugId().toString(), "/sdcard/updateXN/drugpic");
							}
		
						} catch (Exception e) {
							// Failures are only printed and 3005 is still sent, so the details are
							// filled even if drug_pic still holds an earlier picture or null.
							e.printStackTrace();
						}				
						handler.sendEmptyMessage(3005);	
					}
				}.start();
				
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
}
