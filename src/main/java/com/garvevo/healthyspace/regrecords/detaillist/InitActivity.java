/*
 * Builds the registration detail page from the static m_regrecord JSON record, which must be set
 * before RegDetailActivity is created. The constructor looks up the views and fills each from a
 * record key. It derives the order time, registration time, status label, fees and refund
 * visibility, and wires the back and refund buttons to the activity. For a record with a
 * HIS_USER_ID whose IS_USED is "0", a background thread writes an 800x800 QR image of that id to
 * app storage and the UI thread then shows it. Tapping the image opens the same file in a dialog.
 * Absent keys generally display as the text "null".
 */
package com.garvevo.healthyspace.regrecords.detaillist;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.util.QRCodeUtil;
import com.garvevo.xnclient.R;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class InitActivity {
	public RegDetailActivity m_context = null;
	public TextView m_org = null;
	public TextView m_dep = null;
	public TextView m_staff = null;
	public TextView m_ordertime = null;
	public TextView m_regtime = null;
	public TextView m_createtime = null;
	public TextView m_regusername = null;
	public TextView m_regwayname = null;
	public TextView m_regstatus = null;
	public TextView m_canceltime = null;
	public TextView m_username = null;
	public TextView m_warrantnum = null;
	public TextView m_callphone = null;
	public TextView m_paywayname = null;
	public TextView m_paynum = null;
	public TextView m_regfee = null;
	public TextView m_servicefee = null;
	public TextView m_totelfee = null;
	/** The registration record shown on this page **/
	public static JSONObject m_regrecord = null;
	
	/**
	 * Set before the QR thread starts; showDialog decodes whatever file is at this path when
	 * tapped.
	 */
	public String filePath;
	public ImageView erweimaImage;
	public LinearLayout erweimaLayout;
	

	public InitActivity(RegDetailActivity context) {
		m_context = context;
	
		// InitData must run first because it fetches the views and reads m_regrecord; InitListener
		// then attaches the buttons.
		InitData();
			InitListener();
			InitAdapter();
	}

	private void InitData() 
	{
		CommonMethod.SystemOutLog("m_regrecord", m_regrecord);
		
		m_org = (TextView) m_context.findViewById(R.id.regdetail_orgcontent);
		m_dep = (TextView) m_context.findViewById(R.id.regdetail_depcontent);
		m_staff = (TextView) m_context.findViewById(R.id.regdetail_staffcontent);
		m_ordertime = (TextView) m_context.findViewById(R.id.regdetail_ordercontent);
		m_regtime = (TextView) m_context.findViewById(R.id.regdetail_regtimecontent);
		m_createtime = (TextView) m_context.findViewById(R.id.regdetail_createtimecontent);
		m_regusername = (TextView) m_context.findViewById(R.id.regdetail_regusernamecontent);
		m_regwayname = (TextView) m_context.findViewById(R.id.regdetail_regwaynamecontent);
		m_regstatus = (TextView) m_context.findViewById(R.id.regdetail_regstatuscontent);
		m_canceltime = (TextView) m_context.findViewById(R.id.regdetail_regcanceltimecontent);
		m_username = (TextView) m_context.findViewById(R.id.regdetail_usernamecontent);
		m_warrantnum = (TextView) m_context.findViewById(R.id.regdetail_warrantnumcontent);
		m_callphone = (TextView) m_context.findViewById(R.id.regdetail_callphonecontent);
		m_paywayname = (TextView) m_context.findViewById(R.id.regdetail_paywaynamecontent);
		m_regfee = (TextView) m_context.findViewById(R.id.regdetail_regfeecontent);
		m_servicefee = (TextView) m_context.findViewById(R.id.regdetail_servicefeecontent);
		m_totelfee = (TextView) m_context.findViewById(R.id.regdetail_totalfeecontent);

		erweimaImage = (ImageView)m_context.findViewById(R.id.RegDetails_erweimaImageView);
		erweimaLayout = (LinearLayout)m_context.findViewById(R.id.RegDetails_erweimaLayout);
		
			/** A QR code is only generated for records that can still be picked up **/
			if(m_regrecord.opt("HIS_USER_ID")!=null && ("" + m_regrecord.opt("IS_USED")).equals("0"))
			{
				// The millisecond timestamp gives each page load its own file name, such as
				// qr_<millis>.jpg under the files root.
				filePath = getFileRoot(m_context)+ File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
			    new Thread(new Runnable() {
					@Override
					public void run() {
						boolean success = false;
						try {
							
							// The QR payload is the HIS_USER_ID text; only a true return leads to
							// the image being shown.
							success = QRCodeUtil.createQRImage(m_regrecord.opt("HIS_USER_ID").toString(), 800, 800,
								    null, filePath);
						} catch (WriterException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (success) {
							// Views may only be changed on the UI thread, so the written file is
							// decoded and set there.
							m_context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Bitmap bm =  BitmapFactory.decodeFile(filePath);
									erweimaImage.setImageBitmap(bm);
								}
							});
						}
					}
			    }).start();
			}
			else
			{
				// Otherwise the whole QR area is hidden; the click listener below is still
				// attached to the image.
				erweimaLayout.setVisibility(View.GONE);
			}
			erweimaImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog();
				}
			});
		
		
		
		
		m_org.setText(m_regrecord.opt("ORG_NAME") + "");
		m_dep.setText(m_regrecord.opt("DEP_NAME") + "");
		m_staff.setText(m_regrecord.opt("STAFF_NAME") + "");
		
		/** Order time = order date + period name + period time or number **/
		if(m_regrecord.opt("PERIOD_START_TIME")==null)
		{
			Date orderdate=new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// If parsing fails, orderdate keeps its initial value, so the device's current
				// date is shown.
				orderdate=sdf.parse(m_regrecord.opt("ORDER_TIME")+"");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			m_ordertime.setText(sdf.format(orderdate) + " " +  m_regrecord.opt("PERIOD_NAME"));
		}
		else if(m_regrecord.opt("PERIOD_START_TIME")+""!=null && m_regrecord.opt("PERIOD_END_TIME")!=null && 
				!(m_regrecord.opt("PERIOD_START_TIME")+"").equals(m_regrecord.opt("PERIOD_END_TIME")+""))
		{
			// A missing end time skips this branch and the next, leaving the order time empty.
			// Otherwise only the start/end equality decides between the two, since concatenation
			// with "" never yields null.
			Date orderdate=new Date();
			String startdate="";
			String enddate="";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				startdate=m_regrecord.opt("PERIOD_START_TIME")+"";
				enddate=m_regrecord.opt("PERIOD_END_TIME")+"";
				orderdate=sdf.parse(m_regrecord.opt("ORDER_TIME")+"");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// substring(11, 16) takes HH:mm from a value shaped yyyy-MM-dd HH:mm:ss, since index
			// 11 is the first hour digit and index 15 the last minute digit.
			m_ordertime.setText(sdf.format(orderdate) + " " +  m_regrecord.opt("PERIOD_NAME") + " "
					+ startdate.substring(11, 16) + " ~ " + enddate.substring(11,16));
		}
		else if(m_regrecord.opt("PERIOD_START_TIME")+""!=null && m_regrecord.opt("PERIOD_END_TIME")+""!=null && 
				(m_regrecord.opt("PERIOD_START_TIME")+"").equals(m_regrecord.opt("PERIOD_END_TIME")+""))
		{
			Date orderdate=new Date();
			String startdate="";
			String enddate="";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				startdate=m_regrecord.opt("PERIOD_START_TIME")+"";
				enddate=m_regrecord.opt("PERIOD_END_TIME")+"";
				orderdate=sdf.parse(m_regrecord.opt("ORDER_TIME")+"");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// Equal start and end times mark a single slot, so REG_NUMBER is shown after the start
			// time.
			m_ordertime.setText(sdf.format(orderdate) + " " +  m_regrecord.opt("PERIOD_NAME") + " "
					+ startdate.substring(11, 16) + " " + m_regrecord.opt("REG_NUMBER") + "\u53f7");
		}
		
		
		
		/** Registration time is only shown once the number has been picked up **/
		if(("" + m_regrecord.opt("IS_USED")).equals("1"))
		{
			m_context.LayoutShowOrHide(R.id.regdetail_regtimelayout, true);
			// Given a start time, exactly one inner branch runs and both produce the same text;
			// without one the row keeps the layout's own text.
			if(m_regrecord.opt("PERIOD_START_TIME")!=null)
			{
				if(m_regrecord.opt("PERIOD_START_TIME")+""!=null && m_regrecord.opt("PERIOD_END_TIME")+""!=null && 
						!(m_regrecord.opt("PERIOD_START_TIME")+"").equals(m_regrecord.opt("PERIOD_END_TIME")+""))
				{
					Date orderdate=new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					try {
						orderdate=sdf.parse(m_regrecord.opt("ORDER_TIME")+"");
					} catch (ParseException e) {
						e.printStackTrace();
					}
					m_regtime.setText(sdf.format(orderdate) + " " +  m_regrecord.opt("PERIOD_NAME") + " "
							+ m_regrecord.opt("PERIOD_REG_TIME"));
				}
				else if(m_regrecord.opt("PERIOD_START_TIME")+""!=null && m_regrecord.opt("PERIOD_END_TIME")+""!=null && 
						(m_regrecord.opt("PERIOD_START_TIME")+"").equals(m_regrecord.opt("PERIOD_END_TIME")+""))
				{
					Date orderdate=new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					try {
						orderdate=sdf.parse(m_regrecord.opt("ORDER_TIME")+"");
					} catch (ParseException e) {
						e.printStackTrace();
					}
					m_regtime.setText(sdf.format(orderdate) + " " +  m_regrecord.opt("PERIOD_NAME") + " "
							+ m_regrecord.opt("PERIOD_REG_TIME"));
				}
			}
			
		}else{
			m_context.LayoutShowOrHide(R.id.regdetail_regtimelayout, false);
		}
		
		
		
		m_createtime.setText(m_regrecord.opt("CREATE_TIME") + "");
		m_regusername.setText(m_regrecord.opt("OP_USER_NAME") + "");
		m_regwayname.setText(m_regrecord.opt("REG_WAY_NAME") + "");
	
		
		// The IS_USED codes E, U, 0, 1, 2, 3, 4 and R each map to a fixed label; any other value
		// leaves the status text as the layout set it.
		if(("" + m_regrecord.opt("IS_USED")).equals("E")){
			m_regstatus.setText("\u6302\u53f7\u5931\u8d25");
		}else if(("" + m_regrecord.opt("IS_USED")).equals("U")){
			m_regstatus.setText("\u9884\u7ea6\u672a\u4ed8\u8d39");
		}else if(("" + m_regrecord.opt("IS_USED")).equals("0")){
			m_regstatus.setText("\u53ef\u53d6\u53f7");
		}else if(("" + m_regrecord.opt("IS_USED")).equals("1")){
			m_regstatus.setText("\u5df2\u53d6\u53f7");
		}else if(("" + m_regrecord.opt("IS_USED")).equals("2")){
			m_regstatus.setText("\u5df2\u9000\u53f7");
		}else if(("" + m_regrecord.opt("IS_USED")).equals("3")){
			m_regstatus.setText("\u5df2\u8fc7\u671f");
		}else if(("" + m_regrecord.opt("IS_USED")).equals("4")){
			m_regstatus.setText("\u5df2\u723d\u7ea6");
		}else if(("" + m_regrecord.opt("IS_USED")).equals("R")){
			m_regstatus.setText("\u9000\u6b3e\u4e2d");
		}
		
		// The cancel-time row and its divider show only for status 2 with a CANCEL_TIME; otherwise
		// both are hidden and the text cleared.
		if(("" + m_regrecord.opt("IS_USED")).equals("2") && m_regrecord.opt("CANCEL_TIME") != null)
		{
			m_context.LayoutShowOrHide(R.id.regdetail_regcanceltimelayout, true);
			m_context.LayoutShowOrHide(R.id.regdetail_regcanceltimeline, true);
			m_canceltime.setText(m_regrecord.opt("CANCEL_TIME") + "");
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.regdetail_regcanceltimelayout, false);
			m_context.LayoutShowOrHide(R.id.regdetail_regcanceltimeline, false);
			m_canceltime.setText("");
		}
		
		m_username.setText(m_regrecord.opt("USER_NAME") + "");
		m_warrantnum.setText(m_regrecord.opt("WARRANT_NUM") + "");
		m_callphone.setText(m_regrecord.opt("CALL_PHONE") + "");
		m_paywayname.setText(m_regrecord.opt("PAY_WAY_NAME") + "");
		
		
		// Math.abs makes the fee display positive, so an HS_FEE of -12.5 shows as 12.50 plus the
		// currency suffix; the value must parse as a double.
		if(m_regrecord.opt("HS_FEE") != null)
			m_regfee.setText(String.format("%.2f", Math.abs(Double.parseDouble(m_regrecord.opt("HS_FEE") + ""))) + "\u5143");
		else
			m_regfee.setText("0.00\u5143");
		
		if(m_regrecord.opt("AD_FEE") != null)
			m_servicefee.setText(String.format("%.2f", Math.abs(Double.parseDouble(m_regrecord.opt("AD_FEE") + ""))) + "\u5143");
		else
			m_servicefee.setText("0.00\u5143");
		
		/** Total fee = registration fee + service fee **/
		double hs = 0;
		double ad = 0;
		if(m_regrecord.opt("HS_FEE") != null)
			hs= Math.abs(Double.parseDouble(m_regrecord.opt("HS_FEE") + ""));
		else
			hs= 0;
		
		if(m_regrecord.opt("AD_FEE") != null)
			ad= Math.abs(Double.parseDouble(m_regrecord.opt("AD_FEE") + ""));
		else
			ad=0;
		// Uses the same absolute values as the two fee rows, so HS_FEE 10 and AD_FEE -2 total
		// 12.00.
		double total = hs+ad;
		m_totelfee.setText(String.format("%.2f", total) + "\u5143");
		
		/** Refund is offered for ordinary channels only, and not on the order day itself **/
		if(("" + m_regrecord.opt("IS_USED")).equals("0") && !IsSpecial("" + m_regrecord.opt("REG_WAY_RANK"),""+m_regrecord.opt("REG_WAY_CODE")))
		{
			// ORDER_TIME is checked for the device date as yyyy-MM-dd at its start. A missing or
			// shorter ORDER_TIME is not today.
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			
			String systemDate = sdf.format(date);
			if((m_regrecord.opt("ORDER_TIME") + "").startsWith(systemDate))
			{
				// On the order day only the refund button itself is hidden, whereas the other
				// branches toggle its enclosing layout.
				m_context.LayoutShowOrHide(R.id.regdetail_refund, false);
				CommonMethod.SystemOutLog("---\u5f53\u5929\u4e0d\u80fd\u9000\u53f7---", null);
			}
			else
			{
				m_context.LayoutShowOrHide(R.id.regdetail_refundlayout, true);
			}
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.regdetail_refundlayout, false);
			CommonMethod.SystemOutLog("---\u7279\u6b8a\u4e0d\u80fd\u9000---", null);
		}
		
	}
	
	/** Whether the registration came through a special channel that cannot be refunded **/
	private boolean IsSpecial(String regwayrank, String regwaycode)
	{
		// Rank 1, or a code containing YDWX, YKT or NSH, counts as special. The rank is compared
		// as text, so "null" when absent is not rank 1.
		boolean result=false;
		// regwaycode is never null here because the caller passes a "" + value.
		if("1".equals(regwayrank) || regwaycode.contains("YDWX") || regwaycode.contains("YKT") || regwaycode.contains("NSH")){
			result=true;
		}
		CommonMethod.SystemOutLog("result", result);
		return result;
	}
	
	/**
	 * Registers the click listeners.
	 */
	private void InitListener()
	{
		SetOnClickListener(R.id.regdetail_back);
		SetOnClickListener(R.id.regdetail_refund);
	}

	private void InitAdapter()
	{
		
	}
	
	/**
	 * A view that is missing or not clickable gets no listener, so its clicks never reach
	 * EventActivity.
	 */
	private void SetOnClickListener(int viewId)
	{
		View view = m_context.findViewById(viewId);
		if (view != null && view.isClickable())
		{
			view.setOnClickListener(m_context);
		}
	}
	
	/**
	 * Prefers the app's external files directory when storage is mounted and the directory is
	 * available, else internal files storage.
	 */
	public String getFileRoot(Context context) {
	    if (Environment.getExternalStorageState().equals(
	            android.os.Environment.MEDIA_MOUNTED)) {
	        File external = context.getExternalFilesDir(null);
	        if (external != null) {
	            return external.getAbsolutePath();
	        }
	    }
	    return context.getFilesDir().getAbsolutePath();
	}
	
	/**
     * Shows the QR code in a dialog.
     */
    public void showDialog()
        {
        	AlertDialog mAlertDialog = new AlertDialog.Builder(m_context).create();
        	View mView = LayoutInflater.from(m_context).inflate(R.layout.erweima, null);
        	mAlertDialog.setView(mView,0,0,0,0);
        	ImageView erweimaImageView = (ImageView)mView.findViewById(R.id.erweimaImageView);
        	// Decodes the file on each open, so the dialog shows the QR image only once the
        	// background thread has written it.
        	erweimaImageView.setImageBitmap( BitmapFactory.decodeFile(filePath));
            mAlertDialog.setCancelable(true);                
            mAlertDialog.show();                                                         

        }
}
