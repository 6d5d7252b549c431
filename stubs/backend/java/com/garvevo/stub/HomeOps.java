/*
 * Stand-in for the hospital registration service: the home screen's operations.
 */
package com.garvevo.stub;

import com.garvevo.webservice.daomain.JbBodyPart;

import java.util.List;
import java.util.Map;

public class HomeOps extends Ops {

	HomeOps(Store store) {
		super(store);
	}

	/** The newest version of an app type. */
	public Map<String, Object> regService_getVersionConfig(Map<String, Object> p) {
		List<Map<String, Object>> rows = store.find("versionConfig", "verType", p.get("verType"));
		if (rows.isEmpty()) {
			return fail("没有版本信息");
		}
		return ok("versionConfig", Store.columns(rows.get(rows.size() - 1)));
	}

	/** The hospitals of an id and nature. */
	public Map<String, Object> regService_getOrg(Map<String, Object> p) {
		List<Map<String, Object>> rows = store.find("org", "orgId", p.get("orgId"), "orgNature", p.get("orgNature"));
		if (rows.isEmpty()) {
			return fail("没有该医院");
		}
		return ok("orgList", Store.columns(rows), "orgCount", rows.size());
	}

	/** News of a hospital and type (or of a channel), newest first, rows MIN_ROWS to MAX_ROWS. */
	public Map<String, Object> consultService_getMcNews(Map<String, Object> p) {
		List<Map<String, Object>> rows = store.find("news", "orgId", p.get("orgId"), "newsType", p.get("newsType"),
				"channel", p.get("channel"));
		rows.sort((a, b) -> Store.text(b.get("publishDate")).compareTo(Store.text(a.get("publishDate"))));
		return ok("news", Store.columns(Store.page(rows, p.get("MIN_ROWS"), p.get("MAX_ROWS"))), "count", rows.size());
	}

	/** The adverts of a use type and place, active or not (IS_ACTIVE). */
	public Map<String, Object> advertService_getAdverts(Map<String, Object> p) {
		List<Map<String, Object>> rows = store.find("advert", "isActive", p.get("IS_ACTIVE"), "useType", p.get("USE_TYPE"),
				"usePlace", p.get("USE_PLACE"));
		return ok("adverts", Store.columns(rows), "count", rows.size());
	}

	/** Body parts under a parent ("" = top level). */
	public Map<String, Object> getJbBodyPart(Map<String, Object> p) {
		return reply("result", Store.beans(JbBodyPart.class, store.find("bodyPart", "parentId", p.get("parentId"))));
	}
}
