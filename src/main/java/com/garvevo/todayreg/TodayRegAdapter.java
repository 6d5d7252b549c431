/*
 * Supplies rows to an AdapterView for a list of registration records. Each row shows the patient's
 * avatar, name, sex, age and ID number, plus the visit time and period, department, doctor and
 * hospital. getView inflates a row layout only when no recycled view is offered and caches its
 * child views in a ViewHolder kept as the view's tag. On every call it then rebinds the row from
 * the record at that position. getCount, getItem and getView all read the caller's list directly.
 */
package com.garvevo.todayreg;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.common.control.CircleImageView;
import com.garvevo.util.DateGetAge;
import com.garvevo.xnclient.R;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 今日挂号adapter
 */
public class TodayRegAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and as the Glide request context.
     */
    private Context mContext;
    /**
     * Kept by reference, not copied, so later changes the caller makes to this list show up in the
     * counts and rows the adapter reports. Each position maps to one row.
     */
    private List<TodayRegBean.RegListBean> regList;


    public TodayRegAdapter(Context mContext, List<TodayRegBean.RegListBean> regList) {
        this.mContext = mContext;
        this.regList = regList;
    }

    @Override
    public int getCount() {
        // An empty list yields no rows.
        return regList.size();
    }

    @Override
    public Object getItem(int i) {
        return regList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes if items before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_todayreg, null);
            viewHolder.userImageView = (CircleImageView) view.findViewById(R.id.todayRegItem_userImageView);
            viewHolder.userNameTextView = (TextView) view.findViewById(R.id.todayRegItem_userNameTextView);
            viewHolder.userSexTextView = (TextView) view.findViewById(R.id.todayRegItem_userSexTextView);
            viewHolder.userAgeTextView = (TextView) view.findViewById(R.id.todayRegItem_userAgeTextView);
            viewHolder.userIDcardTextView = (TextView) view.findViewById(R.id.todayRegItem_userIDCardTextView);
            viewHolder.userRegTimeTextView = (TextView) view.findViewById(R.id.todayRegItem_userRegTimeTextView);
            viewHolder.userRegTimeIntervalTextView = (TextView) view.findViewById(R.id.todayRegItem_userRegTimeIntervalTextView);
            viewHolder.depNameTextView = (TextView) view.findViewById(R.id.todayRegItem_depNameTextView);
            viewHolder.docNameTextView = (TextView) view.findViewById(R.id.todayRegItem_docNameTextView);
            viewHolder.orgNameTextView = (TextView) view.findViewById(R.id.todayRegItem_orgNameTextView);

            // Storing the holder in the tag lets recycled rows skip all ten findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        TodayRegBean.RegListBean regListBean = regList.get(i);
        // The avatar URL is a fixed host, then ICON_URL with no separator added, then a width=148
        // query. The shared fallback drawable shows while loading and again if the load fails.
        String url = "http://www.hospital-app.example" + regListBean.getICON_URL() + "?width=148";
        Glide.with(mContext).load(url).error(R.drawable.common_userimg).placeholder(R.drawable.common_userimg).into(viewHolder.userImageView);
        viewHolder.userNameTextView.setText(regListBean.getUSER_NAME());
        // SEX 1 shows male and 2 shows female. Any other value, including the int default 0, shows
        // unknown.
        if (regListBean.getSEX()==1) viewHolder.userSexTextView.setText("男");
        else if (regListBean.getSEX()==2) viewHolder.userSexTextView.setText("女");
        else viewHolder.userSexTextView.setText("未知");
        //计算年龄
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        // A null or empty BIRTH shows unknown instead of being parsed.
        if (TextUtils.isEmpty(regListBean.getBIRTH())){
            viewHolder.userAgeTextView.setText("未知");
        }else {
            try {
                // BIRTH must match yyyy-MM-dd. An age of 30 from DateGetAge, for example, is shown
                // as "30岁". On a parse or any other exception the stack trace is printed, and the
                // age view is not set in this call.
                Date date = sdf.parse(regListBean.getBIRTH());
                int age = DateGetAge.getAge(date);
                viewHolder.userAgeTextView.setText(age+"岁");
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The remaining fields are copied verbatim from the record into their views.
        viewHolder.userIDcardTextView.setText(regListBean.getWARRANT_NUM());
        viewHolder.userRegTimeTextView.setText(regListBean.getORDER_TIME_STR());
        viewHolder.userRegTimeIntervalTextView.setText(regListBean.getPERIOD_NAME());
        viewHolder.depNameTextView.setText(regListBean.getDEP_NAME());
        viewHolder.docNameTextView.setText(regListBean.getSTAFF_NAME());
        viewHolder.orgNameTextView.setText(regListBean.getORG_NAME());

        return view;
    }


    /**
     * One holder per inflated row, holding that row's child views so rebinding needs no lookups.
     */
    private class ViewHolder {
        CircleImageView userImageView;//用户头像
        TextView userNameTextView;//用户姓名
        TextView userSexTextView;//用户性别
        TextView userAgeTextView;//用户年龄
        TextView userIDcardTextView;//用户身份证号
        TextView userRegTimeTextView;//就诊时间
        TextView depNameTextView;//科室名称
        TextView docNameTextView;//医生名称
        TextView userRegTimeIntervalTextView;//就诊时段
        TextView orgNameTextView;//医院名称
    }
}
