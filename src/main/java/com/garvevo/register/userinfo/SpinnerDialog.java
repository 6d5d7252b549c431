/*
 * Shows a non-cancelable list dialog of patient names with add and cancel buttons, and passes a
 * tapped row's text and index to the bound OnSpinerItemClick. Each showSpinerDialog call builds a
 * fresh dialog and stores it in alertDialog. isDialogShow and dialogDismiss act on that field, so
 * they need at least one earlier show. The listener must be bound before any row is tapped.
 */
package com.garvevo.register.userinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.healthyspace.myfriends.addfrineds.AddFriendsActivity;
import com.garvevo.xnclient.R;
import com.common.design.MaterialDialog;

import java.util.ArrayList;

public class SpinnerDialog {
    
    Activity context;
    /**
     * Window animation style resource; it stays 0 when the two-argument constructor is used.
     */
    int style;
    AlertDialog alertDialog;  
    /**
     * The adapter shows this list, and the add button checks its current size when tapped.
     */
    ArrayList<String> items;
    int pos;
    OnSpinerItemClick onSpinerItemClick;
    
    public SpinnerDialog(Activity activity,ArrayList<String> items) {
        this.items = items;
        this.context = activity;
    }
    
    public SpinnerDialog(Activity activity,ArrayList<String> items,int style) {
        this.items = items;
        this.context = activity;
        this.style = style ;
    }

    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick2) {
        onSpinerItemClick = onSpinerItemClick2;
    }

    public void showSpinerDialog() {
        AlertDialog.Builder adb =new AlertDialog.Builder(context);  
        
        View v = context.getLayoutInflater().inflate(R.layout.dialog_layout, null);

        TextView rippleViewAddFriend = (TextView)v.findViewById(R.id.addfriend);
        TextView rippleViewCancel = (TextView)v.findViewById(R.id.cancel);
        
        ListView listView=(ListView)v.findViewById(R.id.list);  
       
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(context, R.layout.items_view,items);  
        listView.setAdapter(adapter);  
        adb.setView(v);  
           
        alertDialog=adb.create();  
        alertDialog.getWindow().getAttributes().windowAnimations=style;  
        // The back key and outside taps do not close it; only a row tap, the add button with fewer
        // than 8 items, or cancel dismiss it.
        alertDialog.setCancelable(false);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                    long l) {
                TextView t=(TextView)view.findViewById(R.id.text1);
                // The index is the position of the tapped row, so duplicate names are told apart.
                pos=i;
                onSpinerItemClick.onClick(t.getText().toString(),pos);
                alertDialog.dismiss();
            }

        });
        
        
        rippleViewAddFriend.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // With 8 or more names a notice dialog opens on top and the list dialog stays
                // open; with fewer, the add-friend screen starts and the list closes.
                if(items.size()>= 8) {
                    MaterialDialog.Builder messageDialog = new MaterialDialog.Builder(context);
                    messageDialog.setCanceledOnTouchOutside(false);
                    messageDialog.setCancelable(false);
                    messageDialog.setTitle("温馨提示");
					final String str = "为杜绝黄牛违规占用医疗资源，保障正常挂号，针对每个账号最多可添加8个就诊人，且添加之日起3个月不能删除就诊人。\n\n您当前已添加8个就诊人，无法继续添加";
					SpannableString spannableString = new SpannableString(str);
					// The offsets are character indices into str with the end excluded, so editing
					// the text changes which characters turn red.
					spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),32,34,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),44,46,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					messageDialog.setMessage(spannableString);
                    messageDialog.setPositiveButton("我知道了", new MaterialDialog.OnClickListener() {
                        @Override
                        public boolean onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            return false;
                        }
                    });
                    messageDialog.show();
                    
                } else {
                    Intent addfirens = new Intent(context, AddFriendsActivity.class);
                    context.startActivity(addfirens);
                    alertDialog.dismiss();
                }
                
            }
        });
        
        rippleViewCancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        
        alertDialog.show(); 
            

    }

    public interface OnSpinerItemClick {
        public void onClick(String item, int pos);
    }
    
    public boolean isDialogShow(){
        return alertDialog.isShowing();
    }
    
    public void dialogDismiss(){
        alertDialog.dismiss();
    }

}
