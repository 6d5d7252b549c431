/*
 * Stand-in for the hospital registration service: operations of the hospital guide, triage,
 * doctor page, follows, news and health knowledge (see Ops). Tables: notes, symptom (a symptom's
 * departments in depIds), concern, standardDep, illness; it reads bodyPart, dep, doctor, news and
 * evaluation.
 */
package com.garvevo.stub;

import com.garvevo.webservice.daomain.Dep;
import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.webservice.daomain.FzSymptom;
import com.garvevo.webservice.daomain.JbIllness;
import com.garvevo.webservice.daomain.McNews;
import com.garvevo.webservice.daomain.RegConcern;
import com.garvevo.webservice.daomain.StandardDep;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GuideOps extends Ops {

	GuideOps(Store store) {
		super(store);
	}

	// ---------- 医院导航 ----------

	/** Notes of a type of a hospital (registration notes: type 1). */
	public Map<String, Object> consultService_getMcNotes(Map<String, Object> p) {
		List<Map<String, Object>> rows = store.find("notes", "notesTypeId", p.get("notesTypeId"), "orgId", p.get("orgId"));
		return ok("notes", Store.columns(rows));
	}

	/** Doctors by department, by name (part of it) or all of a hospital; paged when "start" is sent. */
	public Map<String, Object> searchDoctor(Map<String, Object> p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		String name = Store.text(p.get("staffName"));
		for (Map<String, Object> row : store.table("doctor")) {
			if ((p.get("depId") == null || Store.same(row.get("depId"), p.get("depId")))
					&& (p.get("orgId") == null || Store.same(row.get("orgId"), p.get("orgId")))
					&& Store.text(row.get("staffName")).contains(name)) {
				rows.add(row);
			}
		}
		boolean duty = "Y".equals(p.get("searchDuty"));
		if (p.containsKey("start")) {
			int start = Store.number(p.get("start")).intValue();
			List<Map<String, Object>> page = Store.page(rows, start, start + Store.number(p.get("count")).intValue());
			return reply("docList", doctors(page, duty), "total", rows.size());
		}
		return reply("result", doctors(rows, duty));
	}

	/** Doctor beans; with their duties and fees (as OldOps.getDoctorList gives them) when asked. */
	private List<Doctor> doctors(List<Map<String, Object>> rows, boolean duty) {
		List<Doctor> doctors = new ArrayList<Doctor>();
		for (Map<String, Object> row : rows) {
			Doctor doctor = Store.bean(Doctor.class, row);
			if (duty) {
				for (Doctor d : new OldOps(store).getDoctorList(Store.text(row.get("depId")), "", null)) {
					if (Store.same(d.getStaffId(), row.get("staffId"))) {
						doctor = d;
					}
				}
			}
			doctors.add(doctor);
		}
		return doctors;
	}

	// ---------- 导诊 ----------

	/** Body parts (top level), JSON form. */
	public Map<String, Object> regService_getJbBodyPart(Map<String, Object> p) {
		return ok("jbBodyPartList", Store.columns(store.find("bodyPart", "parentId", "")));
	}

	/** Main symptoms of a body part, or the symptoms under the given ones (parentId: a list). */
	public Map<String, Object> regService_getFzSymptom(Map<String, Object> p) {
		return ok("fzSymptomList", Store.columns(symptoms(p)));
	}

	/** As regService_getFzSymptom, Map form (parentId: ids joined by commas). */
	public Map<String, Object> getFzSymptom(Map<String, Object> p) {
		return reply("result", Store.beans(FzSymptom.class, symptoms(p)));
	}

	/** Departments that treat any of the symptoms syId (ids joined by commas), Map form. */
	public Map<String, Object> getDep(Map<String, Object> p) {
		Set<String> depIds = new LinkedHashSet<String>();
		for (String syId : ids(p.get("syId"))) {
			Map<String, Object> symptom = store.first("symptom", "syId", syId);
			if (symptom != null) {
				for (Object depId : (List<?>) symptom.get("depIds")) {
					depIds.add(Store.text(depId));
				}
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> dep : store.find("dep", "orgId", p.get("orgId"))) {
			if (depIds.contains(Store.text(dep.get("depId")))) {
				rows.add(dep);
			}
		}
		return reply("result", Store.beans(Dep.class, rows));
	}

	private List<Map<String, Object>> symptoms(Map<String, Object> p) {
		if (p.get("bpId") != null) {
			return store.find("symptom", "orgId", p.get("orgId"), "bpId", p.get("bpId"), "parentId", "");
		}
		List<String> parents = ids(p.get("parentId"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : store.find("symptom", "orgId", p.get("orgId"))) {
			if (parents.contains(Store.text(row.get("parentId")))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** Ids sent as a list or as text joined by commas. */
	private static List<String> ids(Object value) {
		List<String> ids = new ArrayList<String>();
		for (Object o : value instanceof List ? (List<?>) value : Arrays.asList(Store.text(value).split(","))) {
			if (!Store.text(o).trim().isEmpty()) {
				ids.add(Store.text(o).trim());
			}
		}
		return ids;
	}

	// ---------- 医生主页 ----------

	/** Evaluations of a doctor in a status, newest first. */
	public Map<String, Object> evaluateService_getEvaluation(Map<String, Object> p) {
		List<Map<String, Object>> rows = store.find("evaluation", "staffId", p.get("staffId"), "status", p.get("status"));
		rows.sort((a, b) -> Store.text(b.get("evaluationTime")).compareTo(Store.text(a.get("evaluationTime"))));
		return ok("evaluations", Store.columns(rows));
	}

	/** Follows of a user, of a type and doctor, JSON form. */
	public Map<String, Object> userService_getRegConcern(Map<String, Object> p) {
		return ok("regConcernList", Store.columns(concerns(p)));
	}

	/** Follows a doctor (names from the doctor's row); a second follow of the same doctor fails. */
	public Map<String, Object> userService_addRegConcern(Map<String, Object> p) {
		if (!concerns(p).isEmpty()) {
			return fail("您已经关注过该医生");
		}
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("userId", Store.number(p.get("userId")));
		row.put("regConcernType", p.get("regConcernType"));
		Map<String, Object> doctor = store.first("doctor", "staffId", p.get("staffId"));
		for (String key : new String[] { "orgId", "orgName", "orgCode", "orgShortName", "depId", "depName", "staffId", "staffName" }) {
			Object value = p.containsKey(key) ? p.get(key) : doctor == null ? null : doctor.get(key);
			if (value != null) {
				row.put(key, key.endsWith("Id") ? Store.number(value) : value);
			}
		}
		row.put("status", "W");
		row.put("startTime", p.get("startTime"));
		insertConcern(row);
		return ok();
	}

	/** Stops following a doctor. */
	public Map<String, Object> userService_deleteRegConcern(Map<String, Object> p) {
		return removeConcerns(p) > 0 ? ok() : fail("没有关注该医生");
	}

	/** Follows of a user (by type, doctor, news and its source), Map form. */
	public Map<String, Object> getRegConcern(Map<String, Object> p) {
		return reply("result", Store.beans(RegConcern.class, concerns(p)));
	}

	/** Follows a doctor (type 3) or a news article (type 4): status success, or repeat if followed. */
	public Map<String, Object> addRegConcern(Map<String, Object> p) {
		Map<String, Object> row = row(p.get("regConcern"));
		if (!concerns(row).isEmpty()) {
			return reply("status", "repeat");
		}
		insertConcern(row);
		return reply("status", "success");
	}

	/** Stops following a doctor or a news article; result: how many follows were removed. */
	public Map<String, Object> deleteRegConcern(Map<String, Object> p) {
		return reply("result", removeConcerns(p));
	}

	/** The follows matching the keys sent (userId, regConcernType, staffId, contentId, state). */
	private List<Map<String, Object>> concerns(Map<String, Object> p) {
		List<Object> keyValues = new ArrayList<Object>();
		for (String key : new String[] { "userId", "regConcernType", "staffId", "contentId", "state" }) {
			if (p.get(key) != null) {
				keyValues.add(key);
				keyValues.add(p.get(key));
			}
		}
		return store.find("concern", keyValues.toArray());
	}

	private void insertConcern(Map<String, Object> row) {
		row.put("regConcernId", store.nextId("concern", "regConcernId"));
		store.table("concern").add(row);
	}

	private int removeConcerns(Map<String, Object> p) {
		List<Map<String, Object>> found = concerns(p);
		int removed = 0;
		for (Iterator<Map<String, Object>> it = store.table("concern").iterator(); it.hasNext();) {
			if (found.contains(it.next())) {
				it.remove();
				removed++;
			}
		}
		return removed;
	}

	/** An entity bean as a row: each getter's value under its property name, dates as text. */
	private static Map<String, Object> row(Object bean) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (Method m : bean.getClass().getMethods()) {
			if (m.getName().startsWith("get") && m.getParameterTypes().length == 0 && !m.getName().equals("getClass")) {
				try {
					Object value = m.invoke(bean);
					if (value instanceof Date) {
						value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
					}
					if (value != null) {
						row.put(Character.toLowerCase(m.getName().charAt(3)) + m.getName().substring(4), value);
					}
				} catch (Exception e) {
					throw new IllegalStateException(m.getName(), e);
				}
			}
		}
		return row;
	}

	// ---------- 资讯 ----------

	/** News of a hospital and type, newest first, count rows from start. */
	public Map<String, Object> getMcNews(Map<String, Object> p) {
		List<Map<String, Object>> rows = store.find("news", "orgId", p.get("orgId"), "newsType", p.get("newsType"));
		rows.sort((a, b) -> Store.text(b.get("publishDate")).compareTo(Store.text(a.get("publishDate"))));
		int start = Store.number(p.get("start")).intValue();
		List<Map<String, Object>> page = Store.page(rows, start, start + Store.number(p.get("count")).intValue());
		return reply("mcNewsList", Store.beans(McNews.class, page), "total", rows.size());
	}

	/** One news article (a followed one: contentId). */
	public Map<String, Object> getMcNewsById(Map<String, Object> p) {
		return reply("result", Store.bean(McNews.class, store.first("news", "newsId", p.get("contentId"))));
	}

	// ---------- 健康知识 ----------

	/** Standard departments under a parent ("" = top level). */
	public Map<String, Object> getStandardDep(Map<String, Object> p) {
		return reply("result", Store.beans(StandardDep.class, store.find("standardDep", "parentId", p.get("parentId"))));
	}

	/** Illnesses of a standard department, of a body part or all, count rows from start. */
	public Map<String, Object> getJbIllness(Map<String, Object> p) {
		List<Object> keyValues = new ArrayList<Object>();
		for (String key : new String[] { "standardId", "bpId" }) {
			if (p.get(key) != null) {
				keyValues.add(key);
				keyValues.add(p.get(key));
			}
		}
		List<Map<String, Object>> rows = store.find("illness", keyValues.toArray());
		int start = Store.number(p.get("start")).intValue();
		List<Map<String, Object>> page = Store.page(rows, start, start + Store.number(p.get("count")).intValue());
		return reply("illnessList", Store.beans(JbIllness.class, page), "total", rows.size());
	}
}
