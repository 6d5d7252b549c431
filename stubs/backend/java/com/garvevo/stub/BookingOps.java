/*
 * Stand-in for the hospital registration service: the operations of booking (see Ops).
 * Departments, doctors, duties (a doctor's half day, dated today + its dayOffset), their periods
 * (numbers firstNumber.. of a time span, numRemain of them left), fees, the hospital's options,
 * the account's patients, and the registration that regNew makes from them.
 */
package com.garvevo.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BookingOps extends Ops {

	/** 每个账号最多可添加的就诊人数 */
	static final int MAX_PATIENTS = 8;

	BookingOps(Store store) {
		super(store);
	}

	// ---------------- 科室与医生 ----------------

	/**
	 * 科室：{parentIdIsNull Y, hasDep Y} 为有科室的科别，{parentId, hasStaff Y} 为某科别下有医生的科室，
	 * {syId 症状id列表} 为能诊治这些症状的科室（症状行的depIds）
	 */
	public Map<String, Object> regService_getDep(Map<String, Object> p) {
		Set<String> treating = null;
		if (p.containsKey("syId")) {
			treating = new HashSet<String>();
			for (Object syId : list(p.get("syId"))) {
				Map<String, Object> symptom = store.first("symptom", "syId", syId);
				for (Object depId : symptom == null ? Collections.emptyList() : list(symptom.get("depIds"))) {
					treating.add(Store.text(depId));
				}
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> dep : store.find("dep", "orgId", p.get("orgId"))) {
			if (p.containsKey("status") && !Store.same(dep.get("status"), p.get("status"))
					|| "Y".equals(p.get("parentIdIsNull")) && !Store.text(dep.get("parentId")).isEmpty()
					|| p.containsKey("parentId") && !Store.same(dep.get("parentId"), p.get("parentId"))
					|| "Y".equals(p.get("hasDep")) && store.find("dep", "parentId", dep.get("depId")).isEmpty()
					|| "Y".equals(p.get("hasStaff")) && store.find("doctor", "depId", dep.get("depId")).isEmpty()
					|| treating != null && !treating.contains(Store.text(dep.get("depId")))) {
				continue;
			}
			rows.add(dep);
		}
		return ok("depList", Store.columns(rows), "depCount", rows.size());
	}

	/** 医生：{orgId, MIN_ROWS, MAX_ROWS, staffName 可选} 分页按姓名查，{staffDepId} 为某科室的医生 */
	public Map<String, Object> consultService_getDoctorList(Map<String, Object> p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		String name = Store.text(p.get("staffName"));
		for (Map<String, Object> doctor : store.table("doctor")) {
			if (p.containsKey("orgId") && !Store.same(doctor.get("orgId"), p.get("orgId"))
					|| p.containsKey("staffDepId") && !Store.same(doctor.get("depId"), p.get("staffDepId"))
					|| !Store.text(doctor.get("staffName")).contains(name)) {
				continue;
			}
			rows.add(doctor);
		}
		List<Map<String, Object>> doctors = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> doctor : p.containsKey("MAX_ROWS") ? Store.page(rows, p.get("MIN_ROWS"), p.get("MAX_ROWS")) : rows) {
			Map<String, Object> row = Store.columns(doctor);
			// 专长在服务端的列名为GOOT_AT；是否有号按排班算
			row.put("GOOT_AT", doctor.get("goodAt"));
			row.put("HAS_DUTY", hasNumbers(doctor.get("staffId")) ? "Y" : "N");
			doctors.add(row);
		}
		return ok("doctors", doctors, "doctorCount", rows.size());
	}

	// ---------------- 排班、时段、费用 ----------------

	/** 医生今天起的排班（hasDuty Y），按日期和上下午排 */
	public Map<String, Object> regService_getDuty(Map<String, Object> p) {
		List<Map<String, Object>> duties = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> duty : store.find("duty", "staffId", p.get("staffId"))) {
			if (!"Y".equals(p.get("hasDuty")) || !day(duty).before(today())) {
				duties.add(duty);
			}
		}
		duties.sort((a, b) -> key(a) - key(b));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> duty : duties) {
			Map<String, Object> row = Store.columns(duty);
			Calendar c = Calendar.getInstance();
			c.setTime(day(duty));
			row.put("DUTY_DATE", format(day(duty), "yyyy-MM-dd"));
			row.put("WEEKDAY_ID", c.get(Calendar.DAY_OF_WEEK) - 1);
			row.put("REG_NUM", numbers(duty, "numbers"));
			row.put("REG_NUM_REMAIN", numbers(duty, "numRemain"));
			rows.add(row);
		}
		return ok("dutyList", rows, "dutyCount", rows.size());
	}

	/**
	 * 排班的时段：{dutyId} 为分时段的list（下一个号、剩余号数），{dutyUUID} 为分时点的dutyPeriodList（每个号一项，
	 * 已挂出的STATUS为U，可挂的为C）
	 */
	public Map<String, Object> regService_getDutyPeriodNew(Map<String, Object> p) {
		Map<String, Object> duty = p.containsKey("dutyUUID") ? store.first("duty", "uuid", p.get("dutyUUID"))
				: store.first("duty", "dutyId", p.get("dutyId"));
		if (duty == null && p.containsKey("dutyUUID")) {
			duty = store.first("duty", "dutyId", p.get("dutyUUID"));
		}
		if (duty == null) {
			return fail("排班不存在");
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> points = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> period : store.find("period", "dutyId", duty.get("dutyId"))) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("periodUniqueID", period.get("periodUniqueId"));
			item.put("startTime", time(duty, period.get("startClock")));
			item.put("endTime", time(duty, period.get("endClock")));
			item.put("regTime", time(duty, period.get("startClock")));
			item.put("regNum", nextNumber(period));
			item.put("regNumRemain", Store.number(period.get("numRemain")).intValue());
			item.put("status", Store.text(period.get("status")));
			list.add(item);
			int first = Store.number(period.get("firstNumber")).intValue();
			int count = Store.number(period.get("numbers")).intValue();
			for (int n = first; n < first + count; n++) {
				Map<String, Object> point = new LinkedHashMap<String, Object>();
				point.put("STATUS", n < nextNumber(period) ? "U" : "C");
				point.put("REG_NUM", n);
				point.put("REG_TIME", clock(period, n - first));
				point.put("START_TIME", item.get("startTime"));
				point.put("END_TIME", item.get("endTime"));
				point.put("PERIOD_UNIQUE_ID", period.get("periodUniqueId"));
				points.add(point);
			}
		}
		if (p.containsKey("dutyUUID")) {
			return ok("dutyPeriodList", points, "dutyperiodCount", points.size());
		}
		return ok("list", list);
	}

	/** 排班的费用：医生职称的挂号诊疗费，加上IS_SYSTEM为Y的信息服务费 */
	public Map<String, Object> regService_getDutyPrice(Map<String, Object> p) {
		Map<String, Object> duty = store.first("duty", "dutyId", p.get("dutyId"));
		if (duty == null) {
			return fail("排班不存在");
		}
		return ok("dutyPriceList", Store.columns(prices(duty)));
	}

	/** 医院的挂号选项：inputCard、addAddress、childHospital */
	public Map<String, Object> regService_getOrgConfig(Map<String, Object> p) {
		return ok("orgConfigList", Store.columns(store.find("orgConfig", "orgId", p.get("orgId"))));
	}

	// ---------------- 预约 ----------------

	/**
	 * 预约：从所选时段（未选时为第一个有号的时段）取一个号，生成挂号记录。停诊、已满、已过期的排班和同一证件的重复预约被拒绝。
	 * 到院支付（free）的记录为已预约（0），在线支付的为待支付（U）
	 */
	public Map<String, Object> regService_regNew(Map<String, Object> p) {
		Map<String, Object> duty = store.first("duty", "dutyId", p.get("dutyId"));
		if (duty == null) {
			return fail("排班不存在");
		}
		if ("Y".equals(duty.get("hasStop"))) {
			return refuse("该排班已停诊，暂停预约", "STOP");
		}
		if (day(duty).before(today())) {
			return refuse("该排班已过期", "PERIOD_OUT");
		}
		Map<String, Object> period = store.first("period", "dutyId", duty.get("dutyId"), "periodUniqueId", p.get("periodUniqueId"));
		for (Iterator<Map<String, Object>> it = store.find("period", "dutyId", duty.get("dutyId")).iterator(); period == null && it.hasNext();) {
			Map<String, Object> next = it.next();
			period = Store.number(next.get("numRemain")).signum() > 0 ? next : null;
		}
		if (period == null || Store.number(period.get("numRemain")).signum() <= 0) {
			return refuse("该排班号源已满", "FULL");
		}
		for (Map<String, Object> reg : store.find("reg", "dutyId", duty.get("dutyId"), "warrantNum", p.get("idCard"))) {
			if (!"2".equals(reg.get("isUsed")) && !"R".equals(reg.get("isUsed"))) {
				return refuse("您已经预约过该号了", "REPEAT");
			}
		}
		double regFee = 0, serviceFee = 0;
		for (Map<String, Object> price : prices(duty)) {
			if ("Y".equals(price.get("isSystem"))) {
				serviceFee += Store.number(price.get("priceAmount")).doubleValue();
			} else {
				regFee += Store.number(price.get("priceAmount")).doubleValue();
			}
		}
		boolean online = !"free".equals(p.get("payWayCode"));
		double amount = online ? regFee + serviceFee : serviceFee;
		int number = nextNumber(period);
		period.put("numRemain", Store.number(period.get("numRemain")).intValue() - 1);

		Map<String, Object> doctor = store.first("doctor", "staffId", duty.get("staffId"));
		Map<String, Object> patient = store.first("patient", "userId", p.get("opUserId"), "idCard", p.get("idCard"));
		long regId = store.nextId("reg", "regId");
		String now = format(new Date(), "yyyy-MM-dd HH:mm:ss");
		String payNum = "P" + format(new Date(), "yyyyMMddHHmmss") + regId;
		String regUniqueId = UUID.randomUUID().toString().replace("-", "");
		Map<String, Object> reg = new LinkedHashMap<String, Object>();
		reg.put("regId", regId);
		reg.put("regUniqueId", regUniqueId);
		putDuty(reg, doctor, duty, period, number);
		reg.put("orderTime", time(duty, period.get("startClock")));
		reg.put("createTime", now);
		reg.put("cancelTime", "");
		reg.put("userId", patient != null ? patient.get("patientId") : Store.number(p.get("opUserId")).longValue());
		reg.put("opUserId", Store.number(p.get("opUserId")).longValue());
		reg.put("userName", p.get("userName"));
		reg.put("warrantNum", p.get("idCard"));
		reg.put("callPhone", p.get("mobile"));
		reg.put("cardNum", Store.text(p.get("cardNum")));
		reg.put("isUsed", online ? "U" : "0");
		reg.put("payWayCode", p.get("payWayCode"));
		reg.put("payWayName", payWayName(Store.text(p.get("payWayCode"))));
		reg.put("payNum", payNum);
		reg.put("amount", amount);
		reg.put("regFee", regFee);
		reg.put("serviceFee", serviceFee);
		reg.put("regWayCode", p.get("regWayCode"));
		reg.put("regWayName", "手机客户端");
		reg.put("hisUserId", "");
		reg.put("today", day(duty).equals(today()) ? "Y" : "N");
		store.table("reg").add(reg);
		return ok("payNum", payNum, "regUniqueId", regUniqueId, "amount", amount, "regId", regId);
	}

	/**
	 * 取支付信息：只给待支付（U）的挂号记录下支付单；支付由各支付方式的替身完成，它们都答未支付，记录仍为U
	 */
	public Map<String, Object> payService_payUrl(Map<String, Object> p) {
		Map<String, Object> reg = store.first("reg", "regUniqueId", p.get("transSrc"));
		if (reg == null || !Store.same(reg.get("payNum"), p.get("payNum"))) {
			return fail("订单不存在");
		}
		if (!"U".equals(reg.get("isUsed"))) {
			return fail("该订单无需支付");
		}
		String payWay = Store.text(p.get("payWayCode"));
		String order = "out_trade_no=" + reg.get("payNum") + "&total_fee=" + Store.text(reg.get("amount")) + "&subject="
				+ Store.text(p.get("subject"));
		if ("zfbapp".equals(payWay)) {
			return ok("orderStr", order);
		} else if ("jkxnWxAppzf".equals(payWay)) {
			Map<String, Object> date = new LinkedHashMap<String, Object>();
			date.put("appid", p.get("appId"));
			date.put("partnerid", "stand-in");
			date.put("prepayid", "wx" + reg.get("payNum"));
			date.put("package", "Sign=WXPay");
			date.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
			date.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			date.put("sign", Integer.toHexString(order.hashCode()));
			return ok("date", date);
		} else if ("ccb_lzf".equals(payWay)) {
			return ok("url", "https://pay.example/unionpay?" + order);
		}
		return fail("暂不支持该支付方式");
	}

	// ---------------- 就诊人 ----------------

	/** 账号的就诊人 */
	public Map<String, Object> userService_getUserPatient(Map<String, Object> p) {
		return ok("list", Store.columns(store.find("patient", "userId", p.get("userId"))));
	}

	/** 添加就诊人：每个账号最多8个，同一身份证号不能重复添加 */
	public Map<String, Object> userService_addUserPatient(Map<String, Object> p) {
		if (store.find("patient", "userId", p.get("userId")).size() >= MAX_PATIENTS) {
			return fail("每个账号最多可添加" + MAX_PATIENTS + "个就诊人");
		}
		if (store.first("patient", "userId", p.get("userId"), "idCard", p.get("idCard")) != null) {
			return fail("该就诊人已添加");
		}
		Map<String, Object> patient = new LinkedHashMap<String, Object>();
		patient.put("patientId", store.nextId("patient", "patientId"));
		patient.put("userId", Store.number(p.get("userId")).longValue());
		patient.put("name", p.get("name"));
		patient.put("sex", p.get("sex"));
		patient.put("idCard", p.get("idCard"));
		patient.put("mobile", p.get("mobile"));
		patient.put("addr", p.get("addr"));
		patient.put("createTime", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
		patient.put("isCheck", "Y");
		store.table("patient").add(patient);
		return ok("info", "添加成功");
	}

	/** 修改就诊人的姓名、性别、手机号、地址 */
	public Map<String, Object> userService_updateUserPatient(Map<String, Object> p) {
		Map<String, Object> patient = store.first("patient", "patientId", p.get("patientId"));
		if (patient == null) {
			return fail("就诊人不存在");
		}
		for (String key : new String[] { "name", "sex", "mobile", "addr" }) {
			if (p.containsKey(key)) {
				patient.put(key, p.get(key));
			}
		}
		return ok("info", "修改成功");
	}

	/** 删除账号的一个就诊人 */
	public Map<String, Object> userService_delUserPatient(Map<String, Object> p) {
		Map<String, Object> patient = store.first("patient", "userId", p.get("userId"), "patientId", p.get("patientId"));
		if (patient == null) {
			return fail("就诊人不存在");
		}
		store.table("patient").remove(patient);
		return ok("info", "删除成功");
	}

	// ---------------- 工具 ----------------

	private static Map<String, Object> refuse(String info, String code) {
		Map<String, Object> reply = fail(info);
		reply.put("code", code);
		return reply;
	}

	/** 排班的先后：出诊日，再上下午 */
	private static int key(Map<String, Object> duty) {
		return Store.number(duty.get("dayOffset")).intValue() * 10 + Store.number(duty.get("periodId")).intValue();
	}

	private static List<?> list(Object o) {
		return o instanceof List ? (List<?>) o : o == null ? Collections.emptyList() : Collections.singletonList(o);
	}

	private static Date today() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** 出诊日：今天加排班的dayOffset天 */
	static Date day(Map<String, Object> duty) {
		Calendar c = Calendar.getInstance();
		c.setTime(today());
		c.add(Calendar.DAY_OF_MONTH, Store.number(duty.get("dayOffset")).intValue());
		return c.getTime();
	}

	/** 挂号行中医生、排班和时段的各项 */
	static void putDuty(Map<String, Object> reg, Map<String, Object> doctor, Map<String, Object> duty, Map<String, Object> period, int number) {
		reg.put("orgId", doctor.get("orgId"));
		reg.put("orgName", doctor.get("orgName"));
		reg.put("orgCode", doctor.get("orgCode"));
		reg.put("depId", doctor.get("depId"));
		reg.put("depName", doctor.get("depName"));
		reg.put("staffId", doctor.get("staffId"));
		reg.put("staffName", doctor.get("staffName"));
		reg.put("staffIcon", doctor.get("staffIcon"));
		reg.put("dutyId", duty.get("dutyId"));
		reg.put("periodUniqueId", period.get("periodUniqueId"));
		reg.put("periodName", duty.get("periodName"));
		reg.put("periodStartTime", time(duty, period.get("startClock")));
		reg.put("periodEndTime", time(duty, period.get("endClock")));
		reg.put("regNumber", number);
		reg.put("regTime", time(duty, period.get("startClock")));
	}

	/** 出诊日的某个钟点（"08:30"），"yyyy-MM-dd HH:mm:ss" */
	static String time(Map<String, Object> duty, Object clock) {
		return format(day(duty), "yyyy-MM-dd") + " " + Store.text(clock) + ":00";
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** 时段中第i个号的时间点：时段均分给各个号 */
	private static String clock(Map<String, Object> period, int i) {
		int start = minutes(period.get("startClock")), end = minutes(period.get("endClock"));
		int at = start + i * (end - start) / Store.number(period.get("numbers")).intValue();
		return String.format("%02d:%02d", at / 60, at % 60);
	}

	private static int minutes(Object clock) {
		String[] hm = Store.text(clock).split(":");
		return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
	}

	/** 时段下一个要挂出的号 */
	private static int nextNumber(Map<String, Object> period) {
		return Store.number(period.get("firstNumber")).add(Store.number(period.get("numbers")))
				.subtract(Store.number(period.get("numRemain"))).intValue();
	}

	/** 排班各时段某一列（numbers总号数、numRemain剩余号数）之和 */
	private int numbers(Map<String, Object> duty, String key) {
		int sum = 0;
		for (Map<String, Object> period : store.find("period", "dutyId", duty.get("dutyId"))) {
			sum += Store.number(period.get(key)).intValue();
		}
		return sum;
	}

	/** 医生今天起是否还有未停诊、有剩余号的排班 */
	private boolean hasNumbers(Object staffId) {
		for (Map<String, Object> duty : store.find("duty", "staffId", staffId)) {
			if (!day(duty).before(today()) && !"Y".equals(duty.get("hasStop")) && numbers(duty, "numRemain") > 0) {
				return true;
			}
		}
		return false;
	}

	/** 排班的费用项：医生职称的费用和所有信息服务费 */
	private List<Map<String, Object>> prices(Map<String, Object> duty) {
		Map<String, Object> doctor = store.first("doctor", "staffId", duty.get("staffId"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> price : store.table("price")) {
			if ("Y".equals(price.get("isSystem")) || doctor != null && Store.same(price.get("staffTypeId"), doctor.get("staffTypeId"))) {
				rows.add(price);
			}
		}
		return rows;
	}

	private static String payWayName(String code) {
		switch (code) {
		case "free":
			return "到院支付";
		case "zfbapp":
			return "支付宝";
		case "jkxnWxAppzf":
			return "微信支付";
		case "ccb_lzf":
			return "银联支付";
		default:
			return code;
		}
	}
}
