/*
 * Shows a paged list of doctors for orgId 1 and a separate name search, switching between them
 * with a ViewFlipper whose child 0 holds the list and child 1 the search. Requests run on
 * background threads through RunUtils.runThread. They report back to handler with message codes
 * 7006 (page loaded), 7005 (search found) and 7004 (nothing found), so the arrays behind the
 * adapters change only on the handler's thread. Scrolling to the end fetches the next 20 rows; a
 * search fetches up to 50. Tapping a row in either list stores that doctor's JSON in
 * InitActivity.m_staff and opens StaffActivity.
 */
package com.garvevo.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvevo.lib.appbase.RunUtils;
import com.garvevo.lib.common.Alib;
import com.garvevo.lib.widget.AlphaImageView;
import com.garvevo.orgguide.ExpertListAdapter;
import com.garvevo.staff.InitActivity;
import com.garvevo.staff.StaffActivity;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家列表页
 *
 */
public class HospitalExpertListFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnFocusChangeListener {


    private View mView;

    /**
     * Last page returned by getDoctorList, written on the worker thread. Rows reach the screen
     * through the message object, not through this field.
     */
    public JSONArray expertlist;

    public ExpertListAdapter expertlistadapter;

    /**
     * Holds the server's info text when a request does not report success.
     */
    public String expertinfo;

    /**
     * Last search result, written on the worker thread and copied into expertshowlist2 when the
     * 7005 message arrives.
     */
    public JSONArray expertlist2;

    public ExpertListAdapter expertlistadapter2;

    /**
     * Backing array of expertlistadapter. The adapter keeps this instance, so it is only appended
     * to in place and never reassigned; a new array would not reach the adapter.
     */
    public JSONArray expertshowlist;

    /**
     * Backing array of expertlistadapter2, emptied and refilled in place for each successful
     * search.
     */
    public JSONArray expertshowlist2;

    @BindView(R.id.et_search)
    EditText mEditText;
    @BindView(R.id.viewflipper)
    ViewFlipper mViewFlipper;
    @BindView(R.id.iv_progress)
    ImageView mIvProgress;
    @BindView(R.id.iv_clear)
    AlphaImageView mTvClear;
    @BindView(R.id.lv_expert)
    ListView mListView;
    @BindView(R.id.lv_search_expert)
    ListView mSearchListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_expert_list, null);
        ButterKnife.bind(this, mView);
        // initData needs the views bound on the line above, and it starts the first page request.
        initData();
        return mView;
    }

    @OnClick(R.id.layout_search)
    void onClickSearch() {
        // Child 1 is the search view.
        mViewFlipper.setDisplayedChild(1);
    }

    @OnClick(R.id.tv_cancel)
    void onClickCancel() {
        // Switches back to child 0, the browse list. Search results stay in expertshowlist2 for
        // the next visit.
        mViewFlipper.setDisplayedChild(0);
    }

    @OnClick(R.id.iv_clear)
    void searchClearClick() {
        // The resulting text change hides the clear icon through TextWatcherListener.
        mEditText.setText("");
    }

    private void initData() {
        expertshowlist = new JSONArray();
        expertshowlist2 = new JSONArray();
        expertlistadapter = new ExpertListAdapter(getContext(), expertshowlist);
        expertlistadapter2 = new ExpertListAdapter(getContext(), expertshowlist2);
        mListView.setAdapter(expertlistadapter);
        mSearchListView.setAdapter(expertlistadapter2);
        mListView.setOnItemClickListener(this);
        mSearchListView.setOnItemClickListener(this);
        mEditText.setOnFocusChangeListener(this);
        mEditText.addTextChangedListener(new TextWatcherListener());
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    // When scrolling stops with the last row visible, the next page starts at the
                    // number of rows already shown. For example, with 20 rows shown,
                    // getDoctorList(20) asks for MIN_ROWS 20 and MAX_ROWS 40.
                    if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                        int count = expertshowlist.length();
                        getDoctorList(count);
                    }

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean b = true;
                // The search key and IME_NULL, which a hardware Enter sends, are consumed. An
                // empty or all-blank query is consumed without a request. Any other action returns
                // false so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    String searchname = mEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchname)) {
                        searchDoctor(searchname);
                    }
                } else {
                    b = false;
                }
                return b;
            }

        });
        // Loads the first page, rows 0 to 20.
        getDoctorList(0);
    }

    public void getDoctorList(int count) {
        final int position = count;
        // Whichever handler message the request ends with hides this indicator again.
        mIvProgress.setVisibility(View.VISIBLE);
        RunUtils.runThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("service", "consultService");
                param.put("method", "getDoctorList");
                param.put("orgId", "1");
                // Row bounds are sent as strings, and each call asks for a window of 20 rows
                // starting at position.
                param.put("MIN_ROWS", "" + position);
                param.put("MAX_ROWS", "" + (position + 20));

                // Blocking call on the worker thread. A null result posts no message, so the
                // progress indicator stays shown.
                String result = RegAction.callMethod(param);
                if (result != null) {
                    JSONObject jresult;
                    JSONArray page = null;
                    try {
                        jresult = new JSONObject(result);
                        String ret = (String) jresult.opt("result");

                        // Any result other than success, and any JSON error, leaves page null. The
                        // 7006 message is still posted, so the indicator is hidden without adding
                        // rows.
                        if ("success".equals(ret)) {
                            page = (JSONArray) jresult.opt("doctors");
                            expertlist = page;
                            int doctorCount = (Integer) jresult.opt("doctorCount");

                        } else {
                            expertinfo = (String) jresult.opt("info");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The page travels as the message object, so the handler appends exactly this
                    // request's rows even if another request has since overwritten expertlist.
                    handler.obtainMessage(7006, page).sendToTarget();
                }
            }

        });
    }

    public void searchDoctor(String searchname) {
        mIvProgress.setVisibility(View.VISIBLE);
        final String searchname1 = searchname;
        RunUtils.runThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("service", "consultService");
                param.put("method", "getDoctorList");
                param.put("orgId", "1");
                // A search always takes the first 50 matches, with no further paging.
                param.put("MIN_ROWS", "0");
                param.put("MAX_ROWS", "50");

                param.put("staffName", searchname1);

                String result = RegAction.callMethod(param);
                if (result != null) {
                    JSONObject jresult;
                    int doctorCount = 0;
                    try {
                        jresult = new JSONObject(result);
                        String ret = (String) jresult.opt("result");

                        if ("success".equals(ret)) {
                            expertlist2 = (JSONArray) jresult.opt("doctors");
                            doctorCount = (Integer) jresult.opt("doctorCount");

                        } else {
                            expertinfo = (String) jresult.opt("info");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // doctorCount stays 0 on failure or a JSON error, which leads to the not-found
                    // toast. The 7005 path reads expertlist2 from the field rather than from the
                    // message.
                    if (doctorCount > 0)
                        handler.sendEmptyMessage(7005);
                    else
                        handler.sendEmptyMessage(7004);
                }
            }

        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the parent id picks which backing array the position
        // indexes into.
        switch (parent.getId()) {
            case R.id.lv_expert:
                // m_staff is defined in InitActivity
                InitActivity.m_staff = (JSONObject) expertshowlist.opt(position);
                break;
            case R.id.lv_search_expert:
                InitActivity.m_staff = (JSONObject) expertshowlist2.opt(position);
                break;
        }
        // 触发专家详情页
        Intent intent = new Intent(getContext(), StaffActivity.class);
        startActivity(intent);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Opens or closes the soft keyboard as the search field gains or loses focus.
        if (hasFocus) {
            Alib.openSoftKeyboard(mEditText, getContext());
        } else {
            Alib.closeSoftKeyboard(mEditText, getContext());
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7004:
                    mIvProgress.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "没有找到你要的医生", Toast.LENGTH_SHORT).show();
                    break;
                case 7005:
                    // 查接口成功
                    mIvProgress.setVisibility(View.GONE);
                    // Search results replace, rather than extend, what was shown for the previous
                    // query.
                    clear(expertshowlist2);
                    for (int i = 0; i < expertlist2.length(); i++) {
                        expertshowlist2.put(expertlist2.opt(i));
                    }

                    expertlistadapter2.notifyDataSetChanged();
                    break;
                case 7006:
                    mIvProgress.setVisibility(View.GONE);
                    // A null page, from a failed or unparsable response, only hides the indicator.
                    JSONArray page = (JSONArray) msg.obj;
                    if (page != null) {
                        for (int i = 0; i < page.length(); i++) {
                            expertshowlist.put(page.opt(i));
                        }
                    }

                    // Notifying after the in-place append makes the list show the new rows. The
                    // scroll listener then takes the next offset from the grown length.
                    expertlistadapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    /**
     * Removes from the last index down, so each removal takes the current last element and no
     * index shifts under the loop. For length 3 it removes 2, then 1, then 0. JSONArray.remove
     * needs API level 19 or later.
     */
    private void clear(JSONArray showlist) {
        int i = showlist.length();
        for (int j = i - 1; j >= 0; j--) {
            showlist.remove(j);
        }
    }

    private class TextWatcherListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon shows only while the field has focus and holds text. A focus change
            // alone does not re-run this check.
            mTvClear.setVisibility(mEditText.isFocused() && s.length() > 0 ? View.VISIBLE : View.GONE);
        }

    }
}
