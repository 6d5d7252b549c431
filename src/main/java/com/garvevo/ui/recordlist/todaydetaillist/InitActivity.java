/*
 * Fills the registration detail screen held by TodayRegDetailActivity from the activity's
 * m_todayregrecord JSON record. It shows or hides each row according to the IS_USED status code,
 * the ORG_ID value and which fields are present. The constructor runs InitData, InitListener and
 * InitAdapter in that order, so the record and layout must already be set on the activity.
 * Blocking work runs on plain threads that report back through the handler by message code: the QR
 * image build, and a refund chain of UpdateCancelReg, addMsg and UpdateSms, where each success
 * message starts the next step. The fields success, filePath, result, info, mobile and content
 * carry values from those threads to the handler and the later steps.
 */
package com.garvevo.ui.recordlist.todaydetaillist;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.CommonConfig;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.util.ListViewExtend;
import com.garvevo.util.QRCodeUtil;
import com.garvevo.util.ToastUtil;
import com.garvevo.util.time.DateStyle;
import com.garvevo.util.time.DateUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化布局
 */
public class InitActivity {
    /**
     * Owning activity; every view lookup, layout toggle, dialog, the record being shown and the
     * final setResult/finish go through it.
     */
    public TodayRegDetailActivity m_context = null;
    public TextView m_org = null;
    public TextView m_dep = null;
    public TextView m_addr = null;
    public TextView m_staff = null;
    public TextView m_regnum = null;
    public TextView m_casenum = null;
    public TextView m_ordertime = null;
    public TextView m_regtime = null;
    public TextView m_createtime = null;
    public TextView m_regusername = null;
    public TextView m_regwayname = null;
    public TextView m_regstatus = null;
    public TextView m_regpassword = null;
    public TextView m_canceltime = null;
    public TextView m_username = null;
    public TextView m_warrantnum = null;
    public TextView m_callphone = null;
    public TextView m_paywayname = null;
    public TextView m_paynum = null;
    public TextView m_regfee = null;
    public TextView m_relieffee = null;
    public TextView m_servicefee = null;
    public TextView m_totelfee = null;
    public TextView m_missfee = null;
    public TextView m_ckfee = null;
    public TextView m_regpasswordtitle = null;
    public ImageView m_cksign = null;
    public ListViewExtend m_ckfeelistview = null;
    public ImageView m_qrcodeimg=null;
    /**
     * Written by the QR worker thread before it posts message 3075, and read by the handler in
     * that branch to decide whether to load the image.
     */
    public boolean success=false;
    /**
     * Set in InitData before the QR thread starts; the same path is used to write the image and to
     * decode it in the handler.
     */
    public String filePath="";
    /**
     * Pay entry view; shown only for the "U" status and wired to the activity's click handler in
     * InitListener.
     */
    public TextView ToPay=null;

    /**
     * Order matters: InitData needs the activity's record and views before InitListener attaches
     * click handlers to those views.
     */
    public InitActivity(TodayRegDetailActivity context) {
        m_context = context;
        InitData();
        InitListener();
        InitAdapter();
    }

    // 初始化数据
    @SuppressWarnings({"unchecked", "static-access"})
    private void InitData() {
        // All view references are looked up first, because every block below writes to them or
        // toggles their rows.
        ToPay=(TextView)m_context.findViewById(R.id.to_pay);
        m_org = (TextView) m_context.findViewById(R.id.todayregdetail_tv_orgcontent);
        m_dep = (TextView) m_context.findViewById(R.id.todayregdetail_tv_depcontent);
        m_addr = (TextView) m_context.findViewById(R.id.todayregdetail_tv_addrcontent);
        m_staff = (TextView) m_context.findViewById(R.id.todayregdetail_tv_staffcontent);
        m_regnum = (TextView) m_context.findViewById(R.id.todayregdetail_tv_regnumcontent);
        m_casenum = (TextView) m_context.findViewById(R.id.todayregdetail_tv_casenumcontent);
        m_ordertime = (TextView) m_context.findViewById(R.id.todayregdetail_tv_ordercontent);
        m_regtime = (TextView) m_context.findViewById(R.id.todayregdetail_tv_regtimecontent);
        m_createtime = (TextView) m_context.findViewById(R.id.todayregdetail_tv_createtimecontent);
        m_regusername = (TextView) m_context.findViewById(R.id.todayregdetail_tv_regusernamecontent);
        m_regwayname = (TextView) m_context.findViewById(R.id.todayregdetail_tv_regwaynamecontent);
        m_regstatus = (TextView) m_context.findViewById(R.id.todayregdetail_tv_regstatuscontent);
        m_regpassword = (TextView) m_context.findViewById(R.id.todayregdetail_tv_regpasswordcontent);
        m_canceltime = (TextView) m_context.findViewById(R.id.todayregdetail_tv_regcanceltimecontent);
        m_username = (TextView) m_context.findViewById(R.id.todayregdetail_tv_usernamecontent);
        m_warrantnum = (TextView) m_context.findViewById(R.id.todayregdetail_tv_warrantnumcontent);
        m_callphone = (TextView) m_context.findViewById(R.id.todayregdetail_tv_callphonecontent);
        m_paywayname = (TextView) m_context.findViewById(R.id.todayregdetail_tv_paywaynamecontent);
        m_regfee = (TextView) m_context.findViewById(R.id.todayregdetail_tv_regfeecontent);
        m_relieffee = (TextView) m_context.findViewById(R.id.todayregdetail_tv_relieffeecontent);
        m_servicefee = (TextView) m_context.findViewById(R.id.todayregdetail_tv_servicefeecontent);
        m_missfee = (TextView) m_context.findViewById(R.id.todayregdetail_tv_missfeecontent);
        m_ckfee = (TextView) m_context.findViewById(R.id.todayregdetail_tv_ckfeecontent);
        m_cksign = (ImageView) m_context.findViewById(R.id.todayregdetail_iv_ckfeesign);
        m_ckfeelistview = (ListViewExtend) m_context.findViewById(R.id.todayregdetail_cv_ckfeelistview);
        m_totelfee = (TextView) m_context.findViewById(R.id.todayregdetail_tv_totalfeecontent);
        m_regpasswordtitle=(TextView) m_context.findViewById(R.id.todayregdetail_tv_regpasswordtitle);
        m_qrcodeimg=(ImageView) m_context.findViewById(R.id.todayregdetail_iv_qrcodeimg);
        // equals is called on the raw opt value, so this only matches when IS_USED is stored as
        // the String "U", not as some other type.
        if("U".equals(m_context.m_todayregrecord.opt("IS_USED")))
        {
            ToPay.setVisibility(View.VISIBLE);
        }else{
            ToPay.setVisibility(View.GONE);
        }
        // The QR row is shown only when HIS_USER_ID is present, IS_USED turns into the text "0"
        // and ORG_ID turns into the text "1". Concatenation with "" makes a numeric 0 or 1 match
        // as well as a string.
        if(m_context.m_todayregrecord.opt("HIS_USER_ID")!=null&&m_context.m_todayregrecord.opt("IS_USED")!=null&&((m_context.m_todayregrecord.opt("IS_USED")+"").equals("0"))&&m_context.m_todayregrecord.opt("ORG_ID")!=null&&"1".equals(m_context.m_todayregrecord.opt("ORG_ID")+"")) {
            // 显示二维码并在后台生成二维码图片
            m_context.LayoutShowOrHide(R.id.todayregdetail_rl_qrcodelayout, true);
            // The millisecond timestamp gives each opening of the screen its own file name, so an
            // earlier image is not reused.
            filePath = "/sdcard/ystEr" + System.currentTimeMillis() + ".jpg";
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Encodes the text of HIS_USER_ID into a 400 by 400 image written to filePath,
                    // keeping the boolean outcome for the handler.
                    success = QRCodeUtil.createQRImages("" + m_context.m_todayregrecord.opt("HIS_USER_ID"), 400, 400, null, filePath);
                    // The view is not touched here; message 3075 lets the handler load the file
                    // into m_qrcodeimg on its own thread.
                    handler.sendEmptyMessage(3075);
                }
            }).start();
        }else {
            m_context.LayoutShowOrHide(R.id.todayregdetail_rl_qrcodelayout, false);
        }
        /* - 基本信息 - */
        m_org.setText(m_context.m_todayregrecord.opt("ORG_NAME") + "");
        m_dep.setText(m_context.m_todayregrecord.opt("DEP_NAME") + "");
        // Shown only when STAFF_ADDR is present and its text is non-empty. Each optional row here
        // has a layout and a divider line, and the two are always toggled together.
        if(m_context.m_todayregrecord.opt("STAFF_ADDR") != null && !TextUtils.isEmpty("" + m_context.m_todayregrecord.opt("STAFF_ADDR"))) {
        	m_addr.setText(m_context.m_todayregrecord.opt("STAFF_ADDR") + "");
        	m_context.LayoutShowOrHide(R.id.todayregdetail_rl_addrlayout, true);
            m_context.LayoutShowOrHide(R.id.todayregdetail_v_addrline, true);
        } else {
        	m_addr.setText("");
        	m_context.LayoutShowOrHide(R.id.todayregdetail_rl_addrlayout, false);
            m_context.LayoutShowOrHide(R.id.todayregdetail_v_addrline, false);
        }
        m_staff.setText(m_context.m_todayregrecord.opt("STAFF_NAME") + "");
        // The registration number row is shown only for ORG_ID text "1987", and only when
        // REG_NUMBER is present.
        if (m_context.m_todayregrecord.opt("REG_NUMBER") != null && (m_context.m_todayregrecord.opt("ORG_ID") + "").equals("1987")) {
            m_context.LayoutShowOrHide(R.id.todayregdetail_rl_regnumlayout, true);
            m_context.LayoutShowOrHide(R.id.todayregdetail_v_regnumline, true);
            m_regnum.setText(m_context.m_todayregrecord.opt("REG_NUMBER") + "");
        } else {
            m_context.LayoutShowOrHide(R.id.todayregdetail_rl_regnumlayout, false);
            m_context.LayoutShowOrHide(R.id.todayregdetail_v_regnumline, false);
            m_regnum.setText("");
        }
        // With no period start, the line is the order date plus the period name. parse reads only
        // the leading yyyy-MM-dd, so an ORDER_TIME with a time after it still parses; on failure
        // orderdate keeps its new Date() value, which is the current day.
        if (m_context.m_todayregrecord.opt("PERIOD_START_TIME") == null) {
            Date orderdate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                orderdate = sdf.parse(m_context.m_todayregrecord.opt("ORDER_TIME") + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            m_ordertime.setText(sdf.format(orderdate) + " " + m_context.m_todayregrecord.opt("PERIOD_NAME"));
        } else {
            if (m_context.m_todayregrecord.opt("PERIOD_START_TIME") + "" != null
                    && m_context.m_todayregrecord.opt("PERIOD_END_TIME") != null) {
                Date orderdate = new Date();
                String startdate = "";
                String enddate = "";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    startdate = m_context.m_todayregrecord.opt("PERIOD_START_TIME") + "";
                    enddate = m_context.m_todayregrecord.opt("PERIOD_END_TIME") + "";
                    orderdate = sdf.parse(m_context.m_todayregrecord.opt("ORDER_TIME") + "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // substring(11, 16) takes the HH:mm part of a "yyyy-MM-dd HH:mm…" timestamp, since
                // index 10 is the space. A start of "… 08:00:00" and an end of "… 08:30:00" give
                // "<date> <period> 08:00 ~ 08:30".
                m_ordertime.setText(sdf.format(orderdate) + " " + m_context.m_todayregrecord.opt("PERIOD_NAME") + " "
                        + startdate.substring(11, 16) + " ~ " + enddate.substring(11, 16));
            }
        }
        /* - 挂号记录 - */
        if (("" + m_context.m_todayregrecord.opt("IS_USED")).equals("1")) {
            if (m_context.m_todayregrecord.opt("PERIOD_START_TIME") == null) {
                m_context.LayoutShowOrHide(R.id.todayregdetail_rl_regtimelayout, false);
                m_context.LayoutShowOrHide(R.id.todayregdetail_rl_regtimeline, false);
            } else {
                if (m_context.m_todayregrecord.opt("PERIOD_START_TIME") + "" != null
                        && m_context.m_todayregrecord.opt("PERIOD_END_TIME") + "" != null) {
                    Date orderdate = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        orderdate = sdf.parse(m_context.m_todayregrecord.opt("ORDER_TIME") + "");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The pieces are joined with no separator: the date, then the period name and
                    // PERIOD_REG_TIME, each added only when it is non-null.
                    String time = "";
                    if (sdf.format(orderdate) != null) {
                        time = time + sdf.format(orderdate);
                    }
                    if (m_context.m_todayregrecord.opt("PERIOD_NAME") != null) {
                        time = time + m_context.m_todayregrecord.opt("PERIOD_NAME");
                    }
                    if (m_context.m_todayregrecord.opt("PERIOD_REG_TIME") != null) {
                        time = time + m_context.m_todayregrecord.opt("PERIOD_REG_TIME");
                    }
                    m_regtime.setText(time);
                    m_context.LayoutShowOrHide(R.id.todayregdetail_rl_regtimelayout, true);
                    m_context.LayoutShowOrHide(R.id.todayregdetail_rl_regtimeline, true);
                }
            }

        } else {
            m_context.LayoutShowOrHide(R.id.todayregdetail_rl_regtimelayout, false);
            m_context.LayoutShowOrHide(R.id.todayregdetail_rl_regtimeline, false);
        }
        m_createtime.setText(m_context.m_todayregrecord.opt("CREATE_TIME") + "");
        // When no operator name is present, fixed placeholder text is shown instead of the word
        // null.
        if (m_context.m_todayregrecord.opt("OP_USER_NAME") != null) {
            m_regusername.setText(m_context.m_todayregrecord.opt("OP_USER_NAME") + "");

        } else {
            m_regusername.setText("暂无");
        }
        m_regwayname.setText(m_context.m_todayregrecord.opt("REG_WAY_NAME") + "");
        // Maps IS_USED codes to status labels. "0", "1" and "4" share one success label, and "2"
        // and "R" share one cancelled label. Any other code leaves the text as the layout set it.
        if (("" + m_context.m_todayregrecord.opt("IS_USED")).equals("E")) {
            m_regstatus.setText("预约失败");
        } else if (("" + m_context.m_todayregrecord.opt("IS_USED")).equals("U")) {
            m_regstatus.setText("待支付");
        } else if (("" + m_context.m_todayregrecord.opt("IS_USED")).equals("0")) {
            m_regstatus.setText("预约成功");
        } else if (("" + m_context.m_todayregrecord.opt("IS_USED")).equals("1")) {
            m_regstatus.setText("预约成功");
        } else if (("" + m_context.m_todayregrecord.opt("IS_USED")).equals("2")) {
            m_regstatus.setText("取消预约");
        } else if (("" + m_context.m_todayregrecord.opt("IS_USED")).equals("4")) {
            m_regstatus.setText("预约成功");
        } else if (("" + m_context.m_todayregrecord.opt("IS_USED")).equals("R")) {
            m_regstatus.setText("取消预约");
        } else if (("" + m_context.m_todayregrecord.opt("IS_USED")).equals("W")) {
            m_regstatus.setText("待确认");
        }
        //显示退号
        if (m_context.m_todayregrecord.opt("ORDER_TIME") + "" != null && System.currentTimeMillis() + 300000 < DateUtil.date2TimeStamp(m_context.m_todayregrecord.opt("PERIOD_START_TIME") + "", DateStyle.YYYY_MM_DD_HH_MM.getValue()) && "108".equals(m_context.m_todayregrecord.opt("ORG_ID"))) {
            if ("0".equals(""+m_context.m_todayregrecord.opt("IS_USED"))) {
                m_context.findViewById(R.id.todayregdetail_ll_refundlayout).setVisibility(View.VISIBLE);
            } else {
                m_context.findViewById(R.id.todayregdetail_ll_refundlayout).setVisibility(View.GONE);
            }
        } else {
            m_context.findViewById(R.id.todayregdetail_ll_refundlayout).setVisibility(View.GONE);
        }
        // The listener is attached whether or not the refund block is visible; it asks for
        // confirmation before any request is made.
        m_context.findViewById(R.id.todayregdetail_bu_refund).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethod.SystemOutLog("-----退号-----", null);
                AlertDialog.Builder confirmRefund = new AlertDialog.Builder(m_context);
                confirmRefund.setTitle("确认退号?");
                confirmRefund.setMessage("您确定要退号吗?");
                confirmRefund.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading dialog stays open through the whole success chain (messages
                        // 1 and 2). Only handler case 0 or case 3 cancels it.
                        m_context.m_dataloaddialog.show();
                        new Thread() {
                            public void run() {
                                // The network call runs on a new thread; results come back only
                                // through handler messages.
                                UpdateCancelReg();
                            }
                        }.start();
                    }
                });
                confirmRefund.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();

                    }
                });
                confirmRefund.show();
            }
        });
        // HIS_USER_ID is shown in one of two rows. For ORG_ID "1987" it goes in the case-number
        // row. Otherwise it goes in the password row, whose title depends on whether ORG_ID is
        // "108". Both rows are hidden, and the title is reset, when the field is absent.
        if (m_context.m_todayregrecord.opt("HIS_USER_ID") != null) {
            if ((m_context.m_todayregrecord.opt("ORG_ID") + "").equals("1987")) {
                m_context.LayoutShowOrHide(R.id.todayregdetail_rl_casenumlayout, true);
                m_context.LayoutShowOrHide(R.id.todayregdetail_v_casenumline, true);
                m_context.LayoutShowOrHide(R.id.todayregdetail_rl_regpasswordlayout, false);
                m_context.LayoutShowOrHide(R.id.todayregdetail_v_regpasswordline, false);
                m_casenum.setText(m_context.m_todayregrecord.opt("HIS_USER_ID") + "");
                m_regpassword.setText("");
            } else {
                m_context.LayoutShowOrHide(R.id.todayregdetail_rl_casenumlayout, false);
                m_context.LayoutShowOrHide(R.id.todayregdetail_v_casenumline, false);
                m_context.LayoutShowOrHide(R.id.todayregdetail_rl_regpasswordlayout, true);
                m_context.LayoutShowOrHide(R.id.todayregdetail_v_regpasswordline, true);
                m_regpassword.setText(m_context.m_todayregrecord.opt("HIS_USER_ID") + "");
                m_casenum.setText("");
                if ((m_context.m_todayregrecord.opt("ORG_ID") + "").equals("108")) {
                    m_regpasswordtitle.setText("预约号：");
                } else {
                    m_regpasswordtitle.setText("取号密码：");
                }
            }
        } else {
            m_context.LayoutShowOrHide(R.id.todayregdetail_rl_casenumlayout, false);
            m_context.LayoutShowOrHide(R.id.todayregdetail_v_casenumline, false);
            m_context.LayoutShowOrHide(R.id.todayregdetail_rl_regpasswordlayout, false);
            m_context.LayoutShowOrHide(R.id.todayregdetail_v_regpasswordline, false);
            m_regpassword.setText("");
            m_casenum.setText("");
            m_regpasswordtitle.setText("取号密码：");
        }
        // The cancel time shows only for code "2" with CANCEL_TIME present; "R" shares the
        // cancelled label but gets no time row.
        if (("" + m_context.m_todayregrecord.opt("IS_USED")).equals("2") && m_context.m_todayregrecord.opt("CANCEL_TIME") != null) {
            m_context.LayoutShowOrHide(R.id.todayregdetail_rl_regcanceltimelayout, true);
            m_context.LayoutShowOrHide(R.id.todayregdetail_v_regcanceltimeline, true);
            m_canceltime.setText(m_context.m_todayregrecord.opt("CANCEL_TIME") + "");
        } else {
            m_context.LayoutShowOrHide(R.id.todayregdetail_rl_regcanceltimelayout, false);
            m_context.LayoutShowOrHide(R.id.todayregdetail_v_regcanceltimeline, false);
            m_canceltime.setText("");
        }

        /* - 支付信息 -*/
        m_username.setText(m_context.m_todayregrecord.opt("USER_NAME") + "");
        m_warrantnum.setText(m_context.m_todayregrecord.opt("WARRANT_NUM") + "");
        m_callphone.setText(m_context.m_todayregrecord.opt("CALL_PHONE") + "");
        m_paywayname.setText(m_context.m_todayregrecord.opt("PAY_WAY_NAME") + "");

        // The registration fee is the absolute value of GHF + ZLF when both are present, or of
        // whichever one exists. GHF 5 and ZLF 10 give "15.00元", while GHF -5 and ZLF 10 give
        // "5.00元", because the sum is taken before abs.
        if (m_context.m_todayregrecord.opt("GHF")!= null) {
            double ghf = Double.parseDouble("" + m_context.m_todayregrecord.opt("GHF"));
            if (m_context.m_todayregrecord.opt("ZLF")!= null) {
                double zlf = Double.parseDouble("" +m_context.m_todayregrecord.opt("ZLF"));
                m_regfee.setText(String.format("%.2f", Math.abs(ghf + zlf)) + "元");
            } else {
                m_regfee.setText(String.format("%.2f", Math.abs(ghf)) + "元");
            }
        } else {
            if (m_context.m_todayregrecord.opt("ZLF")!= null) {
                double zlf = Double.parseDouble("" + m_context.m_todayregrecord.opt("ZLF"));
                m_regfee.setText(String.format("%.2f", Math.abs(zlf)) + "元");
            } else {
                m_regfee.setText("0.00元");
            }
        }
        // JMF is shown with its sign kept, unlike the other fees. Its row is hidden, and the text
        // reset, when JMF is absent or parses to zero.
        if (m_context.m_todayregrecord.opt("JMF") != null) {
            m_relieffee.setText(String.format("%.2f", Double.parseDouble(m_context.m_todayregrecord.opt("JMF") + "")) + "元");
            if (Double.parseDouble(m_context.m_todayregrecord.opt("JMF") + "") != 0) {
                m_context.LayoutShowOrHide(R.id.todayregdetail_rl_relieffeelayout, true);
                m_context.LayoutShowOrHide(R.id.todayregdetail_v_relieffeeline, true);
            } else {
                m_relieffee.setText("0.00元");
                m_context.LayoutShowOrHide(R.id.todayregdetail_rl_relieffeelayout, false);
                m_context.LayoutShowOrHide(R.id.todayregdetail_v_relieffeeline, false);
            }

        } else {
            m_relieffee.setText("0.00元");
            m_context.LayoutShowOrHide(R.id.todayregdetail_rl_relieffeelayout, false);
            m_context.LayoutShowOrHide(R.id.todayregdetail_v_relieffeeline, false);
        }
        // The service fee is shown as an absolute value; the same AD_FEE is added again into the
        // total below.
        if (m_context.m_todayregrecord.opt("AD_FEE") != null) {
            m_servicefee.setText(String.format("%.2f",
                    Math.abs(Double.parseDouble(m_context.m_todayregrecord.opt("AD_FEE") + ""))) + "元");
        } else {
            m_servicefee.setText("0.00元");
        }
        CommonMethod.SystemOutLog("bxfee", m_context.m_todayregrecord.opt("BX_FEE"));
        if (m_context.m_todayregrecord.opt("BX_FEE") != null) {
            m_missfee.setText(String.format("%.2f",
                    Math.abs(Double.parseDouble(m_context.m_todayregrecord.opt("BX_FEE") + ""))) + "元");
        } else {
            m_missfee.setText("0.00元");
        }
        // The displayed CK_FEE is the absolute value, but the row and detail list below depend on
        // the raw value being above zero.
        if (m_context.m_todayregrecord.opt("CK_FEE") != null) {
            m_ckfee.setText(String.format("%.2f",
                    Math.abs(Double.parseDouble(m_context.m_todayregrecord.opt("CK_FEE") + ""))) + "元");
        } else {
            m_ckfee.setText("0.00元");
        }

        // Components of the total. Each is read as an absolute value except jmf, so a negative JMF
        // lowers the total. HS_FEE and QTF count toward the total but have no row of their own
        // here.
        double hs = 0;
        if (m_context.m_todayregrecord.opt("HS_FEE") != null) {
            hs = Math.abs(Double.parseDouble("" + m_context.m_todayregrecord.opt("HS_FEE")));
        }

        double ad = 0;
        // 服务费
        if (m_context.m_todayregrecord.opt("AD_FEE") != null) {
            ad = Math.abs(Double.parseDouble("" + m_context.m_todayregrecord.opt("AD_FEE")));
        }
        double glf = 0;
        if (m_context.m_todayregrecord.opt("GHF") != null) {
            glf = Math.abs(Double.parseDouble("" + m_context.m_todayregrecord.opt("GHF")));
        }

        double zlf = 0;
        // 诊疗费
        if (m_context.m_todayregrecord.opt("ZLF") != null) {
            zlf = Math.abs(Double.parseDouble("" + m_context.m_todayregrecord.opt("ZLF")));
        }

        double jmf = 0;
        if (m_context.m_todayregrecord.opt("JMF") != null) {
            jmf = Double.parseDouble("" + m_context.m_todayregrecord.opt("JMF"));
        }

        double qtf = 0;
        if (m_context.m_todayregrecord.opt("QTF") != null) {
            qtf = Math.abs(Double.parseDouble("" + m_context.m_todayregrecord.opt("QTF")));
        }

        // Besides adding to the total, a present BX_FEE also decides whether the missing-fee row
        // is visible, even when its value is zero.
        double miss = 0;
        // 补挂费
        if (m_context.m_todayregrecord.opt("BX_FEE") != null) {
            miss = Math.abs(Double.parseDouble("" + m_context.m_todayregrecord.opt("BX_FEE")));
            m_context.LayoutShowOrHide(R.id.todayregdetail_rl_missfeelayout, true);
            m_context.LayoutShowOrHide(R.id.todayregdetail_v_missfeeline, true);
        } else {
            m_context.LayoutShowOrHide(R.id.todayregdetail_rl_missfeelayout, false);
            m_context.LayoutShowOrHide(R.id.todayregdetail_v_missfeeline, false);
        }

        // The check-fee row is shown only when CK_FEE parses to more than 0. Its detail list
        // starts hidden; the row itself is wired to the activity's click handler in InitListener.
        double ck = 0;
        // 查看检查费用明细
        if (m_context.m_todayregrecord.opt("CK_FEE") != null
                && Double.parseDouble("" + m_context.m_todayregrecord.opt("CK_FEE")) > 0) {
            ck = Math.abs(Double.parseDouble("" + m_context.m_todayregrecord.opt("CK_FEE")));
            m_context.LayoutShowOrHide(R.id.todayregdetail_rl_ckfeelayout, true);
            m_context.LayoutShowOrHide(R.id.todayregdetail_v_ckfeeline, true);
            m_context.LayoutShowOrHide(R.id.todayregdetail_cv_ckfeelistview, false);
            m_context.LayoutShowOrHide(R.id.todayregdetail_v_ckfeelistviewline, false);
            JSONArray jsarray = null;
            try {
                // CK_LIST is read from the text form of the field, so it works whether the record
                // holds a JSONArray or a JSON string.
                jsarray = new JSONArray("" + m_context.m_todayregrecord.opt("CK_LIST"));
                CommonMethod.SystemOutLog("jsarray", jsarray);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // Each entry becomes a map whose "name" and "price" keys match the from-array given to
            // SimpleAdapter. A price of -12.5 becomes "12.50元" because of abs.
            ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < jsarray.length(); i++) {
                JSONObject td = (JSONObject) jsarray.opt(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("name", td.opt("name") + "");
                map.put("price", String.format("%.2f", Math.abs(Double.parseDouble(td.opt("price") + ""))) + "元");
                listItem.add(map);
            }

            SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,
                    R.layout.list_todayregrecorddetaillistitem, new String[]{"name", "price"},
                    new int[]{R.id.name, R.id.price});
            m_ckfeelistview.setAdapter(listItemAdapter);
            CommonMethod.setListViewHeightBasedOnChildren(m_ckfeelistview);
        } else {
            m_context.LayoutShowOrHide(R.id.todayregdetail_rl_ckfeelayout, false);
            m_context.LayoutShowOrHide(R.id.todayregdetail_v_ckfeeline, false);
            m_context.LayoutShowOrHide(R.id.todayregdetail_cv_ckfeelistview, false);
            m_context.LayoutShowOrHide(R.id.todayregdetail_v_ckfeelistviewline, false);
        }
        // Example: GHF 5, ZLF 10, AD_FEE 2, JMF -3 and nothing else gives 5 + 10 + 2 - 3, shown as
        // "14.00元".
        double total = hs + ad + glf + zlf + qtf + miss + ck +jmf;
        m_totelfee.setText(String.format("%.2f", total) + "元");
    }

    /**
     * Returns true when regwayrank parses to 1 or regwaycode contains YDWX, YKT or NSH. regwayrank
     * must be integer text, or parseInt throws NumberFormatException.
     */
    private boolean IsSpecial(String regwayrank, String regwaycode) {
        boolean result = false;
        if (1 == Integer.parseInt(regwayrank) || regwaycode.contains("YDWX") || regwaycode.contains("YKT")
                || regwaycode.contains("NSH"))
            result =  true;
        CommonMethod.SystemOutLog("result", result);
        return result;
    }

    @SuppressWarnings("static-access")
    private void InitListener() {
        SetOnClickListener(R.id.todayregdetail_iv_back);
        SetOnClickListener(R.id.todayregdetail_rl_qrcodelayout);
        SetOnClickListener(R.id.todayregdetail_rl_ckfeelayout);
        SetOnClickListener(R.id.to_pay);
    }

    private void InitAdapter() {

    }

    /**
     * The listener is attached only when the view exists and is already clickable in the layout. A
     * missing or non-clickable view is skipped silently rather than failing.
     */
    private void SetOnClickListener(int id) {
        View view = m_context.findViewById(id);
        if (null != view && view.isClickable()) {
            view.setOnClickListener(m_context);
        }
    }

    /**
     * Shared by all three network steps. Each overwrites result, and info holds the message from
     * whichever step failed last, for handler case 0.
     */
    public String result = null;// 反馈信息
    public String info = null;// 原因
    public String mobile = null;// 手机号码
    public String content = null;// 信息内容
    /**
     * 退号
     */
    public void UpdateCancelReg() {
        // Runs on a worker thread. RegAction.callMethod takes the service and method map and
        // returns a JSON string or null. A null response or unparseable JSON posts no message at
        // all.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("service", "regTodayService");
        param.put("method", "cancelTodayReg");
        param.put("isCallHis", "Y");
        param.put("backReason", "用户退号");
        // REG_UNIQUE_ID is the key the cancel service uses to find the registration; it is sent as
        // text.
        param.put("regUniqueId", m_context.m_todayregrecord.opt("REG_UNIQUE_ID") + "");
        String resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        if (resultMap != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(resultMap);
                result = jsonObject.opt("result") + "";
                // On "success", the mobile and content fields are kept for UpdateSms, which runs
                // two steps later, and message 1 starts the next step.
                if (result.equals("success")) {
                    CommonMethod.SystemOutLog("result", result);
                    mobile = jsonObject.opt("mobile") + "";
                    CommonMethod.SystemOutLog("mobile", mobile);
                    content = jsonObject.opt("content") + "";
                    handler.sendEmptyMessage(1);
                } else {
                    // 提示错误信息
                    if (jsonObject.opt("info") == null || jsonObject.opt("info") == JSONObject.NULL) {
                    } else {
                        info = jsonObject.opt("info") + "";
                        CommonMethod.SystemOutLog("info", info);
                        handler.sendEmptyMessage(0);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加消息
     */

    private void addMsg() {
        // 创建一个map对象
        HashMap<String, Object> msgMap = new HashMap<String, Object>();
        // Records a cancellation message for the logged-in user about this registration, keyed by
        // REG_ID. It is started from handler case 1 on its own thread.
        msgMap.put("service", "consultService");
        msgMap.put("method", "addMsg");
        msgMap.put("srcType", "26");
        msgMap.put("srcId", m_context.m_todayregrecord.opt("REG_ID"));
        msgMap.put("status", "C");
        msgMap.put("msgTitle", "今日挂号");
        // ApplicationConfig.loginUser must be set here, since getUserId is called on it directly.
        msgMap.put("userId", ApplicationConfig.loginUser.getUserId() + "");
        msgMap.put("msgContent", "退号成功");
        // 封装detailMap集合
        Map<String, Object> detailMap = new HashMap<String, Object>();
        detailMap.put("orgName", m_context.m_todayregrecord.opt("ORG_NAME"));
        detailMap.put("depName", m_context.m_todayregrecord.opt("DEP_NAME"));
        detailMap.put("staffName", m_context.m_todayregrecord.opt("STAFF_NAME"));
        String startdate = "";
        // The time range is added only when both period strings are non-empty, using the same
        // HH:mm slices as above, giving a value such as "08:00-08:30".
        if (m_context.m_todayregrecord.opt("PERIOD_START_TIME").toString() != null
                && !"".equals(m_context.m_todayregrecord.opt("PERIOD_START_TIME").toString())
                && !"".equals(m_context.m_todayregrecord.opt("PERIOD_END_TIME").toString())) {
            startdate = m_context.m_todayregrecord.opt("PERIOD_START_TIME").toString().substring(11, 16) + "-"
                    + m_context.m_todayregrecord.opt("PERIOD_END_TIME").toString().substring(11, 16);
        }
        // orderTime joins the date formatted as yyyy-MM-dd, the period name and the time range,
        // with no separators between them.
        detailMap.put("orderTime", DateUtil.stringToStr(m_context.m_todayregrecord.opt("ORDER_TIME").toString(), DateStyle.YYYY_MM_DD.getValue()).toString()
                + m_context.m_todayregrecord.opt("PERIOD_NAME").toString() + startdate);
        detailMap.put("regUniqueId", m_context.m_todayregrecord.opt("REG_UNIQUE_ID"));
        // The cancel time is the device's current time when this message is built, not a value
        // taken from the server response.
        detailMap.put("cancelTime", DateUtil.TimeStamp2date(System.currentTimeMillis(), DateStyle.YYYY_MM_DD_HH_MM_SS.getValue()));
        msgMap.put("detailMap", detailMap);
        String resultMap = RegAction.callMethod(msgMap);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        if (resultMap != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(resultMap);
                result = jsonObject.opt("result") + "";
                if (result.equals("success")) {
                    // Message 2 tells the handler to start the SMS step; failures follow the same
                    // info rule as the cancel step.
                    handler.sendEmptyMessage(2);
                } else {
                    // 提示错误信息
                    if (jsonObject.opt("info") == null || jsonObject.opt("info") == JSONObject.NULL) {
                    } else {
                        info = jsonObject.opt("info") + "";
                        CommonMethod.SystemOutLog("info", info);
                        handler.sendEmptyMessage(0);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送短信
     */
    public void UpdateSms() {
        // Sends the text message using the mobile number and content saved from the cancel
        // response. It runs on a worker thread started by handler case 2.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("service", "smsService");
        param.put("method", "inputSms");
        param.put("USERNAME", "YOUR_SMS_USERNAME");
        param.put("PASSWORD", "YOUR_SMS_PASSWORD");
        param.put("TELEPHONE", mobile);
        param.put("CONTENT", content);
        // RE_SOURCE comes from CommonConfig.REGWAYCODELOGGER instead of the record, so it is the
        // same on every send.
        param.put("RE_SOURCE", CommonConfig.REGWAYCODELOGGER);
        String resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        if (resultMap != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(resultMap);
                result = jsonObject.opt("result") + "";
                if (result.equals("success")) {
                    // Message 3 is the last step of the chain; the handler closes the screen
                    // there.
                    handler.sendEmptyMessage(3);
                } else {
                    // 提示错误信息
                    if (jsonObject.opt("info") == null || jsonObject.opt("info") == JSONObject.NULL) {
                    } else {
                        info = jsonObject.opt("info") + "";
                        CommonMethod.SystemOutLog("info", info);
                        handler.sendEmptyMessage(0);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3075:
                    // If the QR build failed, nothing is decoded and the image view stays as the
                    // layout left it.
                    if(success) {
                        m_qrcodeimg.setImageBitmap(BitmapFactory.decodeFile(filePath));
                    }
                    break;
                case 0:
                    // info was set by whichever network step failed just before posting 0.
                    m_context.m_dataloaddialog.cancel();
                    ToastUtil.showToast(m_context, info);
                    break;
                case 1:

                    // The toast is shown as soon as the cancel succeeds, before the message and
                    // SMS steps run.
                    Toast toast1 = Toast.makeText(m_context, "退号成功",
                            Toast.LENGTH_SHORT);
                    toast1.show();
                    // 开启线程请求发送消息请求
                    new Thread() {
                        @Override
                        public void run() {
                            addMsg();
                        }
                    }.start();
                    break;
                case 2:
                    // 开启线程请求发送短信
                    new Thread() {
                        @Override
                        public void run() {
                            UpdateSms();
                        }
                    }.start();
                    break;
                case 3:

                    m_context.m_dataloaddialog.cancel();
                    // Result code 4 goes back to the activity that opened this screen, before
                    // finish closes it.
                    m_context.setResult(4);
                    m_context.finish();
                    break;
                default:
                    break;
            }
        }

    };

}
