/*
 * Groups the app's fixed values into nested classes: storage folder paths under the external
 * storage root, two mutable cache slots, shared name strings, server result codes and server
 * endpoint addresses. Every path and address is built by string joining when its class is first
 * loaded, so later changes to storage or to the axdh.server property are not seen.
 */
package com.yl.axdh.constant;

import android.os.Environment;

import com.yl.axdh.bean.UserInfo;

import java.io.File;

public class Constants {
	public static class FolderConstants {
		/**
		 * Read once from Environment at class load; each folder below adds File.separator before
		 * its own name.
		 */
		public static final String BASE = Environment
				.getExternalStorageDirectory().getPath();

		/**
		 * Root of the app's own files; the download and icon folders sit one level beneath it.
		 */
		public static final String BASE_FOLDER = BASE + File.separator
				+ "aixiunumber";

		/**
		 * Each child folder name is joined with File.separator, so on Android the result reads
		 * BASE_FOLDER/download.
		 */
		public static final String DOWNLOAD_FOLDER = BASE_FOLDER
				+ File.separator + "download";	 

		public static final String TITLE_FOLDER = BASE_FOLDER + File.separator
				+ "icon";
		
		/**
		 * The subject folders live under a separate newishow tree beside BASE_FOLDER, not inside
		 * it.
		 */
		public static final String SUBJECT_BASE = BASE + File.separator
				+ "newishow" + File.separator + "subject";

		/**
		 * Each of info, pics and zip is a child of SUBJECT_BASE but is spelled out again rather
		 * than built from it, so a change to SUBJECT_BASE must be copied here and below.
		 */
		public static final String SUBJECT_INFO = BASE + File.separator
				+ "newishow" + File.separator + "subject" + File.separator
				+ "info";

		public static final String SUBJECT_PICS = BASE + File.separator
				+ "newishow" + File.separator + "subject" + File.separator
				+ "pics";

		public static final String SUBJECT_ZIP = BASE + File.separator
				+ "newishow" + File.separator + "subject" + File.separator
				+ "zip";
		
		/**
		 * A bare file name, not a path; callers must join it with a folder.
		 */
		public static final String UPDATE_TEMP_FILE_NAME = "aixiu.apk";

	}

	/**
	 * Plain mutable statics shared by the whole process and not final, so any code can overwrite
	 * them, and none of them is saved.
	 */
	public static class CacheConstants {
		public static String sss = "";
		/**
		 * Stays null until some caller assigns it, so readers must check for null.
		 */
		public static UserInfo USER = null;
	}

	public static class ShareFlagConstants {

		public static final String APP_SHARED_NAME = "AIXIUNUMBER";

		public static final String SHARED_IS_FIRST_LOGIN = "IS_FIRST_LOGIN";
		
		public static final String THEME_IS_SHOW = "theme_is_show";
		
	}
    // http请求返回代码常量
	public class HttpCodeConstants {

		/**
		 * The codes are strings, so a reply code must be compared with equals, not ==.
		 */
		public static final String SUCCESS = "200";

		public static final String ERROR = "401";
		
		public static final String PARAMETER_ERROR = "301";

		public static final String USER_NOT_LOGIN = "501";
		
		public static final String AUTHENTICATION_FAIL = "601";

	}
    /*
     * url常量
     */
	public class UrlConstants {

		
		/**
		 * Host and port with no scheme, from the setting (system property) axdh.server.
		 */
		public static final String IP = System.getProperty("axdh.server", "203.0.113.2:18011");
		
		public static final String BASE_URL = "http://" + IP;
		/**
		 * 关于我们密号
		 */
		public static final String ABOUT_US_URL = BASE_URL
				+ "/ishowMH/page/client/uc/gywm.jsp";
		
		/**
		 * 资费套餐
		 */
		public static final String ZIFEI_TAOCAN_URL = BASE_URL
				+ "/ishowMH/page/client/uc/zifei.jsp";
		
		/**
		 * 密号明星说添加评论
		 */
		public static final String addPicComments = BASE_URL
				+ "/ishowMH/admin/showFlash/addPicComment.do";
		/**
		 * 密号明星说评论列表
		 */
		public static final String getPinLunList = BASE_URL
				+ "/ishowMH/admin/showFlash/getCommentList.do";

		/**
		 * 密号明星说暗号图片列表
		 */
		public static final String getPicSignById = BASE_URL
				+ "/ishowMH/admin/showFlash/getSignPicsList.do";
		/**
		 * 查询用户信息
		 */
		public static final String MIHAOSHOUYE = BASE_URL
				+ "/ishowMH/client/uc/queryuserinfo.do";
		
		/**
		 * 生成订单记录
		 */
		public static final String addOrderRecord = BASE_URL	
				+ "/ishowMH/admin/package/orderPackage.do";
		
		/**
		 * 订单支付成功后，更新状态（支付控件使用）
		 */
		public static final String GoOrder = BASE_URL
				+ "/ishowMH/admin/pay/payEndBusiness.do";

		/**
		 * 购买套餐页面获取套餐（和密号费）
		 */
		public static final String MEAL_PAY = BASE_URL
				+ "/ishowMH/client/packageManage/getPackageInfo.do";
		
		/**
		 * 意见反馈
		 */
		public static final String FEED_BACK_URL = BASE_URL
		        + "/ishowMH/client/uc/addFeedbackInfo.do";
		
		/**
		 * 修改密码
		 */
		public static final String MODIFY_PASSWORD_URL = BASE_URL
		        + "/ishowMH/client/userManage/modifyUserPwd.do";
		
		/**
		 * 忘记密码
		 */
		public static final String FIND_PASSWORD_URL = BASE_URL
		        + "/ishowMH/client/userManage/findUserPwd.do";
		
		/**
		 * 验证验证码
		 */
		public static final String VALIDATE_CODE_URL = BASE_URL
		        + "/ishowMH/client/userManage/validaCode.do";
		
		/**
		 * 图片被点赞
		 */
		public static final String PIC_GOOD_POINT_URL = BASE_URL
		        + "/ishowMH/admin/showFlash/picGoodPoint.do";
		
		/**
		 * 上传无信息图片
		 */
		public static final String UPLOAD_NOSET_URL = BASE_URL
		        + "/ishowMH/admin/showFlash/uploadNoSet.do";
		
		/**
		 * 取消点赞
		 */
		public static final String CANCEL_GOOD_POINT_URL = BASE_URL
		        + "/ishowMH/admin/showFlash/delGoodPoint.do";
		
		/**
		 * 删除自己的图片
		 */
		public static final String DELETE_USER_PIC_URL = BASE_URL
		        + "/ishowMH/admin/showFlash/delUserPic.do";
		
		/**
		 * 欢迎页显示
		 */
		public static final String GETPAGETHEME_URL = BASE_URL
		        + "/ishowMH/admin/themeController/getPageTheme.do";
		/**
		 * 功能介绍
		 */
		public static final String GONGNENG_JIESHAO__URL = BASE_URL
		        + "/ishowMH/page/client/uc/gnjs.jsp";
		/**
		 * 下载主题
		 */
		public static final String DOWNLOAD_THEME_URL = BASE_URL
		        + "/ishowMH/admin/themeController/downloadTheme.do";
		
		/**
		 * 显示欢迎页详情
		 */
		public static final String GET_THEME_DETAIL_URL = BASE_URL
		        + "/ishowMH/admin/themeController/themeDetail.do";
		
		/**
		 * 拨号发送自己的神秘号给对方接口
		 */
		public static final String CALL_NEW_URL = BASE_URL
		        + "/ishowMH/admin/InternetCall/makeCallByVphonePlatform.do";
		/**
		 * 通过密号获取电话信息的接口
		 */
		public static final String GET_CALL_INFORMATION_URL = BASE_URL
		        + "/ishowMH/admin/InternetCall/getCallInformation.do";
		/**
		 * 手机用户登录接口
		 */
		public static final String LOGIN_PHONE_URL = BASE_URL
				+ "/ishowMH/admin/userManageNew/phoneLogin.do";
		/**
		 * 获取验证码
		 */
		public static final String GET_IDENTIFYING_CODE = BASE_URL
				+ "/ishowMH/admin/userManageNew/getPhonevc.do";
		/**
		 * 打电话
		 */
		public static final String CALL_URL = BASE_URL	
				+ "/ishowMH/client/open/callVNumber.do";
		/**
		 * 申请密号（注销之后）
		 */
		public static final String SHENQINGMIHAO_AFTER_ZHUXIAO = BASE_URL
		        + "/ishowMH/client/userManage/afterCancelVirForApply.do";
		/**
		 * 申请密号
		 */
		public static final String SHENQINGMIHAO = BASE_URL
		        + "/ishowMH/client/userManage/applyPhoneForRegister.do";
		/**
		 * 版本更新
		 */
		public static final String CHECK_VERSION_URL = BASE_URL
				+ "/ishowMH/admin/uc/queryNewVersion.do";
		
		/**
		 * 设置昵称
		 */
		public static final String SETTING_NICKNAME = BASE_URL
		        + "/ishowMH/admin/userManageNew/updateNickName.do";
	}
}
