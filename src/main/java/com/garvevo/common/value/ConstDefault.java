/*
 * Holds the app's shared integer codes: top-level ones for page mode, selection mode, menu
 * visibility, entry path and payment type, the nested Constant for registration-record values, and
 * the nested HandlerMessage for the what codes that worker threads send to Handlers. Every field
 * is implicitly public static final with a compile-time constant value. That lets the values serve
 * as switch case labels, as the forgot-password Handler does with ForgetPassword_UpdateRegUser. It
 * also means they are copied into callers when those compile, so a changed value reaches only
 * classes recompiled afterwards.
 */
package com.garvevo.common.value;

public interface ConstDefault
{
	/*Time_State
	 * 0 按组织机构显示
	 * 1 按科室显示
	 **/
	static final public int Area_Org_Page = 0;
	/**
	 * Page mode pair: 0 lists by organization and 1 by department.
	 */
	static final public int Division_Department_Page = 1;
	/*WorkTime_Select
	 * 0 选择就诊时间
	 * 1 选择就诊医生
	 **/
	static final public int Time_First = 1;
	/**
	 * Doctor_First is 0 and Time_First is 1; branch on these names, since the values do not follow
	 * declaration order.
	 */
	static final public int Doctor_First = 0;
	/*
	 * AlfsMeunActivity Top_Menu
	 * 0 不显示 1 显示
	 * */
	static final public int Top_Menu_Show = 1;
	/**
	 * Show is 1 and Hide is 0, so an int flag left at its default 0 means the top menu is hidden.
	 */
	static final public int Top_Menu_Hide = 0;
	//医院详情Activity
	static final public int AdNum = 6;
	/*WayIn
	 * 0 门静诊标志
	 * 1 家医标志
	 * */
	static final public int NormalWayIn = 0;
	/**
	 * NormalWayIn 0 marks the clinic entry and HomeDoctorWayIn 1 the family-doctor entry; an unset
	 * int therefore reads as the normal path.
	 */
	static final public int HomeDoctorWayIn = 1;
	/**
	 * 支付方式区分
	 */
	public static final int PalPay = 0;
	/**
	 * PalPay 0 and PhonePay 1 overlap at 1 with the PayWay codes in Constant, so a value's meaning
	 * depends on which set it is compared with.
	 */
	public static final int PhonePay = 1;
	/**
	 * A member interface of an interface is implicitly public and static. Its AdNum is 4 while
	 * ConstDefault.AdNum is 6: inside Constant the bare name means 4, and outside, the qualifier
	 * picks which one.
	 */
	static interface Constant  {
			int RegTake = 1;//挂号会取号
			int RegUnTake = 0;//挂号不取号
			/**
			 * Who a registration is for, 1 to 3. MeForFriend shares 2 with RegMiss and FriendForMe
			 * shares 3 with RegBack, so these codes only have meaning next to the field they
			 * describe.
			 */
			int MeForMe = 1;//挂号对象是本人
			int MeForFriend = 2;//挂号对象是自己的好友
			int FriendForMe = 3;//挂号对象相关此人的好友
			/**
			 * RegAll holds the same 4 as RegPayWay, AdNum and All; each is meaningful only within
			 * its own field.
			 */
			int RegAll = 4;//挂号记录查询的全部挂号记录
			int RegMiss = 2;//挂号超时
			int RegBack = 3;//挂号退号
			/**
			 * Payment-way codes for registration records run consecutively from 1 to 6, one per
			 * service.
			 */
			int InoculationPayWay = 1;//挂号记录使用
			int PregnancyrPayWay = 2;//挂号记录使用
			int RegReminderPayWay = 3;//挂号记录使用
			int RegPayWay = 4;//挂号记录使用
			int PicturePayWay = 5;//挂号记录使用
			int PhoneCallPayWay = 6;//挂号记录使用
			int AdNum = 4;//首页广告数
			int All = 4;//购药记录（全部）
	}
	/**
	 * Message what codes grouped by screen in blocks of thousands: 1000 homepage, 2000
	 * registration and payment, 3000 records, personal info and triage, 4000 consults, 5000
	 * private doctor, 6000 prices and reports, 7000 organization, 8000 and 12000 news, 9000
	 * friends and counsel records, 10000 doctor and staff, 11000 search, 13000 login and
	 * registration. Several values repeat, and Java rejects duplicate case labels, so one switch
	 * can use at most one constant of each value.
	 */
	static interface HandlerMessage {
		static final public int Register_UpdateDoctorImg = 2000;//挂号模式下，加载图片
		static final public int Register_UpdateInit = 2001;
		static final public int Register_LeftList = 2002;//初始化 父类listview 选择科室
		static final public int Register_UpdateDepList = 2003;//子类listview界面加载
		static final public int Register_UpdateWorkSchedule = 2004;//表格式加载
		static final public int Register_AreaOrgList = 2005;//父类ListView分院分区加载
		static final public int Register_ClassifyItemClick = 2006;//Item点击
		static final public int Register_UpdateTime = 2007;//有时间未分配医生
		static final public int Register_HasDutyForDoctor = 2008;//有时间分配医生
		static final public int Register_HasDutyForTime = 2009;//有时间未分配时间
		static final public int DepInfo_UpdateDivision = 2010;//父类科室查询
		static final public int DepInfo_UpdateDepartment = 2011;//子类科室查询
		static final public int StaffList_UpdateStaff= 2012;//子类科室医生加载
		static final public int DutyList_UpdateDuty = 2013;//父类点击后医生列表加载
		static final public int DutyList_UpdateDutyPeriod = 2014;//DutyList中父类值点击后加载
		static final public int DutyList_UpdateDutyPoint = 2015;//DutyList中子类值
		static final public int UserInfo_UpdateOrgConfig = 2016;//更新用户信息
		static final public int UserInfo_UpdateMyFriends = 2017;//更新用户信息
		static final public int UserInfo_UpdateDutyPrice = 2018;//更新用户信息
		static final public int UserInfo_UpdateUserInfo = 2019;//更新用户信息
		static final public int UserInfo_UpdateAmsUser = 2020;//更新用户信息			
		static final public int UserInfo_AddFreeRegRecord = 2021;//生成免费的挂号记录
		static final public int PayWay_AddRegRecord = 2022;//生成挂号记录
		/**
		 * One code per payment channel, 2023 to 2025, so a Handler can tell which payment URL has
		 * arrived.
		 */
		static final public int PayWay_ZFBPayUrl = 2023;
		static final public int PayWay_WXAPPZFPayUrl = 2024;
		static final public int PayWay_UNIONPAYZFPayUrl = 2025;
		/**
		 * Onlinetreatment 9003 to 9007 have the same values as the CounseRecords codes below, so a
		 * case labelled with one also matches messages sent with the other.
		 */
		static final public int Onlinetreatment_UpdateSubItem = 9003;//添加上一观察项目
		static final public int Onlinetreatment_UpdateItem = 9004;//累加内容
		static final public int Onlinetreatment_ADDLeftItem = 9005;//加载左边
		static final public int Onlinetreatment_ADDAntherTen = 9006;//加载右边
		static final public int Onlinetreatment_NoItemFind = 9007;//该用药咨询无记录
		static final public int FeeDerails_TransDetailList = 9008;//更新缴费查询详情
		static final public int MyFriends_UpdateRelList = 9009;//查询亲友团
		static final public int MyFriend_DeleteRelUser = 9010;//删除亲友 用于修改起亲友列表
		static final public int AddMyFriend_UpdateItem = 9011;//更新前台界面
		static final public int AddMyFriend_AddRelUser = 9012;//添加亲友
		static final public int AttentionDoctor_RegConcern = 9013;//用户关注
		static final public int ChangePassword_UpdateCheckOldPassword = 9014;//更新前台界面,判断旧密码是否输入正确
		static final public int ChangePassword_UpdateCheckUserOn = 9015;//更新前台界面,判断旧密码是否输入正确
		static final public int ChangePassword_UpdateUser = 9016;//修改信息
		static final public int AttentionStaff_UpdateStaffList = 9017;//添加关注 
		static final public int AttentionStaff_UpdateOrg = 9018;//添加关注 
		static final public int AttentionStaff_UpdateStaff = 9019;//添加关注
		static final public int MyFriends_UpdateFriends = 9020;//根据亲友团身份关系，显得亲友动态。
		static final public int AddFriends_UpdateAddFriend = 9021;//根据证件号查询用户[姓名 、登录账号、 民族、 邮件地址、 联系地址、学历文化、职业、婚否信息]  
		static final public int AddFriends_UpdateCheckUserOnByIdCard = 9022;//根据证件类型、证件号验证用户是否存在	
		static final public int AddFriends_UpdateCheckUserOnByMobile = 9023;//根据手机号验证用户是否存在
		static final public int AddFriends_UpdateRegUser = 9024;//用户注册		
		static final public int UpdateFriend_DelFriend = 9025;//修改亲友信息界面 删除 关系
		static final public int UpdateFriend_UpdateCheckUser = 9026;//修改亲友信息界面，根据身份证号出查询出姓名
		static final public int UpdateFriend_UpdateUser = 9027;//修改亲友关系界面，添加亲友关系
		/**
		 * Homepage_UpdateAnnounce is 1002; its block mates 1000 and 1001 are declared further
		 * down.
		 */
		static final public int Homepage_UpdateAnnounce = 1002;
		static final public int PersonInfo_AddAAreaList = 9001;//加载家庭住址
		static final public int PersonInfo_GetAreaFullName = 9000;//加载家庭住址
		static final public int CounseRecords_ADDAntherTen = 9006;//加载右边	
		static final public int CounseRecords_ADDLeftItem = 9005;//加载左边
		static final public int CounseRecords_NoItemFind = 9007;//该用药咨询无记录
		static final public int CounseRecords_UpdateItem = 9004;//累加内容
		static final public int CounseRecords_UpdateSubItem = 9003;//添加上一观察项目
		static final public int MyMessage_UpdateMessage = 9002;//我的消息
		static final public int RegRecord_UpdateRecord = 3017;//总的查询语句
		static final public int RegRecord_ADDLeftItem = 3018;//加载左边
		static final public int RegRecord_ADDAntherTen = 3019;//加载右边
		static final public int RegDetail_UpdateCancelReg = 3020;//取消挂号
		static final public int RegDetail_CreateImage = 3074;//生成挂号二维码
		static final public int TodayRegDetail_CreateImage = 3075;//生成挂号二维码
		static final public int RegDetail_UpdateSms = 3021;//发送短信列表
		/**
		 * Personalinfo 3001 to 3003 equal Triage_DepImg, Triage_UpdateJbBodyPart and
		 * Triage_UpdateFzMainSymptomHead, so each such pair cannot share one switch.
		 */
		static final public int Personalinfo_UpLoadToService = 3001;//上传资料
		static final public int Personalinfo_UpdateAmsUserIcon = 3002;//头像上传加载
		static final public int Personalinfo_UpdateAmsUser = 3003;//用户信息加载
		/**
		 * Triage runs 3000 to 3016: 3003 to 3013 give one code per body region, 3014 the
		 * symptom-to-department query, and 3015 and 3016 the parent and child lists.
		 */
		static final public int Triage_Dep = 3000;//分诊导医总界面
		static final public int Triage_DepImg = 3001;//分诊图片加载
		static final public int Triage_UpdateJbBodyPart = 3002;//不适部位加载
		static final public int Triage_UpdateFzMainSymptomHead = 3003;//头部
		static final public int Triage_UpdateFzMainSymptomMouth = 3004;//头面
		static final public int Triage_UpdateFzMainSymptomFace = 3005;//面部
		static final public int Triage_UpdateFzMainSymptomNeck = 3006;//颈部
		static final public int Triage_UpdateFzMainSymptomChest = 3007;//胸部
		static final public int Triage_UpdateFzMainSymptomBdomen = 3008;//腹部
		static final public int Triage_UpdateFzMainSymptomProcreation = 3009;//生殖器官
		static final public int Triage_UpdateFzMainSymptomLeg = 3010;//腿部
		static final public int Triage_UpdateFzMainSymptomLimb = 3011;//四肢
		static final public int Triage_UpdateFzMainSymptomVertebration = 3012;//脊椎
		static final public int Triage_UpdateFzMainSymptomAnus = 3013;//肛门
		static final public int Triage_UpdateFzMainSymptomAndDep = 3014;//症状词查询科室
		static final public int Triage_TriageBodyList = 3015;//分诊导医界面父类值
		static final public int Triage_TriageSubBodyList = 3016;//分诊导医界面子类值
		/**
		 * Login and registration use 13000 to 13009, with 13002 declared further down.
		 * ForgetPassword_UpdateRegUser 13007 is the code the forgot-password worker thread posts
		 * when its lookup ends.
		 */
		static final public int UserLogin_UpdateLoginUser = 13000;//登陆验证
		static final public int UserRegistration_UpdateCheckUserOnVerification = 13001;//查询用户是否存在（验证码验证方式）
		static final public int UserRegistration_UpdateInputSmsVerification = 13003;//验证码验证
		static final public int UserRegistration_UpdateRegUser = 13004;//用户注册
		static final public int UserActive_UpdateVerifyMsg = 13005;//验证注册是否成功
		static final public int UserActive_UpdateRegUser = 13006;//非激活用户则重发激活确认短信
		static final public int ForgetPassword_UpdateRegUser = 13007;//根据用户信息查找用户验证信息
		static final public int ResetPassword_UpdateRegUser = 13008;//提交修改密码
		static final public int ForgetPasswordVerify_UpdateVerifyMsg = 13009;//验证发送短信是否成功并获得验证码
		static final public int Homepage_UpdateBackDate = 1000;
		static final public int Homepage_UpdateOrg = 1001;//组织信息
		static final public int RegCallDetail_UpdateNum = 6013;
		static final public int Registercall_EUpdateNum = 6012;
		static final public int Registercall_UpdateNum = 6011;
		static final public int CheckPrice_UpdateCheckPriceList = 6010;
		static final public int Price_SearchButton = 6009;//检索按钮点击
		static final public int Price_ADDItem = 6008;//检索更新按钮加载
		static final public int Price_ADDAntherTen = 6007;//检索更新右边
		static final public int Price_UpdateDrugImage = 6006;
		static final public int Price_NoDrugFind = 6005;//加载的药品数量为零
		static final public int Price_PriceInit = 6004;//brand 初始化左边ListView
		static final public int Report_UpdateList = 6003;//检查报告查询列表
		static final public int CReport_UpdateList = 6002;//检验报告查询列表
		static final public int Hospitalization_UpdateInit = 6001;//初始化
		static final public int OutPatient_UpdateInit = 6000;//初始化
		static final public int Org_Loading = 7000;//初始化Loading
		static final public int Org_ADDLeftItem = 7001;//医生查询
		static final public int Org_ADDAntherTen = 7002;//更多
		static final public int Org_UpdateOrgImage = 7003;//组织id查询其他信息
		static final public int Org_NoStaffFind = 7004;//医院为查到医生数据
		static final public int Org_ExpertSearchButton = 7005;//医生名称查询
		static final public int Org_ExpertTab = 7006;//点击tab
		static final public int Org_Notes = 7007;
		static final public int XNSearch_UpdateMcNews = 8000;//查询今日新闻
		static final public int Search_DocOrgList = 11000;
		static final public int UserRegistration_UpdateCheckUserOnReg = 13002;//查询用户是否存在（注册按钮）
		static final public int Information_UpdateMcNews = 12000;//查询新闻列表
		static final public int Information_UpdateMcNewsTen = 12001;//加载更多新闻
		static final public int FreeConsult_UpdateSpinner = 4000;//html加载时	,科室列表
		static final public int FreeConsult_UpdateCounsult = 4001;//submit操作，请求获取结果，需preferences
		static final public int FreeConsult_UpdateCounsultSub = 4002;//再次提问
		static final public int ExpertConsult_UpdateCDep =  4003;
		static final public int ExpertConsult_UpdateDoc = 4004;
		static final public int ExpertConsult_EUpdateDoc = 4005;
		static final public int ExpertConsult_UpdateHasDocCDep= 4006;
		static final public int ExpertConsult_UpdateConsult= 4007;
		static final public int ExpertConsult_UpdateSubItem = 4008;
		static final public int ExpertConsult_UpdateAddConsult = 4009;
		static final public int DoctorConsult_UpdateConsult = 10004;//家医延续咨询
		static final public int DoctorConsult_UpdateAddConsult = 10005;//家医延续咨询累加
		static final public int DoctorConsult_UpdateSubItem = 10006;//家医延续详情咨询加载
		static final public int Doctor_UpdateDoctorImage = 10000;//初始化	
		static final public int Doctor_CallBack = 10001;//拨打电话回调
		static final public int Staff_UpdateEvaluateList = 10007; //加载评价列表	
		static final public int Staff_UpdateConcern = 10008; //查询医生关注
		static final public int Staff_DeleteConcern = 10009; //删除关注
		static final public int Staff_AddConcern = 10010; //添加关注
		static final public int Doctor_UpdateStatus = 10002;//门诊状态显示	
		static final public int Doctor_UpdateStaff = 10003;
		static final public int Staff_UpdateOrg = 10011; //组织
		static final public int Staff_UpdateEvaluateType = 10012;
		static final public int Staff_UpdateInsertEvaluate = 10013; //评价			
		static final public int PrivateDoctor_UpdateForStaff = 5000; //获取私人医生信息(专家)
		static final public int PrivateDoctor_UpdateHomeDoctor = 5002; //获取私人医生信息(家医)
		static final public int PrivateDoctor_UpdateForDoctor = 5001; //获取私人医生信息(普通医生)
		static final public int PDProductPayWay_UpdateProductPrice = 5004; //产品价格
		static final public int PDProductPay_PayProduct = 5003; //产品支付
		static final public int PDProductPaySuccess_UpdatePrivateDoctor = 5005; //支付成功后更新私人医生
	}
}
