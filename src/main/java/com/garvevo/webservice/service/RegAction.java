/*
 * Static facade over the object returned by RegServiceImpl.getReg(). Most methods pass their
 * arguments straight through. checkReg and the umpay calls instead build a request map with a
 * "method" key and send it through callMethod, which picks the route from the map itself.
 * cancelReg stamps the current time as a string before forwarding.
 */
package com.garvevo.webservice.service;

import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.webservice.daomain.Dep;
import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.webservice.daomain.McReg;
import com.garvevo.webservice.daomain.OrgConfig;
import com.garvevo.webservice.daomain.StaffType;
import com.garvevo.webservice.daomain.WarrantType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 挂号接口调用入口，转发到RegServiceImpl的代理；代理调用失败时返回null
 */
public class RegAction {

	/**
	 * 通用方法调用：带service的走sbweb（返回JSON字符串），否则走callMethod（返回Map）
	 */
	@SuppressWarnings("unchecked")
	public static <T> T callMethod(Map map) {
		// A "service" key sends the map to sbweb and any other map goes to the proxy's callMethod.
		// The cast to T is unchecked, so a wrong T only fails where the caller assigns or uses the
		// value.
		if (map.containsKey("service")) {
			return (T) RegServiceImpl.getReg().sbweb(map);
		}
		return (T) RegServiceImpl.getReg().callMethod(map);
	}

	public static AmsUser ckUser(AmsUser user) {
		return RegServiceImpl.getReg().ckUser(user);
	}

	public static AmsUser addUser(AmsUser user) {
		return RegServiceImpl.getReg().addUser(user);
	}

	public static String updateUser(AmsUser user) {
		return RegServiceImpl.getReg().updateUser(user);
	}

	/**
	 * 同一证件号在该排班上已有的挂号数
	 */
	public static int checkReg(String idCard, String dutyId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("method", "checkReg");
		map.put("idCard", idCard);
		map.put("dutyId", dutyId);
		// The map has no "service" key, so it takes the proxy's callMethod route. The value under
		// "result" is cast to Integer and unboxed to the returned count.
		Map<String, Object> result = callMethod(map);
		return (Integer) result.get("result");
	}

	public static String addServerReg(AmsUser user, McReg reg, String warrantType, String isBigImg, String emc) {
		return RegServiceImpl.getReg().addServerReg(user, reg, warrantType, isBigImg, emc);
	}

	/**
	 * 话费支付下单
	 */
	public static String umpay(String orderId) {
		return umpayCall("umpay", orderId);
	}

	/**
	 * 话费支付状态
	 */
	public static String umpayStatus(String orderId) {
		return umpayCall("umpayStatus", orderId);
	}

	/**
	 * Shared by umpay and umpayStatus, which differ only in the "method" value. A null map from
	 * callMethod yields null here rather than a lookup on it.
	 */
	private static String umpayCall(String method, String orderId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("method", method);
		map.put("orderId", orderId);
		Map<String, Object> result = callMethod(map);
		return result == null ? null : (String) result.get("result");
	}

	public static String sendMsg(String phone, String content) {
		return RegServiceImpl.getReg().sendMsg(phone, content);
	}

	public static List<Dep> getDepByOrgId(String orgId) {
		return RegServiceImpl.getReg().getDepByOrgId(orgId);
	}

	public static List<Dep> getChildDepByOrgId(String orgId) {
		return RegServiceImpl.getReg().getChildDepByOrgId(orgId);
	}

	public static List<Dep> getDepByParentId(String parentId) {
		return RegServiceImpl.getReg().getDepByParentId(parentId);
	}

	public static Dep getDepByDepId(String depId) {
		return RegServiceImpl.getReg().getDepByDepId(depId);
	}

	public static List<Doctor> getDoctorList(String depId, String staffTypeId, String companyCode) {
		return RegServiceImpl.getReg().getDoctorList(depId, staffTypeId, companyCode);
	}

	public static List<StaffType> getTypeByDepId(String depId) {
		return RegServiceImpl.getReg().getTypeByDepId(depId);
	}

	public static List<OrgConfig> getOrgConfig(String orgId) {
		return RegServiceImpl.getReg().getOrgConfig(orgId);
	}

	public static List<WarrantType> getWarrantType() {
		return RegServiceImpl.getReg().getWarrantType();
	}

	/**
	 * 退号：按挂号id、操作人和退号时间取消
	 */
	public static String cancelReg(McReg reg, String userId) {
		// The cancel time is the device's current time in its default time zone, formatted to the
		// second with the pattern shown. The second argument passed on is always an empty string.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		return RegServiceImpl.getReg().cancelReg(String.valueOf(reg.getRegId()), "", userId, time);
	}
}
