/*
 * Builds an alert dialog entirely in code: a vertical container that gains a title row, a message
 * area and a bottom row of up to two buttons. setTitle and setMessage create their views on the
 * first call and only update the text afterwards. The button setters only store text and
 * listeners, and show() turns them into views once. onCreate installs the container as the
 * content, sizes the window to the screen width less 60dp and draws the content at 85% opacity.
 */
package com.garvevo.lib.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvevo.lib.appbase.Res;
import com.garvevo.lib.common.BitmapUtils;
import com.example.lib.R;

public class TSAlertDialog extends TSBaseDialog {
    private static final int MAIN_TEXT_COLOR = 0xff323333;
    private static final int DIVIDER_COLOR = 0xffdcdfe0;
    /**
     * Radius passed to getRoundDrawable for the container and for the button backgrounds.
     */
    private static final int RADIUS = Res.dp2px(4);
    private String mNegativeText, mPositiveText;
    private TextView mTvTitle, mTvMessage;
    protected LinearLayout mContent;
    protected Context mContext;
    private OnClickListener mNegativeButtonListener;
    private OnClickListener mPositiveButtonListener;
    /**
     * Set by show() after the bottom row is added, so showing the dialog again does not add a
     * second row.
     */
    private boolean mBottomBuilt;

	public TSAlertDialog(Context context) {
		super(context, R.style.DimDialogStyle);
		mContext = context;
		// mContent is the single view handed to setContentView, and every section is added to it.
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
        Drawable drawable = BitmapUtils.getRoundDrawable(Color.WHITE, Color.WHITE, RADIUS);
        mContent.setBackgroundDrawable(drawable);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(mContent);
        WindowManager.LayoutParams lp = getWindow().getAttributes(); 
        // For example, on a 1080 px wide screen where dp2px(60) is 180, the dialog is 900 px wide.
        lp.width = Res.getScreenX() - Res.dp2px(60);
        getWindow().setAttributes(lp); 
        mContent.setAlpha(0.85f);
    }
    
	@Override
	public void safeClose() {
		dismiss();
	}

	@Override
	public void setTitle(int resId) {
		setTitle(Res.getString(resId));
	}

    public void setTitle(String title) {
        if (mTvTitle == null) {
            LinearLayout mLayoutTitle = new LinearLayout(mContext);
            mLayoutTitle.setOrientation(LinearLayout.VERTICAL);
            mTvTitle = new TextView(mContext);
            mTvTitle.setSingleLine();
            mTvTitle.setGravity(Gravity.LEFT | Gravity.CLIP_VERTICAL);
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
            mTvTitle.setTextColor(MAIN_TEXT_COLOR);
            mTvTitle.setPadding(Res.dp2px(16), Res.dp2px(12), Res.dp2px(16), Res.dp2px(12));
            View divider = new View(mContext);
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)Res.dp2px(0.5f)));
            divider.setBackgroundColor(DIVIDER_COLOR);

            mLayoutTitle.addView(mTvTitle);
            mLayoutTitle.addView(divider);
            // Inserted at index 0 so the title sits above the message even when setMessage ran
            // first.
            mContent.addView(mLayoutTitle, 0);
            mLayoutTitle.setClickable(true);
        }
        mTvTitle.setText(title);
    }

	public void setMessage(int resId) {
		setMessage(Res.getString(resId));
	}
	
    public void setMessage(String message) {
        // The container is chosen only on the first call; later calls just change the text, so a
        // much longer later message keeps the first call's layout.
        if (mTvMessage == null) {
            mTvMessage = new TextView(mContext);
            mTvMessage.setGravity(Gravity.CENTER);
            mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTvMessage.setTextColor(MAIN_TEXT_COLOR);
            mTvMessage.setPadding(Res.dp2px(16), Res.dp2px(16), Res.dp2px(28), Res.dp2px(28));

            // These are the limits used to measure the message: the screen width less 92dp, and
            // one third of the screen height less 56dp.
            int maxWidth = Res.getScreenX() - Res.dp2px(92);
            int maxHeight = Res.getScreenY() / 3 - Res.dp2px(56);

            // Text longer than one page goes into a scroll view
            int offset = spliteTextOffset(mTvMessage, message, maxWidth, maxHeight);
            // An offset above 1 means the text overflows maxHeight, so it goes into a ScrollView
            // fixed at one third of the screen height. Otherwise the text view is added directly
            // and grows with its text.
            if (offset > 1) {
                ScrollView scrollView = new ScrollView(mContext);
                scrollView.addView(mTvMessage);

                mContent.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Res.getScreenY() / 3));
            } else {
                mContent.addView(mTvMessage);
            }
        }
        mTvMessage.setText(message);
    }
    
    public void setMessageGravity(int gravity) {
    	// Does nothing until setMessage has created the message view.
    	if (mTvMessage != null) {
    		mTvMessage.setGravity(gravity);
    	}
    }
    
    /**
     * Lays the content out with the text view's paint at maxWidth, with dp2px(6) of extra line
     * spacing, and estimates how many pages of maxHeight the text needs. It returns 1 when the
     * text fits.
     */
    public static int spliteTextOffset(TextView textview , String content, int maxWidth, int maxHeight) {
		StaticLayout layout = new StaticLayout(content, textview.getPaint(), maxWidth, 
				Layout.Alignment.ALIGN_NORMAL, 1.0F, Res.dp2px(6), true);
    	int lineSize = layout.getLineCount() - 1;
    	int pageLine = layout.getLineForVertical(maxHeight);
    	int pageBottom = layout.getLineBottom(pageLine);
    	
    	int [] iOffset = {0};
    	int offset = 1;
    	if(lineSize > 0 && pageLine > 0 && pageBottom > maxHeight){
            offset = (int) Math.ceil((double)lineSize/(double)pageLine);
        }
    	return offset;
    }

    public void setNegativeButton(int resId, OnClickListener listener) {
    	setNegativeButton(Res.getString(resId), listener);
    }
    
    public void setNegativeButton(String text, OnClickListener listener) {
        // The text is only stored here; the button is built in show(), so calling this after the
        // first show has no visible effect.
        mNegativeText = text;
        mNegativeButtonListener = listener;
    }
    
    public void setPositiveButton(int resId, OnClickListener listener) {
    	setPositiveButton(Res.getString(resId), listener);
    }

    public void setPositiveButton(String text, OnClickListener listener) {
    	mPositiveText = text;
        mPositiveButtonListener = listener;
    }
    
    private void addBottomDivider() {
        View view = new View(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)Res.dp2px(0.5f));
        view.setLayoutParams(lp);
        view.setBackgroundColor(DIVIDER_COLOR);
        mContent.addView(view);
    }

    private void buildBottomLayout() {
    	// 如果底部的 "取消/确定" 两个按钮都没有，则不添加底部布局
    	if (mNegativeText == null && mPositiveText == null) {
    		return;
    	}

    	// The divider separates the button row from the content above it.
    	addBottomDivider();
    	LinearLayout linearLayout = buildBottomContainer();
    	// With both buttons, the negative one goes first and the positive one second, with a 0.5dp
    	// vertical divider between them; each keeps the background its builder set.
    	if (mNegativeText != null && mPositiveText != null) {
    		Button btnNegative = buildNegativeButton();
    		Button btnPositive = buildPositiveButton();
    		View divider = new View(mContext);
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)Res.dp2px(0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
    		divider.setLayoutParams(lp);
    		divider.setBackgroundColor(DIVIDER_COLOR);
    		linearLayout.addView(btnNegative);
    		linearLayout.addView(divider);
    		linearLayout.addView(btnPositive);
    	} else {	// 只添加一个按钮
    		// A lone button gets RADIUS in all four trailing radius entries, which covers the
    		// entries both builders use (positive 4–5, negative 6–7). It replaces the background
    		// its builder set.
    		Drawable drawable = BitmapUtils.getRoundDrawable(Color.WHITE, 0xffe0e0e0,
    				new float[]{0, 0, 0, 0, RADIUS, RADIUS, RADIUS, RADIUS});
    		if (mNegativeText != null) {
    			Button btnNegative = buildNegativeButton();
    			linearLayout.addView(btnNegative);
    			btnNegative.setBackgroundDrawable(drawable);
    		} else if (mPositiveText != null) {
    			Button btnPositive = buildPositiveButton();
    			linearLayout.addView(btnPositive);
    			btnPositive.setBackgroundDrawable(drawable);
    		}
    	}
    	mContent.addView(linearLayout);
    }

    private LinearLayout buildBottomContainer() {
    	LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The row has a fixed height of 50dp and spans the full width.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Res.dp2px(50));
		linearLayout.setLayoutParams(params);
		return linearLayout;
    }

    private Button buildBottomButton() {
    	Button button = new Button(mContext);
    	// Equal weights give each button half of the row when there are two, or the whole row when
    	// it is alone.
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        button.setLayoutParams(lp);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(MAIN_TEXT_COLOR);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        return button;
    }
    
    private Button buildPositiveButton() {
		Button btnPositive = buildBottomButton();
		Drawable drawable = BitmapUtils.getRoundDrawable(Color.WHITE, 0xffe0e0e0,
				new float[]{0, 0, 0, 0, RADIUS, RADIUS, 0, 0});
		btnPositive.setBackgroundDrawable(drawable);
		btnPositive.setText(mPositiveText);
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs first, and the dialog is then dismissed whether or not a
				// listener was set.
				if (mPositiveButtonListener != null) {
					mPositiveButtonListener.onClick(TSAlertDialog.this);
				}
				dismiss();
			}
		});
		return btnPositive;
    }

    private Button buildNegativeButton() {
    	Button btnNegative = buildBottomButton();
		Drawable drawable = BitmapUtils.getRoundDrawable(Color.WHITE, 0xffe0e0e0,
				new float[]{0, 0, 0, 0, 0, 0, RADIUS, RADIUS});
		btnNegative.setBackgroundDrawable(drawable);
		btnNegative.setText(mNegativeText);
		btnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mNegativeButtonListener != null) {
					mNegativeButtonListener.onClick(TSAlertDialog.this);
				}
				dismiss();
			}
		});
		return btnNegative;
	}

	@Override
	public void show() {
		// The bottom row is built on the first call only, so set the buttons before the first
		// show().
		if (!mBottomBuilt) {
			buildBottomLayout();
			mBottomBuilt = true;
		}
		super.show();
	}

    public interface OnClickListener {
        /**
         * Receives the dialog whose button was clicked, just before it is dismissed.
         */
        void onClick(TSAlertDialog dialog);
    }
}
