/*
 * Stand-in for the hospital registration service: operations of one area (see Ops).
 * The older version's booking: departments, doctors with their duties (WorkSchedule) and fees,
 * the numbers of a duty, the patient's relatives (relUser), ID types (warrantType), the booking
 * itself (addServerReg, on BookingOps' duty, period, price and reg tables) and its payment orders
 * (umpayOrder). Payments answer unpaid: an order stays unpaid until a test marks it paid ("C").
 * UmpayPage stands in for the Umpay direct page (xyk_umpay_direct.jsp) that CardPayActivity
 * asks for a trade number; the setting umpay.url points the app at it.
 */
package com.garvevo.stub;

import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.webservice.daomain.Dep;
import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.webservice.daomain.DutyPeriod;
import com.garvevo.webservice.daomain.McReg;
import com.garvevo.webservice.daomain.OrgConfig;
import com.garvevo.webservice.daomain.StaffType;
import com.garvevo.webservice.daomain.WarrantType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OldOps extends Ops {

	private static final String[] WEEKDAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	OldOps(Store store) {
		super(store);
	}

	// ---------------- 科室、医生 ----------------

	/** 医院的科别（没有上级科室的科室） */
	public List<Dep> getDepByOrgId(String orgId) {
		return Store.beans(Dep.class, store.find("dep", "orgId", orgId, "parentId", ""));
	}

	/** 医院所有科别下的科室 */
	public List<Dep> getChildDepByOrgId(String orgId) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> dep : store.find("dep", "orgId", orgId)) {
			if (!Store.text(dep.get("parentId")).isEmpty()) {
				rows.add(dep);
			}
		}
		return Store.beans(Dep.class, rows);
	}

	public List<Dep> getDepByParentId(String parentId) {
		return Store.beans(Dep.class, store.find("dep", "parentId", parentId));
	}

	public Dep getDepByDepId(String depId) {
		return Store.bean(Dep.class, store.first("dep", "depId", depId));
	}

	/** 科室中医生的职称 */
	public List<StaffType> getTypeByDepId(String depId) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> type : store.table("staffType")) {
			if (!store.find("doctor", "depId", depId, "staffTypeId", type.get("staffTypeId")).isEmpty()) {
				rows.add(type);
			}
		}
		return Store.beans(StaffType.class, rows);
	}

	/** 科室的医生（职称id为空时全部），带今天起的排班和挂号费用 */
	public List<Doctor> getDoctorList(String depId, String staffTypeId, String companyCode) {
		List<Doctor> doctors = new ArrayList<Doctor>();
		for (Map<String, Object> row : store.find("doctor", "depId", depId)) {
			if (Store.text(staffTypeId).isEmpty() || Store.same(row.get("staffTypeId"), staffTypeId)) {
				Map<String, Object> doctor = new LinkedHashMap<String, Object>(row);
				if (Store.text(row.get("staffIcon")).isEmpty()) {
					doctor.remove("staffIcon");// 没有头像
				}
				doctor.put("dateList", schedules(row));
				doctor.put("feeList", prices(row));
				doctors.add(Store.bean(Doctor.class, doctor));
			}
		}
		return doctors;
	}

	/** 医院的挂号选项（BookingOps的orgConfig表） */
	public List<OrgConfig> getOrgConfig(String orgId) {
		return Store.beans(OrgConfig.class, store.find("orgConfig", "orgId", orgId));
	}

	public List<WarrantType> getWarrantType() {
		return Store.beans(WarrantType.class, store.table("warrantType"));
	}

	/** 排班的号：每个号一项，已挂出的status为U，可挂的为C */
	public Map<String, Object> getDutyPeriod(Map<String, Object> p) {
		Map<String, Object> duty = store.first("duty", "dutyId", p.get("dutyId"));
		List<Map<String, Object>> numbers = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> period : duty == null ? new ArrayList<Map<String, Object>>()
				: store.find("period", "dutyId", duty.get("dutyId"))) {
			int first = Store.number(period.get("firstNumber")).intValue();
			for (int n = first; n < first + Store.number(period.get("numbers")).intValue(); n++) {
				Map<String, Object> number = new LinkedHashMap<String, Object>();
				number.put("periodUniqueId", period.get("periodUniqueId"));
				number.put("startTime", BookingOps.time(duty, period.get("startClock")));
				number.put("endTime", BookingOps.time(duty, period.get("endClock")));
				number.put("regTime", BookingOps.time(duty, period.get("startClock")));
				number.put("regNum", n);
				number.put("status", n < nextNumber(period) ? "U" : "C");
				numbers.add(number);
			}
		}
		return reply("result", Store.beans(DutyPeriod.class, numbers));
	}

	// ---------------- 亲友 ----------------

	/** 账号关联的亲友用户 */
	public Map<String, Object> getRelUser(Map<String, Object> p) {
		List<AmsUser> users = new ArrayList<AmsUser>();
		for (Map<String, Object> rel : store.find("relUser", "userId", p.get("userId"))) {
			users.add(Store.bean(AmsUser.class, store.first("user", "userId", rel.get("relUserId"))));
		}
		return reply("result", users);
	}

	/** 关联为他人挂号的就诊人；不能关联自己，已关联的不重复 */
	public Map<String, Object> addRelUser(Map<String, Object> p) {
		if (Store.same(p.get("userId"), p.get("relUserId")) || store.first("user", "userId", p.get("relUserId")) == null) {
			return reply("result", "fail");
		}
		if (store.first("relUser", "userId", p.get("userId"), "relUserId", p.get("relUserId")) == null) {
			Map<String, Object> rel = new LinkedHashMap<String, Object>();
			rel.put("relId", store.nextId("relUser", "relId"));
			rel.put("userId", Store.number(p.get("userId")).longValue());
			rel.put("relUserId", Store.number(p.get("relUserId")).longValue());
			store.table("relUser").add(rel);
		}
		return reply("result", "success");
	}

	// ---------------- 挂号 ----------------

	/** 同一证件号在该排班上未取消的挂号数 */
	public Map<String, Object> checkReg(Map<String, Object> p) {
		int count = 0;
		for (Map<String, Object> reg : store.find("reg", "dutyId", p.get("dutyId"))) {
			if (Store.text(reg.get("warrantNum")).equalsIgnoreCase(Store.text(p.get("idCard")))
					&& !"2".equals(reg.get("isUsed")) && !"R".equals(reg.get("isUsed"))) {
				count++;
			}
		}
		return reply("result", count);
	}

	/**
	 * 挂号：从所选时段取一个号，记入reg表。无此排班（或已停诊、已过期）为"3"，号已满为"2"；成功时为订单号，
	 * 话费支付（ldys）为"信息服务费订单号_挂号诊疗费订单号"（无需支付的一项为"0"）。免费的记录为已预约（0），其余为待支付（U）
	 */
	public String addServerReg(AmsUser user, McReg mcreg, String regWayCode, String payWayCode, String companyCode) {
		Map<String, Object> duty = store.first("duty", "dutyId", mcreg.getDutyId());
		if (duty == null || "Y".equals(duty.get("hasStop")) || BookingOps.day(duty).before(today())) {
			return "3";
		}
		Map<String, Object> period = null;
		for (Map<String, Object> row : store.find("period", "dutyId", duty.get("dutyId"))) {
			if (mcreg.getPeriodUniqueId() != null ? Store.same(row.get("periodUniqueId"), mcreg.getPeriodUniqueId())
					: period == null && Store.number(row.get("numRemain")).signum() > 0) {
				period = row;
			}
		}
		if (period == null || Store.number(period.get("numRemain")).signum() <= 0) {
			return "2";
		}
		Map<String, Object> doctor = store.first("doctor", "staffId", duty.get("staffId"));
		double regFee = 0, serviceFee = 0;
		for (Map<String, Object> price : prices(doctor)) {
			if ("Y".equals(price.get("isSystem"))) {
				serviceFee += Store.number(price.get("priceAmount")).doubleValue();
			} else {
				regFee += Store.number(price.get("priceAmount")).doubleValue();
			}
		}
		// 报销方式不为1时挂号诊疗费到医院交，网上只收信息服务费
		double hsFee = "1".equals(doctor.get("recoupWay")) ? regFee : 0;
		boolean free = "free".equals(payWayCode);
		int number = nextNumber(period);
		period.put("numRemain", Store.number(period.get("numRemain")).intValue() - 1);

		long regId = store.nextId("reg", "regId");
		String payNum = "P" + format(new Date(), "yyyyMMddHHmmss") + regId;
		Map<String, Object> reg = new LinkedHashMap<String, Object>();
		reg.put("regId", regId);
		reg.put("regUniqueId", mcreg.getRegUniqueId());
		BookingOps.putDuty(reg, doctor, duty, period, number);
		reg.put("orderTime", BookingOps.time(duty, period.get("startClock")));
		reg.put("createTime", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
		reg.put("cancelTime", "");
		reg.put("userId", user.getUserId().longValue());
		reg.put("opUserId", mcreg.getOpUserId().longValue());
		reg.put("userName", mcreg.getUserName());
		reg.put("warrantNum", mcreg.getWarrantNum());
		reg.put("callPhone", mcreg.getCallPhone());
		reg.put("cardNum", Store.text(mcreg.getCardNum()));
		reg.put("isUsed", free ? "0" : "U");
		reg.put("payWayCode", payWayCode);
		reg.put("payWayName", payWayName(payWayCode));
		reg.put("payNum", payNum);
		reg.put("amount", free ? 0 : hsFee + serviceFee);
		reg.put("regFee", regFee);
		reg.put("serviceFee", serviceFee);
		reg.put("regWayCode", regWayCode);
		reg.put("regWayName", "手机客户端");
		reg.put("hisUserId", "");
		reg.put("today", BookingOps.day(duty).equals(today()) ? "Y" : "N");
		store.table("reg").add(reg);
		if ("ldys".equals(payWayCode)) {
			return order(reg, payNum + "A", serviceFee, user) + "_" + order(reg, payNum + "H", hsFee, user);
		}
		return payNum;
	}

	/** 话费支付下单：给付费手机发支付短信，订单待支付（R）；没有的或已支付的订单下单失败 */
	public Map<String, Object> umpay(Map<String, Object> p) {
		Map<String, Object> order = store.first("umpayOrder", "orderId", p.get("orderId"));
		if (order == null || "C".equals(order.get("status"))) {
			return reply("result", "fail");
		}
		order.put("status", "R");
		store.sms.add(reply("mobile", order.get("mobile"), "content",
				"您的挂号费账单" + order.get("orderId") + "金额" + Store.text(order.get("amount")) + "元，回复Y确认支付"));
		return reply("result", "success");
	}

	/** 订单状态：R待支付，C已支付；挂号的订单都已支付时挂号完成（0），记录为已预约（已支付） */
	public Map<String, Object> umpayStatus(Map<String, Object> p) {
		Map<String, Object> order = store.first("umpayOrder", "orderId", p.get("orderId"));
		if (order == null) {
			return reply();
		}
		if (!"C".equals(order.get("status"))) {
			return reply("result", order.get("status"));
		}
		for (Map<String, Object> other : store.find("umpayOrder", "regId", order.get("regId"))) {
			if (!"C".equals(other.get("status"))) {
				return reply("result", "C");
			}
		}
		store.first("reg", "regId", order.get("regId")).put("isUsed", "4");
		return reply("result", "0");
	}

	/** 联动优势信用卡直连页：为待支付的挂号订单生成交易号，答"success,交易号"，否则答"fail" */
	public static class UmpayPage implements HttpHandler {

		final Store store;

		public UmpayPage(Store store) {
			this.store = store;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			Map<String, String> q = new LinkedHashMap<String, String>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : (query == null ? "" : query).split("&")) {
				int at = pair.indexOf('=');
				if (at > 0) {
					q.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
				}
			}
			String reply = "fail";
			synchronized (store) {
				Map<String, Object> reg = store.first("reg", "regUniqueId", q.get("transSrc"), "payNum", q.get("orderId"));
				if (reg != null && "U".equals(reg.get("isUsed"))) {
					Map<String, Object> order = new LinkedHashMap<String, Object>();
					order.put("orderId", q.get("orderId"));
					order.put("regId", reg.get("regId"));
					order.put("amount", Store.number(q.get("amount")).movePointLeft(2));
					order.put("mobile", reg.get("callPhone"));
					order.put("status", "R");
					order.put("tradeNo", "T" + q.get("merDate") + reg.get("regId"));
					store.table("umpayOrder").add(order);
					reply = "success," + order.get("tradeNo");
				}
			}
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		}
	}

	// ---------------- 工具 ----------------

	/** 挂号的一项支付订单（待下单N）；金额为0时无需支付，订单号为"0" */
	private String order(Map<String, Object> reg, String orderId, double amount, AmsUser user) {
		if (amount <= 0) {
			return "0";
		}
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("orderId", orderId);
		order.put("regId", reg.get("regId"));
		order.put("amount", amount);
		order.put("mobile", user.getPayPhone());
		order.put("status", "N");
		store.table("umpayOrder").add(order);
		return orderId;
	}

	/** 医生今天起的排班，按日期和上下午排 */
	private List<Map<String, Object>> schedules(Map<String, Object> doctor) {
		List<Map<String, Object>> duties = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> duty : store.find("duty", "staffId", doctor.get("staffId"))) {
			if (!BookingOps.day(duty).before(today())) {
				duties.add(duty);
			}
		}
		duties.sort((a, b) -> Store.number(a.get("dayOffset")).intValue() * 10 + Store.number(a.get("periodId")).intValue()
				- Store.number(b.get("dayOffset")).intValue() * 10 - Store.number(b.get("periodId")).intValue());
		List<Map<String, Object>> schedules = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> duty : duties) {
			int numbers = 0, remain = 0;
			for (Map<String, Object> period : store.find("period", "dutyId", duty.get("dutyId"))) {
				numbers += Store.number(period.get("numbers")).intValue();
				remain += Store.number(period.get("numRemain")).intValue();
			}
			Calendar c = Calendar.getInstance();
			c.setTime(BookingOps.day(duty));
			Map<String, Object> ws = new LinkedHashMap<String, Object>();
			ws.put("dutyId", duty.get("dutyId"));
			ws.put("uuid", duty.get("uuid"));
			ws.put("weekDay_Date", format(c.getTime(), "yyyy-MM-dd"));
			ws.put("weekDay_Name", WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1]);
			ws.put("period_Id", duty.get("periodId"));
			ws.put("period_Name", duty.get("periodName"));
			ws.put("title", ws.get("weekDay_Date") + " " + ws.get("weekDay_Name") + " " + duty.get("periodName"));
			ws.put("reg_Number", numbers);
			ws.put("reg_Num_Used", numbers - remain);
			ws.put("reg_Num_Remain", remain);
			ws.put("dutyLimit", "Y".equals(duty.get("hasStop")) ? "N" : "Y");
			schedules.add(ws);
		}
		return schedules;
	}

	/** 医生职称的挂号诊疗费和所有信息服务费（BookingOps的price表） */
	private List<Map<String, Object>> prices(Map<String, Object> doctor) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> price : store.table("price")) {
			if ("Y".equals(price.get("isSystem")) || Store.same(price.get("staffTypeId"), doctor.get("staffTypeId"))) {
				rows.add(price);
			}
		}
		return rows;
	}

	/** 时段下一个要挂出的号 */
	private static int nextNumber(Map<String, Object> period) {
		return Store.number(period.get("firstNumber")).add(Store.number(period.get("numbers")))
				.subtract(Store.number(period.get("numRemain"))).intValue();
	}

	private static Date today() {
		return BookingOps.day(new LinkedHashMap<String, Object>());
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	private static String payWayName(String code) {
		switch (code) {
		case "free":
			return "到院支付";
		case "zfb":
			return "支付宝";
		case "ldys":
			return "话费支付";
		case "umpay_credit":
			return "信用卡支付";
		default:
			return code;
		}
	}
}
