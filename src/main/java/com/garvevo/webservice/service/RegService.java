package com.garvevo.webservice.service;

import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.webservice.daomain.Area;
import com.garvevo.webservice.daomain.BlacklistSet;
import com.garvevo.webservice.daomain.BlacklistUser;
import com.garvevo.webservice.daomain.Dep;
import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.webservice.daomain.McDuty;
import com.garvevo.webservice.daomain.McLog;
import com.garvevo.webservice.daomain.McReg;
import com.garvevo.webservice.daomain.McRegSite;
import com.garvevo.webservice.daomain.Org;
import com.garvevo.webservice.daomain.OrgConfig;
import com.garvevo.webservice.daomain.PriceStandard;
import com.garvevo.webservice.daomain.ProductPrice;
import com.garvevo.webservice.daomain.Staff;
import com.garvevo.webservice.daomain.StaffType;
import com.garvevo.webservice.daomain.TodayReg;
import com.garvevo.webservice.daomain.Trans;
import com.garvevo.webservice.daomain.WarrantType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HIS挂号接口
 */
public interface RegService {

	/**
	 * 添加用户
	 * 
	 * @param user
	 * @return AmsUser
	 */
	public AmsUser addUser(AmsUser user);

	/**
	 * 注册检查
	 * 
	 * @param user
	 * @return AmsUser
	 */
	public AmsUser ckUser(AmsUser user);

	/**
	 * 更新用户信息
	 * 
	 * @param user
	 * @return String
	 */
	public String updateUser(AmsUser user);

	/**
	 * 获取城市区域
	 * 
	 * @return 城市集合
	 */
	public List<Area> getArea();

	/**
	 * 动态查询区域信息
	 * 
	 * @param params
	 * @return List
	 */
	public List<Area> getAreaByParam(Map<String, Object> params);

	/**
	 * 获取机构
	 * 
	 * @return 机构集合
	 */
	public List<Org> getOrgs();

	/**
	 * 通过区域获取机构
	 * 
	 * @param areaId
	 * @return List
	 */
	public List<Org> getOrgByAreaId(String areaId);

	/**
	 * 获取机构科室
	 * 
	 * @param orgId
	 * @return List
	 */
	public List<Dep> getDepByOrgId(String orgId);

	/**
	 * 通过机构标识获取队列
	 * 
	 * @param orgId
	 * @return List
	 */
	public List<Dep> getChildDepByOrgId(String orgId);

	/**
	 * 通过科室标识获取科室
	 * 
	 * @param depId
	 * @return Dep
	 */
	public Dep getDepByDepId(String depId);

	/**
	 * 获取子队列
	 * 
	 * @param parentId
	 * @return List
	 */
	public List<Dep> getDepByParentId(String parentId);

	/**
	 * 通过机构标识获取开放号源信息
	 * 
	 * @param orgId
	 * @return List<OrgConfig>
	 */
	public List<OrgConfig> getOrgConfig(String orgId);

	/**
	 * 小号集合
	 * 
	 * @param orgId
	 * @param depId
	 * @param type
	 * @param startTime
	 * @return List<McRegSite>
	 */
	public List<McRegSite> getRegSiteList(String orgId, String depId, String type, String startTime);

	/**
	 * 按号类型获取医生
	 * 
	 * @param orgId
	 * @param depId
	 * @param productIds
	 * @return List<Doctor>
	 */
	public List<Doctor> getDoctorList(String orgId, String depId, String productIds);

	/**
	 * 按排班获取可预约医生
	 * 
	 * @param orgId
	 * @param productId
	 * @param startTime
	 * @param endTime
	 * @return Doctor
	 */
	public Doctor getDoctorByDuty(String orgId, String productId, String startTime, String endTime);

	/**
	 * 按条件获取医生信息
	 * 
	 * @param map
	 * @return List<Doctor>
	 */
	public List<Doctor> getDoctorByOrg(Map<String, Object> map);

	/**
	 * 按医院编号,科室编号获取医生信息
	 * 
	 * @param orgId
	 * @param depId
	 * @return List<Doctor>
	 */
	public List<Doctor> getDoctorByDep(String orgId, String depId);

	/**
	 * 按条件获取排班信息
	 * 
	 * @param map
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getDuty(Map<String, Object> map);

	/**
	 * 按条件获取科室排班信息
	 * 
	 * @param map
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getDutyDep(Map<String, Object> map);

	/**
	 * 通过唯一标识获取号源信息
	 * 
	 * @param uniqueId
	 * @return McReg
	 */
	public McReg getRegByUniqueId(String uniqueId);

	/**
	 * 查询病人的挂号信息
	 * 
	 * @param orgId
	 * @param regWay
	 * @param patientId
	 * @return List<McReg>
	 */
	public List<McReg> getRecordByRegWay(String orgId, String regWay, String patientId);

	/**
	 * 预约挂号
	 * 
	 * @return String
	 */
	public String addReg(McReg reg, Trans trans, String warrantType, String isBigImg,
			PriceStandard openCard, PriceStandard seeDocotr, String emc);

	/**
	 * 添加HIS交易记录
	 * 
	 * @return String
	 */
	public String addRegRecord(McReg reg, Trans trans, String payWay, String incomeType);

	/**
	 * 取消号源
	 * 
	 * @param payId
	 * @param regRemark
	 * @param operator
	 * @param createTime
	 * @return String
	 */
	public String cancelReg(String payId, String regRemark, String operator, String createTime);

	/**
	 * 修改号源信息
	 * 
	 * @param reg
	 * @return String
	 */
	public String modReg(McReg reg);

	/**
	 * 更新挂号订单号
	 * 
	 * @return String
	 */
	public String updateRegOrderNum(String regUniId, String orderNumber);

	/**
	 * 成功支付后生成挂号并记录帐户和交易
	 * 
	 * @return String
	 */
	public String updatePayedReg(String regUniIds, String payCard, String payWay);

	/**
	 * 退款取消号源
	 * 
	 * @param map
	 * @return String
	 */
	public String mobileRefund(String map);

	/**
	 * 提交挂号支付
	 * 
	 * @return String
	 */
	public String mobilePay(String source, String itemId, float amount, String regTime);

	/**
	 * 提交待诊状态
	 * 
	 * @param itemIdArr
	 * @return String
	 */
	public String subRegNum(String itemIdArr);

	/**
	 * 更新可预约人数
	 * 
	 * @param itemId
	 * @param num
	 * @return String
	 */
	public String updateRegNum(String itemId, int num);

	/**
	 * 添加挂号信息（现场）
	 * 
	 * @param user
	 *            ,reg,warrantType,isBigImg,emc
	 * @return String
	 */
	public String addServerReg(AmsUser user, McReg reg, String warrantType, String isBigImg, String emc);

	/**
	 * 通用方法调用
	 * 
	 * @param map
	 * @return Map<String, Object>
	 */
	public Map<String, Object> callMethod(Map<String, Object> map);

	/**
	 * web绑定调阅接口
	 * 
	 * @param map
	 * @return String
	 */
	public String sbweb(Map<String, Object> map);

	/**
	 * 连接地址
	 * 
	 * @param url
	 * @return String
	 */
	public String linkUrl(String url);

	/**
	 * 获取证件类型
	 * 
	 * @return List<WarrantType>
	 */
	public List<WarrantType> getWarrantType();

	/**
	 * 发送提醒验证短信
	 * 
	 * @return String
	 */
	public String sendMsg(String phone, String content);

	/**
	 * 根据排班id更改排班状态
	 * 
	 * @return String
	 */
	public String modDuty(String dutyId, String viewstatus);

	/**
	 * 查询号源剩余数量
	 * 
	 * @return String
	 */
	public String getRegNumToLive(String orgId, String uniqueId);

	/*****************************************
	 * 黑名单
	 ******************************************/

	/**
	 * 黑名单设置
	 * 
	 * @param blackSet
	 * @return String
	 */
	public String modBlackSet(BlacklistSet blackSet);

	/**
	 * 添加黑名单
	 * 
	 * @param black
	 * @return String
	 */
	public String addBlackUser(BlacklistUser black);

	/**
	 * 撤销黑名单
	 * 
	 * @param ucId
	 * @param idCard
	 * @param optId
	 * @param ptId
	 * @return String
	 */
	public String CancelBlackUser(String ucId, String idCard, String optId, String ptId);

	/*****************************************
	 * 开发医院方法
	 *****************************************/
	/********* 基础信息类 *********/

	/**
	 * 添加医院
	 * 
	 * @param org
	 * @return String
	 */
	public String addOrg(Org org);

	/**
	 * 添加科室
	 * 
	 * @param dep
	 * @param regOrgId
	 * @return String
	 */
	public String addDep(Dep dep, String regOrgId);

	/**
	 * 添加员工信息
	 * 
	 * @param staff
	 * @param regOrgId
	 * @param depId
	 * @return String
	 */
	public String addStaff(Staff staff, String regOrgId, String depId);

	/**
	 * 更新员工类型
	 * 
	 * @param staffType
	 * @return String
	 */
	public String modStaffType(StaffType staffType);

	/**
	 * 添加员工类型
	 * 
	 * @param staffType
	 * @return String
	 */
	public String addStaffType(StaffType staffType);

	/**
	 * 通过科室获取员工类型
	 * 
	 * @param depId
	 * @return List<StaffType>
	 */
	public List<StaffType> getTypeByDepId(String depId);

	/********* 挂号类 ******/
	/**
	 * 添加日志
	 * 
	 * @param mcLog
	 * @return String
	 */
	public String addMcLog(McLog mcLog);

	/**
	 * 添加排班数据
	 * 
	 * @param duty
	 * @return String
	 */
	public String addDuty(McDuty duty, String isReg, String isYg, String dutyStart, String dutyEnd,
			String regerId);

	/**
	 * 添加支付
	 * 
	 * @return String
	 */
	public String addDsb(String orgId, AmsUser user, McReg reg, List<Trans> tlist,
			List<PriceStandard> sdlist, String ycard, String dcard, String calcmode);

	/**
	 * 添加当日剩余号量
	 * 
	 * @param todayReg
	 * @return String
	 */
	public String addTodayReg(TodayReg todayReg);

	/**
	 * 添加产品价格
	 * 
	 * @param productPrice
	 * @return String
	 */
	public String addProductPrice(ProductPrice productPrice, String pricePoolDef, String priceDefId, String priceReason);

	/**
	 * 修改产品价格
	 * 
	 * @param productPrice
	 * @return String
	 */
	public String modProductPrice(ProductPrice productPrice, String pricePoolDef, String priceReason);

	/**
	 * 刷卡通知平台
	 * 
	 * @return String
	 */
	public String updateRegIsUsed(String cardSite, String cardCode);

	/**
	 * 获取最新更新消息
	 * 
	 * @param param
	 * @return HashMap<String, Object>
	 */
	public HashMap<String, Object> getMcNews(HashMap<String, Object> param);

	/**
	 * 按SiteAndCardType,siteCode,medCardCode查询图片
	 * 
	 * @param useScope
	 * @param siteCode
	 * @param cardTypeCode
	 * @return
	 */
	public byte[] getImg(String useScope, int siteCode, int cardTypeCode);
}
