/*
 * Binds each staff evaluation in the owning StaffActivity's InitActivity list to a row. Each row
 * shows an avatar, a masked user name, a type label, a comment, a time and a star rating. Rows are
 * recycled through a ViewHolder stored as the view's tag. Missing fields fall back to a default
 * avatar, placeholder text or zero stars.
 */
package com.garvevo.staff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.xnclient.R;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class EvaluateListAdapter extends BaseAdapter {
    /**
     * The data comes from this activity's InitActivity evaluation list, which is read on every
     * call and never copied.
     */
    StaffActivity m_context = null;
    private LayoutInflater inflater = null;
    private ListView listView;
    /**
     * A shared field that each getView call reassigns; it only holds the holder of the row being
     * bound.
     */
    ViewHolder viewholder;

    public EvaluateListAdapter(StaffActivity context, ListView lv) {
        m_context = context;
        listView = lv;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count follows the live list, so after the list changes, notifyDataSetChanged is
        // needed for the ListView to match.
        return m_context.m_initactivity.getevaluationlist.length();
    }

    @Override
    public Object getItem(int position) {
        return m_context.m_initactivity.getevaluationlist.opt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is made on each call, but for a recycled row it is replaced by the one
        // saved in the tag.
        viewholder = new ViewHolder();
        if (convertView == null) {
            // Inflated without a parent; the ListView attaches the row itself.
            convertView = inflater.inflate(R.layout.list_evaluationlist, null, false);
            viewholder.userimg = (ImageView) convertView.findViewById(R.id.userimg);
            viewholder.username = (TextView) convertView.findViewById(R.id.username);
            viewholder.evaluationcontent = (TextView) convertView.findViewById(R.id.evaluationcontent);
            viewholder.evaluationtime = (TextView) convertView.findViewById(R.id.evaluationtime);
            viewholder.evaluationtype = (TextView) convertView.findViewById(R.id.evaluationtype);
            viewholder.evaluationrb = (RatingBar) convertView.findViewById(R.id.userserve);
            convertView.setTag(viewholder);
        } else viewholder = (ViewHolder) convertView.getTag();
        JSONObject evalute = (JSONObject) m_context.m_initactivity.getevaluationlist.opt(position);

        // The icon path is appended to a fixed host with a width query. Glide shows the default
        // avatar while loading and if loading fails.
        if (evalute.opt("ICON_URL") != null) {
            String url = "http://www.images-host.example" + evalute.opt("ICON_URL").toString() + "?width=148";
            Glide.with(m_context).load(url).error(R.drawable.common_userimg).placeholder(R.drawable.common_userimg).into(viewholder.userimg);
        } else viewholder.userimg.setImageResource(R.drawable.common_userimg);

        // Mask the second character of the user name
        String finalname;
        // isNull covers both an absent key and JSON null.
        String namestr = evalute.isNull("USER_NAME") ? null : (String) evalute.opt("USER_NAME");
        // Examples: null or "" gives "**", "A" gives "A*", "AB" gives "A*", "ABCD" gives "A*CD".
        if (namestr == null || namestr.length() < 1) {
            finalname = "**";
        } else {
            if (namestr.length() > 2) {
                finalname = namestr.substring(0, 1) + "*" + namestr.substring(2, namestr.length());
            } else {
                finalname = namestr.substring(0, 1) + "*";
            }
        }
        // Only ids 1001 and 1002 set a label; any other id leaves the type text as it was on a
        // reused row.
        if (("" + evalute.opt("TYPE_DETEALS_ID")).equals("1001")) {
            viewholder.evaluationtype.setText("态度");
        } else if (("" + evalute.opt("TYPE_DETEALS_ID")).equals("1002")) {
            viewholder.evaluationtype.setText("疗效");
        }
        viewholder.username.setText(finalname);
        // A missing MARK shows the placeholder text.
        if (evalute.opt("MARK") != null) {
            viewholder.evaluationcontent.setText("" + evalute.opt("MARK"));
        } else viewholder.evaluationcontent.setText("暂无");
        CommonMethod.SystemOutLog("MARK", "" + evalute.opt("MARK"));
        viewholder.evaluationtime.setText("" + evalute.opt("EVALUATION_TIME"));
        // EVALUATION_NUM is read as an Integer and shown as that many stars; an absent value gives
        // zero.
        if ((Integer) evalute.opt("EVALUATION_NUM") != null) {
            viewholder.evaluationrb.setRating((float) ((Integer) evalute.opt("EVALUATION_NUM")));
        } else viewholder.evaluationrb.setRating((float) 0);
        return convertView;
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById.
     */
    public class ViewHolder {
        ImageView userimg;
        TextView username;
        TextView evaluationcontent;
        TextView evaluationtime;
        TextView evaluationtype;
        RatingBar evaluationrb;
    }
}
