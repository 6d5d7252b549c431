/*
 * Stand-in for the hospital registration service: the operations of sbweb, named by their
 * "method" key. Each takes the request map and answers a map that goes back as JSON, with
 * "result" "success" or a failure with its "info"; rows carry column names (ORG_ID...).
 */
package com.garvevo.stub;

import java.util.List;
import java.util.Map;

public class JsonOps {

	final Store store;

	JsonOps(Store store) {
		this.store = store;
	}

	static Map<String, Object> ok(Object... keyValues) {
		Map<String, Object> map = MapOps.reply(keyValues);
		map.put("result", "success");
		return map;
	}

	static Map<String, Object> fail(String info) {
		return MapOps.reply("result", "fail", "info", info);
	}

	/** regService: the newest version of an app type. */
	public Map<String, Object> getVersionConfig(Map<String, Object> p) {
		List<Map<String, Object>> rows = store.find("versionConfig", "verType", p.get("verType"));
		if (rows.isEmpty()) {
			return fail("没有版本信息");
		}
		return ok("versionConfig", Store.columns(rows.get(rows.size() - 1)));
	}

	/** regService: the hospitals of an id and nature. */
	public Map<String, Object> getOrg(Map<String, Object> p) {
		List<Map<String, Object>> rows = store.find("org", "orgId", p.get("orgId"), "orgNature", p.get("orgNature"));
		if (rows.isEmpty()) {
			return fail("没有该医院");
		}
		return ok("orgList", Store.columns(rows), "orgCount", rows.size());
	}

	/** consultService: news of a hospital and type, newest first, rows MIN_ROWS to MAX_ROWS. */
	public Map<String, Object> getMcNews(Map<String, Object> p) {
		List<Map<String, Object>> rows = store.find("news", "orgId", p.get("orgId"), "newsType", p.get("newsType"));
		rows.sort((a, b) -> Store.text(b.get("publishDate")).compareTo(Store.text(a.get("publishDate"))));
		return ok("news", Store.columns(Store.page(rows, p.get("MIN_ROWS"), p.get("MAX_ROWS"))), "count", rows.size());
	}
}
