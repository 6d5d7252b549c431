/*
 * Builds and shows one of four custom dialogs from settings collected in a nested Builder, keeping
 * the dialog on screen in a static field so that a later show() or closeDialog() can close it.
 * Callers chain Builder setters, call build() and then show(). show() takes the theme and layout
 * from DialogEnum, replaces the window content, fills the views for that type and wires clicks to
 * the listener interfaces. Each button handler closes its own dialog after the callback, and the
 * static reference is cleared only while it still points at that dialog.
 */
package com.garvevo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevo.adapters.CommonAdapter;
import com.garvevo.adapters.ViewHolder;
import com.garvevo.xnclient.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class DialogUtils {
	
	/**
	 * Only one dialog is tracked at a time: show() dismisses a still-showing one before replacing
	 * it, and dismiss(), the list's cancel handler and closeDialog() reset it to null so closed
	 * dialogs are not held.
	 */
	private static AlertDialog customDialog = null; // 被创建的对话框
	
	private Builder builder;
	
	protected DialogUtils(Builder builder){
		this.builder = builder; 
	}
	
	//弹窗类型
	public enum DialogEnum{
		Butun2,
		POPDOWNBOX,
		SAVE,
		PROMPTM,
		UNKNOWN;
		/**
		 * All four valid types share one theme; UNKNOWN, the Builder default, throws here, so
		 * show() fails before creating a new dialog unless setdialogEnum was called.
		 */
		public static int getStyleForType(DialogEnum type){
			switch (type) {
			case POPDOWNBOX:
			case SAVE:
			case PROMPTM:
			case Butun2:
				return R.style.activity_full_transparent;
			default:
				throw new IllegalArgumentException("无效Dilaog类型");
			}
		}
		/**
		 * Each type maps to the layout whose view ids the matching branch in show() looks up; a
		 * layout that drops one of those ids makes findViewById return null and the later setText
		 * or setOnClickListener call throw.
		 */
		public static int getLayoutForType(DialogEnum type){
			int layout = 0;
			switch (type) {
			case POPDOWNBOX:
				layout = R.layout.pop_down_layout;
				break;
			case SAVE: //确定返回
				layout = R.layout.save_dialog_layout;
				break;
			case PROMPTM: //单个按钮
				layout = R.layout.prompt_m_layout;
				break;	
			case Butun2: //两个按钮
				layout = R.layout.dialog_button_layout;
				break;
			default:
				throw new IllegalArgumentException("无效Dilaog类型");
			}
			return layout;
		}
	}

	public static class Builder{
		protected String message; //默认弹框内容
		protected String title; //标题
		protected String userName; //用户名
		protected String IdCrad; //身份证号
		protected String positive; //肯定按钮文字
		protected String negative; //否定按钮文字
		protected String context_text; //提示文字
		protected String hint ;//提示文字
		protected SpannableString SpannableString; //提示文字
		protected List<String> listString; //下拉列表选项
		protected String ensure_text; //确定按钮文字
		protected Context context; //上下文
		/**
		 * Set to true in the constructor, so touching outside closes the dialog unless
		 * dialogCanceled(false) is called.
		 */
		private boolean Canceled;	
		protected DialogEnum dialogEnum = DialogEnum.UNKNOWN; //弹窗类型
		
		protected OnChickListener onchickListener = null; //监听器
		protected OnShareChickListener onShareChickListener = null; //监听器
		protected ListItemListener  listItemListener = null;
		
		public Builder(Context context){
			this.context = context;
			this.Canceled = true;
		}
		//设置弹窗类型
		public Builder setdialogEnum(DialogEnum dialogEnum){
			this.dialogEnum = dialogEnum;
			return this;
		}
		//设置按钮提示
		public Builder StringNegative(String negative){
			this.negative = negative;
			return this;
		}
		//设置按钮提示
		public Builder StringPositive(String positive){
			this.positive = positive;
			return this;
		}
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		public Builder setName(String userName) {
			this.userName = userName;
			return this;
		}
		public Builder setEnsureText(String ensure_text) {
			this.ensure_text = ensure_text;
			return this;
		}	
		public Builder setIdCrad(String IdCrad) {
			this.IdCrad = IdCrad;
			return this;
		}
		
		public Builder setcontextText(String context_text) {
			this.context_text = context_text;
			return this;
		}
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		public Builder setHint(String hint) {
			this.hint = hint;
			return this;
		}
		public Builder setcontextTexts(SpannableString SpannableString) {
			this.SpannableString = SpannableString;
			return this;
		}
		//点击外部区域是否可取消
		public Builder dialogCanceled(boolean is) {
			this.Canceled = is;
			return this;
		}
		
		public Builder StringList(List<String>  listString) {
			this.listString = listString;
			return this;
		}
		
		/**
		 * The Builder is stored by reference, so setters called after build() but before show()
		 * still take effect.
		 */
		public DialogUtils build(){
			return new DialogUtils(this);
		}
		//list选项卡
		public Builder setOnListItemListener(ListItemListener listItemListener){
			this.listItemListener = listItemListener;
			return this;
		}
		//设置取消确定
		public Builder setOnChickListener(OnChickListener onchickListener){
			this.onchickListener = onchickListener;
			return this;
		}
		//设置分享
		public Builder setOnShareChickListener(OnShareChickListener onShareChickListener){
			this.onShareChickListener = onShareChickListener;
			return this;
		}
		
		public interface ListItemListener{
			void OnItemString(String string,int position);
		}
		//设置取消确定
		public interface OnChickListener{
			void OnsureLinstener(String edittext);
			void OncancelLinstener(String edittext);
		}	
		public interface OnShareChickListener{
			  void OnShareListener(int type);
		}
	}
	
	public void show(){
		// A null context fails the instanceof test and is then caught by the null check, so show()
		// returns without creating anything; a finishing Activity is skipped so no dialog is
		// attached to a closing window.
		if ((builder.context instanceof Activity && ((Activity) builder.context).isFinishing()) || builder.context == null){
			return;
        }
		//防止多次创建
		if (null != customDialog && customDialog.isShowing()) {
			customDialog.dismiss();
			customDialog=null;
        }
		//创建dialog
		customDialog = new AlertDialog.Builder(builder.context,DialogEnum.getStyleForType(builder.dialogEnum)).create();
		// Handlers capture this local instead of the static field, so each closes its own dialog
		// even after a later show() has replaced customDialog.
		final AlertDialog dialog = customDialog;
		// show() comes before setContentView because AlertDialog installs its own content when
		// first shown, which would otherwise replace the custom layout.
		customDialog.show();
		//设置点击外部区域是否关闭
		customDialog.setCanceledOnTouchOutside(builder.Canceled);	
		customDialog.getWindow().setContentView(DialogEnum.getLayoutForType(builder.dialogEnum));
		View view = customDialog.getWindow().getDecorView();
		if (view == null){
			 throw new IllegalArgumentException("load view failed");
		 }
		// Each branch reads views by the ids of the layout chosen above and fills them from the
		// Builder.
		switch (builder.dialogEnum) {
			case POPDOWNBOX: //下拉框
				    RelativeLayout layout=(RelativeLayout) view.findViewById(R.id.pop_down_layout);
				    ListView pop_down_listview = (ListView) view.findViewById(R.id.pop_down_listview);//ListView对象
				    TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
				    // With a null or empty list, neither an adapter nor an item listener is set,
				    // so the list stays blank and only the cancel view, or an outside touch when
				    // allowed, closes the dialog.
				    if (null != builder.listString && builder.listString.size() > 0) {
				    	CommonAdapter<String> downAdapter = new CommonAdapter<String>(builder.context,builder.listString,R.layout.pop_down_item) {
							@Override
							public void convert(ViewHolder helper, String item,int position) {
								// Null entries get empty text, so a reused row never keeps the
								// previous item's label.
								if (item != null){ // 用于判断 item 是否为空
									((TextView) helper.getView(R.id.pop_item_text)).setText(item);
								}else{
									((TextView) helper.getView(R.id.pop_item_text)).setText("");
								}
							}
						};
						pop_down_listview.setAdapter(downAdapter);	
					    pop_down_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
								//回调选中项
								if (builder.listItemListener != null) {
									// The item is read from builder.listString by position at
									// click time; without a listItemListener a tap does nothing
									// and the dialog stays open.
									builder.listItemListener.OnItemString(builder.listString.get(position),position);
									dismiss(dialog);
								}
							}
						});
				    }
				    dialog_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Closes whatever the static field holds and clears it, rather than
							// the captured local used by the other handlers.
							if (customDialog != null) {
								customDialog.dismiss();
								customDialog = null;
							}				
						}
					});
				break;
			case SAVE:
				 	TextView tv_save = (TextView) view.findViewById(R.id.tv_save); //确定按钮
				    TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);	//取消按钮
				    TextView tv_boot= (TextView) view.findViewById(R.id.tv_boot);  //提示内容
				    TextView tv_name = (TextView) view.findViewById(R.id.tv_name); //就诊人注册信息
				    TextView tv_idcard = (TextView) view.findViewById(R.id.tv_idcard);	//就诊人身份证号
				    TextView tv_title = (TextView) view.findViewById(R.id.tv_title);//默认标题
				    // Each text is applied only when set, so null leaves the layout's own text in
				    // place.
				    if (null != builder.userName) {
						tv_name.setText(builder.userName);
					}
				    if (null != builder.title) {
						tv_title.setText(builder.title);
					}
				    if (null != builder.IdCrad ) {
					   tv_idcard.setText(builder.IdCrad);
					}
				    if (null != builder.positive) {
						tv_save.setText(builder.positive);
					}
				    if (null != builder.negative) {
						tv_cancel.setText(builder.negative);
					}
				    
				    //默认文字
				    if (null != builder.context_text) {
						tv_save.setText(builder.context_text);
					}
				    SpannableString spannableString = new SpannableString("为保障用户信息安全，一定程度上杜绝黄牛挂号。就诊人身份证信息保存后即日起3个月内不可修改，由于身份证信息填写错误导致无法正常取号，示例平台不承担相应责任。如需帮助请拨打客服热线4000-000-000");
			        // Characters 33 through 39 are coloured red, since the end index 40 is
			        // exclusive; the indexes count UTF-16 chars of the literal above, so editing
			        // earlier text shifts the highlight, and an end past the length makes setSpan
			        // throw.
			        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 33, 40,
			                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_boot.setText(spannableString);
				    
					tv_save.setOnClickListener(new View.OnClickListener() {	
						@Override
						public void onClick(View arg0) {
							// The callback runs before the dialog closes, and the dialog closes
							// whether or not a listener is set.
							if (builder.onchickListener != null) {
								builder.onchickListener.OnsureLinstener("");
							}
							dismiss(dialog);
						}
					});
					
					tv_cancel.setOnClickListener(new View.OnClickListener() {	
						@Override
						public void onClick(View arg0) {
							if (builder.onchickListener != null) {
								builder.onchickListener.OncancelLinstener("");
							}
							dismiss(dialog);
						}
					});
				break;
			case PROMPTM:
				TextView tv_context_text = (TextView) view.findViewById(R.id.tv_context_text);
				TextView tv_cancels = (TextView) view.findViewById(R.id.tv_cancel);	
				//默认文字
				if (null != builder.context_text) {
					tv_context_text.setText(builder.context_text);
				}
				// A SpannableString from setcontextTexts is applied after the plain text, so it
				// replaces that text when both are given.
				if (null != builder.SpannableString) {
					tv_context_text.setText(builder.SpannableString);
				}
				//默认文字
				if (!StringUtils.isEmpty(builder.ensure_text)) {
					tv_cancels.setText(builder.ensure_text);
				}
				tv_cancels.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						// The single button reports through OnsureLinstener, the same callback as
						// a confirm in the two-button types.
						if (builder.onchickListener != null) {
							builder.onchickListener.OnsureLinstener("");
						}
						dismiss(dialog);
					}
				});
				
			   break;
			case Butun2:
				TextView context_text = (TextView) view.findViewById(R.id.context_text);
				Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
				Button negativeButton = (Button) view.findViewById(R.id.negativeButton);
				//默认文字
				if (null != builder.positive) {
					positiveButton.setText(builder.positive);
				}
				//默认文字
				if (null != builder.negative) {
					negativeButton.setText(builder.negative);
				}
				//默认文字
				if (null != builder.context_text) {
					context_text.setText(builder.context_text);
				}
				
				// Positive maps to OnsureLinstener and negative to OncancelLinstener; both then
				// close this dialog.
				positiveButton.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						if (builder.onchickListener != null) {
							builder.onchickListener.OnsureLinstener("");
						}
						dismiss(dialog);
					}
				});
				
				negativeButton.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						if (builder.onchickListener != null) {
							builder.onchickListener.OncancelLinstener("");
						}
						dismiss(dialog);
					}
				});
				break;
			// UNKNOWN never gets here, because the style lookup earlier in show() throws for it
			// first.
			default:
				break;
		}
	}
	
	/**
	 * 关闭弹框
	 */
	/** Closes the given dialog, and forgets it only if it is still the one held. */
	private static void dismiss(AlertDialog dialog) {
		dialog.dismiss();
		// A later show() may already have stored a newer dialog; clearing the field
		// unconditionally would drop that reference, and closeDialog() could then no longer reach
		// it.
		if (customDialog == dialog) {
			customDialog = null;
		}
	}

	public static synchronized void closeDialog() {
		// Uses cancel() rather than dismiss(), and clears the field even when closing throws, so a
		// failed close leaves no stale reference behind.
		try {
			if (customDialog != null && customDialog.isShowing()) {
				customDialog.cancel();
				customDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			customDialog = null;
		}
	}

}
