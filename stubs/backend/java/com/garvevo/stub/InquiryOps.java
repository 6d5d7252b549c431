/*
 * Stand-in for the hospital registration service: the inquiry operations (fees, lab and exam
 * reports, queues, drug and exam-item prices) over the tables clinicFee, hosFee, report, exam,
 * queue, drug and checkPrice (see Ops). A patient is found by patient ID (hisId), card number
 * (cardNo) or report number, together with the name. Report and exam dates are today plus the
 * row's dayOffset, so the "last three months" of the app never goes stale.
 */
package com.garvevo.stub;

import com.garvevo.webservice.daomain.ClinicFee;
import com.garvevo.webservice.daomain.HosFee;
import com.garvevo.webservice.daomain.JbDrug;
import com.garvevo.webservice.daomain.QueueRec;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InquiryOps extends Ops {

	InquiryOps(Store store) {
		super(store);
	}

	/** 门诊费用（旧版）：病人的各次就诊，带费用明细和合计 */
	public Map<String, Object> getClinicFee(Map<String, Object> p) {
		return reply("result", Store.beans(ClinicFee.class, clinicFees(p)));
	}

	public Map<String, Object> hisService_getClinicFee(Map<String, Object> p) {
		return ok("clinicFeeList", clinicFees(p));
	}

	/** 住院费用（旧版）：病人的各次住院，带费用明细 */
	public Map<String, Object> getHosFee(Map<String, Object> p) {
		return reply("result", Store.beans(HosFee.class, hosFees(p)));
	}

	public Map<String, Object> hisService_getHosFee(Map<String, Object> p) {
		return ok("hosFeeList", hosFees(p));
	}

	/** 检验报告列表（旧版）：近期没有报告时答失败 */
	public Map<String, Object> getReport(Map<String, Object> p) {
		List<Map<String, Object>> rows = reports(p, p.get("cardNum"), p.get("name"));
		return rows.isEmpty() ? fail("您暂无检验报告") : ok("reportList", rows);
	}

	public Map<String, Object> hisService_getReportList(Map<String, Object> p) {
		return ok("list", reports(p, p.get("hisUserId"), p.get("name")));
	}

	/** 检验结果（旧版）：报告的日期、医生和各项结果 */
	public Map<String, Object> getReportResult(Map<String, Object> p) {
		Map<String, Object> row = store.first("report", "reportId", p.get("reportId"));
		if (row == null) {
			return fail("没有该报告");
		}
		String day = day(row.get("dayOffset"));
		return ok("outTestDate", day, "outReportDate", day, "outSamplingDate", day, "outSendDoctor",
				Store.text(row.get("sendDoctor")), "outDiagnose", Store.text(row.get("diagnose")), "outCheckDoctor",
				Store.text(row.get("checkDoctor")), "outReportDoctor", Store.text(row.get("reportDoctor")),
				"reportResultList", results(row));
	}

	public Map<String, Object> hisService_getReportResult(Map<String, Object> p) {
		Map<String, Object> row = store.first("report", "reportId", p.get("reportId"));
		return row == null ? fail("没有该报告") : ok("reportResultList", results(row));
	}

	/** 检查报告列表（旧版）：近期没有检查时答失败 */
	public Map<String, Object> getExam(Map<String, Object> p) {
		List<Map<String, Object>> rows = exams(p, p.get("cardNum"), p.get("name"));
		return rows.isEmpty() ? fail("您暂无检查报告") : ok("examList", rows);
	}

	public Map<String, Object> hisService_getCheckList(Map<String, Object> p) {
		return ok("list", exams(p, p.get("hisUserId"), p.get("name")));
	}

	/** 检查结果：描述和诊断意见 */
	public Map<String, Object> getExamResult(Map<String, Object> p) {
		Map<String, Object> row = store.first("exam", "examNo", p.get("examNo"));
		return row == null ? fail("没有该检查")
				: ok("description", Store.text(row.get("description")), "impression", Store.text(row.get("impression")));
	}

	public Map<String, Object> hisService_getExamResult(Map<String, Object> p) {
		return getExamResult(p);
	}

	/** 排队叫号（旧版）：没有排队时 info 为"您暂无排队信息" */
	public Map<String, Object> getQueueRec(Map<String, Object> p) {
		List<Map<String, Object>> rows = queues(p);
		return reply("result", Store.beans(QueueRec.class, rows), "info", rows.isEmpty() ? "您暂无排队信息" : "查询成功");
	}

	public Map<String, Object> hisService_getQueueRec(Map<String, Object> p) {
		return ok("queueRecList", queues(p));
	}

	/** 药品库：名称含 drugName 的药品，从 start 起 count 条，及总条数 */
	public Map<String, Object> getJbDrug(Map<String, Object> p) {
		List<Map<String, Object>> rows = named("drug", "drugName", p.get("drugName"));
		return reply("drugList", Store.beans(JbDrug.class, page(rows, p)), "total", rows.size());
	}

	/** 检查项目价格：名称含 itemName 的项目，从 start 起 count 条，及总条数 */
	public Map<String, Object> getCheckPrice(Map<String, Object> p) {
		List<Map<String, Object>> rows = named("checkPrice", "itemName", p.get("itemName"));
		List<Map<String, Object>> prices = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : page(rows, p)) {
			prices.add(reply("itemName", Store.text(row.get("itemName")), "itemUnit", Store.text(row.get("itemUnit")),
					"itemPrice", Store.number(row.get("itemPrice"))));
		}
		return reply("priceList", prices, "total", rows.size());
	}

	/** 按病人ID号（为空时按就诊卡号）及姓名找病人在某表的行 */
	private List<Map<String, Object>> patientRows(String table, Map<String, Object> p) {
		boolean byHisId = !Store.text(p.get("hisId")).isEmpty();
		Object number = byHisId ? p.get("hisId") : p.get("cardNo");
		if (Store.text(number).isEmpty()) {
			return new ArrayList<Map<String, Object>>();
		}
		return store.find(table, byHisId ? "hisId" : "cardNo", number, "patientName", p.get("patientName"));
	}

	/** 门诊费用，合计由明细算出 */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> clinicFees(Map<String, Object> p) {
		List<Map<String, Object>> fees = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : patientRows("clinicFee", p)) {
			BigDecimal total = BigDecimal.ZERO;
			for (Map<String, Object> item : (List<Map<String, Object>>) row.get("clinicItemFeeList")) {
				total = total.add(Store.number(item.get("charges")));
			}
			Map<String, Object> fee = new LinkedHashMap<String, Object>(row);
			fee.put("totalCharges", total);
			fees.add(fee);
		}
		fees.sort((a, b) -> Store.text(b.get("visitDate")).compareTo(Store.text(a.get("visitDate"))));
		return fees;
	}

	private List<Map<String, Object>> hosFees(Map<String, Object> p) {
		List<Map<String, Object>> fees = patientRows("hosFee", p);
		fees.sort((a, b) -> Store.text(b.get("admissionDateTime")).compareTo(Store.text(a.get("admissionDateTime"))));
		return fees;
	}

	/**
	 * 病人在时段 startTime..endTime 内的行，新的在前。cardType：4 病人ID号，7 就诊卡号，6 报告单号。
	 */
	private List<Map<String, Object>> dated(String table, String idKey, Map<String, Object> p, Object number,
			Object name) {
		String type = Store.text(p.get("cardType"));
		String key = "7".equals(type) ? "cardNo" : "6".equals(type) ? idKey : "hisId";
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if (Store.text(number).isEmpty()) {
			return rows;
		}
		for (Map<String, Object> row : store.find(table, key, number, "patientName", name)) {
			String day = day(row.get("dayOffset"));
			if (day.compareTo(Store.text(p.get("startTime"))) >= 0 && day.compareTo(Store.text(p.get("endTime"))) <= 0) {
				rows.add(row);
			}
		}
		rows.sort((a, b) -> Store.number(b.get("dayOffset")).compareTo(Store.number(a.get("dayOffset"))));
		return rows;
	}

	private List<Map<String, Object>> reports(Map<String, Object> p, Object number, Object name) {
		List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : dated("report", "reportId", p, number, name)) {
			Map<String, Object> report = texts(row, "reportId", "reportClass", "reportName", "dept", "reportPrint",
					"patientName", "patientSex", "patientAge");
			report.put("reportDate", day(row.get("dayOffset")));
			reports.add(report);
		}
		return reports;
	}

	private List<Map<String, Object>> exams(Map<String, Object> p, Object number, Object name) {
		List<Map<String, Object>> exams = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : dated("exam", "examNo", p, number, name)) {
			Map<String, Object> exam = texts(row, "examNo", "patientName", "itemName");
			exam.put("examDate", day(row.get("dayOffset")) + " " + Store.text(row.get("examTime")));
			exams.add(exam);
		}
		return exams;
	}

	/** 报告的各项结果，按参考范围标出 z 正常、l 偏低、h 偏高 */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> results(Map<String, Object> report) {
		List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : (List<Map<String, Object>>) report.get("items")) {
			Map<String, Object> result = texts(item, "itemName", "itemUnit", "result", "reference");
			result.put("isNormal", mark(Store.text(item.get("result")), Store.text(item.get("reference"))));
			results.add(result);
		}
		return results;
	}

	/** 数值结果与参考范围（如 "3.5-5.5"）比较，非数值结果（如"阴性"）为正常 */
	private static String mark(String result, String reference) {
		String[] range = reference.split("-");
		if (range.length == 2 && result.matches("\\d+(\\.\\d+)?")) {
			BigDecimal value = new BigDecimal(result);
			if (value.compareTo(new BigDecimal(range[0].trim())) < 0) {
				return "l";
			}
			if (value.compareTo(new BigDecimal(range[1].trim())) > 0) {
				return "h";
			}
		}
		return "z";
	}

	/** 病人在各队列中的位置：前面候诊的人数和正在就诊的号（state：W 候诊，C 就诊中，D 已就诊） */
	private List<Map<String, Object>> queues(Map<String, Object> p) {
		List<Map<String, Object>> queues = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : patientRows("queue", p)) {
			if ("D".equals(row.get("state"))) {
				continue;
			}
			int ahead = 0;
			String calling = "尚未开始叫号";
			for (Map<String, Object> other : store.find("queue", "depName", row.get("depName"), "staffName",
					row.get("staffName"))) {
				if ("W".equals(other.get("state")) && Store.number(other.get("regNum")).compareTo(Store.number(row.get("regNum"))) < 0) {
					ahead++;
				} else if ("C".equals(other.get("state"))) {
					calling = "当前就诊" + Store.text(other.get("regNum")) + "号";
				}
			}
			Map<String, Object> queue = texts(row, "depName", "staffName", "patientName", "regNum");
			queue.put("remark", "您的序号为" + Store.text(row.get("regNum")) + "号，前面还有" + ahead + "人，" + calling
					+ "（过号请到分诊台重新排队）");
			queues.add(queue);
		}
		return queues;
	}

	/** 表中某列含给定文字的行（文字为空时为全部） */
	private List<Map<String, Object>> named(String table, String key, Object text) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : store.table(table)) {
			if (Store.text(row.get(key)).contains(Store.text(text))) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, Object> p) {
		int start = Store.number(p.get("start")).intValue();
		return Store.page(rows, start, start + Store.number(p.get("count")).intValue());
	}

	/** 行中给定列的文字值（应用按 String 读取） */
	private static Map<String, Object> texts(Map<String, Object> row, String... keys) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String key : keys) {
			out.put(key, Store.text(row.get(key)));
		}
		return out;
	}

	/** 今天加 dayOffset 天，yyyy-MM-dd */
	private static String day(Object dayOffset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, Store.number(dayOffset).intValue());
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}
}
