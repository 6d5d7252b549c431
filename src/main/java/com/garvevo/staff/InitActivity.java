/*
 * Fills the staff detail screen of a StaffActivity from the static m_staff JSON object and keeps
 * its follow ("concern") state in step with remote services called through RegAction. The
 * constructor binds the views, sets name, rating, remark, specialty and duty state, then makes the
 * owning activity the click listener for five views. The network methods run on worker threads and
 * only write the result fields. The handler runs on the UI thread, reads those fields when it gets
 * message codes 10007 to 10010, updates the views, sets m_iscollect and dismisses the loading
 * dialog. m_staff must be set before construction.
 */
package com.garvevo.staff;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.control.CircleImageView;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.util.HtmlUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class InitActivity
{
	/**
	 * Static, so StaffActivity.onResume can read STAFF_ID through the class without holding this
	 * instance.
	 */
	public static JSONObject m_staff = null;
	public static JSONObject m_org = null;

	public StaffActivity m_context = null;

	public CircleImageView m_staffimg = null;
	public Bitmap staff_pic = null;
	public TextView m_staffname = null;
	public TextView m_stafflevel = null;
	public TextView m_stafforg = null;
	public TextView m_staffdep = null;

	public RatingBar m_staffevaluate = null;
	public ImageView m_staffdutyimg = null;
	public ImageView m_staffpicimg = null;
	public ImageView m_staffphoneimg = null;

	public TextView m_stafframark = null;
	public TextView m_staffgoodat = null;
	public TextView m_staffduty = null;
	public TextView m_staffpicprice = null;
	public TextView m_staffphoneprice = null;

	/**
	 * True when the current user follows this staff; only handler cases 10008, 10009 and 10010
	 * change it.
	 */
	public boolean m_iscollect = false;

	public EvaluateListAdapter eladapter = null;
	public ListView m_evaluatelistview = null;

	public String evaluateresult = null;
	public String evaluateinfo = null;
	public JSONArray evaluatelist = null;

	/**
	 * The result, info and list fields are written by worker threads and read by the handler only
	 * after the matching message arrives.
	 */
	public String getconcernresult = null;
	public String getconcerninfo = null;
	public JSONArray getconcern = null;

	public String deleteconcernresult = null;
	public String deleteconcerninfo = null;

	public String addconcernresult = null;
	public String addconcerninfo = null;

	public String getevaluationresult = null;
	public String getevaluationinfo = null;
	/**
	 * Replaced in UpdateEvaluateList on a successful call; InitData first sets it to an empty
	 * array.
	 */
	public JSONArray getevaluationlist = null;

	public ImageView m_staffconcern = null;

	//---------------------handler---------------------
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			// Codes come from worker threads: 10007 after evaluations load, 10008 after the follow
			// query, 10009 after a delete and 10010 after an add.
			switch (message.what)
			{
			// Sent by StaffActivity.onResume once UpdateEvaluateList returns; the evaluation
			// section is shown only for a non-empty list, and the follow lookup only runs for a
			// logged-in user.
			case 10007:
			{
				//--监视界面刷新完毕过后、加载关注信息
				CommonMethod.SystemOutLog("-----Staff_UpdateConcern-----", null);
				if (getevaluationlist != null && getevaluationlist.length() > 0)
				{
					//--加载评价信息列表
					InitEvaluateList();

					//--设置评分信息是否可见
					m_context.LayoutShowOrHide(R.id.staff_evaluatelayout, true);
				}
				else
					//--设置评分信息是否可见
					m_context.LayoutShowOrHide(R.id.staff_evaluatelayout, false);

				//更新关注
				if (ApplicationConfig.loginUser != null)
				{
					// STAFF_ID must hold an Integer value, or the cast throws.
					final BigDecimal staffId = new BigDecimal((Integer) m_staff.opt("STAFF_ID"));
					CommonMethod.SystemOutLog("staffId", staffId);
					final BigDecimal loginUserId = ApplicationConfig.loginUser.getUserId();
					CommonMethod.SystemOutLog("loginUserId", loginUserId);
					if (staffId != null && loginUserId != null)
					{
						// The dialog stays up until case 10008 dismisses it, so the screen stays
						// blocked while the follow state is fetched.
						m_context.m_dataloaddialog.show();
						// The service call blocks, so it runs off the UI thread; 10008 is posted
						// even if UpdateConcern got no response, so the dialog is always
						// dismissed.
						new Thread()
						{
							public void run()
							{
								UpdateConcern(staffId, loginUserId);
								handler.sendEmptyMessage(10008);
							}
						}.start();
					}
				}
				else
				//--消除等待对话框
				if (m_context.m_dataloaddialog.isShowing())
				{
					m_context.m_dataloaddialog.dismiss();
				}
			}
				break;
			case 10008:
			{
				CommonMethod.SystemOutLog("-----Staff_UpdateConcern-----", null);
				// A non-empty regConcernList means a follow record exists; a null or empty list
				// shows the unfollowed icon.
				if (getconcern != null && getconcern.length() > 0)
				{
					//--显示关注按钮
					m_staffconcern.setImageResource(R.drawable.staff_concern);
					CommonMethod.SystemOutLog("--已经关注了--", null);
					m_iscollect = true;
				}
				else
				{
					m_staffconcern.setImageResource(R.drawable.staff_unconcern);
					CommonMethod.SystemOutLog("--没有关注--", null);
					m_iscollect = false;
				}

				//--消除等待对话框
				if (m_context.m_dataloaddialog.isShowing())
				{
					m_context.m_dataloaddialog.dismiss();
				}
			}
				break;
			case 10009:
			{
				// Putting the constant first handles a null result, which DeleteConcern leaves
				// when the service returns nothing, and reports it as a failure.
				if ("success".equals(deleteconcernresult))
				{
					CommonMethod.SystemOutLog("deleteconcernresult", deleteconcernresult);
					Toast.makeText(m_context, "取消关注成功！", Toast.LENGTH_SHORT).show();
					m_staffconcern.setImageResource(R.drawable.staff_unconcern);
					m_iscollect = false;
				}
				else
				{
					Toast.makeText(m_context, "取消关注失败了！", Toast.LENGTH_SHORT).show();
					CommonMethod.SystemOutLog("deleteconcerninfo", deleteconcerninfo);
				}

				//--消除等待对话框
				if (m_context.m_dataloaddialog.isShowing())
				{
					m_context.m_dataloaddialog.dismiss();
				}
			}
				break;
			case 10010:
			{
				// A null addconcernresult, which AddConcern leaves when the service returns
				// nothing, takes the failure branch here.
				if ("success".equals(addconcernresult))
				{
					CommonMethod.SystemOutLog("addconcernresult", addconcernresult);
					Toast.makeText(m_context, "关注成功！", Toast.LENGTH_SHORT).show();
					m_staffconcern.setImageResource(R.drawable.staff_concern);
					m_iscollect = true;
				}
				else
				{
					Toast.makeText(m_context, "关注失败了！", Toast.LENGTH_SHORT).show();
					CommonMethod.SystemOutLog("addconcerninfo", addconcerninfo);
				}

				//--消除等待对话框
				if (m_context.m_dataloaddialog.isShowing())
				{
					m_context.m_dataloaddialog.dismiss();
				}
			}
				break;
			default:
				break;
			}
		}
	};

	public InitActivity(StaffActivity context)
	{
		// InitData must run first, because it fills the views the user can click once InitListener
		// attaches listeners.
		this.m_context = context;
		this.InitData();
		this.InitListener();
		this.InitAdapter();
	}

	private void InitData()
	{
		CommonMethod.SystemOutLog("m_staff", m_staff);
		CommonMethod.SystemOutLog("m_org", m_org);

		//医生信息初始化
		m_staffimg = (CircleImageView)m_context.findViewById(R.id.staff_img);
		m_staffname = (TextView)m_context.findViewById(R.id.staff_name);
		m_stafflevel = (TextView)m_context.findViewById(R.id.staff_level);
		m_stafforg = (TextView)m_context.findViewById(R.id.staff_org);
		m_staffdep = (TextView)m_context.findViewById(R.id.staff_dep);

		m_staffevaluate = (RatingBar)m_context.findViewById(R.id.staff_evaluationrating);
		m_stafframark = (TextView)m_context.findViewById(R.id.staff_remarkcontent);
		m_staffgoodat = (TextView)m_context.findViewById(R.id.staff_goodatcontent);
		m_staffduty = (TextView)m_context.findViewById(R.id.staff_reg);
		m_staffpicprice = (TextView)m_context.findViewById(R.id.staff_picture);
		m_staffphoneprice = (TextView)m_context.findViewById(R.id.staff_phonecall);

		m_staffdutyimg = (ImageView)m_context.findViewById(R.id.staff_regimg);
		m_staffpicimg = (ImageView)m_context.findViewById(R.id.staff_pictureimg);
		m_staffphoneimg = (ImageView)m_context.findViewById(R.id.staff_phonecallimg);

		m_staffconcern = (ImageView)m_context.findViewById(R.id.staff_concern);

		m_evaluatelistview = (ListView)m_context.findViewById(R.id.staff_evaluatelist);

		// Starting with an empty array lets case 10007 treat "not loaded yet" the same as "no
		// evaluations".
		getevaluationlist = new JSONArray();
		//---初始化评价信息列表---
		eladapter = new EvaluateListAdapter(m_context, m_evaluatelistview);

		// The icon path is appended to a fixed image host with a width query parameter; Glide
		// shows the default picture while loading and on error.
		if (m_staff != null && m_staff.opt("STAFF_ICON") != null)
		{
			String url = "http://www.staffimages.example" + m_staff.opt("STAFF_ICON").toString()+"?width=148";
			Glide.with(m_context).load(url).placeholder(R.drawable.common_staffimg).error(R.drawable.common_staffimg)
					.into(m_staffimg);
		}
		else
			m_staffimg.setImageResource(R.drawable.common_staffimg);
		// opt gives null for a missing key, which leaves the text empty; a value that is not a
		// String makes the cast throw.
		m_staffname.setText((String)m_staff.opt("STAFF_NAME"));
		m_stafflevel.setText((String)m_staff.opt("STAFF_TYPE_NAME"));
		m_stafforg.setText((String)m_staff.opt("ORG_NAME"));
		m_staffdep.setText((String)m_staff.opt("DEP_NAME"));
		CommonMethod.SystemOutLog("depname", (String)m_staff.opt("DEP_NAME"));

		//--设置评分信息
		if ((Integer)m_staff.opt("EV_NUM") != null)
			m_staffevaluate.setRating((Integer)m_staff.opt("EV_NUM"));
		else
			m_staffevaluate.setRating(0);

		//--设置自我评价
		if ((String)m_staff.opt("STAFF_REMARK") == null)
			m_stafframark.setText("暂无");
		else
			m_stafframark.setText(Html.fromHtml(HtmlUtil.delHTMLTag((String)m_staff.opt("STAFF_REMARK"))));

		//--设置专长
		if ((String)m_staff.opt("GOOT_AT") == null)
			m_staffgoodat.setText("暂无");
		else
			m_staffgoodat.setText(Html.fromHtml((String)m_staff.opt("GOOT_AT")));

		//--设置是否有号
		if ((String)m_staff.opt("HAS_DUTY") != null && ((String)m_staff.opt("HAS_DUTY")).equals("Y"))
		{
			m_staffduty.setText("有号");
			m_staffduty.setTextColor(Color.rgb(39, 174, 97)); //--设置绿色
			m_staffdutyimg.setImageResource(R.drawable.staff_regon);
		}
		else
		{
			m_staffduty.setText("已满");
			m_staffduty.setTextColor(Color.rgb(176, 176, 176)); //--设置灰色
			m_staffdutyimg.setImageResource(R.drawable.staff_regoff);
		}
	}

	/**
	 * Each click is routed StaffActivity.onClick to EventActivity.onClick; the staff_concern view
	 * is the one that drives AddConcern and DeleteConcern.
	 */
	private void InitListener()
	{
		this.SetOnClickListener(R.id.staff_back);
		this.SetOnClickListener(R.id.staff_remarktitlelayout);
		this.SetOnClickListener(R.id.staff_evaluatetitlelayout);
		this.SetOnClickListener(R.id.staff_concern);
		this.SetOnClickListener(R.id.staff_reglayout);
	}

	private void InitAdapter()
	{

	}

	/**
	 * Asks userService.getRegConcern for type "3" follow records between this user and staff; on
	 * success getconcern gets regConcernList, otherwise getconcerninfo gets the service message.
	 * getconcern is not cleared first, so a call without a success result keeps the earlier list.
	 */
	private void UpdateConcern(BigDecimal staffid, BigDecimal userid)
	{
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("service", "userService");
		params.put("method", "getRegConcern");

		params.put("userId", userid.toString());
		params.put("staffId", staffid.toString());
		params.put("regConcernType", "3");

		String resultMap = RegAction.callMethod(params);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		JSONObject jsonObject = null;
		if (resultMap != null)
		{
			try
			{
				jsonObject = new JSONObject(resultMap);

				getconcernresult = (String)jsonObject.opt("result");
				if (getconcernresult.equals("success"))
				{
					CommonMethod.SystemOutLog("getconcernresult", getconcernresult);
					getconcern = (JSONArray)jsonObject.opt("regConcernList");
					CommonMethod.SystemOutLog("getconcernlist", getconcern);
				}
				else
				{
					getconcerninfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("getconcerninfo", getconcerninfo);
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests evaluations with status "P" for the given staff id; the list is kept in
	 * getevaluationlist for case 10007 to check.
	 */
	public void UpdateEvaluateList(String staffid)
	{
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("service", "evaluateService");
		params.put("method", "getEvaluation");

		params.put("staffId", staffid);
		CommonMethod.SystemOutLog("staffid", staffid);
		params.put("status", "P");

		String resultMap = RegAction.callMethod(params);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		JSONObject jsonObject = null;
		if (resultMap != null)
		{
			try
			{
				jsonObject = new JSONObject(resultMap);

				getevaluationresult = (String)jsonObject.opt("result");
				if (getevaluationresult.equals("success"))
				{
					CommonMethod.SystemOutLog("getevaluationresult", getevaluationresult);
					getevaluationlist = (JSONArray)jsonObject.opt("evaluations");
					CommonMethod.SystemOutLog("getevaluationlist", getevaluationlist);
				}
				else
				{
					getevaluationinfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("getevaluationinfo", getevaluationinfo);
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Clearing the result first means that, when the service returns nothing, case 10009 sees null
	 * and reports failure rather than an earlier success.
	 */
	public void DeleteConcern(BigDecimal loginUserID)
	{
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("service", "userService");
		params.put("method", "deleteRegConcern");
		deleteconcernresult = null;

		params.put("userId", loginUserID.toString());
		params.put("regConcernType", "3");
		// The staff id is read from m_staff rather than passed in, so it always targets the staff
		// currently shown.
		params.put("staffId", String.valueOf((Integer)m_staff.opt("STAFF_ID")));

		String resultMap = RegAction.callMethod(params);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		JSONObject jsonObject = null;
		if (resultMap != null)
		{
			try
			{
				jsonObject = new JSONObject(resultMap);
				deleteconcernresult = (String)jsonObject.opt("result");
				if (deleteconcernresult.equals("success"))
				{
					CommonMethod.SystemOutLog("deleteconcernresult", deleteconcernresult);
				}
				else
				{
					deleteconcerninfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("deleteconcerninfo", deleteconcerninfo);
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same pattern as DeleteConcern, reported through case 10010; the org, department and staff
	 * ids are sent only when m_staff has them.
	 */
	public void AddConcern(BigDecimal loginUserID)
	{
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("service", "userService");
		params.put("method", "addRegConcern");
		addconcernresult = null;

		params.put("userId", loginUserID.toString());
		params.put("regConcernType", "3");
		if ((Integer)m_staff.opt("ORG_ID") != null)
			params.put("orgId", String.valueOf((Integer)m_staff.opt("ORG_ID")));
		if ((Integer)m_staff.opt("DEP_ID") != null)
			params.put("depId", String.valueOf((Integer)m_staff.opt("DEP_ID")));
		if ((Integer)m_staff.opt("STAFF_ID") != null)
			params.put("staffId", String.valueOf((Integer)m_staff.opt("STAFF_ID")));

		// startTime is the device's local time as "yyyy-MM-dd HH:mm:ss".
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		params.put("startTime", df.format(new Date()));

		String resultMap = RegAction.callMethod(params);
		JSONObject jsonObject = null;
		if (resultMap != null)
		{
			try
			{
				jsonObject = new JSONObject(resultMap);
				addconcernresult = (String)jsonObject.opt("result");
				if (addconcernresult.equals("success"))
				{
					CommonMethod.SystemOutLog("addconcernresult", addconcernresult);
				}
				else
				{
					addconcerninfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("addconcerninfo", addconcerninfo);
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	//--设置评价信息列表
	public void InitEvaluateList()
	{
		m_evaluatelistview.setAdapter(eladapter);
	}

	private void SetOnClickListener(int id)
	{
		View view = m_context.findViewById(id);
		// Views that are missing or not clickable get no listener, so their clicks never reach the
		// activity.
		if (view != null && view.isClickable())
			view.setOnClickListener(m_context);
	}
}
