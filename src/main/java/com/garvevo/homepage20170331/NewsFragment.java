/*
 * Shows a list of news items for one of three channels and opens a details screen for the tapped
 * item. Each load, at startup or from a tab click, shows the host activity's loading dialog, then
 * starts a thread that calls UpdateMcNews and posts message 8000 to the handler, which runs on the
 * main thread. There the handler either fills the ListView or shows the server's info text in a
 * toast, and then dismisses the dialog. The fields result, info, count and list are shared: the
 * worker thread writes them, and the handler and onItemClick read them.
 */
package com.garvevo.homepage20170331;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.information.NewsDetailsActivity;
import com.garvevo.ui.activity.HostMainActivity;
import com.garvevo.ui.fragment.BaseFragment;
import com.garvevo.util.HtmlUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Root view inflated in onCreateView; InitData looks up the three tab labels inside it.
     */
    private View mView;
    /**
     * Host activity, cast in onCreateView, so this fragment must be attached to a HostMainActivity
     * or the cast throws ClassCastException; its m_dataloaddialog is the loading indicator.
     */
    private HostMainActivity mContext;
    public TextView medicaldynamics = null;
    public TextView helpyou = null;
    public TextView health = null;
    /**
     * Filled by the generated ButterKnife binding when onCreateView calls ButterKnife.bind, not by
     * findViewById.
     */
    @BindView(R.id.xnsearch_list)
    ListView m_listview;



    /**
     * Channel keys sent as the request's "channel" parameter; healthysbj is the one loaded at
     * startup.
     */
    public final String healthysbj = "healthysbj";
    public final String healthyfye = "healthyfye";
    public final String funny = "funny";
    /**
     * Written by UpdateMcNews on a worker thread; the value "success" makes the handler show list,
     * and any other value makes it show info.
     */
    public String result = null;
    public String info = null;
    public Integer count = null;
    public JSONArray list = null;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 8000 is handled, and each worker thread sends it after UpdateMcNews
            // returns, so the views are updated on the main thread.
            switch (msg.what) {
                case 8000:
                    // When there was no response or the parse failed, result stays null, because
                    // every load path clears it or starts with it unset, so the toast branch runs.
                    if ("success".equals(result)) {
                        InitXNSearchListViewAdapter(list);
                    } else {
                        Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
                    }
                    if (mContext.m_dataloaddialog.isShowing()) {
                        mContext.m_dataloaddialog.dismiss();
                    }
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_news, null);
        // Binding must come before InitData, because InitData sets a listener on m_listview, which
        // the binding assigns.
        ButterKnife.bind(this,mView);
        // Must be set before InitData, which shows this activity's loading dialog.
        mContext = (HostMainActivity) getActivity();
        InitData();
        return mView;
    }


    /**
     * Finds the tab labels, routes list taps to onItemClick and starts the first load, for the
     * healthysbj channel.
     */
    private void InitData() {
        medicaldynamics = (TextView) mView.findViewById(R.id.xnsearch_medicaldynamics);
        helpyou = (TextView) mView.findViewById(R.id.xnsearch_helpyou);
        health = (TextView) mView.findViewById(R.id.xnsearch_health);
        m_listview.setOnItemClickListener(this);
        mContext.m_dataloaddialog.show();
        // The network call is blocking, so it runs on its own thread, and the empty message hands
        // control back to the main-thread handler.
        new Thread() {
            @Override
            public void run() {
                UpdateMcNews(healthysbj);
                handler.sendEmptyMessage(8000);
            }
        }.start();

    }

    @OnClick(R.id.xnsearch_medicaldynamicslayout)
    void onClickLaoYouSuoYi(){
        // Colours the selected tab's label with the highlight colour and resets the other two to
        // black; the other two tab methods do the same for their own label.
        medicaldynamics.setTextColor(Color.rgb(39, 174, 97));
        helpyou.setTextColor(Color.rgb(0, 0, 0));
        health.setTextColor(Color.rgb(0, 0, 0));
        // Clearing the shared fields means a failed fetch can't show or open the previous
        // channel's items: result null leads to a toast, and list null makes onItemClick return.
        result = null;
        info = null;
        count = null;
        list = null;
        mContext.m_dataloaddialog.show();
        new Thread() {
            @Override
            public void run() {
                UpdateMcNews(healthysbj);
                handler.sendEmptyMessage(8000);
            }
        }.start();
    }

    /**
     * Same sequence as the first tab, loading the healthyfye channel.
     */
    @OnClick(R.id.xnsearch_helpyoulayout)
    void onClickMotherBaby(){
        medicaldynamics.setTextColor(Color.rgb(0, 0, 0));
        helpyou.setTextColor(Color.rgb(39, 174, 97));
        health.setTextColor(Color.rgb(0, 0, 0));
        result = null;
        info = null;
        count = null;
        list = null;
        mContext.m_dataloaddialog.show();
        new Thread() {
            @Override
            public void run() {
                UpdateMcNews(healthyfye);
                handler.sendEmptyMessage(8000);
            }
        }.start();

    }

    /**
     * Same sequence, loading the funny channel.
     */
    @OnClick(R.id.xnsearch_healthlayout)
    void onClickInterestingHealth(){
        medicaldynamics.setTextColor(Color.rgb(0, 0, 0));
        helpyou.setTextColor(Color.rgb(0, 0, 0));
        health.setTextColor(Color.rgb(39, 174, 97));
        result = null;
        info = null;
        count = null;
        list = null;
        mContext.m_dataloaddialog.show();
        new Thread() {
            @Override
            public void run() {
                UpdateMcNews(funny);
                handler.sendEmptyMessage(8000);
            }
        }.start();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // list may be null after a clear or a failed fetch, and JSONArray.opt returns null for an
        // index out of range, so both cases return without doing anything.
        JSONObject object = list == null ? null : (JSONObject) list.opt(position);
        if (object == null) {
            return;
        }
        // Concatenating with "" turns a missing key into the text "null" rather than a null
        // String.
        String title = object.opt("NEWS_TOPIC") + "";
        String Time = object.opt("PUBLISH_DATE") + "";
        String body = object.opt("NEWS_TEXT") + "";
        // The body is passed as raw HTML, unlike the list row, where the tags are stripped.
        Intent intent = new Intent(mContext, NewsDetailsActivity.class);
        intent.putExtra("body", body);
        intent.putExtra("newsTitle", title);
        intent.putExtra("newsTime", Time);
        mContext.startActivity(intent);

    }


    /**
     * Runs on a worker thread and asks the server for rows 0 to 99 of the given channel. On
     * "success" it sets list and count, and otherwise it sets info. A null response leaves all
     * fields as they were, and a JSONException keeps only the fields set before the error.
     */
    public void UpdateMcNews(String channel) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("service", "consultService");
        param.put("method", "getMcNews");
        param.put("MIN_ROWS", "0");
        param.put("MAX_ROWS", "99");
        param.put("areaId", "42");
        param.put("channel", channel);
        String resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        Log.i("sun", "--->UpdateMcNews resultMap = " + resultMap);
        if (resultMap != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultMap);
                result = (String) jsonObject.opt("result");
                if (result.equals("success")) {
                    CommonMethod.SystemOutLog("result", result);
                    list = (JSONArray) jsonObject.opt("news");
                    CommonMethod.SystemOutLog("list", list);
                    count = (Integer) jsonObject.opt("count");
                    CommonMethod.SystemOutLog("count", count);
                } else {
                    info = (String) jsonObject.opt("info");
                    CommonMethod.SystemOutLog("info", info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Builds one map per item: the title is rendered as HTML, the time is taken as plain text, and
     * the body has its tags removed by HtmlUtil.delHTMLTag before rendering. SimpleAdapter copies
     * each key into the matching view of lvi_news by position in the two arrays. An empty array
     * gives an empty list.
     */
    public void InitXNSearchListViewAdapter(JSONArray data) {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject object = (JSONObject) data.opt(i);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("xnmcnews_title", Html.fromHtml(object.opt("NEWS_TOPIC") + ""));
            map.put("xnmcnews_time", object.opt("PUBLISH_DATE") + "");
            map.put("xnmcnews_content", Html.fromHtml(HtmlUtil.delHTMLTag(object.opt("NEWS_TEXT") + "")));
            listItem.add(map);
        }
        //生成适配器的Item和动态数组对应的元素
        SimpleAdapter listItemAdapter = new SimpleAdapter(mContext, listItem, //数据源

                R.layout.lvi_news,//ListItem的XML实现

                new String[]{"xnmcnews_title", "xnmcnews_time", "xnmcnews_content"},

                new int[]{R.id.xnmcnews_title,
                        R.id.xnmcnews_time, R.id.xnmcnews_content}

        );

        // Replaces any earlier adapter, so switching tabs fully swaps the visible rows.
        m_listview.setAdapter(listItemAdapter);

    }

}
