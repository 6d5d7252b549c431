/*
 * Feeds the registration list from the activity's init helper. Each row reads one JSONObject from
 * regshowlist, so count and items follow whatever that list holds at the time of the call. getView
 * inflates or reuses a row, keeps its views in a ViewHolder stored as the view tag, and fills each
 * field from the record, with a fallback text when a key is absent. The avatar loads through Glide
 * with a placeholder, the age is computed from the id number, and the period line is built from
 * the period name and either its time range or its queue number.
 */
package com.garvevo.healthyspace.regrecords.recordlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.common.control.CircleImageView;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.util.ValUtil;
import com.garvevo.xnclient.R;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class RegRecordListAdapter extends BaseAdapter{
    private LayoutInflater inflater;
	RegRecordActivity m_context;
	/**
	 * Shared across calls; getView reassigns it for each row, so it only holds the views of the
	 * row drawn last.
	 */
	ViewHolder viewholder;
    public RegRecordListAdapter(RegRecordActivity context) {
        m_context=context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // No copy is kept: count and items read regshowlist each time they are called.
        return m_context.m_initactivity.regshowlist.length();
    }

    @Override
    public Object getItem(int position) {
        return m_context.m_initactivity.regshowlist.opt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewholder=new ViewHolder();
        // A new row is inflated and its views looked up once, then cached with setTag; a recycled
        // row gets its cached holder back from getTag.
        if(convertView==null){
            convertView= inflater.inflate(R.layout.list_regrecordlist,null,false);
            viewholder.userimg=(CircleImageView) convertView.findViewById(R.id.userimg);
            viewholder.username=(TextView) convertView.findViewById(R.id.name);
            viewholder.sex=(TextView) convertView.findViewById(R.id.sex);
            viewholder.age=(TextView) convertView.findViewById(R.id.age);
            viewholder.idcard=(TextView) convertView.findViewById(R.id.idcard);
            viewholder.time=(TextView) convertView.findViewById(com.example.lib.R.id.time);
            viewholder.period=(TextView) convertView.findViewById(R.id.period);
            viewholder.dep=(TextView) convertView.findViewById(R.id.dep);
            viewholder.doc=(TextView) convertView.findViewById(R.id.doc);
            viewholder.org=(TextView) convertView.findViewById(R.id.org);
            convertView.setTag(viewholder);
        }
        else{
          viewholder=(ViewHolder) convertView.getTag();
        }
        JSONObject regrecord=(JSONObject) m_context.m_initactivity.regshowlist.opt(position);
        // opt returns null for an absent key, which selects the default image; otherwise the icon
        // path is appended to the image host with a width query of 148.
        if(regrecord.opt("ICON_URL")!=null){
            String url="http://www.imagehost.example"+regrecord.opt("ICON_URL").toString()+"?width=148";
            Glide.with(m_context).load(url).placeholder(R.drawable.common_userimg).into(viewholder.userimg);
        }else{
            viewholder.userimg.setImageResource(R.drawable.common_userimg);
        }
        if(regrecord.opt("USER_NAME")!=null){
            viewholder.username.setText(""+regrecord.opt("USER_NAME"));
        }
        else{
            viewholder.username.setText("未知");
        }
        if(regrecord.opt("SEX")!=null){
            if((""+regrecord.opt("SEX")).equals("1")){
                viewholder.sex.setText("男");
            }else if((""+regrecord.opt("SEX")).equals("2")){
                viewholder.sex.setText("女");
            }else if((""+regrecord.opt("SEX")).equals("3")){
                viewholder.sex.setText("未知");
            }
        }
        else{
            viewholder.sex.setText("未知");
        }
        if(regrecord.opt("WARRANT_NUM")!=null){
            // WARRANT_NUM feeds both fields: the age, computed by ValUtil.getAgeByIdCard, and the
            // id field, which shows the value as it is.
            viewholder.age.setText(""+ValUtil.getAgeByIdCard(""+regrecord.opt("WARRANT_NUM"))+"岁");
        }else{
            viewholder.age.setText("未知");
        }
        if(regrecord.opt("WARRANT_NUM")!=null){
            viewholder.idcard.setText(""+regrecord.opt("WARRANT_NUM"));
        }else{
            viewholder.idcard.setText("暂无");
        }
        // The three period times are only logged here; the period line further down reads them
        // again.
        if(regrecord.opt("PERIOD_REG_TIME")!=null){
            CommonMethod.SystemOutLog("PERIOD_REG_TIME",regrecord.opt("PERIOD_REG_TIME"));
        }
        if(regrecord.opt("PERIOD_START_TIME")!=null){
            CommonMethod.SystemOutLog("PERIOD_START_TIME",regrecord.opt("PERIOD_START_TIME"));
        }
        if(regrecord.opt("PERIOD_END_TIME")!=null){
            CommonMethod.SystemOutLog("PERIOD_END_TIME",regrecord.opt("PERIOD_END_TIME"));
        }
        // SimpleDateFormat.parse(String) reads from the start of the text and ignores trailing
        // text, so a value shaped like yyyy-MM-dd HH:mm:ss is shown as its yyyy-MM-dd part. If
        // parsing fails, date keeps its initial value, the current time.
        if(regrecord.opt("ORDER_TIME")!=null){
            Date date=new Date();
    	    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
    	    try {
                date=sdf.parse(""+regrecord.opt("ORDER_TIME"));
            } catch (ParseException e) {
                e.printStackTrace(); 
            } 
            viewholder.time.setText(sdf.format(date));
        }else{
            viewholder.time.setText("暂无");
        }
        // Without a registration time, only PERIOD_NAME is shown. Otherwise substring(11, 16)
        // takes the HH:mm part of a yyyy-MM-dd HH:mm:ss time. Different start and end times give
        // the name plus "HH:mm ~ HH:mm"; equal ones give the name, the start time and REG_NUMBER
        // with a number suffix.
        if (regrecord.opt("PERIOD_REG_TIME") == null) {
            viewholder.period.setText(""+regrecord.opt("PERIOD_NAME"));
        } else if(regrecord.opt("PERIOD_START_TIME")!=null&&regrecord.opt("PERIOD_END_TIME")!=null
                &&!((""+regrecord.opt("PERIOD_START_TIME")).equals(""+ regrecord.opt("PERIOD_END_TIME")))){
            String startdate=""+regrecord.opt("PERIOD_START_TIME");
            String enddate=""+ regrecord.opt("PERIOD_END_TIME");
            viewholder.period.setText(regrecord.opt("PERIOD_NAME") + " "+ startdate.substring(11, 16)
                    + " ~ " + enddate.substring(11, 16));
		} else if(regrecord.opt("PERIOD_START_TIME")!=null&&regrecord.opt("PERIOD_END_TIME")!=null
                &&((""+regrecord.opt("PERIOD_START_TIME")).equals(""+ regrecord.opt("PERIOD_END_TIME")))){
            String startdate=""+regrecord.opt("PERIOD_START_TIME");
            viewholder.period.setText(regrecord.opt("PERIOD_NAME") + " "+ startdate.substring(11, 16)+" "+regrecord.opt("REG_NUMBER")+"号");
		}
        if(regrecord.opt("DEP_NAME")!=null){
            viewholder.dep.setText(""+regrecord.opt("DEP_NAME"));
        }else{
            viewholder.dep.setText("暂无");
        }
        if(regrecord.opt("STAFF_NAME")!=null){
            viewholder.doc.setText(""+regrecord.opt("STAFF_NAME"));
        }else{
            viewholder.doc.setText("暂无");
        }
        if(regrecord.opt("ORG_NAME")!=null){
            viewholder.org.setText(""+regrecord.opt("ORG_NAME"));
        }else{
            viewholder.org.setText("暂无");
        }
        return convertView;
    }
    /**
     * Holds the looked-up views of one row, so a recycled row skips findViewById.
     */
    public class ViewHolder{
        CircleImageView userimg;
        TextView  username;
        TextView  sex;
        TextView  age;
        TextView  idcard;
        TextView  time;
        TextView period;
        TextView dep;
        TextView doc;
        TextView org;
    }
}
