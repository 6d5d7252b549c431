/*
 * Stand-in for the hospital registration service: operations of one area (see Ops): the
 * registration records (booked and same-day registrations: list, cancel), the messages a cancel
 * leaves, and the doctor evaluations made after a visit.
 */
package com.garvevo.stub;

import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecordOps extends Ops {

	RecordOps(Store store) {
		super(store);
	}

	/** 预约挂号记录：本人相关的号，新建的在前，可按状态、挂号id筛选，MIN_ROWS到MAX_ROWS行 */
	public Map<String, Object> regService_getReg(Map<String, Object> p) {
		return regs(p, "N", p.get("isUsedList"));
	}

	/** 当日挂号记录：同预约挂号记录，状态筛选为isUsedStr */
	public Map<String, Object> regTodayService_getTodayReg(Map<String, Object> p) {
		return regs(p, "Y", p.get("isUsedStr"));
	}

	/** 退预约挂号：号退回时段，返回要发的短信 */
	public Map<String, Object> regService_cancelReg(Map<String, Object> p) {
		return cancel(p, "N");
	}

	/** 退当日挂号 */
	public Map<String, Object> regTodayService_cancelTodayReg(Map<String, Object> p) {
		return cancel(p, "Y");
	}

	/** 记下一条给用户的消息（退号提醒等） */
	public Map<String, Object> consultService_addMsg(Map<String, Object> p) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("msgId", store.nextId("msgRecord", "msgId"));
		for (String key : Arrays.asList("srcType", "srcId", "status", "msgTitle", "userId", "msgContent", "detailMap")) {
			row.put(key, p.get(key));
		}
		row.put("createTime", time(new Date()));
		store.table("msgRecord").add(row);
		return ok("msgId", row.get("msgId"));
	}

	/**
	 * 评价医生：evNum为"doctor_servie:满意度,servie_attitude:态度星级,servie_curative:疗效星级"，
	 * 态度(1001)和疗效(1002)各存一条，该挂号记下已评价
	 */
	public Map<String, Object> evaluateService_addServiceEvl(Map<String, Object> p) {
		Map<String, Object> reg = store.first("reg", "regId", p.get("srcId"));
		if (reg == null) {
			return fail("没有该挂号记录");
		}
		Map<String, String> marks = new LinkedHashMap<String, String>();
		for (String item : Store.text(p.get("evNum")).split(",")) {
			String[] kv = item.split(":");
			if (kv.length == 2) {
				marks.put(kv[0], kv[1]);
			}
		}
		Map<String, Object> user = store.first("user", "userId", p.get("userId"));
		String[][] types = { { "1001", "servie_attitude" }, { "1002", "servie_curative" } };
		for (String[] type : types) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("evaluationId", store.nextId("evaluation", "evaluationId"));
			row.put("typeDetealsId", Integer.valueOf(type[0]));
			row.put("evaluationNum", Store.number(marks.get(type[1])).setScale(0, RoundingMode.HALF_UP).intValue());
			row.put("satisfaction", marks.get("doctor_servie"));
			row.put("userId", p.get("userId"));
			row.put("userName", user != null ? user.get("nameCn") : reg.get("userName"));
			row.put("iconUrl", user != null ? user.get("iconUrl") : null);
			row.put("regId", reg.get("regId"));
			row.put("srcType", p.get("srcType"));
			row.put("staffId", p.get("staffId") != null ? p.get("staffId") : reg.get("staffId"));
			row.put("staffName", reg.get("staffName"));
			row.put("depId", reg.get("depId"));
			row.put("depName", reg.get("depName"));
			row.put("mark", p.get("content"));
			row.put("evaluationTime", time(new Date()));
			row.put("status", "P");
			store.table("evaluation").add(row);
		}
		reg.put("evNum", Store.number(reg.get("evNum")).intValue() + 1);
		return ok("info", "评价成功");
	}

	/**
	 * 挂号记录：condition 1本人为本人挂、2本人为他人挂、3他人为本人挂、4全部（conditionUser为本人）；
	 * today为当日挂号"Y"或预约挂号"N"
	 */
	private Map<String, Object> regs(Map<String, Object> p, String today, Object isUsed) {
		List<String> states = isUsed == null ? null : Arrays.asList(Store.text(isUsed).split(","));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : store.table("reg")) {
			Store.dated(row);
			if (!today.equals(Store.text(row.get("today")).isEmpty() ? "N" : Store.text(row.get("today")))
					|| p.get("regId") != null && !Store.same(row.get("regId"), p.get("regId"))
					|| states != null && !states.contains(Store.text(row.get("isUsed")))
					|| p.get("conditionUser") != null && !condition(row, Store.text(p.get("condition")), p.get("conditionUser"))) {
				continue;
			}
			rows.add(row);
		}
		String order = "Y".equals(p.get("recentCreateTime")) || "Y".equals(today) ? "createTime" : "orderTime";
		rows.sort((a, b) -> Store.text(b.get(order)).compareTo(Store.text(a.get(order))));
		List<Map<String, Object>> page = p.get("MAX_ROWS") == null ? rows : Store.page(rows, p.get("MIN_ROWS"), p.get("MAX_ROWS"));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : page) {
			list.add(record(row));
		}
		return ok("regList", list, "regCount", rows.size());
	}

	private static boolean condition(Map<String, Object> row, String condition, Object me) {
		boolean patient = Store.same(row.get("userId"), me);
		boolean booker = Store.same(row.get("opUserId"), me);
		switch (condition) {
		case "1":
			return patient && booker;
		case "2":
			return booker && !patient;
		case "3":
			return patient && !booker;
		default:
			return patient || booker;
		}
	}

	/** 列表中的一条：列名为键，加上费用、支付方式、挂号方式级别、挂号人 */
	private Map<String, Object> record(Map<String, Object> row) {
		Map<String, Object> out = Store.columns(row);
		// 空值的列不返回（同数据库的NULL）
		out.values().removeIf(v -> v == null || "".equals(v));
		// 挂号诊疗费、信息服务费（预约和当日两套列名）
		out.put("GHZLF", Store.number(row.get("regFee")));
		out.put("YSTFWF", Store.number(row.get("serviceFee")));
		out.put("GHF", Store.number(row.get("regFee")));
		out.put("AD_FEE", Store.number(row.get("serviceFee")));
		// 1线上支付，2到院支付
		out.put("IS_PAY", "free".equals(Store.text(row.get("payWayCode"))) ? "2" : "1");
		Map<String, Object> regWay = store.first("regWay", "regWayCode", row.get("regWayCode"));
		if (regWay != null) {
			out.put("REG_WAY_RANK", Store.text(regWay.get("regWayRank")));
		}
		Map<String, Object> booker = store.first("user", "userId", row.get("opUserId"));
		if (booker != null) {
			out.put("OP_USER_NAME", booker.get("nameCn"));
		}
		String order = Store.text(row.get("orderTime"));
		if (order.length() >= 10) {
			out.put("ORDER_TIME_STR", order.substring(0, 10).replace('-', '/'));
		}
		return out;
	}

	private Map<String, Object> cancel(Map<String, Object> p, String today) {
		Map<String, Object> reg = store.first("reg", "regUniqueId", p.get("regUniqueId"));
		if (reg == null || !today.equals(Store.text(reg.get("today")).isEmpty() ? "N" : Store.text(reg.get("today")))) {
			return fail("没有该挂号记录");
		}
		Store.dated(reg);
		String isUsed = Store.text(reg.get("isUsed"));
		if ("2".equals(isUsed) || "R".equals(isUsed)) {
			return fail("该号已退，请勿重复退号");
		}
		if (!"0".equals(isUsed) && !"4".equals(isUsed) && !"U".equals(isUsed)) {
			return fail("该号当前状态不能退号");
		}
		// 已付费的号退号并退款
		reg.put("isUsed", "4".equals(isUsed) ? "R" : "2");
		reg.put("cancelTime", time(new Date()));
		reg.put("cancelRemark", p.get("backReason"));
		// 号退回时段
		Map<String, Object> period = store.first("period", "periodUniqueId", reg.get("periodUniqueId"));
		if (period != null && !Store.text(reg.get("periodUniqueId")).isEmpty()) {
			period.put("numRemain", Store.number(period.get("numRemain")).intValue() + 1);
		}
		String content = "【" + Store.text(reg.get("orgName")) + "】" + Store.text(reg.get("userName")) + "您好，您预约的"
				+ Store.text(reg.get("orderTime")).replaceAll(" .*", "") + " " + Store.text(reg.get("periodName")) + " "
				+ Store.text(reg.get("depName")) + Store.text(reg.get("staffName")) + "医生的号已退号成功。";
		return ok("mobile", Store.text(reg.get("callPhone")), "content", content);
	}

	private static String time(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
