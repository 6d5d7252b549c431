/*
 * Fills a registration detail screen from the JSON record m_regrecord held by the owning
 * RegDetailActivity. The constructor looks up the views, InitData reads record keys through opt,
 * sets text and shows or hides rows through the activity's LayoutShowOrHide, and InitListener
 * sends clicks on a set of views to the activity. Values become text through "" + value, so a
 * missing key shows as the text null unless a branch checks for null first. Amounts are printed
 * with two decimals, and a total is summed from the same keys. When a QR code applies, a worker
 * thread writes an image file and posts message 0xC02 to handler, which loads the file into
 * m_qrcodeimg; success and filePath carry the result between the two.
 */
package com.garvevo.ui.recordlist.detaillist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.util.ListViewExtend;
import com.garvevo.util.QRCodeUtil;
import com.garvevo.xnclient.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no record data of its own; every value it shows is read from m_context.m_regrecord, and
 * the view fields stay public after construction.
 */
public class InitActivity {

	/**
	 * Owning activity; it supplies findViewById, the record, LayoutShowOrHide and the click
	 * listener, so every step below depends on it.
	 */
	public RegDetailActivity		m_context			= null;
	public TextView				m_org				= null;
	public TextView				m_dep				= null;
	public TextView				m_addr				= null;
	public TextView				m_staff				= null;	
	public TextView				m_regnum			= null;
	public TextView				m_casenum			= null;
	public TextView				m_ordertime			= null;
	public TextView				m_regtime			= null;
	public TextView				m_createtime		= null;
	public TextView				m_regusername		= null;
	public TextView				m_regwayname		= null;
	public TextView				m_regstatus			= null;
	public TextView				m_regpassword		= null;
	public TextView				m_canceltime		= null;
	public TextView				m_username			= null;
	public TextView				m_warrantnum		= null;
	public TextView				m_callphone			= null;
	public TextView				m_paywayname		= null;
	public TextView				m_paynum			= null;
	public TextView				m_regfee			= null;
	public TextView				m_relieffee			= null;
	public TextView				m_servicefee		= null;
	public TextView				m_totelfee			= null;
	public TextView 				m_missfee			= null;
	public TextView				m_ckfee				= null;
	public TextView 				ToPay				= null;
	public TextView 				m_regpasswordtitle	= null;
	public ImageView				m_cksign			= null;
	public ListViewExtend 			m_ckfeelistview		= null;
	public ImageView 				m_qrcodeimg = null;
	/**
	 * Written by the QR worker thread and read by handler after message 0xC02; while it stays
	 * false the image view is left unchanged.
	 */
	public boolean 				success  = false;
	/**
	 * Full path of the QR image, set before the worker starts and then used both to write the file
	 * and to decode it.
	 */
	public String filePath  = "";
	/**
	 * The steps run in a fixed order. The activity's layout must already be set, or findViewById
	 * returns null and the first setText or setVisibility throws. m_regrecord must also be set
	 * first, since InitData calls opt on it without a null check.
	 */
	public InitActivity(RegDetailActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();

	}

	/**
	 * Views are looked up first because every block below writes to them; each later block reads
	 * one or more record keys and decides both the text and whether its row and divider are shown.
	 */
	private void InitData() {
		m_org = (TextView) m_context.findViewById(R.id.regdetail_tv_orgcontent);
		ToPay= (TextView) m_context.findViewById(R.id.to_pay);
		m_dep = (TextView) m_context.findViewById(R.id.regdetail_tv_depcontent);
		m_addr = (TextView) m_context.findViewById(R.id.regdetail_tv_addrcontent);
		m_staff = (TextView) m_context.findViewById(R.id.regdetail_tv_staffcontent);		
		m_regnum = (TextView) m_context.findViewById(R.id.regdetail_tv_regnumcontent);	
		m_casenum = (TextView) m_context.findViewById(R.id.regdetail_tv_casenumcontent);
		m_ordertime = (TextView) m_context.findViewById(R.id.regdetail_tv_ordercontent);
		m_regtime = (TextView) m_context.findViewById(R.id.regdetail_tv_regtimecontent);
		m_createtime = (TextView) m_context.findViewById(R.id.regdetail_tv_createtimecontent);
		m_regusername = (TextView) m_context.findViewById(R.id.regdetail_tv_regusernamecontent);
		m_regwayname = (TextView) m_context.findViewById(R.id.regdetail_tv_regwaynamecontent);
		m_regstatus = (TextView) m_context.findViewById(R.id.regdetail_tv_regstatuscontent);
		m_regpassword = (TextView) m_context.findViewById(R.id.regdetail_tv_regpasswordcontent);
		m_canceltime = (TextView) m_context.findViewById(R.id.regdetail_tv_regcanceltimecontent);
		m_username = (TextView) m_context.findViewById(R.id.regdetail_tv_usernamecontent);
		m_warrantnum = (TextView) m_context.findViewById(R.id.regdetail_tv_warrantnumcontent);
		m_callphone = (TextView) m_context.findViewById(R.id.regdetail_tv_callphonecontent);
		m_paywayname = (TextView) m_context.findViewById(R.id.regdetail_tv_paywaynamecontent);
		m_regfee = (TextView) m_context.findViewById(R.id.regdetail_tv_regfeecontent);
		m_ckfee = (TextView) m_context.findViewById(R.id.regdetail_tv_ckfeecontent);
		m_cksign = (ImageView) m_context.findViewById(R.id.regdetail_iv_ckfeesign);
		m_ckfeelistview = (ListViewExtend) m_context.findViewById(R.id.regdetail_cv_ckfeelistview);
		m_servicefee = (TextView) m_context.findViewById(R.id.regdetail_tv_servicefeecontent);
		m_relieffee = (TextView) m_context.findViewById(R.id.regdetail_tv_relieffeecontent);
		m_missfee = (TextView) m_context.findViewById(R.id.regdetail_tv_missfeecontent);
		m_totelfee = (TextView) m_context.findViewById(R.id.regdetail_tv_totalfeecontent);
		m_regpasswordtitle = (TextView) m_context.findViewById(R.id.regdetail_tv_regpasswordtitle);
		m_qrcodeimg = (ImageView) m_context.findViewById(R.id.regdetail_iv_qrcodeimg);
		// This check compares the raw value, so only a String "U" shows the pay button; most
		// IS_USED checks below compare the text form instead.
		if ("U".equals(m_context.m_regrecord.opt("IS_USED"))) {
			ToPay.setVisibility(View.VISIBLE);
		}else {
			ToPay.setVisibility(View.GONE);
		}

		// The QR row needs all three: a HIS_USER_ID, an IS_USED whose text is "0", and an ORG_ID
		// whose text is "1"; any other case hides the row.
		if (m_context.m_regrecord.opt("HIS_USER_ID") != null && m_context.m_regrecord.opt("IS_USED")!=null
				&&("" + m_context.m_regrecord.opt("IS_USED")).equals("0")
				&& m_context.m_regrecord.opt("ORG_ID") != null && "1".equals(""+m_context.m_regrecord.opt("ORG_ID"))) {

			//显示二维码
			m_context.LayoutShowOrHide(R.id.regdetail_rl_qrcodelayout,true);

			 // The millisecond timestamp gives each opening of the screen a new file name under
			 // the directory chosen by getFileRoot.
			 filePath = getFileRoot(m_context) + File.separator
					+ "qr_" + System.currentTimeMillis() + ".jpg";

			// Image generation runs off the calling thread; it sets success before posting 0xC02,
			// so decoding in handler starts only after the generation call has returned.
			new Thread(new Runnable() {
				@Override
				public void run() {
					 // The encoded text is HIS_USER_ID in text form, drawn at 400 by 400 with null
					 // as the fourth argument.
					 success = QRCodeUtil.createQRImages(m_context.m_regrecord.opt("HIS_USER_ID")+"", 400, 400, null, filePath);
					 handler.sendEmptyMessage(0xC02);
				}
			}).start();
		}else {
			//不显示二维码
			m_context.LayoutShowOrHide(R.id.regdetail_rl_qrcodelayout,false);
		}

		m_org.setText("" + m_context.m_regrecord.opt("ORG_NAME"));
		m_dep.setText("" + m_context.m_regrecord.opt("DEP_NAME"));
		// The address row is shown only when STAFF_ADDR is present and its text is non-empty;
		// otherwise the row and its divider are hidden and the text is cleared.
		if(m_context.m_regrecord.opt("STAFF_ADDR")!=null && !TextUtils.isEmpty("" + m_context.m_regrecord.opt("STAFF_ADDR"))){
			m_addr.setText("" + m_context.m_regrecord.opt("STAFF_ADDR"));
			m_context.LayoutShowOrHide(R.id.regdetail_rl_addrlayout, true);
			m_context.LayoutShowOrHide(R.id.regdetail_v_addrline, true);
		}else{
			m_addr.setText("");
			m_context.LayoutShowOrHide(R.id.regdetail_rl_addrlayout, false);
			m_context.LayoutShowOrHide(R.id.regdetail_v_addrline, false);
		}
		m_staff.setText("" + m_context.m_regrecord.opt("STAFF_NAME"));
		// The register number row needs REG_NUMBER present, IS_PAY equal to the String "1", and
		// ORG_ID text of "1987" or "116"; for example ORG_ID 116 with IS_PAY "2" hides it.
		if (m_context.m_regrecord.opt("REG_NUMBER") != null && "1".equals(m_context.m_regrecord.opt("IS_PAY")) && (("" + m_context.m_regrecord.opt("ORG_ID")).equals("1987") || ("" + m_context.m_regrecord.opt("ORG_ID")).equals("116"))) {
			m_context.LayoutShowOrHide(R.id.regdetail_rl_regnumlayout, true);
			m_context.LayoutShowOrHide(R.id.regdetail_v_regnumline, true);
			m_regnum.setText("" + m_context.m_regrecord.opt("REG_NUMBER"));	
		} else {
			m_context.LayoutShowOrHide(R.id.regdetail_rl_regnumlayout, false);
			m_context.LayoutShowOrHide(R.id.regdetail_v_regnumline, false);
			m_regnum.setText("");
		}
		// Without PERIOD_START_TIME only the date and the period name are shown. parse reads a
		// leading yyyy-MM-dd and ignores any time after it; if parsing fails, orderdate keeps new
		// Date(), so the current date is shown.
		if (m_context.m_regrecord.opt("PERIOD_START_TIME") == null) {
			 Date orderdate = new Date();								
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				orderdate = sdf.parse(m_context.m_regrecord.opt("ORDER_TIME") + "");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (m_context.m_regrecord.opt("PERIOD_NAME") != null) {
				m_ordertime.setText(sdf.format(orderdate) +" "+ m_context.m_regrecord.opt("PERIOD_NAME"));
			} else {
				m_ordertime.setText(sdf.format(orderdate) + " "); 
			}
		} else if (("" + m_context.m_regrecord.opt("PERIOD_START_TIME")) != null && m_context.m_regrecord.opt("PERIOD_END_TIME") != null) {
			Date orderdate = new Date();
			String startdate ="";
			String enddate = "";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				startdate = "" + m_context.m_regrecord.opt("PERIOD_START_TIME");
				enddate = "" + m_context.m_regrecord.opt("PERIOD_END_TIME");
				orderdate = sdf.parse("" + m_context.m_regrecord.opt("ORDER_TIME"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// For a start of yyyy-MM-dd 08:30:00 and an end of yyyy-MM-dd 09:00:00, the text reads
			// the date, the period name, then 08:30 ~ 09:00.
			m_ordertime.setText(sdf.format(orderdate) + " " + m_context.m_regrecord.opt("PERIOD_NAME")
					+ " " + startdate.substring(11, 16) + " ~ " + enddate.substring(11, 16));
		}	

		// The registration time row is shown only when the IS_USED text is "1" and a period start
		// exists. Its text joins the date, PERIOD_NAME and PERIOD_REG_TIME with no separators,
		// skipping either name part when it is absent.
		if (("" + m_context.m_regrecord.opt("IS_USED")).equals("1")) {		
			if (m_context.m_regrecord.opt("PERIOD_START_TIME") == null) {
				m_context.LayoutShowOrHide(R.id.regdetail_rl_regtimelayout, false);
				m_context.LayoutShowOrHide(R.id.regdetail_rl_regtimeline, false);					
			} else if ((""+m_context.m_regrecord.opt("PERIOD_START_TIME")) != null && (""+m_context.m_regrecord.opt("PERIOD_END_TIME")) != null) {
				Date orderdate = new Date();								
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// A failed parse again leaves the current date in orderdate.
					orderdate = sdf.parse("" + m_context.m_regrecord.opt("ORDER_TIME"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String time = "";
				if (sdf.format(orderdate) != null) {
					time = sdf.format(orderdate);
				}
				if (m_context.m_regrecord.opt("PERIOD_NAME") != null) {
					time = time + m_context.m_regrecord.opt("PERIOD_NAME");
				}							
				if (m_context.m_regrecord.opt("PERIOD_REG_TIME") != null) {
					time = time + m_context.m_regrecord.opt("PERIOD_REG_TIME");
				}								
				m_regtime.setText(time);
				m_context.LayoutShowOrHide(R.id.regdetail_rl_regtimelayout, true);
				m_context.LayoutShowOrHide(R.id.regdetail_rl_regtimeline, true);
			}
		} else {
			m_context.LayoutShowOrHide(R.id.regdetail_rl_regtimelayout, false);
			m_context.LayoutShowOrHide(R.id.regdetail_rl_regtimeline, false);				
		}
		// Shown without a null check, so a missing CREATE_TIME reads as null; the same holds for
		// REG_WAY_NAME below.
		m_createtime.setText("" + m_context.m_regrecord.opt("CREATE_TIME"));	
		// When OP_USER_NAME is missing, a fixed placeholder is shown instead of the text null.
		if (m_context.m_regrecord.opt("OP_USER_NAME") != null) {
			m_regusername.setText("" + m_context.m_regrecord.opt("OP_USER_NAME"));
		} else {
			m_regusername.setText("暂无");
		}
		m_regwayname.setText("" + m_context.m_regrecord.opt("REG_WAY_NAME"));
		
		// Maps IS_USED codes to status labels. "0", "1" and "4" share one label, and "2" and "R"
		// share another. Any other code, including a missing one, leaves the text from the layout.
		if (("" + m_context.m_regrecord.opt("IS_USED")).equals("E")) {// 预约失败
			m_regstatus.setText("预约失败");							
		} else if (("" + m_context.m_regrecord.opt("IS_USED")).equals("U")) { //待支付
			m_regstatus.setText("待支付");
		} else if (("" + m_context.m_regrecord.opt("IS_USED")).equals("0")) {
			m_regstatus.setText("预约成功");								
		} else if (("" + m_context.m_regrecord.opt("IS_USED")).equals("1")) {
			m_regstatus.setText("预约成功");								
		} else if (("" + m_context.m_regrecord.opt("IS_USED")).equals("2")) {
			m_regstatus.setText("取消预约");							
		} else if (("" + m_context.m_regrecord.opt("IS_USED")).equals("3")) {
			m_regstatus.setText("已过期");			
		} else if (("" + m_context.m_regrecord.opt("IS_USED")).equals("4")) {
			m_regstatus.setText("预约成功");						
		} else if (("" + m_context.m_regrecord.opt("IS_USED")).equals("R")) {
			m_regstatus.setText("取消预约");						
		} else if (("" + m_context.m_regrecord.opt("IS_USED")).equals("W")) {
			m_regstatus.setText("待确认");						
		}

		// A HIS_USER_ID goes into only one of two rows. ORG_ID "1987" shows it as the case number;
		// any other org shows it in the password row, whose title changes only for ORG_ID "108".
		// Without a HIS_USER_ID both rows are hidden and the default title is restored.
		if (m_context.m_regrecord.opt("HIS_USER_ID") != null) {
			if (("" + m_context.m_regrecord.opt("ORG_ID")).equals("1987")) { // 显示就诊号，隐藏取号密码
				m_context.LayoutShowOrHide(R.id.regdetail_rl_casenumlayout, true);
				m_context.LayoutShowOrHide(R.id.regdetail_v_casenumline, true);
				m_context.LayoutShowOrHide(R.id.regdetail_rl_regpasswordlayout, false);
				m_context.LayoutShowOrHide(R.id.regdetail_v_regpasswordline, false);
				m_casenum.setText("" + m_context.m_regrecord.opt("HIS_USER_ID"));
				m_regpassword.setText("");					
			} else { // 显示取号密码 ，隐藏就诊号
				m_context.LayoutShowOrHide(R.id.regdetail_rl_casenumlayout, false);
				m_context.LayoutShowOrHide(R.id.regdetail_v_casenumline, false);
				m_context.LayoutShowOrHide(R.id.regdetail_rl_regpasswordlayout, true);
				m_context.LayoutShowOrHide(R.id.regdetail_v_regpasswordline, true);
				m_regpassword.setText("" + m_context.m_regrecord.opt("HIS_USER_ID"));
				m_casenum.setText("");
				if (("" + m_context.m_regrecord.opt("ORG_ID")).equals("108")) {
					m_regpasswordtitle.setText("预约号：");	
				} else {
					m_regpasswordtitle.setText("取号密码：");	
				}
			} 
		} else { //隐藏就诊号、取号密码
			m_context.LayoutShowOrHide(R.id.regdetail_rl_casenumlayout, false);
			m_context.LayoutShowOrHide(R.id.regdetail_v_casenumline, false);
			m_context.LayoutShowOrHide(R.id.regdetail_rl_regpasswordlayout, false);
			m_context.LayoutShowOrHide(R.id.regdetail_v_regpasswordline, false);
			m_regpassword.setText("");
			m_casenum.setText("");	
			m_regpasswordtitle.setText("取号密码：");
		}

		// The cancel time row appears only for an IS_USED text of "2" with a CANCEL_TIME present;
		// otherwise it is hidden and cleared.
		if (("" + m_context.m_regrecord.opt("IS_USED")).equals("2")) {
            if (m_context.m_regrecord.opt("CANCEL_TIME") != null) {
                m_context.LayoutShowOrHide(R.id.regdetail_rl_regcanceltimelayout, true);
                m_context.LayoutShowOrHide(R.id.regdetail_v_regcanceltimeline, true);
                m_canceltime.setText("" + m_context.m_regrecord.opt("CANCEL_TIME"));
            }else {
                m_context.LayoutShowOrHide(R.id.regdetail_rl_regcanceltimelayout, false);
                m_context.LayoutShowOrHide(R.id.regdetail_v_regcanceltimeline, false);
                m_canceltime.setText("");

            }
		} else {
			m_context.LayoutShowOrHide(R.id.regdetail_rl_regcanceltimelayout, false);
			m_context.LayoutShowOrHide(R.id.regdetail_v_regcanceltimeline, false);
			m_canceltime.setText("");
		}

		// These four fields have no null checks, so a missing key shows as the text null.
		m_username.setText("" + m_context.m_regrecord.opt("USER_NAME"));
		m_warrantnum.setText("" + m_context.m_regrecord.opt("WARRANT_NUM"));
		m_callphone.setText("" + m_context.m_regrecord.opt("CALL_PHONE"));
		m_paywayname.setText("" + m_context.m_regrecord.opt("PAY_WAY_NAME"));

		// The fee shows Math.abs of the value with two decimals, so -12.5 shows as 12.50. IS_PAY
		// "2" appends the 到院支付 note, and any other IS_PAY value leaves the text unchanged. Text
		// that does not parse as a number, such as null, makes parseDouble throw
		// NumberFormatException.
		if (m_context.m_regrecord.opt("GHZLF") != null) {
			if (("" + m_context.m_regrecord.opt("IS_PAY")).equals("1")) {
				m_regfee.setText((String.format("%.2f", Math.abs(Double.parseDouble(""+ m_context.m_regrecord.opt("GHZLF")))) + "元"));
			} else if (("" + m_context.m_regrecord.opt("IS_PAY")).equals("2")) {
				m_regfee.setText((String.format("%.2f", Math.abs(Double.parseDouble(""+ m_context.m_regrecord.opt("GHZLF")))) + "元(到院支付)"));
			}
		} else {
			if (("" + m_context.m_regrecord.opt("IS_PAY")).equals("1")) {
				m_regfee.setText((String.format("0.00元")));
			} else if (("" + m_context.m_regrecord.opt("IS_PAY")).equals("2")) {
				m_regfee.setText((String.format("0.00元(到院支付)")));
			}
		}

		// Unlike the other amounts, JMF keeps its sign. A nonzero value shows its row; zero, like
		// a missing key, hides the row and sets 0.00元.
		if(m_context.m_regrecord.opt("JMF") != null) {
			m_relieffee.setText((String.format("%.2f", Double.parseDouble("" + m_context.m_regrecord.opt("JMF")))+ "元"));
			if (Double.parseDouble(""+m_context.m_regrecord.opt("JMF")) != 0) {
				m_context.LayoutShowOrHide(R.id.regdetail_rl_relieffeelayout, true);
				m_context.LayoutShowOrHide(R.id.regdetail_v_relieffeeline, true);
			} else { // 当减免费用为0，不显示
				m_relieffee.setText((String.format("0.00元")));
				m_context.LayoutShowOrHide(R.id.regdetail_rl_relieffeelayout, false);
				m_context.LayoutShowOrHide(R.id.regdetail_v_relieffeeline, false);
			}
		}else {
			m_relieffee.setText((String.format("0.00元")));
			m_context.LayoutShowOrHide(R.id.regdetail_rl_relieffeelayout, false);
			m_context.LayoutShowOrHide(R.id.regdetail_v_relieffeeline, false);
		}

		// YSTFWF is shown as its absolute value, and a missing key shows 0.00元.
		if (m_context.m_regrecord.opt("YSTFWF") != null) {
			m_servicefee.setText((String.format("%.2f",Math.abs(Double.parseDouble("" + m_context.m_regrecord.opt("YSTFWF")))) + "元"));
		} else {
			m_servicefee.setText("0.00元");
		}

        com.garvevo.common.method.CommonMethod.SystemOutLog("bxfee",m_context.m_regrecord.opt("BX_FEE"));
        // BX_FEE is shown as its absolute value; its row is made visible further down whether or
        // not the key exists.
        if (m_context.m_regrecord.opt("BX_FEE") != null) {
			m_missfee.setText((String.format("%.2f",Math.abs(Double.parseDouble(""+ m_context.m_regrecord.opt("BX_FEE")))) + "元"));
		} else {
			m_missfee.setText((String.format("0.00元")));
		}

		// 判断处方费是否到院支付，显示处方费列表
		if (m_context.m_regrecord.opt("CK_FEE") != null) {
			// This text is replaced when IS_PAY is "1" or "2"; for any other IS_PAY value it is
			// the text that stays.
			m_ckfee.setText((String.format("%.2f",Math.abs(Double.parseDouble(""+ m_context.m_regrecord.opt("CK_FEE")))) + "元"));
			if (("" + m_context.m_regrecord.opt("IS_PAY")).equals("1")) {
				m_ckfee.setText((String.format("%.2f",Math.abs(Double.parseDouble(""+ m_context.m_regrecord.opt("CK_FEE")))) + "元"));
			} else if (("" + m_context.m_regrecord.opt("IS_PAY")).equals("2")) {
				m_ckfee.setText((String.format("%.2f",Math.abs(Double.parseDouble(""+ m_context.m_regrecord.opt("CK_FEE")))) + "元(到院支付)"));
			}
		} else {
			if (("" + m_context.m_regrecord.opt("IS_PAY")).equals("1")) {
				m_ckfee.setText((String.format("0.00元")));
			} else if (("" + m_context.m_regrecord.opt("IS_PAY")).equals("2")) {
				m_ckfee.setText((String.format("0.00元(到院支付)")));
			}
		}

		// The total adds the absolute values of GHZLF, YSTFWF and BX_FEE, adds CK_FEE only when it
		// is positive, and adds JMF with its sign. For GHZLF -10, YSTFWF 5, JMF -3, no BX_FEE and
		// CK_FEE 0, the total is 10 + 5 + 0 + 0 - 3 = 12.00元.
		double ghf =m_context.m_regrecord.opt("GHZLF")!=null?Math.abs(Double.parseDouble(""+ m_context.m_regrecord.opt("GHZLF"))):0.00;
		double tw =m_context.m_regrecord.opt("YSTFWF")!=null?Math.abs(Double.parseDouble(""+ m_context.m_regrecord.opt("YSTFWF"))):0.00;
		double relief = m_context.m_regrecord.opt("JMF")!=null?Double.parseDouble(""+m_context.m_regrecord.opt("JMF")):0.00;
		double twbjdkf = 0.00;
		// The BX_FEE row and its divider are shown in every case.
		m_context.LayoutShowOrHide(R.id.regdetail_rl_missfeelayout, true);
		m_context.LayoutShowOrHide(R.id.regdetail_v_missfeeline, true);
		if (m_context.m_regrecord.opt("BX_FEE") != null) {

			twbjdkf = Math.abs(Double.parseDouble(""+m_context.m_regrecord.opt("BX_FEE")));
		}
		double ckf = 0.00;
		if (m_context.m_regrecord.opt("CK_FEE") != null) {
			// Only a CK_FEE above zero shows the fee row and sets ckf. A zero or negative value
			// hides the row and keeps ckf at 0, so it adds nothing to the total.
			if (Double.parseDouble(""+m_context.m_regrecord.opt("CK_FEE"))>0) {
				//有处方费
				ckf = Math.abs(Double.parseDouble(""+m_context.m_regrecord.opt("CK_FEE")));
				m_context.LayoutShowOrHide(R.id.regdetail_rl_ckfeelayout, true);
				m_context.LayoutShowOrHide(R.id.regdetail_v_ckfeeline, true);
				// The itemized list and its divider are hidden at this point, even though the list
				// is filled below.
				m_context.LayoutShowOrHide(R.id.regdetail_cv_ckfeelistview, false);
				m_context.LayoutShowOrHide(R.id.regdetail_v_ckfeelistviewline, false);
				JSONArray jsarray = null;
				try {
					// CK_LIST is parsed from its text form. A missing key gives the text null,
					// which fails to parse, so jsarray stays null and the list is empty.
					jsarray = new JSONArray(m_context.m_regrecord.opt("CK_LIST")+"");
					com.garvevo.common.method.CommonMethod.SystemOutLog("jsarray",jsarray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ArrayList<HashMap<String, Object>> listItem = new ArrayList<>();
				// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
				if (jsarray != null) {
					for (int i = 0; i < jsarray.length(); i++) {
						// Each element must be a JSON object with a numeric price. Another element
						// type makes the cast throw, and a missing price gives text that
						// parseDouble rejects. Prices are shown as absolute values.
						JSONObject td = (JSONObject) jsarray.opt(i);
						HashMap<String, Object> map = new HashMap<String, Object>();// 存放一行
						map.put("name", td.opt("name") + "");
						map.put("price", (String.format("%.2f", Math.abs(Double.parseDouble(td.opt("price") + ""))) + "元"));
						listItem.add(map);
					}
				}
				// The keys name and price are bound, in order, to R.id.name and R.id.price in each
				// row layout.
				SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem, R.layout.list_todayregrecorddetaillistitem,
						new String[] { "name", "price" }, new int[] { R.id.name, R.id.price });
				m_ckfeelistview.setAdapter(listItemAdapter);
				com.garvevo.common.method.CommonMethod.setListViewHeightBasedOnChildren(m_ckfeelistview);

			}else {
				// 没有处方费
				m_context.LayoutShowOrHide(R.id.regdetail_rl_ckfeelayout, false);
				m_context.LayoutShowOrHide(R.id.regdetail_v_ckfeeline, false);
				m_context.LayoutShowOrHide(R.id.regdetail_cv_ckfeelistview, false);
				m_context.LayoutShowOrHide(R.id.regdetail_v_ckfeelistviewline, false);
			}
		} else {
			// 没有处方费
			m_context.LayoutShowOrHide(R.id.regdetail_rl_ckfeelayout, false);
			m_context.LayoutShowOrHide(R.id.regdetail_v_ckfeeline, false);
			m_context.LayoutShowOrHide(R.id.regdetail_cv_ckfeelistview, false);
			m_context.LayoutShowOrHide(R.id.regdetail_v_ckfeelistviewline, false);
		}

		// Because JMF keeps its sign, a negative JMF larger than the other parts gives a negative
		// total.
		double total = ghf + tw + twbjdkf + ckf+relief;
		m_totelfee.setText((String.format("%.2f",total)+ "元"));

		//退号
		if (m_context.m_regrecord.opt("IS_USED") != null&&(("" + m_context.m_regrecord.opt("IS_USED")).equals("0"))
				&& !(("" + m_context.m_regrecord.opt("BACKNUMBER")).equals("0"))) {
			// Registration ways that IsSpecial marks hide the whole refund layout.
			if (!IsSpecial(""+m_context.m_regrecord.opt("REG_WAY_RANK"),""+m_context.m_regrecord.opt("REG_WAY_CODE"))) {
				java.util.Date date = new java.util.Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				sdf.format(date);//当前时间
				// ORDER_TIME is checked for today's yyyy-MM-dd at its start. On the same day the
				// refund button is hidden; a missing or shorter ORDER_TIME is not today.
				String regsuccess = "" + m_context.m_regrecord.opt("ORDER_TIME");//挂号时间
				// The same-day branch hides only regdetail_bu_refund and leaves
				// regdetail_ll_refundlayout as it is. Every other branch here sets the visibility
				// of the whole layout.
				if (regsuccess.startsWith(sdf.format(date))) {
					// 不能退号
					m_context.LayoutShowOrHide(R.id.regdetail_bu_refund, false);
					com.garvevo.common.method.CommonMethod.SystemOutLog("---当天不能退号---", null);
				}else {
					// 可以退号
					m_context.LayoutShowOrHide(R.id.regdetail_ll_refundlayout, true);
				}

			} else {
				// 不能退号
				m_context.LayoutShowOrHide(R.id.regdetail_ll_refundlayout, false);
				com.garvevo.common.method.CommonMethod.SystemOutLog("---特殊不能退---", null);
			}
		}else {
			// 不能退号
			m_context.LayoutShowOrHide(R.id.regdetail_ll_refundlayout, false);
			com.garvevo.common.method.CommonMethod.SystemOutLog("---特殊不能退---", null);
		}
	}

	/**
	 * Returns true when the rank text is exactly "1" or the code text contains YDWX, YKT or NSH
	 * anywhere, so a code such as ABC_YKT_1 matches. Both arguments arrive as "" + value, so
	 * neither is null.
	 */
	private boolean IsSpecial(String regRark , String regCode) {
		boolean result = false;
		// regRark is compared as text, so the text "null" produced for a missing key is not rank 1.
		if ("1".equals(regRark) || regCode.contains("YDWX") || regCode.contains("YKT") || regCode.contains("NSH")) {
			result = true;
		}
		com.garvevo.common.method.CommonMethod.SystemOutLog("result", result);
		return result;
	}

	/**
	 * Each listed view gets the activity as its click listener, so the activity's onClick must
	 * handle these ids, including the QR row and the CK_FEE row.
	 */
	private void InitListener() {
		SetOnClickListener(R.id.regdetail_iv_back);
		SetOnClickListener(R.id.regdetail_bu_refund);
		SetOnClickListener(R.id.to_pay);
		SetOnClickListener(R.id.regdetail_rl_qrcodelayout);
		SetOnClickListener(R.id.regdetail_rl_ckfeelayout);
		SetOnClickListener(R.id.regdetail_rl_insurancetitlelayoutlayout);

	}

	private void InitAdapter() {

	}

	/**
	 * A missing id, or a view not marked clickable in its layout, is skipped without error and
	 * gets no listener.
	 */
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		if (null != view && view.isClickable())
			view.setOnClickListener(m_context);
	}
	/**
	 * Field initializers run before the constructor body, so handler already exists when InitData
	 * starts the QR thread. The no-argument Handler binds to the looper of the thread that builds
	 * this object, and handleMessage runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	public  Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// The file is decoded only when generation reported success; otherwise the image
				// view keeps its content from the layout.
				case 0xC02: {
					if ( success) {
						m_qrcodeimg.setImageBitmap(BitmapFactory.decodeFile(filePath));
					}
					break;
				}
				default:
					break;
			}
		}
	};
	/**
	 * 获取存储文件的目录
	 * @param context
	 * @return 存储目录
	 */
	public  String getFileRoot(Context context) {
		// Uses the app-specific external files directory when storage is mounted and
		// getExternalFilesDir returns a directory; otherwise it falls back to the internal files
		// directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File external = context.getExternalFilesDir(null);
			if (external != null) {
				return external.getAbsolutePath();
			}
		}
		return context.getFilesDir().getAbsolutePath();
	}
}
