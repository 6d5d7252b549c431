/*
 * Stand-in for the hospital registration service: operations of one area (see Ops): the older
 * personal space (registration counts and records, cancelling, online consultation, fee
 * summary, areas for the relatives' addresses).
 */
package com.garvevo.stub;

import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.webservice.daomain.Area;
import com.garvevo.webservice.daomain.Consult;
import com.garvevo.webservice.daomain.ConsultDep;
import com.garvevo.webservice.daomain.Dep;
import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.webservice.daomain.McReg;
import com.garvevo.webservice.daomain.RegDetail;
import com.garvevo.webservice.daomain.Staff;
import com.garvevo.webservice.daomain.TotalTrans;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SpaceOps extends Ops {

	/** 有效挂号的状态（util/RegStatus）：可取号、已取号 */
	private static final List<String> EFFECTIVE = Arrays.asList("0", "1");

	SpaceOps(Store store) {
		super(store);
	}

	/** 有效挂号数：总数、自己挂自己、为亲友挂、亲友为自己挂 */
	public Map<String, Object> getMcRegNums(Map<String, Object> p) {
		int self = 0, relatives = 0, forMe = 0;
		Object me = p.get("userId");
		for (Map<String, Object> row : regs("orgId", p.get("orgId"))) {
			if (!EFFECTIVE.contains(Store.text(row.get("isUsed")))) {
				continue;
			}
			boolean patient = Store.same(row.get("userId"), me);
			boolean booker = Store.same(row.get("opUserId"), me);
			if (patient && booker) {
				self++;
			} else if (booker) {
				relatives++;
			} else if (patient) {
				forMe++;
			}
		}
		return reply("effectiveNum", self + relatives + forMe, "selfNum", self, "relativesNum", relatives,
				"forMeNum", forMe);
	}

	/** 挂号记录的筛选项：挂号数、亲友、挂过的科室和医生 */
	public Map<String, Object> getUserInfo(Map<String, Object> p) {
		List<Map<String, Object>> regs = mine(p.get("userId"));
		List<Dep> deps = new ArrayList<Dep>();
		List<Doctor> doctors = new ArrayList<Doctor>();
		List<String> depIds = new ArrayList<String>();
		List<String> staffIds = new ArrayList<String>();
		for (Map<String, Object> row : regs) {
			String depId = Store.text(row.get("depId"));
			if (!depId.isEmpty() && !depIds.contains(depId)) {
				depIds.add(depId);
				Map<String, Object> dep = store.first("dep", "depId", depId);
				deps.add(Store.bean(Dep.class, dep != null ? dep : row));
			}
			String staffId = Store.text(row.get("staffId"));
			if (!staffId.isEmpty() && !staffIds.contains(staffId)) {
				staffIds.add(staffId);
				Map<String, Object> doctor = store.first("doctor", "staffId", staffId);
				doctors.add(Store.bean(Doctor.class, doctor != null ? doctor : row));
			}
		}
		return reply("regNum", regs.size(), "relUser", relatives(p.get("userId")), "dep", deps, "doctor", doctors);
	}

	/**
	 * 挂号记录，按挂号时间倒序分页。isAll为y时取本人就诊或本人挂的号，否则取本人挂的号（可限定就诊人）；
	 * 另可按科室、医生、状态、挂号日期（beginTime~endTime）筛选
	 */
	public Map<String, Object> getRegInfo(Map<String, Object> p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		boolean all = "y".equalsIgnoreCase(Store.text(p.get("isAll")));
		for (Map<String, Object> row : regs("orgId", p.get("orgId"))) {
			boolean patient = Store.same(row.get("userId"), p.get("userId"));
			boolean booker = Store.same(row.get("opUserId"), p.get("opUserId"));
			if (all ? !(patient || booker) : !(booker && (p.get("userId") == null || patient))) {
				continue;
			}
			String day = day(row.get("createTime"));
			if (differs(row, p, "depId") || differs(row, p, "staffId") || differs(row, p, "isUsed")
					|| p.get("beginTime") != null && day.compareTo(Store.text(p.get("beginTime"))) < 0
					|| p.get("endTime") != null && day.compareTo(Store.text(p.get("endTime"))) > 0) {
				continue;
			}
			rows.add(row);
		}
		rows.sort((a, b) -> Store.text(b.get("createTime")).compareTo(Store.text(a.get("createTime"))));
		int start = Store.number(p.get("start")).intValue();
		List<Map<String, Object>> page = Store.page(rows, start, start + Store.number(p.get("count")).intValue());
		return reply("mcRegList", Store.beans(McReg.class, page), "total", rows.size());
	}

	/** 一条挂号的详情：就诊信息、状态、应收和实收费用 */
	public Map<String, Object> getRegDetail(Map<String, Object> p) {
		Map<String, Object> reg = first(regs("regId", p.get("regId")));
		if (reg == null) {
			return reply();
		}
		Map<String, Object> row = new LinkedHashMap<String, Object>(reg);
		Map<String, Object> booker = store.first("user", "userId", reg.get("opUserId"));
		row.put("regUserName", booker != null ? booker.get("nameCn") : reg.get("userName"));
		row.put("orderTime", day(reg.get("orderTime")));
		row.put("periodStartTime", clock(reg.get("periodStartTime")));
		row.put("periodEndTime", clock(reg.get("periodEndTime")));
		row.put("regStatus", status(Store.text(reg.get("isUsed"))));
		row.put("receivedFee", Arrays.asList(fee("挂号诊疗费", reg.get("regFee")), fee("信息服务费", reg.get("serviceFee"))));
		// 线上付过款（有支付单号且不是未付费）的号才有实收费用
		boolean paid = !Store.text(reg.get("payNum")).isEmpty() && !"U".equals(reg.get("isUsed"));
		row.put("realFee", Ops.reply("regFee", paid ? reg.get("regFee") : 0, "serviceFee", paid ? reg.get("serviceFee") : 0));
		return reply("result", Store.bean(RegDetail.class, row));
	}

	/**
	 * 退号：payId为挂号id，operator为操作人。返回"1"已退号，"3"此号已退过（已退号、退费失败），"0"不能退
	 * （不是本人的号、不是可取号状态、就诊日已到）
	 */
	public String cancelReg(String payId, String regRemark, String operator, String createTime) {
		Map<String, Object> reg = first(regs("regId", payId));
		if (reg == null || !Store.same(reg.get("opUserId"), operator) && !Store.same(reg.get("userId"), operator)) {
			return "0";
		}
		String isUsed = Store.text(reg.get("isUsed"));
		if ("2".equals(isUsed) || "R".equals(isUsed)) {
			return "3";
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (!"0".equals(isUsed) || day(reg.get("orderTime")).compareTo(today) <= 0) {
			return "0";
		}
		reg.put("isUsed", "2");
		reg.put("cancelTime", createTime);
		reg.put("cancelRemark", regRemark);
		// 号退回时段
		Map<String, Object> period = store.first("period", "periodUniqueId", reg.get("periodUniqueId"));
		if (period != null && !Store.text(reg.get("periodUniqueId")).isEmpty()) {
			period.put("numRemain", Store.number(period.get("numRemain")).intValue() + 1);
		}
		return "1";
	}

	/** 下级区域：nodeLevel（2为省级）或上级区域areAreaId */
	public List<Area> getAreaByParam(Map<String, Object> params) {
		List<Object> keyValues = new ArrayList<Object>();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			keyValues.add(e.getKey());
			keyValues.add(e.getValue());
		}
		return Store.beans(Area.class, store.find("area", keyValues.toArray()));
	}

	/** 医院开放在线咨询的科室 */
	public Map<String, Object> getConsultDep(Map<String, Object> p) {
		return reply("result", Store.beans(ConsultDep.class, store.find("consultDep", "orgId", p.get("orgId"))));
	}

	/** 咨询科室的医生 */
	public Map<String, Object> getStaff(Map<String, Object> p) {
		Map<String, Object> dep = store.first("consultDep", "cdepId", p.get("cdepId"));
		if (dep == null) {
			return reply("result", new ArrayList<Staff>());
		}
		return reply("result", Store.beans(Staff.class, store.find("doctor", "depId", dep.get("depId"))));
	}

	/** 提交咨询：记下咨询时间，状态1（未回复） */
	public Map<String, Object> addConsult(Map<String, Object> p) {
		Map<String, Object> row = row(p.get("consult"));
		row.put("consultId", store.nextId("consult", "consultId"));
		row.put("consultTime", now());
		row.put("status", 1);
		store.table("consult").add(row);
		return reply("result", "success");
	}

	/** 用户的咨询，新的在前，start起count条 */
	public Map<String, Object> getConsultByMap(Map<String, Object> p) {
		List<Map<String, Object>> rows = store.find("consult", "userId", p.get("userId"));
		rows.sort((a, b) -> Store.text(b.get("consultTime")).compareTo(Store.text(a.get("consultTime"))));
		int start = Store.number(p.get("start")).intValue();
		List<Map<String, Object>> page = Store.page(rows, start, start + Store.number(p.get("count")).intValue());
		return reply("consultList", Store.beans(Consult.class, page));
	}

	/** 评价回复：按用户、咨询时间和标题找到该咨询，记下评价和状态 */
	public Map<String, Object> updateConsult(Map<String, Object> p) {
		Map<String, Object> consult = row(p.get("consult"));
		Map<String, Object> row = store.first("consult", "userId", consult.get("userId"), "consultTime",
				consult.get("consultTime"), "consultTitle", consult.get("consultTitle"));
		if (row == null) {
			return reply("result", "fail");
		}
		row.put("appraisesCon", consult.get("appraisesCon"));
		row.put("status", consult.get("status"));
		return reply("result", "success");
	}

	/** 按天汇总用户在该医院的缴费和退费 */
	public Map<String, Object> getTotalTrans(Map<String, Object> p) {
		Map<String, Map<String, Object>> days = new LinkedHashMap<String, Map<String, Object>>();
		List<Map<String, Object>> rows = store.find("trans", "userId", p.get("userId"), "orgId", p.get("orgId"));
		rows.sort((a, b) -> Store.text(b.get("transDate")).compareTo(Store.text(a.get("transDate"))));
		for (Map<String, Object> row : rows) {
			String day = day(row.get("transDate"));
			Map<String, Object> total = days.get(day);
			if (total == null) {
				total = Ops.reply("transDate", day, "payAmount", 0, "refundAmount", 0);
				days.put(day, total);
			}
			String key = Store.number(row.get("amount")).signum() < 0 ? "refundAmount" : "payAmount";
			total.put(key, Store.number(total.get(key)).add(Store.number(row.get("amount"))));
		}
		return reply("result", Store.beans(TotalTrans.class, new ArrayList<Map<String, Object>>(days.values())));
	}

	/** 挂号记录（日期按当前日期算好，见dated） */
	private List<Map<String, Object>> regs(Object... keyValues) {
		List<Map<String, Object>> rows = store.find("reg", keyValues);
		for (Map<String, Object> row : rows) {
			Store.dated(row);
		}
		return rows;
	}

	private static Map<String, Object> first(List<Map<String, Object>> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** 本人就诊或本人挂的号 */
	private List<Map<String, Object>> mine(Object userId) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : regs()) {
			if (Store.same(row.get("userId"), userId) || Store.same(row.get("opUserId"), userId)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** 用户的亲友（relUser中的relUserId为亲友的用户id） */
	private List<AmsUser> relatives(Object userId) {
		List<AmsUser> users = new ArrayList<AmsUser>();
		for (Map<String, Object> rel : store.find("relUser", "userId", userId)) {
			Map<String, Object> user = store.first("user", "userId", rel.get("relUserId"));
			if (user != null) {
				users.add(Store.bean(AmsUser.class, user));
			}
		}
		return users;
	}

	private static boolean differs(Map<String, Object> row, Map<String, Object> p, String key) {
		return p.get(key) != null && !Store.same(row.get(key), p.get(key));
	}

	/** "yyyy-MM-dd HH:mm:ss"中的日期 */
	private static String day(Object time) {
		String s = Store.text(time);
		return s.length() > 10 ? s.substring(0, 10) : s;
	}

	/** "yyyy-MM-dd HH:mm:ss"中的时:分 */
	private static String clock(Object time) {
		String s = Store.text(time);
		return s.length() >= 16 ? s.substring(11, 16) : null;
	}

	private static Map<String, Object> fee(String name, Object fee) {
		return Ops.reply("feeName", name, "fee", Store.number(fee));
	}

	/** 详情中的挂号状态（util/RegStatus的代码） */
	private static String status(String isUsed) {
		String[][] names = { { "E", "挂号失败" }, { "W", "等待" }, { "U", "未付费" }, { "0", "可取" }, { "1", "已取" },
				{ "2", "已退号" }, { "3", "过期" }, { "4", "爽约" }, { "R", "退费失败" } };
		for (String[] name : names) {
			if (name[0].equals(isUsed)) {
				return name[1];
			}
		}
		return "未知状态";
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 请求中的实体（或Map）转成一行：属性名为键，日期为"yyyy-MM-dd HH:mm:ss" */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> row(Object bean) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		if (bean instanceof Map) {
			row.putAll((Map<String, Object>) bean);
			return row;
		}
		try {
			for (Method m : bean.getClass().getMethods()) {
				if (m.getName().startsWith("get") && m.getParameterTypes().length == 0 && m.getDeclaringClass() != Object.class) {
					Object value = m.invoke(bean);
					String key = Character.toLowerCase(m.getName().charAt(3)) + m.getName().substring(4);
					if (value != null) {
						row.put(key, value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value) : value);
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return row;
	}
}
