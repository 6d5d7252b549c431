/*
 * Helpers for the registration screens. They cover a logout confirmation that clears static login
 * state and the saved login file, null-tolerant date formatting, and blocking image downloads from
 * the GlideUtils.imageUrl host. They also cover numeric random codes, an area-name lookup that
 * walks the area tree through RegServiceImpl with one getAreaByParam call per visited node, and
 * two day-based refund checks.
 */
package com.garvevo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.webservice.daomain.Area;
import com.garvevo.webservice.service.RegServiceImpl;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 挂号相关的公用方法：退出登录、日期格式化、图片下载、验证码和地区名称
 */
public class RegUtil {

	/**
	 * 退出登录：确认后清除登录用户和保存的登录文件，回到首页并关闭当前界面。
	 * 其余界面在onResume中按ApplicationConfig.loginUser重新显示登录按钮。
	 */
	public static void logout(final Context ctx) {
		// Nothing is cleared until the positive button is pressed; cancel only closes the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
		alert.setTitle("提示");
		alert.setMessage("确定要退出登陆吗？");
		alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// In-memory state is cleared before navigation, so screens that resume later find
				// no logged-in user.
				ApplicationConfig.loginUser = null;
				//清除原来登录用户的常用就医人信息
				com.garvevo.healthyspace.regrecords.InitActivity.chooseInfoMap = null;
				//首页启动时会读取该文件，须一并删除
				SerializeUtil.delObject(FontBaseActivity.filedir + "loginUser.obj");
				Toast.makeText(ctx, "用户登出成功！", Toast.LENGTH_SHORT).show();
				// finish applies only when ctx is an Activity; with any other Context the home
				// screen still starts but nothing is closed.
				ctx.startActivity(new Intent(ctx, RegClientMain.class));
				if (ctx instanceof Activity) {
					((Activity) ctx).finish();
				}
			}
		});
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alert.show();
	}

	/** 格式化为 时:分 */
	public static String formatDateHourTime(Date date) {
		return format(date, "HH:mm");
	}

	/** 格式化为 年-月-日 */
	public static String formatDate(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	/** 格式化为 年-月-日 时:分:秒 */
	public static String formatDateTime(Date date) {
		return format(date, "yyyy-MM-dd HH:mm:ss");
	}

	/** 日期为空时返回空串（如未出院的出院时间） */
	private static String format(Date date, String pattern) {
		// Null gives an empty string, so callers can show the result directly.
		if (date == null) {
			return "";
		}
		// A new formatter per call means no formatter state is shared between threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	/** 下载医生头像，失败返回null */
	public static Bitmap getDocPic(String path) {
		return getPic(path);
	}

	/** 下载科室图片，失败返回null */
	public static Bitmap getDepPic(String path) {
		return getPic(path);
	}

	/** 下载药品图片，失败返回null */
	public static Bitmap getDrugPic(String path) {
		return getPic(path);
	}

	/** 从图片服务器下载图片，path为以"/"开头的相对地址 */
	private static Bitmap getPic(String path) {
		// Blocking network I/O with 10-second connect and read timeouts, so Android requires it
		// off the main thread. Any IOException gives null, and decodeStream also yields null for
		// data it cannot decode.
		HttpURLConnection conn = null;
		try {
			URL url = new URL(GlideUtils.imageUrl + path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// disconnect runs on both the success and the failure path.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 生成len位随机数字（短信验证码） */
	public static String randomNum(int len) {
		// Each digit is uniform 0 to 9 and leading zeros are kept, so len 4 may give "0371"; len 0
		// or less gives an empty string.
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * 获取地区的完整名称：从省级开始逐级查找该地区，返回"省 市 区县"（直辖市省市同名时只显示一次），
	 * 找不到时返回空串
	 */
	public static String getAreaFullName(BigDecimal areaNum) {
		// The search starts from nodes with nodeLevel "2" and goes at most 3 levels deep,
		// collecting names from the top down.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("nodeLevel", "2");
		List<String> names = new ArrayList<String>();
		if (!findArea(RegServiceImpl.getReg().getAreaByParam(param), areaNum, names, 3)) {
			return "";
		}
		// When the first two names match, as in ["A","A","B"], the first is dropped, giving "A B".
		if (names.size() > 1 && names.get(0).equals(names.get(1))) {
			names.remove(0);
		}
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(name);
		}
		return sb.toString();
	}

	/** 在list及其下levels-1级中查找areaNum，找到时names为从上到下的各级名称 */
	private static boolean findArea(List<Area> list, BigDecimal areaNum, List<String> names, int levels) {
		// A null list from the service counts as no match on this branch.
		if (list == null) {
			return false;
		}
		// The whole level is checked before descending. compareTo ignores BigDecimal scale, so 110
		// matches 110.00, which equals would not.
		for (Area area : list) {
			if (area != null && area.getAreaId() != null && area.getAreaId().compareTo(areaNum) == 0) {
				names.add(area.getAreaName());
				return true;
			}
		}
		// levels counts the remaining depth including this level, so at 1 no children are fetched.
		if (levels <= 1) {
			return false;
		}
		for (Area area : list) {
			if (area == null || area.getAreaId() == null) {
				continue;
			}
			// Children are fetched by parent id under the key "areAreaId". The parent's name is
			// pushed before recursing and popped when the branch fails, so names always holds
			// exactly the path being tried.
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("areAreaId", area.getAreaId().toString());
			names.add(area.getAreaName());
			if (findArea(RegServiceImpl.getReg().getAreaByParam(param), areaNum, names, levels - 1)) {
				return true;
			}
			names.remove(names.size() - 1);
		}
		return false;
	}

	/** 就诊日期在今天之后才可以退号，就诊当天及以前的号不能退 */
	public static boolean canUnRegByDate(Date orderTime) {
		// Zero-padded year-month-day strings sort like dates, so only a later calendar day passes.
		// A null orderTime becomes "", which sorts below any date, giving false.
		return formatDate(orderTime).compareTo(formatDate(new Date())) > 0;
	}

	/** 挂号创建于今天时返回true：当天信用卡付款的号不可以退 */
	public static boolean canUnRegByCreateDate(Date createTime) {
		// A null createTime becomes "", which never equals today, giving false.
		return formatDate(createTime).equals(formatDate(new Date()));
	}
}
