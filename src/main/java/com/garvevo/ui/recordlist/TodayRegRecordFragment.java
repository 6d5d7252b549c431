/*
 * Shows the signed-in user's same-day registrations in a paged list, filtered by four tabs, and
 * lets the user cancel, rate or pay for a registration. Every remote call blocks on
 * RegAction.callMethod, so it runs on a new thread and reports back by message: `handler` updates
 * the list, dialogs and payment screens, and `mHandler` takes the Alipay result and the SMS step
 * after a cancel. Worker threads write `reginfo`, `getRegResult` and `wx_url` just before sending
 * the message whose case reads them. Paying follows setChange, then getRegs to recheck the status,
 * then payUrl, then a handler case for the chosen channel. The host activity must be a
 * RegRecordListActivity, whose `m_dataloaddialog` nearly every path shows or closes.
 */
package com.garvevo.ui.recordlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garvevo.adapters.CommonAdapter;
import com.garvevo.adapters.ViewHolder;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.ActivityHelper;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.ui.activity.UnionPayWebActivity;
import com.garvevo.ui.evaluate.EvaluateActivity;
import com.garvevo.ui.evaluate.bean.send.EvaluateSend;
import com.garvevo.ui.recordlist.todaydetaillist.TodayRegDetailActivity;
import com.garvevo.util.AliPayResult;
import com.garvevo.util.CardUtil;
import com.garvevo.util.DialogUtils;
import com.garvevo.util.GlideUtils;
import com.garvevo.util.GsonUtil;
import com.garvevo.util.PayService;
import com.garvevo.util.RefreshLayout;
import com.garvevo.util.ToastUtil;
import com.garvevo.util.time.DateStyle;
import com.garvevo.util.time.DateUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;
import com.garvevo.xnclient.wxapi.WXPayEntryActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayRegRecordFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, View.OnClickListener {
    private View layoutView;
    /**
     * Set as the list's empty view, so it shows whenever listData is empty; initView also assigns
     * it by findViewById.
     */
    @BindView(R.id.ll_none_notice)
    LinearLayout llNoneNotice;
    /**
     * The list, the refresh layout and the tab views are all resolved in initView, so none may be
     * used before onViewCreated has run.
     */
    ListView baseListview;
    RefreshLayout cvSwipeLy;
    TextView tvAll, tvWait, tvSuccess, tvCancel;
    /**
     * `indexPage` is the zero-based page and `page` the rows per page; getReg turns them into a
     * row window, e.g. indexPage 2 gives MIN_ROWS 20 and MAX_ROWS 30.
     */
    private int indexPage = 0, page = 10;
    View lineAll, lineWait, lineSuccess, lineCancel;
    RelativeLayout rlAll, rlWait, rlSuccess, rlCancel;
    /**
     * Holds the last successful getReg response; it is written on a worker thread and read by
     * handler case 1, which that same request triggers.
     */
    GetRegResult getRegResult;
    /**
     * Tab filter sent as isUsedStr: null for the all tab, otherwise "U", "0,1,4" or "2,R", as set
     * in onClick.
     */
    private String isUsedList = null;
    /**
     * Sent unchanged as the condition of both list queries, getReg and getRegs.
     */
    private String condition = "4";
    /**
     * Toast text for handler case 0; each failing path assigns it just before sending message 0.
     */
    private String reginfo;  //提示信息
    private CommonAdapter<GetRegResult.RegListBean> mAdater;
    /**
     * Backing list of mAdater; it is changed on the main thread in handler cases 1 and 2 and in
     * onActivityResult, and cleared by any refresh, whether it succeeds or fails.
     */
    private List<GetRegResult.RegListBean> listData = new ArrayList<>();
    /**
     * Set by payUrl from the reply's "date" field just before message 912, which hands it to
     * PayService.weichatPay.
     */
    private JSONObject wx_url;//微信支付参数

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; its child views are looked up later by
        // initView.
        layoutView = inflater.inflate(R.layout.all_reg_record_layout, container, false);
        return layoutView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Reads layoutView, so it needs onCreateView to have run first, which is why onViewCreated
        // calls it.
        baseListview = (ListView) layoutView.findViewById(R.id.base_listview);
        cvSwipeLy = (RefreshLayout) layoutView.findViewById(R.id.cv_swipe_ly);
        llNoneNotice = (LinearLayout ) layoutView.findViewById(R.id.ll_none_notice);
        tvAll = (TextView) layoutView.findViewById(R.id.tv_all);
        lineAll = layoutView.findViewById(R.id.line_all);
        rlAll = (RelativeLayout) layoutView.findViewById(R.id.rl_all);
        tvWait = (TextView) layoutView.findViewById(R.id.tv_wait);
        lineWait = layoutView.findViewById(R.id.line_wait);
        rlWait = (RelativeLayout) layoutView.findViewById(R.id.rl_wait);
        tvSuccess = (TextView) layoutView.findViewById(R.id.tv_success);
        lineSuccess = layoutView.findViewById(R.id.line_success);
        rlSuccess = (RelativeLayout) layoutView.findViewById(R.id.rl_success);
        tvCancel = (TextView) layoutView.findViewById(R.id.tv_cancel);
        lineCancel = layoutView.findViewById(R.id.line_cancel);
        rlCancel = (RelativeLayout) layoutView.findViewById(R.id.rl_cancel);
        // All four tab rows send their clicks to this fragment's onClick, which tells them apart
        // by view id.
        rlAll.setOnClickListener(this);
        rlWait.setOnClickListener(this);
        rlSuccess.setOnClickListener(this);
        rlCancel.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before the adapter setup below, which uses baseListview and cvSwipeLy.
        initView();
        // convert fills one row from one RegListBean and sets which action buttons (cancel, rate,
        // pay) show for its status in IS_USED.
        mAdater = new CommonAdapter<GetRegResult.RegListBean>(getActivity(), listData, R.layout.all_regrecordlist) {
            @Override
            public void convert(ViewHolder holder, final GetRegResult.RegListBean item, final int position) {
                GlideUtils.loadCircleImage(TodayRegRecordFragment.this.getActivity(), item.getICON_URL(), true, (ImageView) holder.getView(R.id.userimg));//头像
                holder.setText(R.id.name, item.getUSER_NAME());//姓名
                // The sex is derived from the document number only when CardUtil.validate accepts
                // it; otherwise the field is set blank.
                if (CardUtil.validate(item.getWARRANT_NUM().toString())) {
                    holder.setText(R.id.sex, CardUtil.sexCard(item.getWARRANT_NUM().toString()));//性别
                } else {
                    holder.setText(R.id.sex, "");
                }
                holder.setText(R.id.idcard, item.getWARRANT_NUM());//证件号码
                // With no order time, the time field is left untouched; otherwise it shows the
                // date part in YYYY_MM_DD style.
                if (item.getORDER_TIME() != null) {
                    holder.setText(com.example.lib.R.id.time, DateUtil.stringToStr(item.getORDER_TIME(), DateStyle.YYYY_MM_DD.getValue()).toString());//时间
                }
                holder.setText(R.id.period, item.getPERIOD_NAME());//时段
                holder.setText(R.id.org, item.getORG_NAME());//机构
                holder.setText(R.id.doc, item.getSTAFF_NAME());//医生
                holder.setText(R.id.dep, item.getDEP_NAME());//科室

                // Status "0": the cancel button shows only for ORG_ID "108" and only while the
                // period start is more than 5 minutes (300000 ms) away. For a 10:00 start it shows
                // at 9:54, since 9:59 is before 10:00, and is hidden from 9:55.
                if ("0".equals(item.getIS_USED())) {
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    sdf.format(date);
                    if (item.getORDER_TIME() != null && item.getPERIOD_START_TIME() != null
                            && System.currentTimeMillis() + 5 * 60 * 1000L < DateUtil.date2TimeStamp(item.getPERIOD_START_TIME(), DateStyle.YYYY_MM_DD_HH_MM.getValue())
                            && "108".equals(item.getORG_ID())
                            ) {
                        // 可退号
                        holder.getView(R.id.regback).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.regback).setVisibility(View.GONE);
                    }
                } else if ("1".equals(item.getIS_USED())) {
                    holder.getView(R.id.regback).setVisibility(View.GONE);
                    if (!DateUtil.isNow(item.getORDER_TIME_STR(), DateStyle.YYYY_MM_DD_EN.getValue())) {
                        if (item.getSTAFF_ID() != null) {
                            // 可以评价
                            holder.getView(R.id.regevaluate).setVisibility(View.VISIBLE);
                        }
                    } else {
                        //不可评价
                        holder.getView(R.id.regevaluate).setVisibility(View.GONE);
                    }
                    // A positive EV_NUM means the visit was already rated, so the button is
                    // hidden; onActivityResult sets 5 after a rating so the row hides it on its
                    // next redraw.
                    if (item.getEV_NUM() > 0) {
                        holder.getView(R.id.regevaluate).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.regevaluate).setBackgroundResource(R.drawable.regrecord_regevaluatecircular);
                        ((TextView) holder.getView(R.id.regevaluate)).setTextColor(Color.rgb(255, 255, 255));
                    }
                } else {
                    // Any other status shows neither cancel nor rate.
                    holder.getView(R.id.regback).setVisibility(View.GONE);
                    holder.getView(R.id.regevaluate).setVisibility(View.GONE);
                }
                //待支付显示支付按钮
                if ("U".equals(item.getIS_USED())) {//待支付
                    // Only status "U", pending payment, shows the pay button.
                    holder.getView(R.id.reg_pay).setVisibility(View.VISIBLE);
                } else holder.getView(R.id.reg_pay).setVisibility(View.GONE);
                //点击支付界面
                holder.getView(R.id.reg_pay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Payment is due 15 minutes after CREATE_TIME, and the seconds left go to
                        // setChange. Created at 10:00:00 and clicked at 10:05:30, s is 570000 ms
                        // and second is 570.
                        long CREATE_TIME = DateUtil.date2TimeStamp(item.getCREATE_TIME(), "yyyy-MM-dd HH:mm:ss") + 15 * 60 * 1000;
                        long s = CREATE_TIME - System.currentTimeMillis();
                        int second = (int) (s / 1000);
                        setChange(second, item);
                    }
                });

                //点击退号操作
                holder.getView(R.id.regback).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks before cancelling; on confirm the loading dialog shows and
                        // UpdateCancelReg runs on a new thread, because it blocks on the network
                        // and then reports through handler case 2 or 0.
                        AlertDialog.Builder builder = new AlertDialog.Builder(TodayRegRecordFragment.this.getActivity());//提示是否退号
                        builder.setTitle("确认退号?");
                        builder.setMessage("您确定要退号吗?");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((RegRecordListActivity) TodayRegRecordFragment.this.getActivity()).m_dataloaddialog.show();
                                new Thread() {
                                    @Override
                                    public void run() {
                                        UpdateCancelReg(item, position);
                                    }
                                }.start();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining only closes the dialog; nothing is sent.
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }
                });
                //点击评价
                holder.getView(R.id.regevaluate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the rating screen with the doctor, department, organisation and
                        // registration id, tagged "today_reg". The row position is passed on, and
                        // onActivityResult reads any request code other than 1 as a listData
                        // index.
                        Intent intent = new Intent(TodayRegRecordFragment.this.getActivity(), EvaluateActivity.class);
                        EvaluateSend send = new EvaluateSend();
                        send.setUserName(item.getSTAFF_NAME());
                        send.setDep(item.getDEP_NAME());
                        send.setOrg(item.getORG_NAME());
                        send.setHeadUrl(item.getSTAFF_ICON());
                        send.setSrcId(item.getREG_ID());
                        send.setStaffId(item.getSTAFF_ID());
                        send.setSrcType("today_reg");
                        intent.putExtra("data", send);
                        ActivityHelper.toNextActivity(TodayRegRecordFragment.this.getActivity(), intent, position);
                    }
                });

                //点击子项进入详情页面
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole row is serialised to JSON for the detail screen and passed
                        // with request code 1, which onActivityResult handles as a refresh.
                        Intent intent = new Intent(TodayRegRecordFragment.this.getActivity(), TodayRegDetailActivity.class);
                        intent.putExtra("data", GsonUtil.toString(item));
                        ActivityHelper.toNextActivity(TodayRegRecordFragment.this.getActivity(), intent, 1);
                    }
                });

                if (item.getORG_ID() != null && "108".equals(item.getORG_ID()) && item.getIS_USED() != null && item.getIS_USED().equals("1") && item.getMYD_NUM() == null) {
                    Date today = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String todaystr = sdf.format(today);
                    try {
                        sdf.parse(todaystr);
                        sdf.parse(item.getORDER_TIME());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The empty view must be set before the first load, so a first reply with no rows shows
        // the notice.
        baseListview.setEmptyView(llNoneNotice);
        baseListview.setAdapter(mAdater);
        // BOTH enables pull-to-refresh and load-more; setRefreshing(true) shows the spinner while
        // onRefresh fetches page 0.
        cvSwipeLy.setMode(RefreshLayout.BOTH);
        cvSwipeLy.setOnRefreshListener(this);
        cvSwipeLy.setOnLoadListener(this);
        cvSwipeLy.setRefreshing(true);
        onRefresh();
    }

    /**
     * Fetches one page for the current tab on the calling worker thread, then posts message 1
     * (success) or 0 (failure) with isRefresh as obj, so the handler knows to replace the list or
     * append to it.
     */
    private void getReg(final boolean isRefresh) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("service", "regTodayService");
        param.put("method", "getTodayReg");
        // Needs ApplicationConfig.loginUser set, since its user id is read here.
        param.put("conditionUser", ApplicationConfig.loginUser.getUserId() + "");
        param.put("condition", condition);
        param.put("orgId", "1");
        // The window is [indexPage*page, (indexPage+1)*page): for the first page, MIN_ROWS 0 and
        // MAX_ROWS 10.
        param.put("MIN_ROWS", (indexPage * page) + "");
        param.put("MAX_ROWS", ((indexPage + 1) * page) + "");
        // The all tab sends no isUsedStr at all, so no status filter is requested.
        if (isUsedList != null) {
            param.put("isUsedStr", isUsedList);
        }
        String resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);    //输出结果
        // No reply, or one that is not JSON, is handled as a failure: message 0 stops the refresh
        // indicator and closes the loading dialog.
        if (resultMap != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(resultMap);
                if (((String) jsonObject.opt("result")).equals("success")) {
                    // Stored in the field, not passed in the message; handler case 1 reads it from
                    // there.
                    getRegResult = GsonUtil.toGson(resultMap, GetRegResult.class);
                    Message message = new Message();
                    message.what = 1;
                    message.obj = isRefresh;
                    handler.sendMessage(message);
                } else {
                    // The server's own message becomes the toast text.
                    reginfo = (String) jsonObject.opt("info");
                    Message message = new Message();
                    message.obj = isRefresh;
                    message.what = 0;
                    handler.sendMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Clearing resultMap is what sends a parse failure into the network-error branch
                // below.
                resultMap = null;
            }
        }
        if (resultMap == null) {
            reginfo = "网络异常，请稍后再试！";
            Message message = new Message();
            message.obj = isRefresh;
            message.what = 0;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onRefresh() {//下拉刷新方法
        indexPage = 0;
        cvSwipeLy.setMode(RefreshLayout.BOTH);
        // The worker waits 1 s before the request; an interrupt only skips the rest of the wait.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getReg(true);
            }
        }.start();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so moving from 0 to 1 asks for rows 10 to 20.
        indexPage++;
        new Thread() {
            @Override
            public void run() {
                getReg(false);
            }
        }.start();
    }

    //更新退号操作
    public void UpdateCancelReg(GetRegResult.RegListBean item, int position) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("service", "regTodayService");
        param.put("method", "cancelTodayReg");
        param.put("isCallHis", "Y");//是否调医院退号接口
        param.put("backReason", "用户退号");
        param.put("regUniqueId", item.getREG_UNIQUE_ID());
        String resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);    //输出结果
        if (resultMap != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(resultMap);
                if (((String) jsonObject.opt("result")).equals("success")) {
                    Message message = new Message();
                    // Message 2 makes the main thread update the list and then post the cancel
                    // notice through addMsg. Message 3 goes to mHandler, which parses this same
                    // response and sends the SMS.
                    message.obj = item;
                    message.arg1 = position;
                    message.what = 2;
                    handler.sendMessage(message);
                    //进行短信推送
                    Message message3 = new Message();
                    message3.obj = resultMap;
                    message3.what = 3;
                    mHandler.sendMessage(message3);
                } else {
                    reginfo = (String) jsonObject.opt("info");
                    // sendEmptyMessage leaves obj null, so case 0 skips the refresh-indicator
                    // branch and only closes the dialog and shows the toast.
                    handler.sendEmptyMessage(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                resultMap = null;
            }
        }
        if (resultMap == null) {
            reginfo = "网络异常，请稍后再试！";
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created with the default constructor, so it runs on the looper of the thread that creates
     * the fragment; every UI change made for a worker thread goes through here.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Once the user has left the screen the fragment has no activity: only a cancel's
            // list change and notice (case 2) still apply
            if (getActivity() == null && msg.what != 2) {
                return;
            }
            switch (msg.what) {
                // Case 0, a failure. When obj holds a Boolean, it stops the matching indicator,
                // and a failed refresh also clears listData, so the empty view shows. Then it
                // closes the loading dialog and shows reginfo.
                case 0:
                    if (msg.obj != null) {
                        Boolean isRefresh = (Boolean) msg.obj;
                        if (isRefresh) {
                            listData.clear();
                            if (cvSwipeLy != null)
                                cvSwipeLy.setRefreshing(false);
                        } else {
                            if (cvSwipeLy != null)
                                cvSwipeLy.setLoading(false);
                        }
                    }
                    ((RegRecordListActivity) getActivity()).m_dataloaddialog.cancel();
                    ToastUtil.showToast(getActivity(), reginfo);
                    mAdater.notifyDataSetChanged();
                    break;
                // Case 1, a page arrived: a refresh replaces the list and a load-more appends to
                // it, both from getRegResult.
                case 1:
                    Boolean isRefresh = (Boolean) msg.obj;
                    if (isRefresh) {
                        listData.clear();
                        if (cvSwipeLy != null)
                            cvSwipeLy.setRefreshing(false);
                    } else {
                        if (cvSwipeLy != null)
                            cvSwipeLy.setLoading(false);
                    }
                    if (getRegResult.getRegList() != null && getRegResult.getRegList().size() > 0) {
                        listData.addAll(getRegResult.getRegList());
                    }
                    //已加载全部数据时只允许下拉刷新
                    if (listData.size() >= getRegResult.getRegCount()) {
                        cvSwipeLy.setMode(RefreshLayout.PULL_FROM_START);
                    }
                    mAdater.notifyDataSetChanged();
                    // The loading dialog is closed here only when it exists.
                    if (((RegRecordListActivity) getActivity()).m_dataloaddialog != null)
                        ((RegRecordListActivity) getActivity()).m_dataloaddialog.cancel();
                    break;
                case 2:
                    if (getActivity() != null)
                        ((RegRecordListActivity) getActivity()).m_dataloaddialog.cancel();
                    final GetRegResult.RegListBean ms = (GetRegResult.RegListBean) msg.obj;
                    // In the "0,1,4" tab a cancelled row no longer matches the filter, so it is
                    // removed (arg1 is its position). In other tabs it stays and is marked "2",
                    // which is the status the cancel tab ("2,R") lists.
                    if (isUsedList != null && isUsedList.equals("0,1,4")) {
                        listData.remove(msg.arg1);
                    } else {
                        ms.setIS_USED("2");
                    }
                    //退号成功刷新界面
                    mAdater.notifyDataSetChanged();
                    //发送退号消息
                    new Thread() {
                        @Override
                        public void run() {
                            addMsg(ms);
                        }
                    }.start();
                    break;
                // Case 4: the order's pay channel is not one handled here, so the user is told to
                // pay through the REG_WAY_NAME passed in obj.
                case 4:
                    ((RegRecordListActivity) getActivity()).m_dataloaddialog.cancel();
                    ToastUtil.showToast(getActivity(), "请到【" + msg.obj.toString() + "】完成本订单支付");
                    break;
                // Case 911: obj holds the Alipay order string from payUrl; mHandler is passed
                // along, and its case 30 reads an AliPayResult.
                case 911:
                    PayService.alipay(getActivity(), mHandler, msg.obj.toString());
                    break;
                case 912:
                    ((RegRecordListActivity) getActivity()).m_dataloaddialog.cancel();
                    // A new receiver is registered on every WeChat payment, in place of the last
                    // one. It listens for WXPayEntryActivity.PAYNAME and reports the result
                    // through its code extra.
                    unregisterPayReceiver();
                    payBroadCastReceiver = new TodayRegRecordFragment.PayBroadCastReceiver(getActivity());
                    IntentFilter intentFilter = new IntentFilter(WXPayEntryActivity.PAYNAME);
                    getActivity().registerReceiver(payBroadCastReceiver, intentFilter);
                    // wx_url was assigned by payUrl before this message was sent.
                    PayService.weichatPay(getActivity(), wx_url);
                    break;
                // Case 913: obj holds the bank payment URL, opened in UnionPayWebActivity through
                // the activity with request code 1.
                case 913:
                    ((RegRecordListActivity) getActivity()).m_dataloaddialog.cancel();
                    Bundle bundle = new Bundle();
                    bundle.putString("pay_url", msg.obj.toString());
                    Intent intent = new Intent(getActivity(), UnionPayWebActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("is", true);
                    getActivity().startActivityForResult(intent, 1);
                    break;
            }
        }
    };

    /**
     * Handles the Alipay result (case 30) and the SMS step after a cancel (case 3).
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 30://支付宝支付结果
                    if (getActivity() == null) {
                        break;
                    }
                    AliPayResult payResult = (AliPayResult) msg.obj;
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if ("9000".equals(resultStatus)) {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        ((RegRecordListActivity) getActivity()).m_dataloaddialog.cancel();
                        onRefresh();
                    } else {
                        ((RegRecordListActivity) getActivity()).m_dataloaddialog.cancel();
                        ToastUtil.showToast(getActivity(), payResult.getResult());
                    }
                    break;
                // Case 3: obj is the raw cancel reply; parsing it and sending the SMS run on a new
                // thread, because UpdateSms blocks on the network.
                case 3://退号短信
                    final String ss = msg.obj.toString();
                    new Thread() {
                        @Override
                        public void run() {
                            CancelRegResult successResult = GsonUtil.toGson(ss, CancelRegResult.class);
                            UpdateSms(successResult);
                        }
                    }.start();
                    break;
            }
        }
    };

    /**
     * Request code 1 with RESULT_OK (-1) comes from the detail or bank payment screen and causes a
     * reload after a 1.5 s wait. Any other code with RESULT_OK is a row index from the rating
     * screen: code 3 sets EV_NUM 5 on listData.get(3), hiding its rate button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //目的是刷新界面
        if (1 == requestCode && resultCode == -1) {
            ((RegRecordListActivity) getActivity()).m_dataloaddialog.show();
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            onRefresh();
        } else if (resultCode == -1) {//评价完成
            listData.get(requestCode).setEV_NUM(5);
            mAdater.notifyDataSetChanged();
        }
    }

    //添加退号消息
    private void addMsg(GetRegResult.RegListBean item) {
        HashMap<String, Object> msgMap = new HashMap<>();
        msgMap.put("service", "consultService");
        msgMap.put("method", "addMsg");
        msgMap.put("srcType", "26");
        msgMap.put("srcId", item.getREG_ID());
        msgMap.put("status", "C");
        msgMap.put("msgTitle", "今日挂号");
        msgMap.put("userId", ApplicationConfig.loginUser.getUserId() + "");
        msgMap.put("msgContent", "退号成功");

        Map<String, Object> detailMap = new HashMap<>();
        detailMap.put("orgName", item.getORG_NAME());
        detailMap.put("depName", item.getDEP_NAME());
        detailMap.put("staffName", item.getSTAFF_NAME());
        String startdate = "";
        // The time range is added only when both period times are non-empty. From values shaped
        // like yyyy-MM-dd HH:mm:ss, substring(11, 16) takes HH:mm, so 08:30 and 09:00 give
        // "08:30-09:00".
        if (item.getPERIOD_START_TIME() != null && !"".equals(item.getPERIOD_START_TIME())
                && item.getPERIOD_END_TIME() != null && !"".equals(item.getPERIOD_END_TIME())) {
            startdate = item.getPERIOD_START_TIME().substring(11, 16) + "-" + item.getPERIOD_END_TIME().substring(11, 16);
        }
        // Date, period name and time range are joined with no separator.
        detailMap.put("orderTime", DateUtil.stringToStr(item.getORDER_TIME(),
                DateStyle.YYYY_MM_DD.getValue()).toString() + item.getPERIOD_NAME()
                + startdate);
        detailMap.put("regUniqueId", item.getREG_UNIQUE_ID());
        // The cancel time is the current device time, formatted in YYYY_MM_DD_HH_MM_SS style.
        detailMap.put("cancelTime", DateUtil.TimeStamp2date(System.currentTimeMillis(), DateStyle.YYYY_MM_DD_HH_MM_SS.getValue()));
        msgMap.put("detailMap", detailMap);
        RegAction.callMethod(msgMap);
    }

    //更新短信
    public void UpdateSms(CancelRegResult info) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("service", "smsService");
        param.put("method", "inputSms");
        param.put("USERNAME", "YOUR_SMS_USERNAME");
        param.put("PASSWORD", "YOUR_SMS_PASSWORD");
        param.put("TELEPHONE", info.getMobile());
        param.put("CONTENT", info.getContent());
        param.put("RE_SOURCE", "CQXNCLIENT");
        RegAction.callMethod(param);
    }

    //支付操作
    private void payUrl(final String payWayCode, final String orderUniqueId, final String payNum, final String price, final String goodsName, final String passWord, final String REG_WAY_NAME) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("service", "payService");
        map.put("method", "payUrl");
        map.put("transSrcType", "REG_TODAY");
        map.put("transSrc", orderUniqueId);
        map.put("payNum", payNum);
        map.put("amount", price + "");
        // Every channel except ccb_lzf gets a returnUrl.
        if (!"ccb_lzf".equals(payWayCode)) {
            map.put("returnUrl", "http://notify.example/pay/alipayNotify.do");
        }
        map.put("subject", goodsName);
        map.put("body", goodsName);
        map.put("payWayCode", payWayCode);
        // The app id is sent only with the WeChat channel code.
        if (payWayCode.equals("jkxnWxAppzf")) {
            map.put("appId", "YOUR_WECHAT_APP_ID");
        }
        // The YST_COIN channel also sends the user id as account and the given password.
        if (payWayCode.equals("YST_COIN")) {
            map.put("acctNum", ApplicationConfig.loginUser.getUserId() + "");
            map.put("payPwd", passWord);
        }
        String resultMap = RegAction.callMethod(map);
        if (resultMap != null) {
            try {
                JSONObject jsonObjects = new JSONObject(resultMap);
                if (((String) jsonObjects.opt("result")).equals("success")) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(resultMap);
                        if (jsonObject.opt("result").equals("success")) {
                            if (payWayCode.equals("jkxnWxAppzf")) {
                                Message message = new Message();
                                wx_url = (JSONObject) jsonObject.opt("date");
                                message.what = 912;
                                handler.sendMessage(message);
                            } else if (payWayCode.equals("zfbapp")) {//处理支付宝支付
                                Message message = new Message();
                                message.obj = jsonObject.opt("orderStr").toString();
                                message.what = 911;
                                handler.sendMessage(message);
                            } else if (payWayCode.equals("ccb_lzf")) {//处理建设银行支付
                                Message message = new Message();
                                message.obj = jsonObject.opt("url").toString();
                                message.what = 913;
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.obj = REG_WAY_NAME;
                                message.what = 4;
                                handler.sendMessage(message);
                            }
                        } else {
                            if (jsonObject.opt("info") != null && jsonObject.opt("info") != JSONObject.NULL) {
                                reginfo = (String) jsonObjects.opt("info");
                                handler.sendEmptyMessage(0);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A reply whose result is not "success" shows the server's info text.
                    reginfo = (String) jsonObjects.opt("info");
                    handler.sendEmptyMessage(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                resultMap = null;
            }
        }
        if (resultMap == null) {
            reginfo = "网络异常，请稍后再试！";
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onClick(View v) {
        // A tab change restarts from the first page with load-more on, as onRefresh does.
        indexPage = 0;
        // The switch shows the tapped tab's text in the app colour and its underline, resets the
        // other three, sets the filter, and reloads page 0 behind the loading dialog.
        cvSwipeLy.setMode(RefreshLayout.BOTH);
        switch (v.getId()) {
            case R.id.rl_all:
                tvAll.setTextColor(getResources().getColor(R.color.app_color));
                tvWait.setTextColor(getResources().getColor(R.color.text_black));
                tvSuccess.setTextColor(getResources().getColor(R.color.text_black));
                tvCancel.setTextColor(getResources().getColor(R.color.text_black));

                lineAll.setVisibility(View.VISIBLE);
                lineWait.setVisibility(View.GONE);
                lineSuccess.setVisibility(View.GONE);
                lineCancel.setVisibility(View.GONE);
                // null means no isUsedStr is sent, so this tab lists every status.
                isUsedList = null;
                ((RegRecordListActivity) getActivity()).m_dataloaddialog.show();
                new Thread() {
                    @Override
                    public void run() {
                        getReg(true);
                    }
                }.start();

                break;
            case R.id.rl_wait://待支付
                tvAll.setTextColor(getResources().getColor(R.color.text_black));
                tvWait.setTextColor(getResources().getColor(R.color.app_color));
                tvSuccess.setTextColor(getResources().getColor(R.color.text_black));
                tvCancel.setTextColor(getResources().getColor(R.color.text_black));
                lineAll.setVisibility(View.GONE);
                lineWait.setVisibility(View.VISIBLE);
                lineSuccess.setVisibility(View.GONE);
                lineCancel.setVisibility(View.GONE);
                // "U" is the status the pay button appears for.
                isUsedList = "U";
                ((RegRecordListActivity) getActivity()).m_dataloaddialog.show();
                new Thread() {
                    @Override
                    public void run() {
                        getReg(true);
                    }
                }.start();

                break;
            case R.id.rl_success:
                tvAll.setTextColor(getResources().getColor(R.color.text_black));
                tvWait.setTextColor(getResources().getColor(R.color.text_black));
                tvSuccess.setTextColor(getResources().getColor(R.color.app_color));
                tvCancel.setTextColor(getResources().getColor(R.color.text_black));
                lineAll.setVisibility(View.GONE);
                lineWait.setVisibility(View.GONE);
                lineSuccess.setVisibility(View.VISIBLE);
                lineCancel.setVisibility(View.GONE);
                // The row-removal branch in handler case 2 depends on this exact string.
                isUsedList = "0,1,4";
                ((RegRecordListActivity) getActivity()).m_dataloaddialog.show();
                new Thread() {
                    @Override
                    public void run() {
                        getReg(true);
                    }
                }.start();
                break;
            case R.id.rl_cancel:
                tvAll.setTextColor(getResources().getColor(R.color.text_black));
                tvWait.setTextColor(getResources().getColor(R.color.text_black));
                tvSuccess.setTextColor(getResources().getColor(R.color.text_black));
                tvCancel.setTextColor(getResources().getColor(R.color.app_color));
                lineAll.setVisibility(View.GONE);
                lineWait.setVisibility(View.GONE);
                lineSuccess.setVisibility(View.GONE);
                lineCancel.setVisibility(View.VISIBLE);
                // Status "2" is the one handler case 2 gives a row it cancels, so such rows belong
                // to this tab.
                isUsedList = "2,R";
                ((RegRecordListActivity) getActivity()).m_dataloaddialog.show();
                new Thread() {
                    @Override
                    public void run() {
                        getReg(true);
                    }
                }.start();
                break;
        }
    }


    /**
     * second is the number of seconds left to pay. A positive value opens a pay dialog showing
     * minutes and seconds: 570 gives d 9 and s 30, so "9分30秒". Zero or less opens an expiry
     * notice.
     */
    public void setChange(int second, final GetRegResult.RegListBean item) {
        if (second > 0) {
            int h = 0;
            int temp = second % 3600;
            int d = 0, s = 0;
            if (second > 3600) {
                h = second / 3600;
                if (temp != 0) {
                    if (temp > 60) {
                        d = temp / 60;
                        if (temp % 60 != 0) {
                            s = temp % 60;
                        }
                    } else {
                        s = temp;
                    }
                }
            } else {
                d = second / 60;
                if (second % 60 != 0) {
                    s = second % 60;
                }
            }
            //显示两个按钮
            DialogUtils.Builder builder = new DialogUtils.Builder(getActivity()).setdialogEnum(DialogUtils.DialogEnum.Butun2)
                    .StringPositive("支付")
                    .setcontextText("请在" + d + "分" + s + "秒内完成支付,逾期作废.")
                    .setOnChickListener(new DialogUtils.Builder.OnChickListener() {
                        @Override
                        public void OnsureLinstener(String inputText) {
                            ((RegRecordListActivity) getActivity()).m_dataloaddialog.show();
                            new Thread() {
                                @Override
                                public void run() {
                                    getRegs(item);
                                }
                            }.start();
                        }

                        @Override
                        public void OncancelLinstener(String inputText) {
                        }
                    });
            builder.build().show();
        } else {
            // Shown when the 15-minute window has passed; neither button sends anything.
            DialogUtils.Builder builder = new DialogUtils.Builder(getActivity()).setdialogEnum(DialogUtils.DialogEnum.PROMPTM)
                    .setEnsureText("知道了").setcontextText("支付有效期为15分钟,当前订单已过期,请重新预约.")
                    .setOnChickListener(new DialogUtils.Builder.OnChickListener() {
                        @Override
                        public void OnsureLinstener(String inputText) {

                        }

                        @Override
                        public void OncancelLinstener(String inputText) {
                        }
                    });
            builder.build().show();
        }
    }

    /**
     * Re-queries one registration by regId with the current tab filter and acts on the first row
     * returned: "U" starts payment on another thread, "E" reports payment failure and "already
     * paid" covers any other status. In both of the last two cases the server's status is copied
     * into the row item. An empty list sends no message.
     */
    private void getRegs(final GetRegResult.RegListBean item) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("service", "regTodayService");
        param.put("method", "getTodayReg");
        param.put("conditionUser", ApplicationConfig.loginUser.getUserId() + "");
        param.put("condition", condition);
        param.put("orgId", "1");
        if (isUsedList != null) {
            param.put("isUsedStr", isUsedList);
        }
        param.put("regId", item.getREG_ID());
        String resultMap = RegAction.callMethod(param);
        if (resultMap != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(resultMap);
                if (((String) jsonObject.opt("result")).equals("success")) {
                    GetRegResult getRegResult = GsonUtil.toGson(resultMap, GetRegResult.class);
                    if (getRegResult != null && getRegResult.getRegList() != null && getRegResult.getRegList().size() > 0) {
                        if ("U".equals(getRegResult.getRegList().get(0).getIS_USED())) {//可以付款
                            new Thread() {
                                @Override
                                public void run() {
                                    // The three known channel codes call payUrl with the same
                                    // arguments: an empty password and the goods name ORG_NAME
                                    // followed by the fee label; any other code goes to handler
                                    // case 4.
                                    if (item.getPAY_WAY_CODE().equals("jkxnWxAppzf")) {//微信支付
                                        payUrl(item.getPAY_WAY_CODE(), item.getREG_UNIQUE_ID(), item.getPAY_NUM(), item.getAMOUNT(), item.getORG_NAME() + "挂号费", "", item.getREG_WAY_NAME());
                                    } else if (item.getPAY_WAY_CODE().equals("zfbapp")) {//支付宝支付app
                                        payUrl(item.getPAY_WAY_CODE(), item.getREG_UNIQUE_ID(), item.getPAY_NUM(), item.getAMOUNT(), item.getORG_NAME() + "挂号费", "", item.getREG_WAY_NAME());
                                    } else if (item.getPAY_WAY_CODE().equals("ccb_lzf")) {//建行
                                        payUrl(item.getPAY_WAY_CODE(), item.getREG_UNIQUE_ID(), item.getPAY_NUM(), item.getAMOUNT(), item.getORG_NAME() + "挂号费", "", item.getREG_WAY_NAME());
                                    } else {
                                        Message message = new Message();
                                        message.obj = item.getREG_WAY_NAME();
                                        message.what = 4;
                                        handler.sendMessage(message);
                                    }
                                }
                            }.start();
                        } else if ("E".equals(getRegResult.getRegList().get(0).getIS_USED())) {
                            reginfo = "支付失败";
                            handler.sendEmptyMessage(0);
                            item.setIS_USED(getRegResult.getRegList().get(0).getIS_USED());
                        } else {
                            reginfo = "已经支付过了！";
                            handler.sendEmptyMessage(0);
                            item.setIS_USED(getRegResult.getRegList().get(0).getIS_USED());
                        }
                    }
                } else {
                    reginfo = (String) jsonObject.opt("info");
                    handler.sendEmptyMessage(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                resultMap = null;
            }
        }
        if (resultMap == null) {
            reginfo = "网络异常，请稍后再试！";
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * The receiver for the WeChat payment in progress, or null; handler case 912 keeps at most one
     * registered at a time.
     */
    private PayBroadCastReceiver payBroadCastReceiver;

    /**
     * The receiver of the last WeChat payment is unregistered once its result has come, or when
     * the fragment is destroyed.
     */
    private void unregisterPayReceiver() {
        // Clearing the field makes a second call, e.g. from onDestroy after the receiver has run,
        // do nothing.
        if (payBroadCastReceiver != null) {
            getActivity().unregisterReceiver(payBroadCastReceiver);
            payBroadCastReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters a receiver still waiting for a WeChat result when the fragment is destroyed.
        unregisterPayReceiver();
    }

    /**
     * An inner class, so it can call the fragment's unregisterPayReceiver, getActivity, getString
     * and onRefresh when the WeChat result broadcast arrives.
     */
    public class PayBroadCastReceiver extends BroadcastReceiver {
        Activity activity;

        public PayBroadCastReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself first, so each receiver handles a single result.
            unregisterPayReceiver();
            // A missing code extra defaults to -1 and is handled as a failed payment.
            int code = intent.getIntExtra("code", -1);
            Log.e("orderpay", code + "");
            switch (code) {
                case -2:
                    ((RegRecordListActivity) getActivity()).m_dataloaddialog.cancel();
                    ToastUtil.showToast(context, getString(R.string.msg_error_pay_cancel));//取消支付
                    break;

                case -1:
                    ((RegRecordListActivity) getActivity()).m_dataloaddialog.cancel();
                    ToastUtil.showToast(context, getString(R.string.msg_error_pay));//失败
                    break;

                // Code 0: waits 1.5 s, closes the dialog and reloads page 0 so the paid status
                // shows.
                case 0:
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ((RegRecordListActivity) getActivity()).m_dataloaddialog.cancel();
                    onRefresh();
                    break;
            }
        }
    }
}
