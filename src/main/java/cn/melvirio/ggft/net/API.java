/*
 * Holds the server endpoint addresses for the app as string constants in one class, so the rest of
 * the program has one place to read them from. Each address is built by joining a host string, an
 * app path prefix, a module folder and a method name. Some are built from URL, some from IP plus
 * the full path, and some write the host out in full, so they share no single root that a change
 * would move. Every field is a constant expression, so classes that use one take its value when
 * they are built, and a change here needs those classes rebuilt too.
 */
package cn.melvirio.ggft.net;

/**
 * Only static final fields are declared here and none reference the parent class, so nothing
 * depends on object state or on any order of calls. Field names do not always match the last path
 * segment: student_list maps to filtrateMember, teacher_list to list, applyTeacherResult to
 * applyResult and focus_mod to mod. Always check the string itself before reusing a name.
 */
public final class API extends APIUtils {
	
	/**
	 * Scheme and host with no trailing slash. Every string appended directly to it starts with a
	 * slash, as in the IP plus full-path endpoints further down. Endpoints that write the host out
	 * in full do not follow a change to this field.
	 */
	public static final String IP = "http://api.example";
	/**
	 * Ends in a slash, so every path appended to it starts without one, for example URL plus
	 * module, slash, method. An endpoint written as IP plus the full app path gives the same
	 * string as URL plus the module path. API.URL is this same field, qualified.
	 */
	public static final String URL = IP + "/haowaijiao/app/";
	/**
	 * Same string as IP with no app prefix and no trailing slash. An image path joined to it has
	 * to supply its own leading slash and resolves against the server root, not the app folder.
	 */
	public static final String IMAGE_URL = IP;
	
	/***************************公共模块************************************/
	
	// web：网页（，用于加载URL）;
	// get：获取（根据关键字，查找信息）;
	// list：查询（返回的是列表）
	
	// common：公共（常用的方法）
	// appCommon：appFlag=app的公共方法
	// activityCommon：活动公共消息
	// hwjSysMember：app 会员
	// hwjSysFocus：app 我的关注，黑名单
	// hwjSysCourse：app 课程
	// hwjSysCourseWare：app 课件
	// hwjMemberNews：app 会员动态
	// hwjSysTeacherApply: 教师信息
	// hwjSysMemberTagsRes: 会员标签管理
	// languagePartnerApply: 用户语伴
	// hwjMemberAppoint: 用户预约
	// hwjSysBank：银行管理（用户）
	// hwjMemberAccount：充值提现管理（用户）
	// hwjSysConsumerDetails：会员信息消费明细
	// hwjSysMemberCoupon：会员优惠券表（用户）
	// teacherCommon：老师端的公共方法
	// goldLeafGoods：金叶商城
	// appTencentChat:腾讯云IM相关接口
	// test：测试相关接口
	// hwj_video_call_back: 腾讯云音视频通话回调
	// spreadCommon：推广联盟
	// UserSig：腾讯视频信息相关
	// MemberSignIn：会员签到
	
	public static final String appCommon = URL + "appCommon/";
	/**
	 * Module prefix ending in a slash for method names to be appended. All of the activity
	 * endpoints below (get_point_lottery through addMember) are built from IP plus the full path,
	 * not from this field or URL. They produce the same value today, but they will not follow a
	 * change to either field.
	 */
	public static final String activityCommon = URL + "activityCommon/";
	/**
	 * Folder prefix for member endpoints. getCode, modMember, memberLogin, regMember and the
	 * others spell out this folder again after URL. addPlayNum instead uses IP plus the full path.
	 * student_list also lives in this folder, under the method name filtrateMember.
	 */
	public static final String hwjSysMember = URL + "hwjSysMember/";
	/**
	 * Folder prefix for follow and blacklist endpoints. focus_mod, focus_list, editRemark,
	 * removeBlackList and addBlackList are each written as URL plus this folder's name, so editing
	 * this field does not move them.
	 */
	public static final String hwjSysFocus = URL + "hwjSysFocus/";
	/**
	 * Folder prefix for course endpoints. courseDetails, findCourseByCategoryId and
	 * courseForCourseWare are built from IP plus the full path. courseForStudent uses API.URL, and
	 * the rest use URL. All of them give the same folder today.
	 */
	public static final String hwjSysCourse = URL + "hwjSysCourse/";
	/**
	 * Folder prefix for courseware endpoints. DowloadCourseWare, CourseWareList,
	 * MyDowloadCourseWare and findWareByCategoryId are built from IP plus the full path. The
	 * remaining courseware endpoints use URL. CourseWareList targets this folder's list method.
	 */
	public static final String hwjSysCourseWare = URL + "hwjSysCourseWare/";
	/**
	 * Folder prefix for member posts. addMemberNwesMp4 is built from IP plus the full path, while
	 * memberNews, like, comments and the other post endpoints are built from URL. Method names
	 * such as addMemberNwes must match the server spelling exactly as written.
	 */
	public static final String hwjMemberNews = URL + "hwjMemberNews/";
	/**
	 * Folder prefix for teacher-application endpoints. teacher_list maps to list and
	 * applyTeacherResult to applyResult. TeacherHomePage is built from IP plus the full path, and
	 * the others from URL.
	 */
	public static final String hwjSysTeacherApply = URL + "hwjSysTeacherApply/";
	/**
	 * Folder prefix for member tags. getAllTags, addMyTags and getMyTags are each written as URL
	 * plus this folder name.
	 */
	public static final String hwjSysMemberTagsRes = URL + "hwjSysMemberTagsRes/";
	/**
	 * Folder prefix for language-partner endpoints. languagePartnerHomePage and
	 * LanguagePartnerDetail use IP plus the full path, addLanguagePartner uses API.URL, and
	 * partner_list and recommendListPartner use URL.
	 */
	public static final String languagePartnerApply = URL + "languagePartnerApply/";
	/**
	 * Folder prefix for appointment endpoints. myCourseWare, evaluateStudent, studentHomePage,
	 * studentLanguagePartner, evaluateCourse, listForTeacher and TeacherEvaluateInfo use IP plus
	 * the full path. add, myCourse, payCourse and the other appointment endpoints use URL.
	 */
	public static final String hwjMemberAppoint = URL + "hwjMemberAppoint/";
	/**
	 * Folder prefix for bank-card endpoints. myBankCard, addBankCard and bankList are written as
	 * URL plus this folder name.
	 */
	public static final String hwjSysBank = URL + "hwjSysBank/";
	/**
	 * Folder prefix for coupon endpoints. myCouponNum, myCouponN, myCouponY and myCouponDetails
	 * are written as URL plus this folder name. The N and Y suffixes separate the unused list from
	 * the used list according to their own doc comments.
	 */
	public static final String hwjSysMemberCoupon = URL + "hwjSysMemberCoupon/";
	/**
	 * Folder prefix for teacher-side endpoints. getTimesManage uses IP plus the full path, while
	 * timesManage and setTimesManage use API.URL. myCourseTeacher and myAppointmentNowTeacher
	 * reach methods named myCourse and myAppointmentNow, the same names that the appointment
	 * folder also serves. The field name, not the method name, tells the two apart.
	 */
	public static final String teacherCommon = URL + "teacherCommon/";
	/**
	 * Folder prefix for the shop endpoints. The five goods endpoints below write the host out in
	 * full instead of using IP or URL, so they do not follow a change to either field.
	 */
	public static final String goldLeafGoods = URL + "goldLeafGoods/";
	/**
	 * Folder prefix for chat, group and live endpoints. The group endpoints and live_room are
	 * built from URL. get_live_list, get_live_teacher, mod_live, add_live and the four ranking
	 * endpoints are built from IP plus the full path.
	 */
	public static final String appTencentChat = URL + "appTencentChat/";
	/**
	 * Folder prefix for the quiz endpoints. get_hwj_test, get_hwj_question and
	 * get_hwj_test_comment are built from IP plus the full path, not from this field.
	 */
	public static final String test = URL + "test/";
	/**
	 * Folder prefix for call-status endpoints. get_call_back writes the host out in full instead
	 * of using IP, so it does not follow a change to IP or URL.
	 */
	public static final String hwj_video_call_back = URL + "hwj_video_call_back/";
	/**
	 * Folder prefix for the signature endpoint. getUserSig is written as URL plus this folder name
	 * and getUserSig.
	 */
	public static final String UserSig = URL + "UserSig/";
	/**
	 * Folder prefix for sign-in endpoints. addSignIn, getSignIn and getNowSignIn are written as
	 * URL plus this folder name.
	 */
	public static final String MemberSignIn = URL + "MemberSignIn/";
	
	/** 发现页轮播数据 */
	public static final String bannerList = URL + "appCommon/bannerList";
	/** 获取首页导航的数据 */
	public static final String indexNavIcon = URL + "appCommon/indexNavIcon";
	/** 课程分类 */
	public static final String courseCategory = URL + "appCommon/courseCategory";
	/** 学校列表 */
	public static final String schoolList = URL + "appCommon/schoolList";
	/** 分享 */
	public static final String share = URL + "appCommon/share";
	/** 会员动态 */
	public static final String memberNews = URL + "hwjMemberNews/memberNews";
	/** 获取单个页面的信息 */
	public static final String GetSinglePageContent = IP+"/haowaijiao/app/appCommon/getSinglePageContent";
	/** 会员动态数量 */
	public static final String memberNewNum = URL + "hwjMemberNews/memberNewNum";
	/** 查找会员 */
	public static final String searchMember = URL + "appCommon/searchMember";
	/** 获取推广收益等级 */
	public static final String getMySpreadMoneyGrade = API.URL +"spreadCommon/getMySpreadMoneyGrade";
	/** 获取推广收益 */
	public static final String getMySpreadMoney = API.URL +"spreadCommon/getMySpreadMoney";
	/** 获取推广联盟的月份*/
	public static final String getSpreadState = API.URL +"spreadCommon/getSpreadState";
	 //获取推广级别
	public static final String getSpreadModel = API.URL +"spreadCommon/getSpreadModel";
	//获取推广省
	public static final String getSpreadProvince = API.URL +"spreadCommon/getSpreadProvince";
	//获取推广省下的市
	public static final String getSpreadCity = API.URL +"spreadCommon/getSpreadCity";
	//获取推广市下的县
	public static final String getSpreadCountry = API.URL +"spreadCommon/getSpreadCountry";
	 //升级
	public static final String beforeUPSpread = API.URL +"spreadCommon/beforeUPSpread";
	//升级添加
	public static final String uPSpread = API.URL +"spreadCommon/uPSpread";
	/** 插入推广收益*/
	public static final String addSpread = API.URL +"spreadCommon/addSpread";
	/** 获取金叶超市信息（是否开启，兑换比例等）*/
	public static final String getHwjRechargeRule = URL + "appCommon/getHwjRechargeRule";
	/** 获取提现比例 */
	public static final String getwithdrawdepositRatio = URL + "hwjMemberAccount/getwithdrawdepositRatio";
	/** 添加单条图片视频数据*/
	public static final String addMemberNwesMp4 = IP+"/haowaijiao/app/hwjMemberNews/addMemberNwesMp4";
	/** 课程详情 */
	public static final String courseDetails = IP+"/haowaijiao/app/hwjSysCourse/courseDetails";
	/** 获取注册验证码 */
	public static final String getCode = URL + "hwjSysMember/getCode";
	/** 发布当前会员动态 */
	public static final String addMemberNwes = URL + "hwjMemberNews/addMemberNwes";
	/** 修改当前会员信息 */
	public static final String modMember = URL + "hwjSysMember/modMember";
	/** 修改会员手机号码 */
	public static final String modTelephone = URL + "hwjSysMember/modTelephone";
	/** 退出登录接口 */
	public static final String memberLogout = URL + "hwjSysMember/memberLogout";
	/** 用户登录主页面信息 */
	public static final String memberPageHome = URL + "hwjSysMember/memberPageHome";
	/** 添加会员动态评论 */
	public static final String comments = URL + "hwjMemberNews/comments";
	/** 查看会员列表（关注和粉丝） */
	public static final String memberList = URL + "hwjSysMember/memberList";
	/** 关注或取消关注 */
	public static final String focus_mod = URL + "hwjSysFocus/mod";
	/** 关注或粉丝列表信息 */
	public static final String focus_list = URL + "hwjSysFocus/list";
	/** 修改备注 */
	public static final String editRemark = URL + "hwjSysFocus/editRemark";
	/** 删除黑名单 */
	public static final String removeBlackList = URL + "hwjSysFocus/removeBlackList";
	/** 添加黑名单 */
	public static final String addBlackList = URL + "hwjSysFocus/addBlackList";
	/** 修改用户密码 */
	public static final String modPassWord = URL + "hwjSysMember/modPassWord";
	/** 上传我的图片（多张图片） */
	public static final String myPhoto = URL + "hwjSysMember/myPhoto";
	/** 文件上传 */
	public static final String fileUpload = URL + "hwjSysMember/fileUpload";
	/** 修改我的学习信息 */
	public static final String modMyStudyInformation = URL + "hwjSysMember/modMyStudyInformation";
	/** 注册用户 */
	public static final String regMember = URL + "hwjSysMember/regMember";
	/** 提交反馈 */
	public static final String feedBack = URL + "appCommon/feedBack";
	/** 关于我们 */
	public static final String aboutUs = URL + "appCommon/aboutUs";
	/** 会员登录 */
	public static final String memberLogin = URL + "hwjSysMember/memberLogin";
	/** 用户上传头像 */
	public static final String headImageUpload = URL + "hwjSysMember/headImageUpload";
	/** 会员动态说说点赞 */
	public static final String like = URL + "hwjMemberNews/like";
	/** 取消会员动态说说点赞 */
	public static final String removeLike = URL + "hwjMemberNews/removeLike";
	/** 获取会员推荐的动态 */
	public static final String recommendFriendNews = URL + "hwjMemberNews/recommendFriendNews";
	/** 获取好友的说说 */
	public static final String myFriendNews = URL + "hwjMemberNews/myFriendNews";
	/** 会员动态说说详情 */
	public static final String memberNewsDetails = URL + "hwjMemberNews/memberNewsDetails";
	/** 搜索筛选会员信息 */
	public static final String student_list = URL + "hwjSysMember/filtrateMember";
	/** 用户等级列表信息 */
	public static final String levelList = URL + "appCommon/levelList";
	/** 老师列表 */
	public static final String teacher_list = URL + "hwjSysTeacherApply/list";
	/** 课程搜索筛选条件 */
	public static final String languageList = URL + "appCommon/languageList";
	/**
	 * A doc comment attaches only to the declaration right after it, so the filter-conditions note
	 * above covers languageList alone. This field and the next one are further lookup lists in the
	 * same common folder.
	 */
	public static final String nationalityList = URL + "appCommon/nationalityList";
	/**
	 * Another list in the common folder, built the same way as languageList and nationalityList.
	 */
	public static final String professionList = URL + "appCommon/professionList";
	/** 会员收藏的课程列表 */
	public static final String myCollectCourse = URL + "hwjSysCourse/myCollectCourse";
	/** 搜索筛选课程信息 */
	public static final String lesson_list = URL + "hwjSysCourse/list";
	/** 语伴搜索筛选 */
	public static final String partner_list = URL + "languagePartnerApply/list";
	/** 首页获取限时免费/推荐/点播率高的 */
	public static final String recommendListCourse = URL + "hwjSysCourse/recommendList";
	/**
	 * Uses the same method name, recommendList, as recommendListCourse, but in the
	 * teacher-application folder. The field name suffix is what separates the three recommendation
	 * endpoints.
	 */
	public static final String recommendListTeacher = URL + "hwjSysTeacherApply/recommendList";
	/**
	 * Third recommendList endpoint, in the language-partner folder. Its string differs from the
	 * previous two only in the folder segment.
	 */
	public static final String recommendListPartner = URL + "languagePartnerApply/recommendList";
	/** 获取我的课程 */
	public static final String myPostedCourse = URL + "hwjSysCourse/myPostedCourse";
	/** 获取我发布的课件 */
	public static final String myPostedCourseWare = URL + "hwjSysCourseWare/myPostedCourseWare";
	/** 课程预览 */
	public static final String courseWarePreview = URL + "hwjSysCourseWare/courseWarePreview";
	/** 课件详情 */
	public static final String courseWareDetails = URL + "hwjSysCourseWare/courseWareDetails";
	/** 课程下的课件列表 */
	public static final String courseWareForCourse = URL + "hwjSysCourseWare/courseWareForCourse";
	/** 学生的课件列表 */
	public static final String courseWareForStudent = URL + "hwjSysCourseWare/courseWareForStudent";
	/** 课程收藏/取消收藏 */
	public static final String courseCollect = URL + "hwjSysCourse/courseCollect";
	/** 课程的评论列表 */
	public static final String courseEvaluate = URL + "hwjSysCourse/courseEvaluate";
	/** 获取最大最小金额 */
	public static final String maxAndMinPrice = URL + "hwjSysCourse/maxAndMinPrice";
	/** 我的预约课程，获取课程列表 */
	public static final String myCourse = URL + "hwjMemberAppoint/myCourse";
	/** 筛选学生 */
	public static final String filterStudent = URL + "appCommon/filterStudent";
	/** 筛选老师 */
	public static final String filterTeacher = URL + "appCommon/filterTeacher";
	/** 获取好友（历史联系人） */
	public static final String getFriend = URL + "appTencentChat/getFriend";
	/** 筛选语伴 */
	public static final String filterLanguagePartner = URL + "appCommon/filterLanguagePartner";
	/** 查询当前老师的所有课程 */
	public static final String courseForTeacher = URL + "hwjSysTeacherApply/courseForTeacher";
	/** 老师接单 */
	public static final String takeOrders = URL + "hwjSysTeacherApply/takeOrders";
	/** 支付课程或幕课 */
	public static final String payCourseOrCourseWare = URL + "hwjMemberAppoint/payCourseOrCourseWare";
	/** 支付课程费用 */
	public static final String payCourse = URL + "hwjMemberAppoint/payCourse";
	/**
	 * Sibling of payCourse in the appointment folder. It targets the courseware payment method,
	 * while payCourseOrCourseWare above targets a combined method.
	 */
	public static final String payCourseWare = URL + "hwjMemberAppoint/payCourseWare";
	/** 申请老师 */
	public static final String addTeacherApply = URL + "hwjSysTeacherApply/addTeacherApply";
	/** 老师详情 */
	public static final String teacherDetail = URL + "hwjSysTeacherApply/teacherDetail";
	/**查询语伴的课程列表*/
	public static final String courseForStudent = API.URL + "hwjSysCourse/courseForStudent";

	
	/** 幕课中心-查询当前用户的课程列表 */
	public static final String myCourseWare = IP+"/haowaijiao/app/hwjMemberAppoint/myCourseWare";
	/** 老师评价学生 */
	public static final String evaluateStudent = IP+"/haowaijiao/app/hwjMemberAppoint/evaluateStudent";
	/** 金叶兑换明细 */
	public static final String hwjSysConsumerDetails = IP +"/haowaijiao/app/hwjSysConsumerDetails/";

	/** 学生个人主页 */
	public static final String studentHomePage = IP+"/haowaijiao/app/hwjMemberAppoint/studentHomePage";
	/** 查询当前学生的语伴列表 */
	public static final String studentLanguagePartner = IP+"/haowaijiao/app/hwjMemberAppoint/studentLanguagePartner";
	/** 支持课程评论信息*/
	public static final String evaluateCourse = IP+"/haowaijiao/app/hwjMemberAppoint/evaluateCourse";
	/** 查询当前老师接受的所有预约 */
	public static final String listForTeacher = IP+"/haowaijiao/app/hwjMemberAppoint/listForTeacher";
	/** 根据分类id，查询课程列表 */
	public static final String findCourseByCategoryId = IP+"/haowaijiao/app/hwjSysCourse/findCourseByCategoryId";
	/** 根据分类id，查询课件列表 */
	public static final String findWareByCategoryId = IP+"/haowaijiao/app/hwjSysCourseWare/findWareByCategoryId";

	/** 记录幕课观看次数 */
	public static final String addPlayNum = IP+"/haowaijiao/app/hwjSysMember/addPlayNum";
	/** 获取文件下载路径*/
	public static final String DowloadCourseWare = IP+"/haowaijiao/app/hwjSysCourseWare/DowloadCourseWare";
	/** 幕课下载列表 */
	public static final String CourseWareList = IP+"/haowaijiao/app/hwjSysCourseWare/list";
	/** 获取当前老师的时间管理信息 */
	public static final String getTimesManage = IP+"/haowaijiao/app/teacherCommon/getTimesManage";
	/** 用户下载幕课信息，输入用户会员号，查询当前用户已下载过的幕课 */
	public static final String MyDowloadCourseWare = IP+"/haowaijiao/app/hwjSysCourseWare/MyDowloadCourseWare";
	/** 获取当前老师信息*/
	public static final String getTeacherInfo = API.URL + "teacherCommon/getTeacherInfo";
	/** 修改当前老师信息 */
	public static final String modTeacherInfo = API.URL + "teacherCommon/modTeacherInfo";
	/** 获取当前老师的时间设置信息，返回的用户的上课时间段信息 */
	public static final String timesManage = API.URL + "teacherCommon/timesManage";
	/** 设置当前老师的时间信息*/
	public static final String setTimesManage = API.URL + "teacherCommon/setTimesManage";
	/** 价格建议 */
	public static final String priceSuggest = API.URL + "teacherCommon/priceSuggest";
	/** 接单大厅 */
	public static final String robTaskLobby = API.URL + "teacherCommon/robTaskLobby";
	/** 抢单 */
	public static final String robTask = API.URL + "teacherCommon/robTask";
	/** 获取老师的任务 */
	public static final String getTeacherTask = API.URL + "teacherCommon/getTeacherTask";
	/** 删除老师的任务 */
	public static final String delTeacherTask = API.URL + "teacherCommon/delTeacherTask";
	/** 添加任务信息，页面有任务列表 */
	public static final String addTeacherTask = API.URL + "teacherCommon/addTeacherTask";
	/** 添加课程信息 */
	public static final String addCourse = API.URL + "teacherCommon/addCourse";
	/** 添加课件信息 */
	public static final String addCourseWare = API.URL + "teacherCommon/addCourseWare";
	/** 获取在线状态 */
	public static final String getOnlineStatus = URL + "hwjSysMember/getOnlineStatus";
	/**
	 * Part of the teacher task group with getTeacherTask, delTeacherTask and addTeacherTask. Like
	 * them, it uses API.URL, which is the same field as URL.
	 */
	public static final String taskDetails = API.URL + "teacherCommon/taskDetails";
	/** 老师端我的课程 */
	public static final String myCourseTeacher = URL + "teacherCommon/myCourse";
	/** 老师端当前预约 */
	public static final String myAppointmentNowTeacher = URL + "teacherCommon/myAppointmentNow";
	/** 我的当前预约 */
	public static final String myAppointmentNow = URL + "hwjMemberAppoint/myAppointmentNow";
	/** 添加即时预约 */
	public static final String addAppointmentNow = URL + "teacherCommon/addAppointmentNow";

	/** 活动-获取金叶积分 */
	public static final String get_point_lottery = IP+"/haowaijiao/app/activityCommon/get_point_lottery";
	/** 活动-抽奖*/
	public static final String add_lottery_record = IP+"/haowaijiao/app/activityCommon/add_lottery_record";
	/** 活动-获取中奖记录*/
	public static final String get_lottery_record = IP+"/haowaijiao/app/activityCommon/get_lottery_record";
	/** 活动-我的中奖记录 */
	public static final String get_my_lottery_record = IP+"/haowaijiao/app/activityCommon/get_my_lottery_record";
	/** 更新会员积分 */
	public static final String up_my_point = IP+"/haowaijiao/app/activityCommon/up_my_point";
	/** 获取会员积分 */
	public static final String get_lottery_point = IP+"/haowaijiao/app/activityCommon/get_lottery_point";
	/** 在会员积分或会员id没有的情况下，为用户添加积分和加入活动*/
	public static final String addMember = IP+"/haowaijiao/app/activityCommon/addMember";


	/** 语伴个人主页 */
	public static final String languagePartnerHomePage = IP+"/haowaijiao/app/languagePartnerApply/languagePartnerHomePage";
	/** 添加语伴 */
	public static final String addLanguagePartner = API.URL + "languagePartnerApply/addLanguagePartner";
	/** 查询当前用户的语伴信息 */
	public static final String LanguagePartnerDetail = IP+"/haowaijiao/app/languagePartnerApply/LanguagePartnerDetail";
	/** 活动-余额兑换金叶币 */
	public static final String voucher_center = IP+"/haowaijiao/app/hwjSysConsumerDetails/voucher_center";
	/** 支付宝或微信提现 */
	public static final String hwjMemberAccount = IP+"/haowaijiao/app/hwjMemberAccount/";
	/** 我的联盟 */
	public static final String spreadCommon = IP+"/haowaijiao/app/spreadCommon/";
	/** 消费明细 */
	public static final String consume_detail = IP+"/haowaijiao/app/hwjSysConsumerDetails/consume_detail";
	/** 添加提现账户 */
	public static final String addPayAccount = IP+"/haowaijiao/app/hwjMemberAccount/addPayAccount";
	/** 根据课程查询课程下的课件列表 */
	public static final String courseForCourseWare = IP+"/haowaijiao/app/hwjSysCourse/courseWareForCourse";
	
	/** 添加会员预约 */
	public static final String add = URL + "hwjMemberAppoint/add";
	/** 用户是否确认订单 */
	public static final String confirmTheOrder = URL + "hwjMemberAppoint/confirmTheOrder";
	/** 学生会员，是否评价过老师 */
	public static final String teacherEvaluate = URL + "hwjSysTeacherApply/teacherEvaluate";
	/** 热门课程列表 */
	public static final String isHotList = URL + "hwjSysCourse/isHotList";
	/** 我的预约 */
	public static final String myAppointment = URL + "hwjMemberAppoint/myAppointment";
	/** 课程筛选 */
	public static final String filtrateList = URL + "hwjSysCourse/filtrateList";
	/** 获取我预约过的老师信息 */
	public static final String TeacherEvaluateInfo = IP + "/haowaijiao/app/hwjMemberAppoint/TeacherEvaluateInfo";
	/** 老师申请初审结果 */
	public static final String applyTeacherResult = URL + "hwjSysTeacherApply/applyResult";
	/** 我的银行卡 */
	public static final String myBankCard = URL + "hwjSysBank/myBankCard";
	/** 添加银行卡 */
	public static final String addBankCard = URL + "hwjSysBank/addBankCard";
	/** 获取银行卡列表 */
	public static final String bankList = URL + "hwjSysBank/bankList";
	/** 获取优惠券总数 */
	public static final String myCouponNum = URL + "hwjSysMemberCoupon/myCouponNum";
	/** 未使用优惠券列表 */
	public static final String myCouponN = URL + "hwjSysMemberCoupon/myCouponN";
	/** 已使用优惠券列表 */
	public static final String myCouponY = URL + "hwjSysMemberCoupon/myCouponY";
	/** 获取优惠券详情 */
	public static final String myCouponDetails = URL + "hwjSysMemberCoupon/myCouponDetails";
	/**
	 * Built from IP plus the full path, which gives the same string as URL plus the
	 * teacher-application folder and TeacherHomePage. It is a different method from teacherDetail
	 * in that folder.
	 */
	public static final String TeacherHomePage = IP + "/haowaijiao/app/hwjSysTeacherApply/TeacherHomePage";
	/** 修改用户个人简介 */
	public static final String modMemberIntroText = URL + "hwjSysMember/modMemberIntroText";
	/** 提现账户列表 */
	public static final String getPayAccount = URL + "hwjMemberAccount/list";
	/** 发送签到 */
	public static final String addSignIn = URL + "MemberSignIn/addSignIn";
	/** 获取当前用户当月签到信息 */
	public static final String getSignIn = URL + "MemberSignIn/getSignIn";
	/** 获取今日签到情况 */
	public static final String getNowSignIn = URL + "MemberSignIn/getNowSignIn";
	/** 获取标签信息*/
	public static final String getAllTags = URL + "hwjSysMemberTagsRes/getAllTags";
	/** 给用户添加标签 */
	public static final String addMyTags = URL + "hwjSysMemberTagsRes/addMyTags";
	/** 获取当前用户的标签列表 */
	public static final String getMyTags = URL + "hwjSysMemberTagsRes/getMyTags";
	/** 获取腾讯云UserSig */
	public static final String getUserSig = URL + "UserSig/getUserSig";
	/** 创建群组 */
	public static final String addGroup = URL + "appTencentChat/addGroup";
	/** 修改加群方式 */
	public static final String mod_ApplyJoinOption = URL + "appTencentChat/mod_ApplyJoinOption";
	/** 修改群头像*/
	public static final String mod_group_head_image = URL + "appTencentChat/mod_group_head_image";
	/** 修改群名称 */
	public static final String mod_group_name = URL + "appTencentChat/mod_group_name";
	/** 修改群介绍 */
	public static final String mod_group_intro = URL + "appTencentChat/mod_group_intro";
	/** 修改群公告 */
	public static final String mod_group_notice = URL + "appTencentChat/mod_group_notice";
	/** 查询群资料 */
	public static final String get_group_info = URL + "appTencentChat/get_group_info";
	/** 转让群 */
	public static final String make_over_group = URL + "appTencentChat/make_over_group";
	/** 解散群 */
	public static final String dissolveMyGroup = URL + "appTencentChat/dissolveMyGroup";
	/** 成员加入群 */
	public static final String setMemberToGroup = URL + "appTencentChat/setMemberToGroup";
	/** 添加成员到群 */
	public static final String addMemberToGroup = URL + "appTencentChat/addMemberToGroup";
	/** 删除成员 */
	public static final String delMemberToGroup = URL + "appTencentChat/delMemberToGroup";
	/** 直播间 */
	public static final String live_room = URL + "appTencentChat/live_room";
	/** 获取云直播列表 */
	public static final String get_live_list = IP + "/haowaijiao/app/appTencentChat/get_live_list";
	/** 获取云直播老师*/
	public static final String get_live_teacher = IP + "/haowaijiao/app/appTencentChat/get_live_teacher";
	/** 修改云直播信息*/
	public static final String mod_live = IP + "/haowaijiao/app/appTencentChat/mod_live";
	/** 添加直播 */
	public static final String add_live = IP + "/haowaijiao/app/appTencentChat/add_live";
	/** 新增或顶排行榜（根据class，live，live_room, type) */
	public static final String add_to_ranking_list = IP + "/haowaijiao/app/appTencentChat/add_to_ranking_list";
	/** 获取排行榜*/
	public static final String get_to_ranking_list = IP + "/haowaijiao/app/appTencentChat/get_to_ranking_list";
	/** 删除排行榜 */
	public static final String del_ranking_list = IP + "/haowaijiao/app/appTencentChat/del_ranking_list";
	/** 删除排行榜的类型 */
	public static final String remove_to_ranking_list = IP + "/haowaijiao/app/appTencentChat/remove_to_ranking_list";
	/** 获取视频通话回调状态 */
	public static final String get_call_back = "http://api.example/haowaijiao/app/hwj_video_call_back/get_call_back";
	/** 用户金叶商城，获取首页金叶商城数据 */
	public static final String get_gold_leaf_goods = "http://api.example/haowaijiao/app/goldLeafGoods/get_gold_leaf_goods";
	/** 获取当前用户购买的礼品 */
	public static final String get_my_gold_leaf_goods = "http://api.example/haowaijiao/app/goldLeafGoods/get_my_gold_leaf_goods";
	/** 更新我的兑换（make_state等于0，可兑换，1等于已兑换）*/
	public static final String up_my_gold_leaf_goods = "http://api.example/haowaijiao/app/goldLeafGoods/up_my_gold_leaf_goods";
	/** 金叶商城兑换*/
	public static final String buy_gold_leaf_goods = "http://api.example/haowaijiao/app/goldLeafGoods/buy_gold_leaf_goods";


	/** 全部试题 */
	public static final String get_hwj_test = IP+"/haowaijiao/app/test/get_hwj_test";
	/** 试题 */
	public static final String get_hwj_question = IP+"/haowaijiao/app/test/get_hwj_question";
	/** 答案 */
	public static final String get_hwj_test_comment = IP+"/haowaijiao/app/test/get_hwj_test_comment";
}
