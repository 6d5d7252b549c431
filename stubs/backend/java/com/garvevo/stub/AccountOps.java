/*
 * Stand-in for the hospital registration service: operations of one area (see Ops).
 * Accounts and the personal center: login check, sign-up, user changes, SMS, login log, system
 * messages, feedback and payment records, on the tables user, msg, payRec, feedback and log.
 */
package com.garvevo.stub;

import com.garvevo.webservice.daomain.AmsMsg;
import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.webservice.daomain.McFb;
import com.garvevo.webservice.daomain.McLog;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountOps extends Ops {

	AccountOps(Store store) {
		super(store);
	}

	/** 登录（账号+密码）、按身份证号或证件号查用户；没有时返回null */
	public AmsUser ckUser(AmsUser u) {
		Map<String, Object> row = null;
		if (!Store.text(u.getIdCard()).isEmpty()) {
			for (Map<String, Object> r : store.table("user")) {
				if (Store.text(r.get("idCard")).equalsIgnoreCase(u.getIdCard())) {
					row = r;
					break;
				}
			}
		} else if (!Store.text(u.getLogonAcct()).isEmpty()) {
			row = store.first("user", "logonAcct", u.getLogonAcct(), "logonPwd", u.getLogonPwd());
		} else if (!Store.text(u.getWarrantNum()).isEmpty()) {
			row = store.first("user", "warrantNum", u.getWarrantNum());
		}
		return Store.bean(AmsUser.class, row);
	}

	/** 新用户：账号已存在时返回null */
	public AmsUser addUser(AmsUser u) {
		if (Store.text(u.getLogonAcct()).isEmpty() || store.first("user", "logonAcct", u.getLogonAcct()) != null) {
			return null;
		}
		Map<String, Object> row = row(u);
		row.put("userId", store.nextId("user", "userId"));
		row.put("createTime", time(new Date()));
		store.table("user").add(row);
		return Store.bean(AmsUser.class, row);
	}

	/** 按userId保存用户的非空属性；"1"成功，"0"没有该用户 */
	public String updateUser(AmsUser u) {
		Map<String, Object> row = store.first("user", "userId", u.getUserId());
		if (row == null) {
			return "0";
		}
		Map<String, Object> values = row(u);
		values.remove("userId");
		row.putAll(values);
		return "1";
	}

	/** 发短信：记录在store.sms中 */
	public String sendMsg(String phone, String content) {
		store.sms.add(reply("mobile", phone, "content", content));
		return "1";
	}

	/** 登录、退出日志 */
	public String addMcLog(McLog log) {
		Map<String, Object> row = row(log);
		row.put("logId", store.nextId("log", "logId"));
		store.table("log").add(row);
		return "1";
	}

	/** 按登录账号取用户，result为null表示没有该账号 */
	public Map<String, Object> getAmsUserByLogonAcct(Map<String, Object> p) {
		return reply("result", Store.bean(AmsUser.class, store.first("user", "logonAcct", p.get("logonAcct"))));
	}

	/** 用户的系统消息，新的在前（含已删除的，由界面跳过） */
	public Map<String, Object> getAmsMsg(Map<String, Object> p) {
		List<Map<String, Object>> rows = store.find("msg", "userId", p.get("userId"));
		rows.sort((a, b) -> Store.text(b.get("startTime")).compareTo(Store.text(a.get("startTime"))));
		return reply("result", Store.beans(AmsMsg.class, rows));
	}

	/** 意见反馈 */
	public Map<String, Object> insertFB(Map<String, Object> p) {
		Map<String, Object> row = row(p.get("McFb"));
		row.put("fbId", store.nextId("feedback", "fbId"));
		row.put("createTime", time(new Date()));
		store.table("feedback").add(row);
		return reply("result", "success");
	}

	/** 找回密码：按登录账号查用户，没有时userInfo为null */
	public Map<String, Object> userService_checkUserOn(Map<String, Object> p) {
		Map<String, Object> row = store.first("user", "logonAcct", p.get("logonAcct"));
		return ok("userInfo", row == null ? null : Store.columns(row));
	}

	/** 修改用户（头像iconUrl、个人信息或密码），返回修改后的用户 */
	public Map<String, Object> userService_updateUser(Map<String, Object> p) {
		Map<String, Object> row = store.first("user", "userId", p.get("userId"));
		if (row == null) {
			return fail("用户不存在");
		}
		for (Map.Entry<String, Object> e : p.entrySet()) {
			String key = e.getKey();
			if (!key.equals("service") && !key.equals("method") && !key.equals("userId")) {
				row.put(key.equals("iconUrl") ? "logo" : key, e.getValue());
			}
		}
		return ok("user", Store.columns(row));
	}

	/** 用户在医院的支付记录，新的在前 */
	public Map<String, Object> userService_getPayRec(Map<String, Object> p) {
		List<Map<String, Object>> rows = store.find("payRec", "orgId", p.get("orgId"), "userId", p.get("userId"));
		rows.sort((a, b) -> Store.text(b.get("transDate")).compareTo(Store.text(a.get("transDate"))));
		return ok("recs", Store.columns(rows));
	}

	/** 短信平台发短信：记录在store.sms中 */
	public Map<String, Object> smsService_inputSms(Map<String, Object> p) {
		store.sms.add(reply("mobile", p.get("TELEPHONE"), "content", p.get("CONTENT")));
		return ok("info", "短信已发送");
	}

	/** 实体的简单属性（文字、数字、日期）作为一行，键为属性名 */
	private static Map<String, Object> row(Object bean) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (Method m : bean.getClass().getMethods()) {
			if (m.getName().startsWith("get") && m.getParameterTypes().length == 0 && !m.getName().equals("getClass")) {
				try {
					Object value = m.invoke(bean);
					String key = Character.toLowerCase(m.getName().charAt(3)) + m.getName().substring(4);
					if (value instanceof String || value instanceof Number) {
						row.put(key, value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros() : value);
					} else if (value instanceof Date) {
						row.put(key, time((Date) value));
					}
				} catch (Exception e) {
					throw new IllegalStateException(m.getName(), e);
				}
			}
		}
		return row;
	}

	private static String time(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
