/*
 * Hosts the game. At creation it takes a wake lock, derives screen-to-design scale factors, puts a
 * GameView in an absolute layout sized to an 800x480 design, registers an accelerometer listener
 * and initialises the Brasaria SDK. The instance is kept in a static field, and static getters let
 * other classes reach the view, scales and sensor buffers. Lifecycle callbacks pause and resume
 * the GameView together with the wake lock and sensor registration. onActivityResult passes SDK
 * login results to AccountInfo, AccountStorage and LoginManager, and pay2 builds a payment request
 * from the logged-in user id, server area and role.
 */
package com.zalrovik.game.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import java.util.List;

import brasaria.android.authentication.UserData;
import brasaria.android.charging.BrasariaSDK;

import unnamed.DebugLog;
import unnamed.RoleData;
import unnamed.AccountStorage;
import unnamed.AccountInfo;
import unnamed.LoginManager;
import unnamed.ServerData;
import unnamed.DeviceUtil;
import unnamed.GameView;
import unnamed.ChannelManager;
import unnamed.SdkInitListener;
import unnamed.LoginTask;
import unnamed.PayCallback;
import unnamed.ExitConfirmListener;
import unnamed.ExitCancelListener;
import unnamed.GameSensorListener;
import unnamed.SampleBuffer;
import unnamed.ChannelConfig;

/**
 * 游戏入口activity
 * @类名: GameActivity
 */
public class GameActivity extends Activity{
	
	//游戏视图
	private GameView gameView;
	
	//单例
	private static GameActivity instance;
	
	//唤醒锁
	private PowerManager.WakeLock wakeLock;
	
	//设计分辨率
	private static int designWidth;
	private static int designHeight;
	
	//屏幕分辨率
	private static int screenWidth;
	private static int screenHeight;
	
	//宽高缩放比例
	private static float widthScale;
	private static float heightScale;
	
	//系统控件--绝对定位布局
	public static AbsoluteLayout layout;
	
	//是否初始化
	private boolean initialized;
	
	/**
	 * The manager is fetched in initSensors; the listener is registered in registerSensors and
	 * unregistered in onPause.
	 */
	private SensorManager sensorManager;
	private SensorEventListener sensorListener;
	
	//传感器是否已经注册
	private boolean sensorRegistered;
	
	/**
	 * The three buffers are created in initSensors and exposed through getAccelBuffer,
	 * getGyroBuffer and getMagnetBuffer.
	 */
	private SampleBuffer accelBuffer;
	
	private SampleBuffer gyroBuffer;
	
	private SampleBuffer magnetBuffer;
	
	/**
	 * Cached from DeviceUtil.isSupported() in initDisplayMetrics.
	 */
	private static boolean isSupported;
	
	/**
	 * Set from the brasaria_uid extra on a successful login and cleared in restoreLastUser; pay2
	 * uses it as the payer string.
	 */
	private String userId;
	
	public static GameView getGameViewOf(GameActivity activity) {
		return activity.gameView;
	}
	
	/**
	 * Builds the pay extra as semicolon-separated key=value pairs, with the area id truncated to
	 * int; area 3, role 42 and goods 7 give "areaId=3;roleId=42;channelId=17;goodsId=7".
	 */
	private String buildPayExtra(int goodsId){
		return "areaId="+(int)ServerData.areaId+";roleId="+RoleData.getInstance().getRoleId()+";channelId=17;goodsId="+goodsId;
	}

	/**
	 * Stores the flag on the given activity and returns the same value, so a caller can set and
	 * test it in one expression.
	 */
	public static boolean setInitialized(GameActivity activity,boolean initialized) {
		activity.initialized = initialized;
		return initialized;
	}
	
	public static SampleBuffer getAccelBuffer(GameActivity activity) {
		return activity.accelBuffer;
	}

	public static SampleBuffer getGyroBuffer(GameActivity activity) {
		return activity.gyroBuffer;
	}

	public static SampleBuffer getMagnetBuffer(GameActivity activity) {
		return activity.magnetBuffer;
	}

	public static int getDesignWidth() {
		return designWidth;
	}

	public static int getDesignHeight() {
		return designHeight;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static float getWidthScale() {
		return widthScale;
	}

	public static float getHeightScale() {
		return heightScale;
	}
	
	public static boolean isSupported() {
		return isSupported;
	}

	/**
	 * Returns the activity that last ran onCreate, or null before any has.
	 */
	public static GameActivity getInstance(){
		return instance;
	}
	
	/**
	 * 初始化SDK
	 */
	private void initSdk() {
		// Called last in onCreate, after the view and sensors exist.
		BrasariaSDK.defaultSDK().init(this, new SdkInitListener(this));
	}
	
	/**
	 * 创建绝对定位布局
	 */
	private void createLayout() {
		// The layout is sized in design pixels, not screen pixels, so initDisplayMetrics must run
		// first; otherwise both dimensions are still 0.
		layout = new AbsoluteLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(designWidth, designHeight));
	}
	
	/***
	 * 初始化设备分辨率
	 * 横向宽度,纵向高度--像素
	 */
	private void initDisplayMetrics() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// A 1280x720 screen gives widthScale 1.6 and heightScale 1.5.
		widthScale = (float) screenWidth / 800.0f;
		heightScale = (float) screenHeight / 480.0f;
		designWidth = 800;
		designHeight = 480;
		
		isSupported = DeviceUtil.isSupported();
	}
	
	private void showExitDialog(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("提示");
		alert.setMessage("您确定退出游戏吗？");
		alert.setPositiveButton("确定", new ExitConfirmListener(this));
		alert.setNegativeButton("取消", new ExitCancelListener(this));
		alert.show();
	}
	
	/**
	 * Only resultCode 100 is handled. Inside it, the brasaria_auth_state extra selects the case,
	 * and a missing extra reads as -1, which matches no case.
	 */
	private void handleLoginResult(int requestCode, int resultCode, Intent data){
		DebugLog.print("onActivityHuanChangLogin====================="+"resultCode:"+resultCode);
		if (resultCode == 100) {
			int auth_state = data.getIntExtra("brasaria_auth_state", -1);
			if (auth_state == 111) {// 登录成功
				
				String strU = data.getStringExtra("brasaria_uid");
				String strToken = data.getStringExtra("brasaria_token");
				userId = strU;
				
				AccountInfo accountInstance = AccountInfo.getInstance();
				
				// For a returning account, the SDK user's current name and password are copied
				// into AccountInfo and saved before the login is passed on.
				if(!accountInstance.isFirstLogin()){
					UserData user = BrasariaSDK.defaultSDK().user;
					String userName = user.getName();
					String password = user.getPassword();
					
					accountInstance.setUserName(userName);
					accountInstance.setPassword(password);
					
					AccountStorage.save();
					DebugLog.print("登录完毕_userName:"+userName+"___uid:"+user.userId);
				}
				
				DebugLog.print("登录完毕_uid:"+strU);
				// Runs for both first and repeat logins.
				LoginManager.getInstance().onSdkLogin(strToken,strU);
				
			} else if (auth_state == 113) {// 取消认证
				DebugLog.print("取消认证操作");
				
				if(gameView != null){
					gameView.onLoginCancelled();
				}
				
			} else if (auth_state == 112) {
				// State 112 only logs the brasaria_auth_result text.
				String s = data.getStringExtra("brasaria_auth_result");
				DebugLog.print("result:" + s);
			}
		}
	}
	
	private void handleOtherResult(int requestCode, int resultCode, Intent data){
		
	}
	
	private void initSensors(){
		accelBuffer = new SampleBuffer(30);
		gyroBuffer = new SampleBuffer(30);
		magnetBuffer = new SampleBuffer(30);
		
		sensorListener = new GameSensorListener(this);
		
		// registerSensors reads this manager, so initSensors must run before it, as it does in
		// onCreate.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		
	}
	
	/**
	 * Prefills the SDK user with the stored account name. The stored password is passed only when
	 * the SDK user's status is true; otherwise an empty password is set. userId stays null until
	 * the next successful login, and a LoginTask is posted to the UI thread.
	 */
	public void restoreLastUser(){
		AccountInfo accountInstance = AccountInfo.getInstance();
		if(accountInstance.isFirstLogin()){
			DebugLog.print("安装完游戏后。。。用户第一次登录游戏。。说明用户没有安装过老的端。");
		}else{
			String lastUserName = accountInstance.getUserName();
			String lastPass = accountInstance.getPassword();
			DebugLog.print("安装完游戏后。。。用户第N次登录游戏。说明用户安装过老的端。。lastUserName:"+lastUserName);
			
			UserData user = BrasariaSDK.defaultSDK().user;
			
			DebugLog.print("AAA===user:"+user);
			if(!user.getStatus()){
				DebugLog.print("小阿哥===无记住密码。不显示密码");
				user.setAccount(lastUserName, "");
			}else{
				DebugLog.print("小阿哥===有记住密码。显示密码");
				user.setAccount(lastUserName, lastPass);
			}
		}
		
		userId = null;
		
		runOnUiThread(new LoginTask(this));
	}
	
	public void pay2(float price,int id,int count){
		String marketed_juese="";
		String marketed_areaid=""+(int)ServerData.areaId;//区服
		String extra=buildPayExtra(id);
		String gameCurrencyName =count+"金币";
		
		// The payer string is userId followed by an empty string.
		marketed_juese = userId+marketed_juese;
		
		DebugLog.print("SDK的userID:"+marketed_juese);
		
		// Price is truncated to int, so 6.9 is sent as 6, and PayCallback receives the goods id.
		BrasariaSDK.defaultSDK().pay(this,marketed_juese,marketed_areaid, extra,gameCurrencyName, (int)(price),new PayCallback(this,id));
		
	}
	
	public void reloadUser(){
		restoreLastUser();
	}
	
	public GameView getGameView(){
		return gameView;
	}
	
	public void acquireWakeLock(){
		// Holds the lock for at most 600000 ms (ten minutes). Because the lock is not reference
		// counted, repeated calls from onCreate and onResume keep a single hold, which the one
		// release in onPause drops.
		wakeLock.acquire(600000);
	}
	
	public void registerSensors(){
		// Cleared first, so the flag is true only when this call registered the first listed
		// accelerometer.
		sensorRegistered = false;
		List<Sensor>gravitySensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER); //取得重力感应器
		if(gravitySensors.size() == 0){
			DebugLog.print("没有重力感应器安装");
		}else{
			Sensor gravitySensor = gravitySensors.get(0);
			if(!sensorManager.registerListener(sensorListener, gravitySensor, SensorManager.SENSOR_DELAY_GAME)){
				DebugLog.print("注册监听器--传感器---失败");
			}else{
				sensorRegistered = true;
				DebugLog.print("注册监听器--传感器---成功");
			}
		}
	}
	
	public boolean isInitialized(){
		return initialized;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are routed only when a channel config exists. Login type 1 goes to
		// handleLoginResult; any other type goes to handleOtherResult, which does nothing.
		ChannelConfig config = ChannelManager.getInstance().getChannelConfig();
		if(config!=null){
			if (config.getLoginType() == 1) {
				handleLoginResult(requestCode, resultCode, data);
			}else{
				handleOtherResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceStates){
		super.onCreate(savedInstanceStates);
		
		// Later activities overwrite this static field.
		this.instance = this;
		
		PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen and keyboard bright, and ACQUIRE_CAUSES_WAKEUP turns the
		// screen on when the lock is acquired.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "lockflag");
		wakeLock.setReferenceCounted(false);
		acquireWakeLock();
		
		DeviceUtil.setup(this, true);
		
		// Order matters: the metrics set designWidth and designHeight for createLayout, and the
		// layout must exist before gameView is added.
		initDisplayMetrics();
		createLayout();
		
		gameView = new GameView(this);
		layout.addView(gameView);
		setContentView(layout);
		
		initSensors();
		registerSensors();
		
		initSdk();
		
		DebugLog.print("onCreate............GameActivity.........");
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		wakeLock = null;
		
		DebugLog.print("GameActivity...onDestroy..."+this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is consumed and opens the exit confirmation instead of closing the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showExitDialog();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		
		// Pausing the game, releasing the wake lock and unregistering the sensor listener are
		// undone in onResume.
		gameView.pauseGame();
		
		wakeLock.release();
		
		sensorManager.unregisterListener(sensorListener);
		sensorRegistered = false;
		
		DebugLog.print("onPause...");
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		gameView.resumeGame();
		
		acquireWakeLock();
		
		// Re-registers when onPause cleared the flag or an earlier registration failed.
		if(!sensorRegistered){
			registerSensors();
		}
		
		DebugLog.print("onResume...");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		DebugLog.print("onStart...this:"+this);
	}

	@Override
	protected void onStop(){
		super.onStop();
		
		DebugLog.print("onStop...");
	}
}
