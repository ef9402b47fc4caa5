package com.belritia.xxjcy.model.login;

import android.content.Context;
import android.util.Log;

import com.belritia.xxjcy.model.common.modifyIcon.bean.SectionInfo;
import com.belritia.xxjcy.utils.ArrowIMSharePrefUtil;
import com.belritia.xxjcy.utils.StringUtils;

import java.util.List;

/**
 * 功 能: 与登录相关的操作
 */
public class LoginOperate {
	public static final String CASE_IMG = "caseImg"; // 最新案例动态图标
	public static final String CASE_URL = "caseUrl"; // 最新案例动态----服务地址
	public static final String CASE_TITLE = "caseTitle"; // 最新案例动态----图片名称
	public static final String COURT_IMG = "courtImg"; // 小学教育法庭图标
	public static final String COURT_URL = "courtUrl"; // 小学教育法庭----服务地址
	public static final String COURT_TITLE = "courtTitle"; // 小学教育法庭----图片名称
	public static final String IM_IMG = "IMImg"; // 即时通讯图标
	public static final String IM_TITLE = "IMTitle"; // 即时通讯----图片名称
	public static final String SETTING_IMG = "settingImg"; // 设置图标
	public static final String SETTING_TITLE = "settingTitle"; // 设置----图片名称
	public static final String SECURITY_IMG = "securityImg"; // 校园安全图标
	public static final String SECURITY_URL = "securityUrl"; // 校园安全----服务地址
	public static final String SECURITY_TITLE = "securityTitle"; // 校园安全----图片名称
	public static final String WISDOM_LIFE_IMG = "wisdomLifeImg"; // 指间生活图标
	public static final String WISDOM_LIFE_URL = "wisdomLifeUrl"; // 指间生活---服务地址
	public static final String WISDOM_LIFE_TITLE = "wisdomLifeTitle"; // 指间生活----图片名称
	public static final String DYNAMIC_IMG = "dynamicImg"; // 督导工作动态图标
	public static final String DYNAMIC_URL = "dynamicUrl"; // 督导工作动态------服务地址
	public static final String DYNAMIC_TITLE = "dynamicTitle"; // 督导工作动态------图片名称
	public static final String KNOWLEDEG_IMG = "knowledgeImg"; // 精选知识库图标
	public static final String KNOWLEDEG_URL = "knowledgeUrl"; // 精选知识库----服务地址
	public static final String KNOWLEDEG_TITLE = "knowledgeTitle"; // 精选知识库-----图片名称
	public static final String CLOUND_DATA_IMG = "cloudDataImg"; // 志愿云账户图标
	public static final String CLOUND_DATA_TITLE = "cloudDataTitle"; // 志愿云账户----图片名称
	public static final String CHECK_DETIAL_IMG = "checkDetialImg"; // 督导检查详情图标
	public static final String CHECK_DETIAL_TITLE = "checkDetialTitle"; // 督导检查详情----图片名称
	public static final String MAIN_LOADING_IMG = "mainLoadingImg"; // 主界面加载时动态更新的图片
	public static final String MAIN_UPDATE_TITLE = "main_update_title"; // 更新图片之前更新的文字
	public static final String LOADING_IMG = "loadingImg"; // 登录界面加载时动态更新的图片
	public static final String USERMANAGE_IMG = "userManageImg"; // 用户管理图标
	public static final String USERMANAGE_TITLE = "userManageTitle"; // 用户管理图片名称
	public static final String PRO_NOTIFY_NUM = "proNotifyNum";// 专业检查组通告------未读消息数
	public static final String MANAGER_NOTIFY_NUM = "managerNotifyNum";// 群主通告------未读消息数
	public static final String USERMANAGER_NUM = "userManagerNum";// 群成员信息提示数
	public static final String LOGIN_NAME_KEY = "login_name_key";// 用户名
	public static final String PASS_WORD_KEY = "pass_word_key";// 密码
	public static final String USER_ID = "user_id";// 用户ID
	public static final String RIGHT_LOGIN_STATUS = "right_login_status";// 获取用户登录信息是否是正确的
	public static final String IS_MOMORY_CHECKED = "is_momory_checked";// 用户是否勾选了记住密码选项
	public static final String REAL_NAME = "real_name";// 老师真实姓名
	public static final String NICK_NAME = "nick_name";// 老师昵称
	public static final String APP_ID = "app_id";// 用户App_ID
	public static final String USER_ICON = "user_icon";// 用户图标
	public static final String IS_MANAGER = "is_manager";// 用户是否是群管理者
	public static final String USER_WORK = "user_work";// 职务
	public static final String USER_UNIT_ID = "user_unit_id";// 所属单位id
	public static final String USER_DEP_ID = "user_dep_id";// 所属部门id
	public static final String CHAT_ID = "chat_id";// 用户对于的聊天id
	public static final String USER_UNIT = "user_unit";// 所属单位名称
	public static final String USER_DEP = "user_dep";// 所属部门名称
	public static final String CNKI_USERNAME = "cnki_p_username";// 中国知网用户名
	public static final String CNKI_USERNAME_KEY = "cnki_username_key";// 中国知网用户操作密钥
	public static final String CNKI_PWD_KEY = "cnki_pwd_key";// 知网密码密钥
	public static final String GROUP_NOTIFY = "groupNotify";// 收到群通知
	public static final String CHECK_INFO_NUM = "check_info_num";// 检察信息数量
	public static final String NEW_CHECK_INFO_NUM = "new_check_info_num";// 是否有新的检察信息
	public static final String CHECK_FEEDBACK_NUM = "check_feedback_num";// 检察反馈数量
	public static final String ISOPEN_DIALOG = "isopenDialog";
	public static final String LAST_OPEN_TIME = "lastOpenTime";
	public static final String TXT_TYPE = "txt_type";// 文字大小
	public static final String USER_TEL = "user_tel";
	public static final String USER_SEX = "user_sex";
	public static final String USER_MOBILE = "user_mobile";
	

	/**
	 * 保存登录信息
	 * 
	 * @param context
	 * @param isChecked
	 * @param loginName
	 * @param passWord
	 * @param userWork
	 * @param appId
	 * @param isManager
	 * @param userUnitId
	 * @param userId
	 * @param userIcon
	 * @param chatId
	 */
	public static void saveLoginData(Context context, boolean isChecked,
			String loginName, String passWord, String appId, int userId,
			String userIcon, String realName, String nickName, int isManager,
			String userWork, int userUnitId, int userDepId, int chatId, String userUnit, String userDep) {
		if (context == null || StringUtils.isEmpty(loginName)|| StringUtils.isEmpty(passWord) || StringUtils.isEmpty(appId)) {
			return;
		}
		ArrowIMSharePrefUtil.saveBoolean(context, IS_MOMORY_CHECKED, isChecked);
		ArrowIMSharePrefUtil.saveString(context, LOGIN_NAME_KEY, loginName);
		ArrowIMSharePrefUtil.saveString(context, PASS_WORD_KEY, passWord);
		ArrowIMSharePrefUtil.saveBoolean(context, RIGHT_LOGIN_STATUS, true);
		ArrowIMSharePrefUtil.saveShort(context, APP_ID, Short.valueOf(appId));
		ArrowIMSharePrefUtil.saveInt(context, USER_ID, userId);
		ArrowIMSharePrefUtil.saveString(context, USER_ICON, userIcon);
		ArrowIMSharePrefUtil.saveString(context, REAL_NAME, realName);
		ArrowIMSharePrefUtil.saveString(context, NICK_NAME, nickName);
		ArrowIMSharePrefUtil.saveInt(context, IS_MANAGER, isManager);
		ArrowIMSharePrefUtil.saveString(context, USER_WORK, userWork);
		ArrowIMSharePrefUtil.saveInt(context, USER_UNIT_ID, userUnitId);
		ArrowIMSharePrefUtil.saveInt(context, USER_DEP_ID, userDepId);
		ArrowIMSharePrefUtil.saveString(context, USER_UNIT, userUnit);
		ArrowIMSharePrefUtil.saveString(context, USER_DEP, userDep);
		ArrowIMSharePrefUtil.saveInt(context, CHAT_ID, chatId);
	}

	/**
	 * 保存登录信息
	 * @param context
	 * @param loginName
	 * @param passWord
	 * @param appId
	 * @param userId
	 * @param userIcon
	 * @param realName
	 * @param nickName
	 * @param isManager
	 * @param userWork
	 * @param userUnitId
	 * @param userDepId
	 * @param chatId
	 * @param userUnit
	 * @param userDep
	 */
	public static void saveLoginData(Context context, String loginName,
			String passWord, String appId, int userId, String userIcon,
			String realName, String nickName, int isManager, String userWork,
			int userUnitId, int userDepId, int chatId, String userUnit, String userDep) {
		if (context == null || StringUtils.isEmpty(loginName)
				|| StringUtils.isEmpty(passWord) || StringUtils.isEmpty(appId)) {
			return;
		}
		ArrowIMSharePrefUtil.saveString(context, LOGIN_NAME_KEY, loginName);
		ArrowIMSharePrefUtil.saveString(context, PASS_WORD_KEY, passWord);
		ArrowIMSharePrefUtil.saveBoolean(context, RIGHT_LOGIN_STATUS, true);
		ArrowIMSharePrefUtil.saveShort(context, APP_ID, Short.valueOf(appId));
		ArrowIMSharePrefUtil.saveInt(context, USER_ID, userId);
		ArrowIMSharePrefUtil.saveString(context, USER_ICON, userIcon);
		ArrowIMSharePrefUtil.saveString(context, REAL_NAME, realName);
		ArrowIMSharePrefUtil.saveString(context, NICK_NAME, nickName);
		ArrowIMSharePrefUtil.saveInt(context, IS_MANAGER, isManager);
		ArrowIMSharePrefUtil.saveString(context, USER_WORK, userWork);
		ArrowIMSharePrefUtil.saveInt(context, USER_UNIT_ID, userUnitId);
		ArrowIMSharePrefUtil.saveInt(context, USER_DEP_ID, userDepId);
		ArrowIMSharePrefUtil.saveString(context, USER_UNIT, userUnit);
		ArrowIMSharePrefUtil.saveString(context, USER_DEP, userDep);
		ArrowIMSharePrefUtil.saveInt(context, CHAT_ID, chatId);
	}

	/**
	 * 保存修改后的用户信息
	 * 
	 * @param context
	 * @param nickName
	 * @param sex
	 * @param work
	 * @param tel
	 * @param mobile
	 */
	public static void saveUpdate(Context context, String nickName,int sex, String work, String tel, String mobile) {
		ArrowIMSharePrefUtil.saveString(context, NICK_NAME, nickName);
		ArrowIMSharePrefUtil.saveInt(context, USER_SEX, sex);
		ArrowIMSharePrefUtil.saveString(context, USER_WORK, work);
		ArrowIMSharePrefUtil.saveString(context, NICK_NAME, nickName);
		ArrowIMSharePrefUtil.saveString(context, USER_TEL, tel);
		ArrowIMSharePrefUtil.saveString(context, USER_MOBILE, mobile);
		
	}

	/**
	 * 记住用户头像
	 * 
	 * @param context
	 * @param userIcon
	 */
	public static void saveUserIcon(Context context, String userIcon) {
		ArrowIMSharePrefUtil.saveString(context, USER_ICON, userIcon);
	}

	/**
	 * 修改密码
	 * 
	 * @param context
	 * @param password
	 */
	public static void modifyPassword(Context context, String password) {
		if (context == null || StringUtils.isEmpty(password)) {
			return;
		}
		ArrowIMSharePrefUtil.saveString(context, PASS_WORD_KEY, password);
	}

	/**
	 * 注销登录
	 * 
	 * @param context
	 */
	public static void loginOut(Context context) {
		if (context == null) {
			return;
		}
		ArrowIMSharePrefUtil.remove(context, RIGHT_LOGIN_STATUS);
		ArrowIMSharePrefUtil.remove(context, IS_MOMORY_CHECKED);
	}

	/**
	 * 不需要当前用户的记住密码了
	 * 
	 * @param context
	 */
	public static void cancelMemory(Context context) {
		if (context == null) {
			return;
		}
		ArrowIMSharePrefUtil.remove(context, IS_MOMORY_CHECKED);
	}

	/**
	 * 返回当前用户的登录状况
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getLoginStatus(Context context) {
		if (context != null) {
			return ArrowIMSharePrefUtil.getBoolean(context,RIGHT_LOGIN_STATUS, false);
		}
		return false;
	}

	/**
	 * 用户是否选择了记住密码
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isMomoryChecked(Context context) {
		if (context != null) {
			return ArrowIMSharePrefUtil.getBoolean(context, IS_MOMORY_CHECKED, false);
		}
		return false;
	}

	/**
	 * 获取用户名
	 * 
	 * @param context
	 * @return
	 */
	public static String getLoginName(Context context) {
		if (context != null) {
			return ArrowIMSharePrefUtil.getString(context, LOGIN_NAME_KEY, null);
		}
		return null;
	}
	
	
	// 获取老师职务
	public static String getUserWork(Context context) {
		if (context != null) {
			return ArrowIMSharePrefUtil.getString(context, USER_WORK, null);
		}
		return null;
	}
	
	// 获取老师所在单位名称
	public static String getUserUnit(Context context) {
		if (context != null) {
			return ArrowIMSharePrefUtil.getString(context, USER_UNIT, null);
		}
		return null;
	}
	
	// 获取老师所在部门名称
	public static String getUserDep(Context context) {
		if (context != null) {
			return ArrowIMSharePrefUtil.getString(context, USER_DEP, null);
		}
		return null;
	}
	
	
	// 获取老师所在单位ID
	public static int getUserUnitId(Context context) {
		if (context != null) {
			return ArrowIMSharePrefUtil.getInt(context, USER_UNIT_ID, 0);
		}
		return 0;
	}
	
	// 获取老师所在部门ID
	public static int getUserDepId(Context context) {
		if (context != null) {
			return ArrowIMSharePrefUtil.getInt(context, USER_DEP_ID, 0);
		}
		return 0;
	}

	/**
	 * 获取密码
	 * 
	 * @param context
	 * @return
	 */
	public static String getPassWord(Context context) {
		if (context != null) {
			return ArrowIMSharePrefUtil.getString(context, PASS_WORD_KEY, null);
		}
		return null;
	}

	/**
	 * 获取用户ID
	 * 
	 * @param context
	 * @return
	 */
	public static int getUserId(Context context) {
		if (context != null) {
			return ArrowIMSharePrefUtil.getInt(context, USER_ID, 0);
		}
		return 0;
	}

	/**
	 * 获取聊天ID
	 * 
	 * @param context
	 * @return
	 */
	public static int getChatId(Context context) {
		if (context != null) {
			return ArrowIMSharePrefUtil.getInt(context, CHAT_ID, 0);
		}
		return 0;
	}

	/**
	 * 获取用户是否是讨论组管理者
	 * 
	 * @param context
	 * @return
	 */
	public static int getManager(Context context) {
		if (context != null) {
			return ArrowIMSharePrefUtil.getInt(context, IS_MANAGER, 0);
		}
		return 0;
	}

	

	/**
	 * 设置角色
	 * 
	 * @param context
	 * @param isManager
	 */
	public static void setManager(Context context, int isManager) {
		if (context != null) {
			ArrowIMSharePrefUtil.saveInt(context, IS_MANAGER, isManager);
		}
	}

	/**
	 * 获取老师真实姓名
	 * 
	 * @param context
	 * @return
	 */
	public static String getRealName(Context context) {
		if (context != null) {
			return ArrowIMSharePrefUtil.getString(context, REAL_NAME, null);
		}
		return null;
	}

	/**
	 * 获取老师昵称
	 * 
	 * @param context
	 * @return
	 */
	public static String getNickName(Context context) {
		if (context != null) {
			return ArrowIMSharePrefUtil.getString(context, NICK_NAME, null);
		}
		return null;
	}

	

	public static short getAppId(Context context) {
		if (context != null) {
			return ArrowIMSharePrefUtil.getShort(context, APP_ID, (short) 0);
		}
		return 0;
	}

	public static String getUserIcon(Context context) {
		if (context != null) {
			return ArrowIMSharePrefUtil.getString(context, USER_ICON, null);
		}
		return null;
	}

	/**
	 * 记住文字大小
	 * 
	 * @param context
	 * @param txtType
	 */
	public static void setTxtType(Context context, float txtType) {
		ArrowIMSharePrefUtil.saveFloat(context, TXT_TYPE, txtType);
	}
	
	/**
	 * 获取记住的文字大小
	 * @param context
	 * @return
	 */
	public static float getTxtType(Context context) {
		if (context != null) {
			return ArrowIMSharePrefUtil.getFloat(context, TXT_TYPE, 1.0f);
		}
		return 1.0f;
	}

	/**
	 * 全部清空
	 */
	public static void clearLoginData(Context context) {
		if (context != null) {
			ArrowIMSharePrefUtil.clearAllData(context);
		}
	}
	
	public static String getUserTel(Context context){
		if (context != null) {
			return ArrowIMSharePrefUtil.getString(context, USER_TEL, null);
		}
		return null;
	}
	
	public static int getGender(Context context){
		if (context != null) {
			return ArrowIMSharePrefUtil.getInt(context, USER_SEX, -1);
		}
		return -1;
	}
	
	public static String getUserMobile(Context context){
		if (context != null) {
			return ArrowIMSharePrefUtil.getString(context, USER_MOBILE, null);
		}
		return null;
	}
	/**
	 * 增加群的人数，用于群成员信息提示
	 */
	public static int addUserManagerNum(Context context){
		if (context != null) {
			int infoNum = ArrowIMSharePrefUtil.getInt(context, USERMANAGER_NUM, 0);
			ArrowIMSharePrefUtil.saveInt(context, USERMANAGER_NUM, infoNum + 1);
			Log.d("TAG", infoNum+"->infoNum");
			return infoNum + 1 ;
		}
		return 0;
	}
	
	/**
	 * 接收增加群的人数，用于群成员信息提示
	 */
	public static int receiverUserManagerNum(Context context){
		if (context != null) {
			int infoNum = ArrowIMSharePrefUtil.getInt(context, USERMANAGER_NUM, 0);
		
			return infoNum ;
		}
		return 0;
	}
	
	/**
	 * 减少群的人数，用于群成员信息提示
	 */
	public static int reduceUserManagerNum(Context context){
		if (context != null) {
			int infoNum = ArrowIMSharePrefUtil.getInt(context, USERMANAGER_NUM, 0);
            if(infoNum != 0){
            	ArrowIMSharePrefUtil.saveInt(context, USERMANAGER_NUM, infoNum - 1);

            	return infoNum - 1 ;
            }
		}
		return 0;
	}
	
	/**
	 * 取出当前群成员数量
	 * @param context
	 * @return
	 */
	public static int getUserManagerNum(Context context){
		if (context != null) {
			return ArrowIMSharePrefUtil.getInt(context, USERMANAGER_NUM, 0);
		}else{
			return 0;
		}
		
	}

	public static void setCheckInfoNum(Context context,int infoNum){
		ArrowIMSharePrefUtil.saveInt(context, CHECK_INFO_NUM, infoNum);
	}
	
	public static int getCheckInfoNum(Context context){
		if (context != null) {
			return ArrowIMSharePrefUtil.getInt(context, CHECK_INFO_NUM, 0);
		}else{
			return 0;
		}
		
	}
	
	public static void setNewCheckInfoNum(Context context,boolean info){
		ArrowIMSharePrefUtil.saveBoolean(context, NEW_CHECK_INFO_NUM, info);
	}
	
	public static boolean getNewCheckInfoNum(Context context){
		if (context != null) {
			return ArrowIMSharePrefUtil.getBoolean(context, NEW_CHECK_INFO_NUM, false);
		}else{
			return false;
		}
		
	}
	
	public static void setCheckFeedbackNum(Context context,int feedbackNum){
		ArrowIMSharePrefUtil.saveInt(context, CHECK_FEEDBACK_NUM, feedbackNum);
	}
	
	public static void  saveUnreadCheckNum(Context context,int unReadCheckNum){
		ArrowIMSharePrefUtil.saveInt(context, PRO_NOTIFY_NUM, unReadCheckNum);
	}
	
	public static int getUnreadCheckNum(Context context){
		return ArrowIMSharePrefUtil.getInt(context, PRO_NOTIFY_NUM, 0);
	}
	

	public static void  saveUnreadManagerNum(Context context,int unReadManagerNum){
		ArrowIMSharePrefUtil.saveInt(context, MANAGER_NOTIFY_NUM, unReadManagerNum);
	}
	
	public static int getUnreadManagerNum(Context context){
		return ArrowIMSharePrefUtil.getInt(context, MANAGER_NOTIFY_NUM, 0);
	}
	
	public static void setloadingImgPath(Context context,String Title){
		ArrowIMSharePrefUtil.saveString(context, LOADING_IMG, Title);
	}
	
	public static String getloadingImgPath(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, LOADING_IMG, null);
		}
		return null;
	}
	
	
	/**
	 * 获取是否有群通知
	 * @param context
	 * @return
	 */
	public static boolean getGroupNotify(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getBoolean(context, GROUP_NOTIFY, false);
		}
		return false;
	}
	
	/**
	 * 保存是否收到群消息
	 * @param context
	 * @param notify
	 */
	public static void setGroupNotify(Context context, boolean notify){
			ArrowIMSharePrefUtil.saveBoolean(context, GROUP_NOTIFY, notify);
	}
	
	public static int getCheckFeedbackNum(Context context){
		if (context != null) {
			return ArrowIMSharePrefUtil.getInt(context, CHECK_FEEDBACK_NUM, 0);
		}else{
			return 0;
		}
		
	}
	
	public static boolean getIsOpenDialog(Context context){
		if (context == null){
			return false;
		}else {
			return ArrowIMSharePrefUtil.getBoolean(context, ISOPEN_DIALOG, true);
		}
	}
	
	public static void setIsOpenDialog(Context context,boolean flag){
		ArrowIMSharePrefUtil.saveBoolean(context, ISOPEN_DIALOG, flag);
	}
	
    public static void setLastOpenTime(Context context,String LastTime){
		
		ArrowIMSharePrefUtil.saveString(context, LAST_OPEN_TIME, LastTime);
	}
	
	public static String getLastOpenTime(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, LAST_OPEN_TIME, null);
		}
		return null;
	}
	
	
	public static void setInfoFromDb(Context context,List<SectionInfo> list){
		if(list != null && list.size() != 0){
			for (SectionInfo s : list) {
				switch(s.getSectionId()){
				case 1:
					setMainImgPath(context,s.getSectionIcon());
					break;
				case 2:
					setMainUpdateTitle(context,s.getSectionTitle());
					break;
				case 3:
					setCheckDetialInfo(context,s);
					break;
				case 4:
					setCloundDataInfo(context,s);
					break;
				case 5:
					seIMInfo(context,s);
					break;
				case 6: 
					setDynamicInfo(context,s);
					break;
				case 7:
					setCaseInfo(context,s);
					break;
				case 8: 
					setKnowledgeInfo(context,s);
					break;
				case 9: 
					setSecurityInfo(context,s);
					break;
				case 10:
					setCourtInfo(context,s);
					break;
				case 11:
					setWisdomLifeInfo(context,s);
					break;
				case 12:
					setSettingInfo(context,s);
					break;
				case 13:
					setUserManageInfo(context,s);
					break;
				default:
					break;
				}
			}
		}
				 
	}
	
	public static void setUserManageInfo(Context context,SectionInfo info){
		ArrowIMSharePrefUtil.saveString(context, USERMANAGE_IMG, info.getSectionIcon());
		ArrowIMSharePrefUtil.saveString(context, USERMANAGE_TITLE, info.getSectionTitle());
	}
	
	public static String getUserManageImgPath(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, USERMANAGE_IMG, null);
		}
		return null;
	}
	
	public static String getUserManageTitle(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, USERMANAGE_TITLE, null);
		}
		return null;
		
	}
	
	public static void setSettingInfo(Context context,SectionInfo info){
		ArrowIMSharePrefUtil.saveString(context, SETTING_IMG, info.getSectionIcon());
		ArrowIMSharePrefUtil.saveString(context, SETTING_TITLE, info.getSectionTitle());
	}
	
	public static String getSettingImgPath(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, SETTING_IMG, null);
		}
		return null;
	}
	
	public static String getSettingTitle(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, SETTING_TITLE, null);
		}
		return null;
		
	}
	
	public static void setWisdomLifeInfo(Context context,SectionInfo info){
		ArrowIMSharePrefUtil.saveString(context, WISDOM_LIFE_IMG, info.getSectionIcon());
		ArrowIMSharePrefUtil.saveString(context, WISDOM_LIFE_TITLE, info.getSectionTitle());
		ArrowIMSharePrefUtil.saveString(context, WISDOM_LIFE_URL, info.getLinkInfo().getAppUrl());
	}
	
	public static String getWisdomLifeUrl(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, WISDOM_LIFE_URL, null);
		}
		return null;
		
	}
	
	public static String getWisdomLifeImgPath(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, WISDOM_LIFE_IMG, null);
		}
		return null;
	}
	
	public static String getWisdomLifeTitle(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, WISDOM_LIFE_TITLE, null);
		}
		return null;	
	}
	
	public static void setCourtInfo(Context context,SectionInfo info){
		ArrowIMSharePrefUtil.saveString(context, COURT_IMG, info.getSectionIcon());
		ArrowIMSharePrefUtil.saveString(context, COURT_TITLE, info.getSectionTitle());
		ArrowIMSharePrefUtil.saveString(context, COURT_URL, info.getLinkInfo().getAppUrl());
	}
	
	public static String getCourtUrl(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, COURT_URL, null);
		}
		return null;	
	}
	
	public static String getCourtImgPath(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, COURT_IMG, null);
		}
		return null;
	}
	
	public static String getCourtTitle(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, COURT_TITLE, null);
		}
		return null;	
	}
	
	
	public static void setSecurityInfo(Context context,SectionInfo info){
		ArrowIMSharePrefUtil.saveString(context, SECURITY_IMG, info.getSectionIcon());
		ArrowIMSharePrefUtil.saveString(context, SECURITY_TITLE, info.getSectionTitle());
		ArrowIMSharePrefUtil.saveString(context, SECURITY_URL, info.getLinkInfo().getAppUrl());
	}
	
	public static String getSecurityUrl(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, SECURITY_URL, null);
		}
		return null;	
	}
	
	public static String getSecurityImgPath(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, SECURITY_IMG, null);
		}
		return null;
	}
	
	public static String getSecurityTitle(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, SECURITY_TITLE, null);
		}
		return null;	
	}
	
	public static void setKnowledgeInfo(Context context,SectionInfo info){
		ArrowIMSharePrefUtil.saveString(context, KNOWLEDEG_IMG, info.getSectionIcon());
		ArrowIMSharePrefUtil.saveString(context, KNOWLEDEG_TITLE, info.getSectionTitle());
		ArrowIMSharePrefUtil.saveString(context, KNOWLEDEG_URL, info.getRemarks());
	}
	
	public static String getKnowledgeUrl(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, KNOWLEDEG_URL, null);
		}
		return null;	
	}
	
	public static String getKnowledgeImgPath(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, KNOWLEDEG_IMG, null);
		}
		return null;
	}
	
	public static String getKnowledgeTitle(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, KNOWLEDEG_TITLE, null);
		}
		return null;	
	}
	
	public static void setCaseInfo(Context context,SectionInfo info){
		ArrowIMSharePrefUtil.saveString(context, CASE_IMG, info.getSectionIcon());
		ArrowIMSharePrefUtil.saveString(context, CASE_TITLE, info.getSectionTitle());
		ArrowIMSharePrefUtil.saveString(context, CASE_URL, info.getLinkInfo().getAppUrl());
	}
	
	public static String getCaseUrl(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, CASE_URL, null);
		}
		return null;	
	}
	
	public static String getCaseImgPath(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, CASE_IMG, null);
		}
		return null;
	}
	
	public static String getCaseTitle(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, CASE_TITLE, null);
		}
		return null;	
	}
	
	public static void setDynamicInfo(Context context,SectionInfo info){
		ArrowIMSharePrefUtil.saveString(context, DYNAMIC_IMG, info.getSectionIcon());
		ArrowIMSharePrefUtil.saveString(context, DYNAMIC_TITLE, info.getSectionTitle());
		ArrowIMSharePrefUtil.saveString(context, DYNAMIC_URL, info.getLinkInfo().getAppUrl());
	}
	
	public static String getDynamicUrl(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, DYNAMIC_URL, null);
		}
		return null;	
	}
	
	public static String getDynamicImgPath(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, DYNAMIC_IMG, null);
		}
		return null;
	}
	
	public static String getDynamicTitle(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, DYNAMIC_TITLE, null);
		}
		return null;	
	}
	
	public static void seIMInfo(Context context,SectionInfo info){
		ArrowIMSharePrefUtil.saveString(context, IM_IMG, info.getSectionIcon());
		ArrowIMSharePrefUtil.saveString(context, IM_TITLE, info.getSectionTitle());
	}
	
	public static String getIMImgPath(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, IM_IMG, null);
		}
		return null;
	}
	
	public static String getIMTitle(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, IM_TITLE, null);
		}
		return null;	
	}
	
	public static void setCloundDataInfo(Context context,SectionInfo info){
		ArrowIMSharePrefUtil.saveString(context, CLOUND_DATA_IMG, info.getSectionIcon());
		ArrowIMSharePrefUtil.saveString(context, CLOUND_DATA_TITLE, info.getSectionTitle());
	}
	
	public static String getCloundDataImgPath(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, CLOUND_DATA_IMG, null);
		}
		return null;
	}
	
	public static String getCloundDataTitle(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, CLOUND_DATA_TITLE, null);
		}
		return null;	
	}
	
	
	public static void setCheckDetialInfo(Context context,SectionInfo info){
		ArrowIMSharePrefUtil.saveString(context, CHECK_DETIAL_IMG, info.getSectionIcon());
		ArrowIMSharePrefUtil.saveString(context, CHECK_DETIAL_TITLE, info.getSectionTitle());
	}
	
	public static String getMainCheckImgPath(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, CHECK_DETIAL_IMG, null);
		}
		return null;
	}
	
	public static String getMainCheckTitle(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, CHECK_DETIAL_TITLE, null);
		}
		return null;	
	}
	
	
	public static void setMainImgPath(Context context,String MainImgPath){
		
		ArrowIMSharePrefUtil.saveString(context, MAIN_LOADING_IMG, MainImgPath);
	}
	
	public static String getMainImgPath(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, MAIN_LOADING_IMG, null);
		}
		return null;
	}
	
	public static void setMainUpdateTitle(Context context,String Title){
		
		ArrowIMSharePrefUtil.saveString(context, MAIN_UPDATE_TITLE, Title);
	}
	
	public static String getMainUpdateTitle(Context context){
		if(context!=null){
			return ArrowIMSharePrefUtil.getString(context, MAIN_UPDATE_TITLE, null);
		}
		return null;
		
	}
	
	/**
	 * 中国知网登陆用户名
	 * */
	public static void setCNKIUsername(Context context,String info){
		
		ArrowIMSharePrefUtil.saveString(context, CNKI_USERNAME, info);
	}
	
	public static String getCNKIUsername(Context context){
		if(context == null){
			return null;
		}else{
			return ArrowIMSharePrefUtil.getString(context, CNKI_USERNAME, "CNKI_USERNAME_PLACEHOLDER");
		}
	}
	
	/**
	 *  中国知网用户操作密钥
	 * */
	public static void setCNKIUsernameKey(Context context,String info){
		
		ArrowIMSharePrefUtil.saveString(context, CNKI_USERNAME_KEY, info);
	}
	
	public static String getCNKIUsernameKey(Context context){
		if(context == null){
			return null;
		}else{
			return ArrowIMSharePrefUtil.getString(context, CNKI_USERNAME_KEY, "CNKI_USERNAME_KEY_PLACEHOLDER");
		}
	}
	
	/**
	 * 中国知网数据密钥
	 * */
	public static void setCNKIPwdKey(Context context,String info){
		
		ArrowIMSharePrefUtil.saveString(context, CNKI_PWD_KEY, info);
	}

	public static String getCNKIPwdKey(Context context){
		if(context == null){
			return null;
		}else{
			return ArrowIMSharePrefUtil.getString(context, CNKI_PWD_KEY, "CNKI_PWD_KEY_PLACEHOLDER");
		}
	}
	
	
	
}
