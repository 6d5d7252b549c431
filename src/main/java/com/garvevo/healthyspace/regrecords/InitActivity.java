/*
 * Drives a registration-records screen for a RegRecordsActivity: it fills two filter spinners,
 * registers the activity as listener for the menu buttons, spinners and list, and loads the user's
 * info, registration counts and first page of records. Network calls through RegAction run on
 * worker threads, which store results in shared fields (mcRegList, mcRegListTemp,
 * showRegDetailResultMap, the counters) and then post a code to `handler`, which updates views on
 * the UI thread. Filtering has two stages: a choice in spinner A rebuilds spinner B's options, and
 * a choice in B queries records by that criterion, 15 per page. Cancelling a registration runs
 * sendCancelRegData, whose outcome code goes to loadDataHandler for dialogs and a reload.
 */
package com.garvevo.healthyspace.regrecords;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.util.RegStatus;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.webservice.daomain.Dep;
import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.webservice.daomain.McReg;
import com.garvevo.webservice.daomain.ReceivedFee;
import com.garvevo.webservice.daomain.RegDetail;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class InitActivity{
	/**
	 * Result of the getUserInfo call; ChooseAItem reads its "relUser", "dep" and "doctor" lists,
	 * and while it is null spinner B offers only its prompt.
	 */
	public static Map<String,Object>chooseInfoMap=null;
	/**
	 * Cleared whenever a positive A position is chosen; onItemSelected checks chooseBItem so that
	 * returning B to its prompt reloads only after a real B choice.
	 */
	public boolean chooseAItem=false;
	public boolean chooseBItem=false;
	/**
	 * Set true whenever a spinner reports position 0, which makes ChooseBItem send the unfiltered
	 * query.
	 */
	public boolean loadAll=false;
	/**
	 * Position chosen in spinner A (1 to 5); ChooseBItem switches on it to pick which filter
	 * parameter to send.
	 */
	public int AIndex=0;
	public int BIndex=0;
	
	/**
	 * Last B position passed to ChooseBItem, reused by load-more and by the reloads after a
	 * cancel.
	 */
	public int chooseBItemPosition=0;
	
	public int visiableitem=0;
	/**
	 * Set to 1 by the long-press cancel; on success, 1 reloads only the list, while 2 also
	 * re-fetches and redraws the detail view.
	 */
	public int unRegfrom=1;
	/**
	 * Set by showRegDetail for a credit payment made today; handler code 3 shows a toast once and
	 * resets it.
	 */
	public boolean istodayreg=false;
	public int regListTotal=0;
	
	public int total=0;
	/**
	 * Filled from the getMcRegNums response and shown in the summary text by handler code 1.
	 */
	public int effectiveRegTimes=0;
	public int beRegTimes=0;
	public int myRegTimes=0;
	public int helpRegTimes=0;
	public BigDecimal loginUserID=null;

	public ListView m_regrecordslist=null;
	public ListView m_regrecordsinfolist=null;
	
	public List<String>AList=null;
	public List<String>BList=null;
	public ListView regrecordslist;
	public List<AmsUser>relUserListB=new ArrayList<AmsUser>();
	public List<Dep>depListB=new ArrayList<Dep>();
	public List<Doctor>doctorListB=new ArrayList<Doctor>();
	/**
	 * Records loaded so far; its size is the start offset for the next page request.
	 */
	public List<McReg>mcRegList=new ArrayList<McReg>();
	/**
	 * Non-null records in the same order as the list rows, so a row position indexes straight into
	 * it.
	 */
	public List<McReg>mcRegListToChoose=new ArrayList<McReg>();
	/**
	 * Holds one load-more page between ChooseBItem and updateMcRegListAppend.
	 */
	public List<McReg>mcRegListTemp=null;
	/**
	 * Record picked by a click or long-press; the detail fetch and the cancel both read it.
	 */
	public McReg chooseMcReg=null;
	public Map<String,Object> showRegDetailResultMap=null;
	public RegRecordsActivity m_context=null;
	public Spinner chooseA=null;
	public Spinner chooseB=null;
	@SuppressLint("HandlerLeak")
	private Handler loadDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A shared dialog with a single dismiss button, used by the failure cases; success
			// builds its own dialog so the reload starts only after the user confirms.
			AlertDialog.Builder alert=new AlertDialog.Builder(m_context);
			alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();						
				}
			});
			switch(msg.what){
			case 1:
			{
				AlertDialog.Builder alert2=new AlertDialog.Builder(m_context);
				alert2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// From the list: re-runs the current B filter as a fresh query (type 1),
						// which posts its own list update; code 4 then only hides the progress
						// dialog.
						if(unRegfrom==1){
							m_context.m_dataloaddialog.show();
							new Thread(new Runnable(){
								public void run() {
									ChooseBItem(chooseBItemPosition, 1);
									handler.sendEmptyMessage(4);
								}
							}).start();
						}
						// From the detail view: re-fetches the detail first, then the list, and
						// code 41 redraws the detail.
						if(unRegfrom==2){
							m_context.m_dataloaddialog.show();
							new Thread(new Runnable(){
								public void run() {								
									InitRegRecordDetailAdapter();
									ChooseBItem(chooseBItemPosition, 1);
									handler.sendEmptyMessage(41);
								}
							}).start();
						}
					}
				});
				alert2.setTitle("信息提示");
				alert2.setMessage("退号成功！");
				alert2.show();
				break;
			}
			case 0:
			{
				alert.setTitle("退号失败");
				alert.setMessage("如有疑问请咨询2008-990-120");
				alert.show();
				break;
			}
			case 2:
			{
				ApplicationConfig.SystemOutLog("--------------------------------------------------", null);
				m_context.m_dataloaddialog.show();
				// Reloads the detail and the list the same way a success from the detail view
				// does, and shows the refund-failure dialog at the same time.
				new Thread(new Runnable(){
					public void run() {								
						InitRegRecordDetailAdapter();
						ChooseBItem(chooseBItemPosition, 1);
						handler.sendEmptyMessage(41);
					}
				}).start();
				
				alert.setTitle("退费失败");
				alert.setMessage("退费失败，退费请联系客服,电话咨询2008-990-120");
				alert.show();
				break;
			}
			case -1:
			{
				alert.setTitle("退号失败");
				alert.setMessage("只有可取号状态的才可以退号！");
				alert.show();
				break;
			}
			case 3:
			{
				alert.setTitle("退费失败");
				alert.setMessage("此号已经退过了");
				alert.show();
				break;
			}
			case -2:
			{
				alert.setTitle("退号失败");
				alert.setMessage("就诊当天的号不能退号！");
				alert.show();
				break;
			}
			default:
			{
				alert.setTitle("退费失败");
				alert.setMessage("网络出错");
				alert.show();
				break;
			}
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:{
				TextView timesView = (TextView) m_context.findViewById(R.id.regrecordsinfo);
				// Builds the summary text from the four counters set by InitRecordsListViewAdapter
				// before it posted code 1.
				timesView.setText("有效挂号" + effectiveRegTimes + "次 ，自己挂号"
						+ myRegTimes + "次， 帮亲友挂号" + helpRegTimes + "次，亲友帮我挂号"
						+ beRegTimes + "次。");
				updateMcRegListCreate();
				m_context.m_dataloaddialog.dismiss();
			}break;
			case 2:{
				updateMcRegListCreate();
				m_context.m_dataloaddialog.dismiss();
			}break;
			case 21:{
				updateMcRegListAppend();
				m_context.m_dataloaddialog.dismiss();
			}break;
			case 41:{
				showRegDetail();
				m_context.m_dataloaddialog.dismiss();
			}break;
			case 3:{
				showRegDetail();
				m_context.m_dataloaddialog.dismiss();
				if(istodayreg){
					Toast.makeText(m_context, "信用卡支付，当天不能退号。", Toast.LENGTH_SHORT).show();
					istodayreg=false;
				}
			}break;
			case 4:{
				m_context.m_dataloaddialog.dismiss();
			}break;
			case 5:
			{
				m_context.m_dataloaddialog.dismiss();
				Toast.makeText(m_context, "已经查询出所有记录了！", Toast.LENGTH_SHORT).show();
			}break;
			case 6:
			{
				updateMcRegListClear();
				m_context.m_dataloaddialog.dismiss();
				Toast.makeText(m_context, "未查询到相关记录！", Toast.LENGTH_SHORT).show();
			}break;
			default:
				break;
			}
		}
	};
	/**
	 * The order matters: InitData creates chooseA and chooseB, InitListener then registers
	 * listeners on them, and InitAdapter starts the network load last.
	 */
	public InitActivity(RegRecordsActivity context){
		super();
		this.m_context=context;
		InitData();
		InitListener();
		InitAdapter();
	}

	/**
	 * Spinner A positions are 0 prompt, 1 patient, 2 department, 3 doctor, 4 registration period,
	 * 5 status; these indices match the cases in ChooseAItem and ChooseBItem.
	 */
	private void InitData() {
		m_context.m_left_menu=(LinearLayout)m_context.findViewById(R.id.left_menu);
		this.AList=new ArrayList<String>();

		this.AList.add("请选择过滤条件");
		this.AList.add("就诊人");
		this.AList.add("就诊科室");
		this.AList.add("就诊医生");
		this.AList.add("挂号时段");
		this.AList.add("挂号状态");
		
		ArrayList<HashMap<String, Object>> AlistItem = new ArrayList<HashMap<String, Object>>();
		for(int i=0;i<AList.size();i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("SpinnerItemTitle", AList.get(i));
			AlistItem.add(map);
		}
		// Each row is a one-key map, drawn into the SpinnerItemTitle view of the item layout.
		SimpleAdapter AlistItemAdapter =new SimpleAdapter(this.m_context,
				AlistItem , 
				R.layout.list_regrecordsspinneritem, 
				new String[] {"SpinnerItemTitle"},
				new int[]{R.id.SpinnerItemTitle});
		chooseA=(Spinner)m_context.findViewById(R.id.regrecordschooseA);
		chooseA.setAdapter(AlistItemAdapter);	
				chooseB=(Spinner)m_context.findViewById(R.id.regrecordschooseB);		
				// Until an A choice is made, spinner B holds only a prompt at position 0.
				this.BList=new ArrayList<String>();
				this.BList.add("请先选择过滤条件");
				
			updateBList();
	}
	/**
	 * Rebuilds a new adapter from BList on each call, so changes to BList appear only after this
	 * runs; B position p maps to index p-1 of the parallel lists because position 0 is the prompt.
	 */
	public void updateBList(){
		ArrayList<HashMap<String, Object>> BlistItem = new ArrayList<HashMap<String, Object>>();
		for(int i=0;i<BList.size();i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("SpinnerItemTitle", BList.get(i));
			
			BlistItem.add(map);
		}
		SimpleAdapter BlistItemAdapter =new SimpleAdapter(this.m_context,
				BlistItem , 
				R.layout.list_regrecordsspinneritem, 
				new String[] {"SpinnerItemTitle"},
				new int[]{R.id.SpinnerItemTitle});			
		chooseB.setAdapter(BlistItemAdapter);
	}
	
	/**
	 * With no logged-in user it opens the login screen and finishes. Otherwise one worker thread
	 * chains getUserInfo, getMcRegNums and the first getRegInfo page (start 0, count 15, isAll
	 * "y"); a null response at any step stops the chain and posts code 4, which only hides the
	 * progress dialog.
	 */
	private void InitRecordsListViewAdapter() {
		if(ApplicationConfig.loginUser == null){
			m_context.go(UserLoginActivity.class);
			m_context.finish();
		}
		else
		{
			// Cleared on the UI thread before the worker starts, so the first page is not appended
			// to old records.
			mcRegList.clear();
			mcRegListToChoose.clear();
			this.loginUserID=ApplicationConfig.loginUser.getUserId();
			m_context.m_dataloaddialog.show();
			new Thread()
			{
			public void run(){
				
				Map<String, Object>param=new HashMap<String, Object>();				
				param.put("method", "getUserInfo");
				param.put("userId", loginUserID);
				chooseInfoMap =RegAction.callMethod(param);
				
				if(chooseInfoMap != null) {
					Number regNum = (Number) chooseInfoMap.get("regNum");					
					param.clear();
					
					param.put("method", "getMcRegNums");
					param.put("userId", loginUserID);
					param.put("orgId", RegClientMain.xnorg.getOrgId().toString());
					Map<String, Object> numMap=RegAction.callMethod(param);
				
					if(numMap != null) {
						// These keys are cast straight to Integer and unboxed, so the response
						// must carry all four counts as Integer values.
						effectiveRegTimes = (Integer) numMap.get("effectiveNum");
						myRegTimes = (Integer) numMap.get("selfNum");
						helpRegTimes = (Integer) numMap.get("relativesNum");
						beRegTimes = (Integer) numMap.get("forMeNum");

						param.clear();
						param.put("method", "getRegInfo");
						param.put("userId", loginUserID.toString());
						param.put("opUserId", loginUserID.toString());
						param.put("orgId", RegClientMain.xnorg.getOrgId().toString());
						param.put("start", 0);
						param.put("count", 15);
						param.put("isAll", "y");
						Map<String, Object> result=RegAction.callMethod(param);						
						if(result != null) {
							
							// Replaces the list with the server's page; code 1 then builds the
							// rows and mcRegListToChoose from it.
							mcRegList = (List<McReg>)result.get("mcRegList");
							regListTotal = ((Integer)result.get("total")).intValue();
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(4);
						}
						
					} else {
						handler.sendEmptyMessage(4);
					}
				} else {
					handler.sendEmptyMessage(4);
				}
			}
			}.start();
		}
    }
	/**
	 * SetOnClickListener attaches the activity only to views that exist and are clickable, so an
	 * absent id is skipped without error.
	 */
	private void InitListener() {     
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		
		
		SetOnClickListener(R.id.regrecordsback);
		SetOnClickListener(R.id.regrecordsreturnlist);
		SetOnClickListener(R.id.regrecordsrefund);
		SetOnClickListener(R.id.touchview);
		
        chooseA.setOnItemSelectedListener(m_context);
		chooseB.setOnItemSelectedListener(m_context);
        
		regrecordslist=(ListView)m_context.findViewById(R.id.regrecordslist);
	    regrecordslist.setOnItemLongClickListener(m_context);
		regrecordslist.setOnItemClickListener(m_context);
		
		SetOnClickListener(R.id.loadmore);	
	}
	private void InitAdapter() {
		InitRecordsListViewAdapter();
	}
	/**
	 * Blocking network call made on worker threads; chooseMcReg must be set first, and the stored
	 * map is what showRegDetail later draws.
	 */
	public void InitRegRecordDetailAdapter(){
		this.m_regrecordsinfolist = (ListView)m_context.findViewById(R.id.regrecordsinfolist);
		Map<String, Object> param=new HashMap<String, Object>();
		param.put("method", "getRegDetail");
		param.put("regId", this.chooseMcReg.getRegId());
		this.showRegDetailResultMap=RegAction.callMethod(param);
	}
	
	
	/**
	 * Attaches the activity as click listener when the view is found and clickable.
	 */
	private void SetOnClickListener(int id) {
		View view=(View)m_context.findViewById(id);
		if(view!=null&&view.isClickable()){
			view.setOnClickListener(m_context);
		}
	}
	private void SetOnTouchListener(int id) {
		View view=(View)m_context.findViewById(id);
		if(view!=null&&view.isClickable()){
			view.setOnTouchListener(m_context);
		}
	}
	/**
	 * Clears BList and refills it with a prompt plus the options for A's position; for positions 1
	 * to 3 it also refills relUserListB, depListB or doctorListB in the same order. For example,
	 * with two relatives BList becomes prompt, self, relative 1, relative 2, and B position 3 maps
	 * to relUserListB index 2.
	 */
	public void ChooseAItem(int position){
		this.BList.clear();
		switch(position){
		case 1:{
			this.BList.add("请选择就诊人");
			if(chooseInfoMap != null) {
				this.relUserListB.clear();
				// The logged-in user is listed first, ahead of any relatives from chooseInfoMap.
				this.BList.add(ApplicationConfig.loginUser.getNameCn());
				this.relUserListB.add(ApplicationConfig.loginUser);
				List<AmsUser> relUserList  = (List<AmsUser>)chooseInfoMap.get("relUser");
				if (relUserList != null && relUserList.size() > 0) {
					for (AmsUser amsUser : relUserList) {
						this.BList.add(amsUser.getNameCn());
						this.relUserListB.add(amsUser);
					}
				}
			}

		}
		break;
		case 2:{
			this.BList.add("请选择就诊科室");
			if(chooseInfoMap != null) {
				this.depListB.clear();
				List<Dep> dep = (List<Dep>)chooseInfoMap.get("dep");
				
				System.out.println("depList.size = " + (dep != null ? dep.size() : 0));
				
				if (dep != null && dep.size() > 0) {
					for (Dep dep1 : dep) {
						this.BList.add(dep1.getDepName());
						this.depListB.add(dep1);
					}
				}
			}
		}
		break;
		case 3:{
			this.BList.add("请选择就诊医生");
			if(chooseInfoMap != null) {
				this.doctorListB.clear();
				List<Doctor> doctor = (List<Doctor>)chooseInfoMap.get("doctor");					
				System.out.println("doctor.size = " + (doctor != null ? doctor.size() : 0));
				
				if (doctor != null && doctor.size() > 0) {
					for (Doctor d : doctor) {
						this.BList.add(d.getStaffName());
						this.doctorListB.add(d);
					}
				}
			}
		}
		break;
		// B positions 1 to 5 here become the date ranges built in ChooseBItem's case 4.
		case 4:{
			this.BList.add("请选择挂号时段");
			this.BList.add("1周以内");
			this.BList.add("1月以内");
			this.BList.add("3月以内");
			this.BList.add("半年以内");
			this.BList.add("半年以上");
		}
		break;
		// B positions 1 to 9 here map, in order, to isUsed codes E, W, U, 0, 1, 2, 3, 4, R in
		// ChooseBItem's case 5.
		case 5:{
			this.BList.add("请选择挂号状态");
			this.BList.add("挂号失败");
			this.BList.add("等待");
			this.BList.add("未付费");
			this.BList.add("可取号");
			this.BList.add("已取号");
			this.BList.add("已退号");
			this.BList.add("过期号");
			this.BList.add("爽约号");
			this.BList.add("退号失败");
			
			break;
		}
		default:{
			this.BList.add("请选择过滤条件");
			break;
		}
		}
		updateBList();
	}
	
	@SuppressLint("SimpleDateFormat")
	public void ChooseBItem(final int position,final int type){
		this.chooseBItemPosition=position;
		if(type==1){
			this.mcRegList.clear();
			this.mcRegListToChoose.clear();
		}
		// Unfiltered branch: taken when a spinner is at its prompt or when position is 0.
		if(this.loadAll||position==0){
			Map<String, Object>param=new HashMap<String, Object>();				
			param.put("method", "getRegInfo");			
			param.put("userId", loginUserID.toString());
			param.put("opUserId", loginUserID.toString());
			param.put("orgId", RegClientMain.xnorg.getOrgId().toString());
			param.put("isAll", "y");
			param.put("start", this.mcRegList.size());
			param.put("count", 15);

			Map<String, Object> result=RegAction.callMethod(param);						
			if(result != null) {				
				List<McReg> regResult = (List<McReg>)result.get("mcRegList");
				System.out.println("regResult = " + regResult);
								
				// An empty page posts code 5 for both types, so the list stays as it was.
				if (regResult != null && regResult.size() > 0) {	
					if(type==1){
						this.mcRegList.addAll(regResult);
						handler.sendEmptyMessage(2);
					}
					else if(type==2){
						this.mcRegListTemp = regResult;
						handler.sendEmptyMessage(21);
					}
					
				} else {
					handler.sendEmptyMessage(5);
				}				
							
			} else {
				handler.sendEmptyMessage(4);
			}
			
		}
		else{
			if(position>=1){
				Map<String, Object>param=new HashMap<String, Object>();				
				param.put("method", "getRegInfo");
				param.put("opUserId", ApplicationConfig.loginUser.getUserId().toString());
				param.put("orgId", RegClientMain.xnorg.getOrgId().toString());
				param.put("start", this.mcRegList.size());
				param.put("count", 15);
				
				// Case 1 queries by the chosen patient's userId without isAll; case 2 sends only
				// depId; case 3 sends the login userId, the doctor's staffId and isAll "y".
				switch(AIndex){
				case 1:	{
					param.put("userId", this.relUserListB.get(position-1).getUserId().toString());
				}
				break;
				case 2:{
					param.put("depId", this.depListB.get(position-1).getDepId().toString());
				}
				break;
				case 3:{
					
					Doctor d=this.doctorListB.get(position-1);
					param.put("userId", ApplicationConfig.loginUser.getUserId().toString());
					param.put("staffId", d.getStaffId().toString());
					param.put("isAll", "y");
				}
				break;
				case 4:{
					// Dates are sent as yyyy-MM-dd strings, with endTime set to today and
					// beginTime moved back by the chosen span.
					SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
					Calendar ca = Calendar.getInstance();

					switch(position){
					// Calendar.getInstance already holds the current time, so this case needs no
					// setTime.
					case 1:{
						param.put("endTime", sdf.format(ca.getTime()));
						ca.add(Calendar.WEEK_OF_YEAR, -1);
						param.put("beginTime", sdf.format(ca.getTime()));
					}
					break;
					case 2:{
						ca.setTime(new Date());
						param.put("endTime", sdf.format(ca.getTime()));
						ca.add(Calendar.MONTH, -1);
						param.put("beginTime", sdf.format(ca.getTime()));
					}
					break;
					case 3:{
						ca.setTime(new Date());
						param.put("endTime", sdf.format(ca.getTime()));	
						ca.add(Calendar.MONTH, -3);
						param.put("beginTime", sdf.format(ca.getTime()));	
					}
					break;
					case 4:{
						ca.setTime(new Date());
						param.put("endTime", sdf.format(ca.getTime()));	
						ca.add(Calendar.MONTH, -6);
						param.put("beginTime", sdf.format(ca.getTime()));	
					}
					break;
					// "Over half a year" sends only an endTime six months back and no beginTime.
					case 5:{
						ca.setTime(new Date());
						ca.add(Calendar.MONTH, -6);
						param.put("endTime", sdf.format(ca.getTime()));	
					}
					break;
					}
				}
				break;
				case 5:
					switch(position){
					case 1:{param.put("isUsed", "E");}
					break;
					case 2:{param.put("isUsed", "W");}
					break;
					case 3:{param.put("isUsed", "U");}
					break;
					case 4:{param.put("isUsed", "0");}
					break;
					case 5:{param.put("isUsed", "1");}
					break;
					case 6:{param.put("isUsed", "2");}
					break;
					case 7:{param.put("isUsed", "3");}
					break;
					case 8:{param.put("isUsed", "4");}
					break;
					case 9:{param.put("isUsed", "R");}
					break;			
					}
					break;
				}
				Map<String, Object> resultMap=RegAction.callMethod(param);
				if(resultMap != null) {				
				
					List<McReg> regResult = (List<McReg>)resultMap.get("mcRegList");
							
					// For type 1 the returned list object replaces mcRegList instead of being
					// copied into it.
					if (regResult != null && regResult.size() > 0) {	
						if(type==1){
							this.mcRegList = regResult;
							handler.sendEmptyMessage(2);
						}
						else if(type==2){
							this.mcRegListTemp = regResult;
							handler.sendEmptyMessage(21);
						}
						
					} else {
						// A fresh query with no match clears both lists, and code 6 then empties
						// the list view.
						if(type==1){
							this.mcRegList.clear();
							this.mcRegListToChoose.clear();
							handler.sendEmptyMessage(6);
						}
						else if(type==2){
							handler.sendEmptyMessage(5);
						}
						

					}									
				} else {
					handler.sendEmptyMessage(4);
				}
			}
		}
		
	}
	/**
	 * Fetches the next page for the current B position on a worker thread; the append happens when
	 * handler receives code 21.
	 */
	public void loadMoreClick(){
		m_context.m_dataloaddialog.show();
		new Thread(new Runnable(){
			public void run() {
				ChooseBItem(chooseBItemPosition, 2);
			}
		}).start();
	}
	/**
	 * Runs on the UI thread and does nothing when the fetch returned null or had no "result"
	 * entry. Each row is a title and content map, and the refund button's visibility is decided
	 * from the detail status.
	 */
	public void showRegDetail(){
		if(showRegDetailResultMap!=null){
			ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
			RegDetail regDetail=(RegDetail) showRegDetailResultMap.get("result");
			if(regDetail!=null){
				
				HashMap<String, Object> map = new HashMap<String, Object>();
			
				map.put("regrecordstitle", "就诊医院:");
				map.put("regrecordscontent", regDetail.getOrgName());
				listItem.add(map);
				
				map = new HashMap<String, Object>();
				
				map.put("regrecordstitle", "就诊科室:");
				map.put("regrecordscontent", regDetail.getDepName());
				listItem.add(map);
				
				map = new HashMap<String, Object>();
				
				map.put("regrecordstitle", "就诊医生:");
				map.put("regrecordscontent", regDetail.getStaffName());
				listItem.add(map);
				
				map = new HashMap<String, Object>();
				
				map.put("regrecordstitle", "就诊时间:");
				ApplicationConfig.SystemOutLog("StartTime", regDetail.getPeriodStartTime());
				ApplicationConfig.SystemOutLog("EndTime", regDetail.getPeriodEndTime());
				ApplicationConfig.SystemOutLog("RegNumber", regDetail.getRegNumber());
				
				// Visit time has three forms: no start time gives date and period name, a start
				// differing from the end gives a start~end range, and equal times give the single
				// time followed by the queue number.
				if(regDetail.getPeriodStartTime()==null){
					map.put("regrecordscontent", regDetail.getOrderTime()+" "+regDetail.getPeriodName());
				}
				else if(!regDetail.getPeriodStartTime().equals(regDetail.getPeriodEndTime())){
					map.put("regrecordscontent", regDetail.getOrderTime()+" "+regDetail.getPeriodName()+" "+regDetail.getPeriodStartTime()+"~"+regDetail.getPeriodEndTime());
				}
				else if(regDetail.getPeriodStartTime().equals(regDetail.getPeriodEndTime())){
					map.put("regrecordscontent", regDetail.getOrderTime()+" "+ regDetail.getPeriodName()+" "+regDetail.getPeriodStartTime()+" "+regDetail.getRegNumber()+"号");
				}
				listItem.add(map);
				
				map = new HashMap<String, Object>();
				
				map.put("regrecordstitle", "就诊人:");
				map.put("regrecordscontent", regDetail.getUserName());
				listItem.add(map);

				map = new HashMap<String, Object>();
				
				map.put("regrecordstitle", "身份证:");
				map.put("regrecordscontent", regDetail.getWarrantNum());
				listItem.add(map);

				map = new HashMap<String, Object>();
				
				map.put("regrecordstitle", "支付方式:");
				map.put("regrecordscontent", regDetail.getPayWayName());
				listItem.add(map);
				
				map = new HashMap<String, Object>();
				
				map.put("regrecordstitle", "支付号码:");				
				map.put("regrecordscontent", regDetail.getPayNum());
				listItem.add(map);
				
				// Fee lines are joined with newlines and no trailing one, so two fees give
				// "name1:fee1\nname2:fee2"; getReceivedFee must return a list, because its size is
				// read directly.
				String should = "";	
				List<ReceivedFee> rfList=regDetail.getReceivedFee();
				for(int i=0;i<rfList.size();i++){
					should +=rfList.get(i).getFeeName() + ":" + rfList.get(i).getFee();
					if( i<rfList.size()-1){
						should +="\n";
					}					
				}
				map = new HashMap<String, Object>();
				
				map.put("regrecordstitle", "应收费用:");
				map.put("regrecordscontent", should);
				listItem.add(map);

				map = new HashMap<String, Object>();
				
				map.put("regrecordstitle", "实收费用:");			
				map.put("regrecordscontent", "挂号诊疗费" + regDetail.getRealFee().getRegFee() + "\n信息服务费" + regDetail.getRealFee().getServiceFee());
				listItem.add(map);

				map = new HashMap<String, Object>();
				
				map.put("regrecordstitle", "挂号时间:");
				map.put("regrecordscontent", regDetail.getCreateTime());
				listItem.add(map);

				map = new HashMap<String, Object>();
				
				map.put("regrecordstitle", "挂号方式:");
				map.put("regrecordscontent", regDetail.getRegWayName());
				listItem.add(map);

				map = new HashMap<String, Object>();
				
				map.put("regrecordstitle", "联系电话:");
				map.put("regrecordscontent",regDetail.getCallPhone());
				listItem.add(map);
				map = new HashMap<String, Object>();
				
				map.put("regrecordstitle", "挂号人:");
				map.put("regrecordscontent", regDetail.getRegUserName());
				listItem.add(map);

				map = new HashMap<String, Object>();
				
				map.put("regrecordstitle", "状态:");
				map.put("regrecordscontent", regDetail.getRegStatus());
				listItem.add(map);
				// A cancel-time row is added only when the status text equals the cancelled
				// status.
				if("已退号".equals(regDetail.getRegStatus())){
					map = new HashMap<String, Object>();
					map.put("regrecordstitle", "退号时间:");
					map.put("regrecordscontent", regDetail.getCancelTime());
					listItem.add(map);
				}
				ApplicationConfig.SystemOutLog("regDetail.getPayWayCode()", regDetail.getPayWayCode());
				// The refund button shows only when the status is "可取" and all three checks pass:
				// RegUtil.canUnRegByDate accepts the order time; the payment is not an
				// "umpay_credit" payment created today, compared on the first 10 characters of
				// createTime; and RegUtil.canUnRegByCreateDate does not flag a credit payment.
				if("可取".equals(regDetail.getRegStatus())){
					
					Date date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
					String today = sdf.format(date);
					
					if(!RegUtil.canUnRegByDate(this.chooseMcReg.getOrderTime())){// 未来的日期才可以退号
						m_context.LayoutShowOrHide(R.id.regrecordsrefund, false);
					}else if((regDetail.getPayWayCode().equals("umpay_credit")) && today.equals(regDetail.getCreateTime().substring(0, 10))){// 当天付款的信用卡不可以退号
						m_context.LayoutShowOrHide(R.id.regrecordsrefund, false);
						this.istodayreg = true;
					}
					else if(regDetail.getPayWayCode().equals("umpay_credit") && RegUtil.canUnRegByCreateDate(this.chooseMcReg.getCreateTime())){
						m_context.LayoutShowOrHide(R.id.regrecordsrefund, false);
					}
					else{
						m_context.LayoutShowOrHide(R.id.regrecordsrefund, true);
					}
				}
				else{
					m_context.LayoutShowOrHide(R.id.regrecordsrefund, false);
				}
				
				// 生成适配器的Item和动态数组对应的元素
				SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, 
						listItem, // 数据源
						R.layout.list_regrecordsinfo, // ListItem的XML实现
						new String[] {"regrecordstitle", "regrecordscontent" }, 
						new int[] { R.id.regrecordstitle,  R.id.regrecordscontent });
				// 添加并且显示
				m_regrecordsinfolist.setAdapter(listItemAdapter);
				
			
			}
		}
	}
	/**
	 * Shows a non-cancelable progress dialog, then on a worker thread checks locally that isUsed
	 * is "0" (else -1) and that the order date allows cancelling (else -2) before calling
	 * RegAction.cancelReg. The trimmed flag "0" to "3" is forwarded as the same code, and anything
	 * else becomes 4.
	 */
	public void sendCancelRegData(){
		final ProgressDialog pd=new ProgressDialog(m_context);
		pd.setTitle("正在退号");
		pd.setMessage("请稍等...");
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		pd.show();
		new Thread(new Runnable(){
			public void run() {
				try{
					if(!"0".equalsIgnoreCase(InitActivity.this.chooseMcReg.getIsUsed())) {
						loadDataHandler.sendEmptyMessage(-1);
						return;
					}					
					if(!RegUtil.canUnRegByDate(InitActivity.this.chooseMcReg.getOrderTime())){// 未来的日期才可以退号
						loadDataHandler.sendEmptyMessage(-2);
						return;
					}
					String flag=RegAction.cancelReg(InitActivity.this.chooseMcReg, ApplicationConfig.loginUser.getUserId().toString()).trim();
					if("0".equals(flag)){
						loadDataHandler.sendEmptyMessage(0);
					}
					else if("1".equals(flag)){
						loadDataHandler.sendEmptyMessage(1);
					}
					else if("2".equals(flag)){
						loadDataHandler.sendEmptyMessage(2);
					}
					else if("3".equals(flag)){
						loadDataHandler.sendEmptyMessage(3);
					}
					else{
						loadDataHandler.sendEmptyMessage(4);
					}

				}
				catch (Exception e) {
					e.printStackTrace();
				} finally {
					pd.dismiss();
				}
			}
		}).start();
	}
	/**
	 * Position 0 or less sets loadAll; when B goes back to its prompt after a real B choice, the
	 * list is cleared and loadMoreClick appends an unfiltered page from offset 0. A positive A
	 * position records AIndex and rebuilds B, and a positive B position runs a fresh filtered
	 * query on a worker thread.
	 */
	public void onItemSelected(final AdapterView<?> parent,final View view,final int position,final long id) {
		if(position<=0){
			this.loadAll=true;
			if(R.id.regrecordschooseB==parent.getId()&&this.chooseBItem){
				updateMcRegListClear();
				loadMoreClick();	
			}
		}
		else{
			this.loadAll=false;
			switch(parent.getId()) {
			case R.id.regrecordschooseA:
			{
				this.AIndex=position;
				this.chooseAItem=true;
				this.chooseBItem=false;
				ChooseAItem(position);
				break;
			}
			case R.id.regrecordschooseB:
			{
				this.BIndex=position;
				this.chooseBItem=true;
				this.chooseAItem=false;
				
				m_context.m_dataloaddialog.show();
				new Thread(new Runnable(){
					public void run() {
						ChooseBItem(position, 1);
						System.out.println("position = " + position);
					}
				}).start();
				break;
			}
			}
		}
	}
	/**
	 * The row position indexes mcRegListToChoose; the cancel confirmation is offered only for
	 * records whose isUsed is "0".
	 */
	public void onItemLongClick(final AdapterView<?> parent, View view,final int position, long id){
		this.chooseMcReg=this.mcRegListToChoose.get(position);
		if(this.chooseMcReg!=null&&"0".equalsIgnoreCase(this.chooseMcReg.getIsUsed())){
			AlertDialog.Builder confirmRefund=new AlertDialog.Builder(m_context);
			confirmRefund.setTitle("确认退号?");
			confirmRefund.setMessage("您确定要退号吗?");		
			confirmRefund.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					unRegfrom=1;
					sendCancelRegData();
				}
			});
			confirmRefund.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();						
				}
			});
			confirmRefund.show();
		}
	}
	/**
	 * Switches from the list layout to the detail layout at once, then fetches the detail on a
	 * worker thread; code 3 draws it.
	 */
	public void onItemClick(final AdapterView<?> parent, View view,final int position, long id){
		final LinearLayout regrecordslistlayout=(LinearLayout)m_context.findViewById(R.id.regrecordslistlayout);
		final LinearLayout regrecordsdetaillayout=(LinearLayout)m_context.findViewById(R.id.regrecordsdetaillayout);
		regrecordslistlayout.setVisibility(View.GONE);
		regrecordsdetaillayout.setVisibility(View.VISIBLE);
		this.chooseMcReg=this.mcRegListToChoose.get(position);
		if(this.chooseMcReg!=null){
			m_context.m_dataloaddialog.show();
			new Thread(new Runnable(){
				public void run() {
					InitRegRecordDetailAdapter();
					handler.sendEmptyMessage(3);
				}
			}).start();
		}
	}
	
	/**
	 * Rebuilds mcRegListToChoose from the non-null records so row positions line up with it. The
	 * adapter is a MyAdapter because updateMcRegListAppend and updateMcRegListClear cast to that
	 * type.
	 */
	public void updateMcRegListCreate(){
		if(mcRegList!=null){
			ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
			this.mcRegListToChoose.clear();
			
			for (McReg mcReg : mcRegList){
				if (mcReg != null){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("regrecordsdate", RegUtil.formatDate(mcReg.getCreateTime()));
					map.put("regrecordsdep", mcReg.getDepName());
					map.put("regrecordsperson", mcReg.getUserName());
					map.put("regrecordsstate", RegStatus.getValue(mcReg.getIsUsed()));
					listItem.add(map);
					
					
					this.mcRegListToChoose.add(mcReg);
				}
			}
			
			SimpleAdapter listItemAdapter = new MyAdapter(m_context, 
					listItem, // 数据源
					R.layout.list_regrecordsitem, // ListItem的XML实现
					new String[] {"regrecordsdate", "regrecordsdep", "regrecordsperson","regrecordsstate" }, 
					new int[] { R.id.regrecordsdate, R.id.regrecordsorg,R.id.regrecordsperson, R.id.regrecordsstate});
					
			// 添加并且显示
			m_regrecordslist =  (ListView)m_context.findViewById(R.id.regrecordslist);
			m_regrecordslist.setAdapter(listItemAdapter);
		}
    }
	/**
	 * Needs a list adapter already made by updateMcRegListCreate. Each new record goes into both
	 * mcRegList, to advance the paging offset, and mcRegListToChoose, to keep row indexes aligned.
	 */
	public void updateMcRegListAppend(){
		MyAdapter myAdapter=(MyAdapter) m_regrecordslist.getAdapter();
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		if(mcRegListTemp!=null&&mcRegListTemp.size()>0){
			for (McReg mcReg : this.mcRegListTemp){
				if (mcReg != null){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("regrecordsdate", RegUtil.formatDate(mcReg.getCreateTime()));
					map.put("regrecordsdep", mcReg.getDepName());
					map.put("regrecordsperson", mcReg.getUserName());
					map.put("regrecordsstate", RegStatus.getValue(mcReg.getIsUsed()));
					listItem.add(map);
					
					
					this.mcRegList.add(mcReg);
					this.mcRegListToChoose.add(mcReg);
				}
			}
			myAdapter.addList(listItem);
			myAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Empties the rows and both record lists together; it does nothing when no list or adapter has
	 * been set yet.
	 */
	public void updateMcRegListClear(){
		if(m_regrecordslist!=null){
			MyAdapter myAdapter=(MyAdapter) m_regrecordslist.getAdapter();
			if(myAdapter!=null){
				myAdapter.clearList();
				myAdapter.notifyDataSetChanged();
				this.mcRegList.clear();
				this.mcRegListToChoose.clear();
			}
		}
	}
}
