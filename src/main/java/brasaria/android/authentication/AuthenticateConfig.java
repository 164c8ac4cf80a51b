/*
 * Collects the request and response parameter keys, command ids, screen state names and server
 * endpoint URLs shared by the authentication code in this package, plus mutable static fields that
 * hold the current flow. Request keys carry the opm_req_ prefix and response keys opm_rep_, and
 * each COMMANDID value has a URL_ constant named for the same action, for example COMMANDID_LOGIN
 * "2" with URL_LOGIN. The connector "&" and subConnector "=" fit joining pairs as
 * key=value&key=value, while contentConnector "@" is a separate delimiter. Fields not marked
 * final, such as CURRENT_STATE, STEP, STEP_RECORD, USER_TYPE and both verification code contents,
 * exist once per class loader, so every reader sees the last write.
 */
package brasaria.android.authentication;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no instance state and no methods, so all members are reached statically. Protected members
 * are visible only inside brasaria.android.authentication and to subclasses. Public ones, such as
 * C2S_KEY, C2S_TOKEN, C2S_USERID, URL_LOG_OPEN, URL_LOG_ROLE and the S2C update keys, are
 * reachable from any package. STEP_RECORD is a HashMap keyed by step number and has no
 * synchronization of its own. STEP starts at 0, USER_TYPE starts as USER_TYPE_ORDINARY (0), and
 * RECORD_PASSWORD_STATE starts equal to RECORD_PASSWORD_STATE_SAVE.
 * IDENTIFYINGCODE_DEFAULT_CONTENT is null, so any code that reads it has to handle null.
 */
public class AuthenticateConfig {

	// 广播
	protected final static String BROADCAST_BRASARIA_AUTHENTICATION = "broadcast_brasaria_authentication";
	// 动作
	protected final static String ACTION_SEND_AUTHENTICATION_ACTIVITY = "brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY";
	// 界面切换标识
	protected final static String DIALOG_STATE = "dialog_state";
	// 界面显示的内容
	protected final static String DIALOG_MESSAGE = "dialog_message";
	// log类型
	protected final static String log_type = "log_type";
	// 游戏id
	protected final static String C2S_GAMEID = "opm_req_gameid";
	// 渠道id
	protected final static String C2S_CHANNELID = "opm_req_channelid";
	// 子渠道id
	protected final static String C2S_SUBCHANNELID = "opm_req_subchannelid";
	// 渠道密钥
	public final static String C2S_KEY = "opm_req_key";
	// 广播状态信息的key值
	protected final static String BROADCAST_KEY = "action";
	// 当前界面状态（登录、注册...）
	public static String CURRENT_STATE;
	// 首页
	public static String STATE_INDEX = "brasaria_authenticate_index";
	// 登录
	protected static String STATE_LOGIN = "brasaria_authenticate_login";
	// 注册
	protected static String STATE_REGISTER = "oupalm_authenticate_register";
	// 修改密码
	protected static String STATE_MODIFY_PASSWORD = "brasaria_authenticate_modify_passwrod";
	// 绑定手机号码
	protected static String STATE_BINDING = "oupalm_authenticate_binding";
	// 快速开始
	protected static String STATE_STARTQUICKLY = "oupalm_authenticate_start_quickly";
	// 找回密码
	protected static String STATE_FIND_PASSWORD = "oupalm_authenticate_find_password";
	// 成功与否
	protected static String STATE_RESULT = "oupalm_authenticate_result";
	// 用户信息
	protected static String STATE_USER_INFO = "oupalm_authenticate_user_info";
	// 服务器提示
	protected static String STATE_ALERT_FROM_SERVER = "oupalm_authenticate_alert_from_server";
	// 修改账号
	protected static String STATE_MODIFY_ACCOUNT = "brasaria_authenticate_modify_account";
	// 用户名
	protected final static String C2S_USERNAME = "opm_req_name";
	// 用户名(自定义)
	protected final static String C2S_USERNAME_CUSTOM = "opm_req_customname";
	// 用户密码
	protected final static String C2S_PASSWORD = "opm_req_password";
	// 用户密码(自定义)
	protected final static String C2S_PASSWORD_CUSTOM = "opm_req_newpwd";
	// 用户输入的验证码
	protected final static String C2S_VERIFICATION = "opm_req_verification";
	// 用户验证码标识
	protected final static String C2S_VERIFICATION_FLAG = "opm_req_flag";
	// 要修改的旧密码
	protected final static String C2S_PASSWORD_OLD = "opm_req_old_password";
	// 要修改的新密码
	protected final static String C2S_PASSWORD_NEW = "opm_req_new_password";
	
	// SDK类型
	protected final static String C2S_SDK_TYPE = "opm_req_platform";
	// 接口版本
	public final static String C2S_VERSION = "opm_req_version";
	// 手机号码
	protected final static String C2S_PHONE_NUM = "opm_req_phone_num";
	// 用户id
	public final static String C2S_USERID = "opm_req_userid";
	//时间戳
	public final static String C2S_TIME = "opm_req_time";
	//令牌
	public final static String C2S_TOKEN = "opm_req_token";
	//动态扩展参数
	protected final static String C2S_INFO = "opm_req_info";
	//区服ID
	public final static String C2S_ROLE = "opm_req_role";
	// 连接符（用于拼接String信息）
	public final static String connector = "&";
	// 子连接符
	public final static String subConnector = "=";
	// 字符编码
	public static String charsetName = "UTF-8";
	// log时间日志接口
	public static String URL_LOG_OPEN = "https://api.service.example/api/api_android.php?act=openLog";
	// 注册界面接口
	protected static String URL_REGISTER = "https://api.service.example/api/api_android.php?act=checkRegister";
	// 查询账号接口
	protected static String URL_GET_ACCOUNT = "";
	// 登录界面接口
	protected static String URL_LOGIN = "https://api.service.example/api/api_android.php?act=checkLogin";
	// 发送验证码接口
	protected static String URL_GET_IDENTIFYING_CODE = "https://api.service.example/api/api_android.php?act=getAuthCode";
	// 角色事件日志接口
	public static String URL_LOG_ROLE = "https://api.service.example/api/api_android.php?act=roleLog";
	
	// 绑定界面接口
	protected static String URL_BINDING = "https://api.service.example/api/api_android.php?act=bindPhone";
	// 找到密码界面接口
	protected static String URL_FIND_PASSWORD = "https://api.service.example/api/api_android.php?act=findPwd";
	// 修改密码界面接口
	protected static String URL_MODIFY_PASSWORD = "https://api.service.example/api/api_android.php?act=editPwd";
	// 用户修改账号界面接口
	protected static String URL_MODIFY_ACCOUNT = "https://api.service.example/api/api_android.php?act=editAccount";
	// 快速开始界面接口
	protected static String URL_START_QUICKLY = "https://api.service.example/api/api_android.php?act=oneRegister";
	// 快速开始登陆确认接口
	protected static String URL_CONFIRM_IN_STARTQUICKLY = "https://api.service.example/api/api_android.php?act=checkOneUser";
	// 内容连接符
	public static String contentConnector = "@";
	// 默认界面键值对
	public final static String KEY_DEFAULT = "default";

	// -------------------------服务器返回参数值-------------------------
	protected final static String SDK_TYPE = "2";
	// 接口名称值（登录、注册...）
	public final static String S2C_COMMANDID = "opm_rep_interid";
	// 更新数据类型 0建议更新 1强制更新
	public final static String S2C_TYPE = "opm_rep_type";
	// 更新标题
	public final static String S2C_UPDATE_TITLE = "opm_rep_title";
	// 更新内容
	public final static String S2C_UPDATE_CONTENT = "opm_rep_body";
	// 更新地址
	public final static String S2C_UPDATE_URL = "opm_rep_url";
	// 用户id
	protected final static String S2C_USERID = "opm_rep_userid";
	// 用户名
	protected final static String S2C_USERNAME = "opm_rep_name";
	// 手机号码
	protected final static String S2C_PHONENUM = "opm_rep_phone_num";
	// 密码
	protected final static String S2C_PASSWORD = "opm_rep_password";
	// 时间戳
	protected final static String S2C_TIME = "opm_rep_time";
	// 令牌
	protected final static String S2C_TOKEN = "opm_rep_token";
	// 渠道密钥
	protected final static String S2C_CHANNEL_KEY = "opm_rep_channel_key";
	// 返回的验证码标识
	public final static String S2C_IDENTIFYINGCODE_TYPE = "opm_rep_flag";
	// 返回的验证码内容
	protected final static String S2C_IDENTIFYINGCODE_CONTENT = "opm_rep_num";
	// 返回的错误提示
	protected final static String S2C_ALERT_FROM_SERVER = "opm_rep_string";
	// -----------------------服务器返回参数值-----------------------
	// 用户类型 普通注册
	protected static final int USER_TYPE_ORDINARY = 0;
	// 用户类型 快速开始
	protected static final int USER_TYPE_STARETQUICKLY = 1;
	// 验证码标识 找回密码
	protected static final String IDENTIFYINGCODE_FIND_PASSWORD = "1";
	// 验证码标识 绑定手机号码
	protected static final String IDENTIFYINGCODE_BINDING = "2";
	// 默认无验证码
	protected static final String IDENTIFYINGCODE_DEFAULT_CONTENT = null;
	// 获取绑定手机号码的验证码
	protected static String IDENTIFYINGCODE_BINDING_CONTENT = "";
	// 找回密码的验证码
	protected static String IDENTIFYINGCODE_FIND_PASSWORD_CONTENT = "";
	// 设置默认用户类型为0
	protected static int USER_TYPE = USER_TYPE_ORDINARY;

	// ----------------------------请求参数值-----------------------------
	// 注册
	protected final static String COMMANDID_REGISTER = "1";
	// 登录
	protected final static String COMMANDID_LOGIN = "2";
	// 修改密码
	protected final static String COMMANDID_MODIFY_PASSWORD = "3";
	// 获取验证码
	protected final static String COMMANDID_GET_IDENTIFYING_CODE = "4";
	// 找回密码
	protected final static String COMMANDID_FIND_PASSWORD = "5";
	// 手机绑定
	protected final static String COMMANDID_BINDING = "6";
	// 快速开始
	protected final static String COMMANDID_START_QUICKLY = "7";
	// 用户修改账号
	protected final static String COMMANDID_MODIFY_ACCOUNT = "8";
	// log时间日志
	public final static String COMMANDID_LOG_OPEN = "9";
	// 角色事件日志
	protected final static String COMMANDID_LOG_ROLE = "10";
	// 快速开始登陆确认
	protected final static String COMMANDID_CONFIRM_IN_STARTQUICKLY = "11";
	
	// 更新标识
	public final static String UPDATE_TYPE_SUGGEST = "0";
	/**
	 * UPDATE_TYPE_SUGGEST "0" and this "1" are the two values that the S2C_TYPE comment describes:
	 * 0 means an update is suggested and 1 means it is forced. Both are Strings, so they match
	 * server text exactly: "1" equals this constant but "01" or " 1" does not. Any third value
	 * from the server fits neither constant.
	 */
	public final static String UPDATE_TYPE_FORCE = "1";
	
	// 步骤记录集合
	protected static Map<Integer, String> STEP_RECORD = new HashMap<Integer, String>();
	// 当前步骤
	protected static int STEP = 0;
	// 记录的界面状态
	protected static String STATE_CURRENT = "";
	// 记住密码状态
	protected static String RECORD_PASSWORD_STATE = "save";
	// 记住密码保存
	protected static final String RECORD_PASSWORD_STATE_SAVE = "save";
	// 记住密码不保存
	protected static final String RECORD_PASSWORD_STATE_UNSAVE = "unsave";
}
