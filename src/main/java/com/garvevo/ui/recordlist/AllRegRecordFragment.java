/*
 * Lists the logged-in user's registration records page by page from the remote regService, with
 * four status tabs and row actions to pay, cancel, evaluate and open details. Every network call
 * runs on a new Thread and reports back by posting numbered messages to the `handler` or
 * `mHandler` Handlers, which change `listData` and the views on the UI thread. The workers pass
 * data to those handlers through shared fields: `reginfo` for toast text, `getRegResult` for the
 * last page and `wx_url` for WeChat parameters. Payment goes from the pay button through
 * `setChange`, `getRegs` and `payUrl` to messages 911, 912, 913 or 4, and successful results come
 * back through `mHandler`, `PayBroadCastReceiver` or `onActivityResult` as a refresh. Cancelling
 * goes through `UpdateCancelReg` to message 2, which posts an in-app notice through `addMsg`, and
 * message 3, which sends an SMS through `UpdateSms`.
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

import com.garvevo.adapters.CommonAdapter;
import com.garvevo.adapters.ViewHolder;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.ActivityHelper;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.ui.activity.UnionPayWebActivity;
import com.garvevo.ui.evaluate.EvaluateActivity;
import com.garvevo.ui.evaluate.bean.send.EvaluateSend;
import com.garvevo.ui.recordlist.detaillist.RegDetailActivity;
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

/**
 * The fragment serves as its own listener for pull-to-refresh (`onRefresh`), load-more
 * (`onLoadMore`) and the four tab headers (`onClick`).
 */
public class AllRegRecordFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, View.OnClickListener {
    /**
     * Zero-based page index. It is reset by onRefresh and a tab change, and advanced by onLoadMore.
     */
    private int indexPage = 0;
    /**
     * Rows per request. With indexPage 2, getReg asks for MIN_ROWS 20 and MAX_ROWS 30.
     */
    private int page = 10;
    /**
     * Status filter sent as "isUsedList". It is null on the All tab, so the parameter is left out,
     * and "U", "0,1,4" or "2,R" on the other tabs. Handler case 2 also reads it to decide whether
     * a cancelled row is removed.
     */
    private String isUsedList = null;
    /**
     * Sent unchanged as "condition" by both getReg and getRegs.
     */
    private String condition = "4";
    /**
     * Toast text that a worker thread writes just before it sends message 0. Handler case 0 shows
     * it.
     */
    private String reginfo;
    ListView baseListview;
    RefreshLayout cvSwipeLy;
    LinearLayout llNoneNotice;
    RelativeLayout rlAll;
    TextView tvAll;
    View lineAll;
    RelativeLayout rlWait;
    TextView tvWait;
    View lineWait;
    RelativeLayout rlSuccess;
    TextView tvSuccess;
    View lineSuccess;
    RelativeLayout rlCancel;
    TextView tvCancel;
    View lineCancel;
    /**
     * WeChat payment parameters taken from the "date" field of a payUrl response. payUrl sets this
     * field before it sends message 912, and case 912 reads it.
     */
    private JSONObject wx_url;
    /**
     * Backing list of the adapter. It is changed inside the handler on the UI thread and in
     * onActivityResult, followed by notifyDataSetChanged.
     */
    private List<GetRegResult.RegListBean> listData = new ArrayList<>();
    private CommonAdapter<GetRegResult.RegListBean> mAdater;
    /**
     * Last page parsed by getReg on a worker thread. Handler case 1 reads it after the message
     * arrives.
     */
    GetRegResult getRegResult;
    private View layoutView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container. It is kept in layoutView so
        // that initView can look up children in onViewCreated.
        layoutView = inflater.inflate(R.layout.all_reg_record_layout, container, false);
        return layoutView;
    }

    /**
     * Must run before anything touches these view fields. onViewCreated calls it first, before the
     * adapter and listeners are set up.
     */
    private void initView() {
        baseListview = layoutView.findViewById(R.id.base_listview);
        cvSwipeLy = layoutView.findViewById(R.id.cv_swipe_ly);
        llNoneNotice = layoutView.findViewById(R.id.ll_none_notice);
        tvAll = layoutView.findViewById(R.id.tv_all);
        lineAll = layoutView.findViewById(R.id.line_all);
        rlAll = layoutView.findViewById(R.id.rl_all);
        tvWait = layoutView.findViewById(R.id.tv_wait);
        lineWait = layoutView.findViewById(R.id.line_wait);
        rlWait = layoutView.findViewById(R.id.rl_wait);
        tvSuccess = layoutView.findViewById(R.id.tv_success);
        lineSuccess = layoutView.findViewById(R.id.line_success);
        rlSuccess = layoutView.findViewById(R.id.rl_success);
        tvCancel = layoutView.findViewById(R.id.tv_cancel);
        lineCancel = layoutView.findViewById(R.id.line_cancel);
        rlCancel = layoutView.findViewById(R.id.rl_cancel);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // convert runs for every row shown, on a recycled view, so each branch below sets the
        // visibility of regback, regevaluate and reg_pay again. Otherwise a recycled row would
        // keep the buttons of a row bound earlier.
        mAdater = new CommonAdapter<GetRegResult.RegListBean>(getActivity(), listData, R.layout.all_regrecordlist) {
            @Override
            public void convert(ViewHolder helper, final GetRegResult.RegListBean item, final int position) {
                GlideUtils.loadCircleImage(getActivity(), item.getICON_URL(), true, (ImageView) helper.getView(R.id.userimg));
                helper.setText(R.id.name, item.getUSER_NAME());
                // The sex text is derived only when CardUtil.validate accepts the number.
                // Otherwise the text is blanked so that a recycled row doesn't show an old value.
                if (CardUtil.validate(item.getWARRANT_NUM().toString())) {
                    helper.setText(R.id.sex, CardUtil.sexCard(item.getWARRANT_NUM().toString()));
                } else {
                    helper.setText(R.id.sex, "");
                }

                helper.setText(R.id.idcard, item.getWARRANT_NUM());
                if (item.getORDER_TIME() != null) {
                    // ORDER_TIME is reformatted to the YYYY_MM_DD style of DateStyle. When it is
                    // null, the time view is not touched.
                    helper.setText(com.example.lib.R.id.time, DateUtil.stringToStr(item.getORDER_TIME(), DateStyle.YYYY_MM_DD.getValue()).toString());
                }
                String startdate = "";
                if (item.getPERIOD_START_TIME() != null && !"".equals(item.getPERIOD_START_TIME())) {
                    // The time is expected in the form "yyyy-MM-dd HH:mm:ss". Characters 11 to 15
                    // are the "HH:mm" part, so a start of 08:30 gives "08:30".
                    startdate = item.getPERIOD_START_TIME().substring(11, 16);
                }
                String enddate = "";
                // The end time is appended only when both a start time and an end time are present.
                if (item.getPERIOD_START_TIME() != null && !"".equals(item.getPERIOD_START_TIME()) && item.getPERIOD_END_TIME() != null) {
                    enddate = "-" + item.getPERIOD_END_TIME().substring(11, 16);
                }
                // The result is the period name, two spaces, then "HH:mm-HH:mm", just the start
                // time, or nothing.
                helper.setText(R.id.period, item.getPERIOD_NAME() + "  " + startdate + enddate);

                helper.setText(R.id.org, item.getORG_NAME());

                helper.setText(R.id.doc, item.getSTAFF_NAME());
                helper.setText(R.id.dep, item.getDEP_NAME());
                // For status "0" the evaluate button is hidden. The refund button shows only when
                // the first 10 characters of ORDER_TIME differ from today's "yyyy-MM-dd" and
                // BACKNUMBER is not "0". A record for today therefore cannot be cancelled from
                // here.
                if ("0".equals(item.getIS_USED())) {
                    helper.getView(R.id.regevaluate).setVisibility(View.GONE);
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    sdf.format(date);
                    if (item.getORDER_TIME() != null && sdf.format(date).equals(item.getORDER_TIME().substring(0, 10))) {
                        helper.getView(R.id.regback).setVisibility(View.GONE);
                    } else {
                        if (!"0".equals(item.getBACKNUMBER())) {
                            helper.getView(R.id.regback).setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.regback).setVisibility(View.GONE);
                        }
                    }
                } else if ("1".equals(item.getIS_USED())) {
                    helper.getView(R.id.regback).setVisibility(View.GONE);
                    if (item.getEV_NUM() > 0) {
                        helper.getView(R.id.regevaluate).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.regevaluate).setVisibility(View.VISIBLE);
                    }
                } else {
                    helper.getView(R.id.regback).setVisibility(View.GONE);
                    helper.getView(R.id.regevaluate).setVisibility(View.GONE);
                }
                // The pay button is set apart from the chain above and shows only for status "U".
                if ("U".equals(item.getIS_USED())) {
                    helper.getView(R.id.reg_pay).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.reg_pay).setVisibility(View.GONE);
                }

                helper.getView(R.id.reg_pay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Seconds left to pay are CREATE_TIME plus 15 minutes minus now. For a
                        // record created 10 minutes ago: (created + 900000 − (created + 600000)) /
                        // 1000 = 300, which setChange shows as 5 minutes 0 seconds.
                        long s = (DateUtil.date2TimeStamp(item.getCREATE_TIME(), "yyyy-MM-dd HH:mm:ss") + 15 * 60 * 1000 - System.currentTimeMillis()) / 1000;
                        setChange((int) s, item);
                    }
                });
                //进行评价
                helper.getView(R.id.regevaluate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The expert and registration data go to the evaluation screen. The row
                        // position is used as the request code, so onActivityResult can find the
                        // row to mark as evaluated.
                        Intent intent = new Intent(getActivity(), EvaluateActivity.class);
                        EvaluateSend send = new EvaluateSend();
                        send.setUserName(item.getSTAFF_NAME());//评价专家名
                        send.setDep(item.getDEP_NAME());//专家科室
                        send.setOrg(item.getORG_NAME());//专家为位置
                        send.setHeadUrl(item.getSTAFF_ICON());//专家头像
                        send.setSrcId(item.getREG_ID());//挂号id
                        send.setStaffId(item.getSTAFF_ID() + "");//专家id
                        send.setSrcType("reg");
                        intent.putExtra("data", send);
                        ActivityHelper.toNextActivity(getActivity(), intent, position);
                    }
                });

                //进行退号
                helper.getView(R.id.regback).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // After confirmation, the host must be a RegRecordListActivity for the
                        // cast to its loading dialog to work. UpdateCancelReg then runs on a new
                        // thread with the item and the position captured when the row was bound.
                        AlertDialog.Builder confirmRefund = new AlertDialog.Builder(getActivity());
                        confirmRefund.setTitle("确认退号?");
                        confirmRefund.setMessage("您确定要退号吗?");
                        confirmRefund.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                RegRecordListActivity regActivity = (RegRecordListActivity) getActivity();
                                regActivity.m_dataloaddialog.show();
                                new Thread() {
                                    @Override
                                    public void run() {
                                        UpdateCancelReg(item, position);
                                    }
                                }.start();
                            }
                        });
                        confirmRefund.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        confirmRefund.show();
                    }
                });

                //进入详情
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The whole item is serialized to JSON as the "data" extra. Request code 1
                        // makes onActivityResult refresh the list when the detail screen returns
                        // RESULT_OK.
                        Intent intent = new Intent(getActivity(), RegDetailActivity.class);
                        intent.putExtra("data", GsonUtil.toString(item));
                        ActivityHelper.toNextActivity(getActivity(), intent, 1);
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
        // llNoneNotice takes the place of the list whenever the adapter is empty, for example
        // after a failed refresh clears listData.
        baseListview.setEmptyView(llNoneNotice);
        baseListview.setAdapter(mAdater);
        // BOTH enables pull-to-refresh and load-more. Handler case 1 drops to PULL_FROM_START once
        // every row has been loaded.
        cvSwipeLy.setMode(RefreshLayout.BOTH);
        cvSwipeLy.setOnRefreshListener(this);
        cvSwipeLy.setOnLoadListener(this);
        // The spinner is shown and the first page is requested as soon as the view exists, without
        // waiting for a gesture.
        cvSwipeLy.setRefreshing(true);
        onRefresh();

        // Tab headers are wired last, after the adapter and refresh layout are in place, because
        // onClick uses cvSwipeLy and starts a load.
        rlAll.setOnClickListener(this);
        rlWait.setOnClickListener(this);
        rlSuccess.setOnClickListener(this);
        rlCancel.setOnClickListener(this);
    }

    /**
     * Runs on a worker thread. RegAction.callMethod blocks until the reply arrives. The outcome
     * goes to the handler as message 1 on success or 0 on failure, with isRefresh as obj, so the
     * handler knows whether to clear the list and stop the refresh spinner or only stop the
     * load-more footer.
     */
    private void getReg(boolean isRefresh) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("service", "regService");
        param.put("method", "getReg");
        param.put("conditionUser", ApplicationConfig.loginUser.getUserId() + "");
        param.put("condition", condition);
        param.put("orgId", "1");
        param.put("recentCreateTime", "Y");
        // The row window is [indexPage*page, (indexPage+1)*page), for example 0 to 10 for the
        // first page and 10 to 20 for the second.
        param.put("MIN_ROWS", indexPage * page + "");
        param.put("MAX_ROWS", (indexPage + 1) * page + "");
        if (isUsedList != null)
            param.put("isUsedList", isUsedList);
        String resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        if (resultMap != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultMap);
                // getRegResult is filled before the message is sent, so case 1 sees the page that
                // this call fetched.
                if (((String) jsonObject.opt("result")).equals("success")) {
                    getRegResult = GsonUtil.toGson(resultMap, GetRegResult.class);
                    Message message = new Message();
                    message.what = 1;
                    message.obj = isRefresh;
                    handler.sendMessage(message);
                } else {
                    // The server's own "info" text becomes the toast that case 0 shows.
                    reginfo = (String) jsonObject.opt("info");
                    Message message = new Message();
                    message.obj = isRefresh;
                    message.what = 0;
                    handler.sendMessage(message);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                // Clearing resultMap routes a reply that is not JSON into the network-error branch
                // below.
                resultMap = null;
            }
        }
        // No reply, or one that is not JSON: message 0 stops the spinner and closes the dialog
        if (resultMap == null) {
            reginfo = "网络异常，请稍后再试！";
            Message message = new Message();
            message.obj = isRefresh;
            message.what = 0;
            handler.sendMessage(message);
        }

    }

    @Override
    public void onRefresh() {
        // Resets to the first page and turns load-more back on, in case an earlier full load
        // switched it off. The fetch runs with isRefresh true, so the handler replaces listData.
        indexPage = 0;
        cvSwipeLy.setMode(RefreshLayout.BOTH);
        new Thread() {
            @Override
            public void run() {
                getReg(true);
            }
        }.start();
    }

    @Override
    public void onLoadMore() {
        // The page index is advanced before the fetch. getReg(false) makes the handler append the
        // rows instead of clearing the list.
        indexPage++;
        new Thread() {
            @Override
            public void run() {
                getReg(false);
            }
        }.start();
    }

    /**
     * Cancels the registration on the server from a worker thread. On success handler case 2
     * changes listData on the UI thread and notifies the adapter.
     */
    public void UpdateCancelReg(GetRegResult.RegListBean item, int position) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("service", "regService");
        param.put("method", "cancelReg");
        // The server identifies the registration to cancel by REG_UNIQUE_ID.
        param.put("regUniqueId", item.getREG_UNIQUE_ID());
        String resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        if (resultMap != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultMap);
                if (((String) jsonObject.opt("result")).equals("success")) {
                    // Two messages go out: case 2 updates the list and posts the in-app notice,
                    // and mHandler's case 3 sends the SMS from the raw cancel response.
                    Message message = new Message();
                    message.obj = item;
                    message.arg1 = position;
                    message.what = 2;//退号成功
                    handler.sendMessage(message);
                    Message message3 = new Message();
                    message3.obj = resultMap;
                    message3.what = 3;//退号成功
                    mHandler.sendMessage(message3);
                } else {
                    // sendEmptyMessage leaves obj null, so case 0 skips the spinner handling but
                    // still closes the dialog, shows reginfo and notifies the adapter.
                    reginfo = (String) jsonObject.opt("info");
                    handler.sendEmptyMessage(0);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                resultMap = null;
            }
        }
        if (resultMap == null) {
            reginfo = "网络异常，请稍后再试！";
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 comes back from the detail screen. On RESULT_OK (-1) the loading dialog
        // is shown, the thread pauses for one second and the list is reloaded from the first page.
        if (1 == requestCode && resultCode == -1) {
            RegRecordListActivity regActivity = (RegRecordListActivity) getActivity();
            regActivity.m_dataloaddialog.show();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            onRefresh();
        } else {
            if (resultCode == -1) {
                listData.get(requestCode).setEV_NUM(5);
                mAdater.notifyDataSetChanged();
            }

        }
    }

    /**
     * Second handler. It takes message 30 carrying an AliPayResult, given to PayService.alipay by
     * case 911, and message 3 from UpdateCancelReg.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 30 && getActivity() != null) {
                AliPayResult aliPayResult = (AliPayResult) msg.obj;
                // For status "9000" the thread pauses 1.5 seconds, the dialog is closed and the
                // list reloads. For any other status the dialog is closed and the result text is
                // shown.
                if ("9000".equals(aliPayResult.getResultStatus())) {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ((RegRecordListActivity) getActivity()).m_dataloaddialog.cancel();
                    AllRegRecordFragment.this.onRefresh();
                } else {
                    ((RegRecordListActivity) getActivity()).m_dataloaddialog.cancel();
                    ToastUtil.showToast(getActivity(), aliPayResult.getResult());
                }
            } else if (msg.what == 3) {
                // obj is the raw JSON of the cancel response. It is parsed into CancelRegResult
                // and handed to UpdateSms on a new thread, because the SMS call blocks.
                final String resultJson = msg.obj.toString();
                new Thread() {//短信的线程
                    @Override
                    public void run() {
                        CancelRegResult successResult = GsonUtil.toGson(
                                resultJson, CancelRegResult.class);
                        UpdateSms(successResult);
                    }
                }.start();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Once the user has left the screen the fragment has no activity: only a cancel's
            // list change and notice (case 2) still apply
            if (getActivity() == null && msg.what != 2) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // obj holds the isRefresh flag only when getReg sent the message. Other
                    // senders use sendEmptyMessage, so the list and the spinners stay as they are.
                    if (msg.obj != null) {
                        Boolean isRefresh = (Boolean) msg.obj;
                        if (isRefresh) {
                            // Clearing on a failed refresh keeps rows from an earlier tab or page
                            // from showing under the new filter.
                            listData.clear();
                            if (cvSwipeLy != null)
                                cvSwipeLy.setRefreshing(false);
                        } else {
                            if (cvSwipeLy != null)
                                cvSwipeLy.setLoading(false);
                        }
                    }
                    RegRecordListActivity regActivity = (RegRecordListActivity) getActivity();
                    regActivity.m_dataloaddialog.cancel();
                    ToastUtil.showToast(getActivity(), reginfo);
                    mAdater.notifyDataSetChanged();
                    break;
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
                    // The page is appended, then load-more is turned off once the list holds
                    // regCount rows or more. With regCount 23, pages of 10, 10 and 3 bring the
                    // size to 23, and the mode changes.
                    if (getRegResult.getRegList() != null && getRegResult.getRegList().size() > 0) {
                        listData.addAll(getRegResult.getRegList());
                    }
                    if (listData.size() >= getRegResult.getRegCount()) {
                        cvSwipeLy.setMode(RefreshLayout.PULL_FROM_START);
                    }

                    mAdater.notifyDataSetChanged();
                    regActivity = (RegRecordListActivity) getActivity();
                    regActivity.m_dataloaddialog.cancel();
                    break;
                case 2:
                    regActivity = (RegRecordListActivity) getActivity();
                    if (regActivity != null)
                        regActivity.m_dataloaddialog.cancel();
                    final GetRegResult.RegListBean regItem = (GetRegResult.RegListBean) msg.obj;
                    // On the "0,1,4" tab a cancelled record no longer matches the filter, so it is
                    // dropped. arg1 is the row index captured at bind time. On other tabs the row
                    // stays and its status becomes "2", which hides its refund and evaluate
                    // buttons.
                    if (isUsedList != null && isUsedList.equals("0,1,4")) {
                        listData.remove(msg.arg1);
                    } else {
                        regItem.setIS_USED("2");

                    }
                    mAdater.notifyDataSetChanged();
                    // The notice is sent off the UI thread because RegAction.callMethod blocks.
                    // The item was captured before any removal from listData.
                    new Thread() {
                        @Override
                        public void run() {
                            addMsg(regItem);
                        }
                    }.start();
                    break;

                // obj is REG_WAY_NAME, the channel the user is told to finish paying on. payUrl
                // and getRegs send this for pay codes that aren't handled in the app.
                case 4://支付异常的问题
                    regActivity = (RegRecordListActivity) getActivity();
                    regActivity.m_dataloaddialog.cancel();
                    ToastUtil.showToast(getActivity(), "请到【" + msg.obj.toString() + "】完成本订单支付");
                    break;


                // obj is the "orderStr" from payUrl. The result comes back to mHandler as message
                // 30.
                case 911:
                    PayService.alipay(getActivity(), mHandler, msg.obj.toString());
                    break;

                // wx_url is assigned in payUrl before this message is sent. A receiver is
                // registered here, in place of the last one, to catch the broadcast with the
                // result of this payment.
                case 912:
                    //微信的支付问题
                    regActivity = (RegRecordListActivity) getActivity();
                    regActivity.m_dataloaddialog.cancel();
                    unregisterPayReceiver();
                    payBroadCastReceiver = new PayBroadCastReceiver(getActivity());
                    IntentFilter intentFilter = new IntentFilter(WXPayEntryActivity.PAYNAME);
                    getActivity().registerReceiver(payBroadCastReceiver, intentFilter);
                    // PayService.weichatPay is started only after the receiver is registered, so
                    // the broadcast cannot arrive before something is listening for it.
                    PayService.weichatPay(getActivity(), wx_url);
                    break;
                case 913:
                    regActivity = (RegRecordListActivity) getActivity();
                    regActivity.m_dataloaddialog.cancel();
                    Bundle bundle = new Bundle();
                    // The payment URL from payUrl goes to UnionPayWebActivity as "pay_url" with
                    // "is" true. The host activity starts it with request code 1.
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
     * Posts an in-app notice of a successful cancel to consultService. The reply is ignored.
     * orderTime joins the formatted order date, the period name and the start "HH:mm" with no
     * separators.
     */
    private void addMsg(GetRegResult.RegListBean item) {
        HashMap<String, Object> msgMap = new HashMap<>();
        msgMap.put("service", "consultService");
        msgMap.put("method", "addMsg");
        msgMap.put("srcType", "25");
        msgMap.put("srcId", item.getREG_ID());// 挂号id
        msgMap.put("status", "C");
        msgMap.put("msgTitle", "预约挂号");
        msgMap.put("userId", ApplicationConfig.loginUser.getUserId() + "");

        msgMap.put("msgContent", "退号成功");
        Map<String, Object> detailMap = new HashMap<>();

        detailMap.put("orgName", item.getORG_NAME());
        detailMap.put("depName", item.getDEP_NAME());
        detailMap.put("staffName", item.getSTAFF_NAME());
        String startdate = "";
        if (item.getPERIOD_START_TIME() != null && !"".equals(item.getPERIOD_START_TIME())) {
            startdate = item.getPERIOD_START_TIME().substring(11, 16);
        }
        detailMap.put("orderTime", DateUtil.stringToStr(item.getORDER_TIME(), DateStyle.YYYY_MM_DD.getValue()).toString() + item.getPERIOD_NAME() + startdate);//预约时间加时间段
        detailMap.put("regUniqueId", item.getREG_UNIQUE_ID());
        // The cancel time comes from the device clock when the notice is built, not from the
        // server response.
        detailMap.put("cancelTime", DateUtil.TimeStamp2date(System.currentTimeMillis(), DateStyle.YYYY_MM_DD_HH_MM_SS.getValue()));//退号时间
        msgMap.put("detailMap", detailMap);
        RegAction.callMethod(msgMap);
    }

    /**
     * Asks smsService to send the text message. Mobile number and content both come from the
     * cancel response, and the reply is ignored.
     */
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

    /**
     * Requests payment data for one order on a worker thread. Some fields depend on payWayCode:
     * returnUrl is left out for "ccb_lzf", appId is added for "jkxnWxAppzf", and account and
     * password only for "YST_COIN". On success the reply is sent as 912 for jkxnWxAppzf, 911 for
     * zfbapp, 913 for ccb_lzf and 4 for any other code.
     */
    private void payUrl(String payWayCode, String orderUniqueId, String payNum, String price, String goodsName, String passWord, String REG_WAY_NAME) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("service", "payService");
        map.put("method", "payUrl");
        map.put("transSrcType", "REG");
        map.put("transSrc", orderUniqueId);
        map.put("payNum", payNum);
        map.put("amount", price + "");
        if (!"ccb_lzf".equals(payWayCode)) {
            map.put("returnUrl", "http://www.payhost.example/pay/alipayNotify.do");
        }
        map.put("subject", goodsName);
        map.put("body", goodsName);
        map.put("payWayCode", payWayCode);
        if (payWayCode.equals("jkxnWxAppzf")) {
            map.put("appId", "YOUR_WECHAT_APP_ID");

        }
        if (payWayCode.equals("YST_COIN")) {
            map.put("acctNum", ApplicationConfig.loginUser.getUserId() + "");
            map.put("payPwd", passWord);
        }
        String resultMap = RegAction.callMethod(map);
        if (resultMap != null) {
            try {
                JSONObject jsonObjects = new JSONObject(resultMap);
                if (((String) jsonObjects.opt("result")).equals("success")) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultMap);
                        if (jsonObject.opt("result").equals("success")) {
                            if (payWayCode.equals("jkxnWxAppzf")) {
                                Message message = new Message();
                                // wx_url is written before message 912 is sent. The handler reads
                                // the field rather than the message, so a second payment started
                                // before 912 is handled would replace it.
                                wx_url = (JSONObject) jsonObject.opt("date");
                                message.what = 912;
                                handler.sendMessage(message);

                            } else if (payWayCode.equals("zfbapp")) {
                                Message message = new Message();
                                message.obj = jsonObject.opt("orderStr").toString();
                                message.what = 911;
                                handler.sendMessage(message);
                            } else if (payWayCode.equals("ccb_lzf")) {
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
                        } else if (jsonObject.opt("info") != null && jsonObject.opt("info") != JSONObject.NULL) {
                            reginfo = (String) jsonObjects.opt("info");
                            handler.sendEmptyMessage(0);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    reginfo = (String) jsonObjects.opt("info");
                    handler.sendEmptyMessage(0);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                resultMap = null;
            }
        }
        // A null reply, or one that failed to parse above, ends with the network-error toast.
        if (resultMap == null) {
            reginfo = "网络异常，请稍后再试！";
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Each tab colours its own label, shows its own underline, sets isUsedList and reloads the
     * first page with isRefresh true. The loading dialog is shown in place of the swipe spinner.
     */
    @Override
    public void onClick(View v) {
        // A tab change restarts from the first page with load-more on, as onRefresh does.
        indexPage = 0;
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
                // A null filter means getReg leaves out "isUsedList", so records of every status
                // come back.
                isUsedList = null;
                ((RegRecordListActivity) getActivity()).m_dataloaddialog.show();
                new Thread() {
                    @Override
                    public void run() {
                        getReg(true);
                    }
                }.start();
                break;
            case R.id.rl_wait:
                tvAll.setTextColor(getResources().getColor(R.color.text_black));
                tvWait.setTextColor(getResources().getColor(R.color.app_color));
                tvSuccess.setTextColor(getResources().getColor(R.color.text_black));
                tvCancel.setTextColor(getResources().getColor(R.color.text_black));
                lineAll.setVisibility(View.GONE);
                lineWait.setVisibility(View.VISIBLE);
                lineSuccess.setVisibility(View.GONE);
                lineCancel.setVisibility(View.GONE);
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
     * Splits the remaining seconds into hours h, minutes d and seconds s, and shows only d and s
     * in the text. For 125 the path is 125 ≤ 3600, so d = 2 and s = 125 % 60 = 5, giving "2分5秒". A
     * value of zero or less shows the expired prompt instead.
     */
    public void setChange(int second, final GetRegResult.RegListBean item) {
        int h = 0;
        int d = 0;
        int s = 0;
        int temp = second % 3600;
        if (second > 0) {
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
            // On "支付" (pay) the loading dialog is shown and getRegs checks the order again on a
            // new thread before any payment starts.
            new DialogUtils.Builder(getActivity())
                    .setdialogEnum(DialogUtils.DialogEnum.Butun2)
                    .StringPositive("支付")
                    .setcontextText("请在" + d + "分" + s
                            + "秒内完成支付,逾期作废.")
                    .setOnChickListener(
                            new DialogUtils.Builder.OnChickListener() {
                                @Override
                                public void OnsureLinstener(String str) {
                                    RegRecordListActivity regActivity = (RegRecordListActivity) getActivity();
                                    regActivity.m_dataloaddialog.show();
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            getRegs(item);
                                        }
                                    }.start();

                                }

                                @Override
                                public void OncancelLinstener(String str) {
                                }

                            }).build().show();
        } else {
            // Payment is allowed within 15 minutes. The expired prompt has empty button callbacks,
            // so closing it does nothing else.
            new DialogUtils.Builder(getActivity()).setdialogEnum(DialogUtils.DialogEnum.PROMPTM)
                    .setEnsureText("知道了").setcontextText("支付有效期为15分钟," + "当前订单已过期,请重新预约.")
                    .setOnChickListener(new DialogUtils.Builder.OnChickListener() {
                        @Override
                        public void OnsureLinstener(String str) {
                        }

                        @Override
                        public void OncancelLinstener(String str) {
                        }
                    }).build().show();
        }
    }

    /**
     * Fetches this single registration by regId, with no row window, to read its current status
     * before paying. "U" starts payUrl, "E" records a failed payment, and any other status is
     * reported as already paid. In the last two cases the item's status is updated.
     */
    private void getRegs(final GetRegResult.RegListBean item) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("service", "regService");
        param.put("method", "getReg");
        param.put("conditionUser", ApplicationConfig.loginUser.getUserId() + "");
        param.put("condition", condition);
        param.put("orgId", "1");
        param.put("recentCreateTime", "Y");
        if (isUsedList != null)
            param.put("isUsedList", isUsedList);
        param.put("regId", item.getREG_ID());
        String resultMap = RegAction.callMethod(param);
        if (resultMap != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultMap);
                if (((String) jsonObject.opt("result")).equals("success")) {
                    GetRegResult getRegResult = GsonUtil.toGson(resultMap, GetRegResult.class);
                    if (getRegResult != null && getRegResult.getRegList() != null && getRegResult.getRegList().size() > 0) {
                        if ("U".equals(getRegResult.getRegList().get(0).getIS_USED())) {
                            // payUrl runs on a further thread. The three pay codes handled in the
                            // app use the same arguments, with an empty password. Any other code
                            // sends message 4 with REG_WAY_NAME.
                            new Thread() {
                                @Override
                                public void run() {
                                    if (item.getPAY_WAY_CODE().equals("jkxnWxAppzf")) {
                                        payUrl(item.getPAY_WAY_CODE(), item.getREG_UNIQUE_ID(), item.getPAY_NUM(), item.getAMOUNT(), "预约挂号", "", item.getREG_WAY_NAME());
                                    } else if (item.getPAY_WAY_CODE().equals("zfbapp")) {
                                        payUrl(item.getPAY_WAY_CODE(), item.getREG_UNIQUE_ID(), item.getPAY_NUM(), item.getAMOUNT(), "预约挂号", "", item.getREG_WAY_NAME());
                                    } else if (item.getPAY_WAY_CODE().equals("ccb_lzf")) {
                                        payUrl(item.getPAY_WAY_CODE(), item.getREG_UNIQUE_ID(), item.getPAY_NUM(), item.getAMOUNT(), "预约挂号", "", item.getREG_WAY_NAME());
                                    } else {
                                        Message message = new Message();
                                        message.obj = item.getREG_WAY_NAME();
                                        message.what = 4;
                                        handler.sendMessage(message);
                                    }
                                }
                            }.start();
                        } else if ("E".equals(getRegResult.getRegList().get(0).getIS_USED())) {
                            item.setIS_USED(getRegResult.getRegList().get(0).getIS_USED());
                            reginfo = "支付失败";
                            handler.sendEmptyMessage(0);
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
            } catch (JSONException e1) {
                e1.printStackTrace();
                resultMap = null;
            }
        }
        if (resultMap == null) {
            reginfo = "网络异常，请稍后再试！";
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * At most one receiver is held at a time. Case 912 replaces it, and onReceive and onDestroy
     * release it through unregisterPayReceiver.
     */
    private PayBroadCastReceiver payBroadCastReceiver;

    /**
     * The receiver of the last WeChat payment is unregistered once its result has come, or when
     * the fragment is destroyed.
     */
    private void unregisterPayReceiver() {
        if (payBroadCastReceiver != null) {
            // The field is set to null after unregistering, so a second call, for example from
            // onDestroy after onReceive, does nothing.
            getActivity().unregisterReceiver(payBroadCastReceiver);
            payBroadCastReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases a receiver still waiting for a payment result when the fragment is destroyed.
        unregisterPayReceiver();
    }

    /**
     * Receives the WXPayEntryActivity.PAYNAME broadcast. The "code" extra selects the outcome: 0
     * reloads the list after a 1.5 second pause, -2 shows the cancelled message, and -1 shows the
     * error message. A missing code also falls to -1.
     */
    public class PayBroadCastReceiver extends BroadcastReceiver {
        Activity activity;

        public PayBroadCastReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first means each receiver handles a single payment result.
            unregisterPayReceiver();
            int code = intent.getIntExtra("code", -1);
            Log.e("orderpay", "" + code);
            switch (code) {
                case 0:
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ((RegRecordListActivity) AllRegRecordFragment.this.getActivity()).m_dataloaddialog.cancel();
                    AllRegRecordFragment.this.onRefresh();
                    break;
                case -2:
                    ((RegRecordListActivity) AllRegRecordFragment.this.getActivity()).m_dataloaddialog.cancel();
                    ToastUtil.showToast(context, getString(R.string.msg_error_pay_cancel));
                    break;
                case -1:
                    ((RegRecordListActivity) AllRegRecordFragment.this.getActivity()).m_dataloaddialog.cancel();
                    ToastUtil.showToast(context, getString(R.string.msg_error_pay));
                    break;
            }

        }
    }
}
