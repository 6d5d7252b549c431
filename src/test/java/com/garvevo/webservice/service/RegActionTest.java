/*
 * Calls RegAction.callMethod directly against the backend that StandIn.backend() sets up before
 * each test, covering its two reply forms. Without a service key the reply is a map whose result
 * entry holds typed objects. With a service key it is a JSON string. An unknown method gives a
 * JSON result of fail, and once the service key is removed it gives an empty map.
 */
package com.garvevo.webservice.service;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.webservice.daomain.JbBodyPart;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class RegActionTest {

	@Before
	public void backend() throws Exception {
		StandIn.backend();
	}

	@Test
	public void callWithoutServiceComesBackAsMap() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "getJbBodyPart");
		param.put("parentId", "");
		Map<String, Object> result = RegAction.callMethod(param);
		List<JbBodyPart> parts = (List<JbBodyPart>) result.get("result");
		assertEquals("头部", parts.get(0).getPartName());
	}

	@Test
	public void callWithServiceComesBackAsJson() throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getOrg");
		param.put("orgId", "1");
		param.put("orgNature", "1");
		JSONObject json = new JSONObject((String) RegAction.callMethod(param));
		assertEquals("success", json.getString("result"));
		assertEquals("示范第一人民医院", json.getJSONArray("orgList").getJSONObject(0).getString("ORG_NAME"));
		// org.json parses the count as an Integer, so it compares equal to the boxed int 1.
		assertEquals(1, json.get("orgCount"));
	}

	@Test
	public void unknownMethodIsAFailure() throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "noSuchMethod");
		JSONObject json = new JSONObject((String) RegAction.callMethod(param));
		assertEquals("fail", json.getString("result"));
		param.remove("service");
		assertTrue(((Map<String, Object>) RegAction.callMethod(param)).isEmpty());
	}
}
