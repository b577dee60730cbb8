/*
 * Base manager that exposes the SDK operations the game calls. Most are empty hooks that
 * subclasses override. The few default bodies report back to the Unity object "SDK_Object" through
 * UnitySendMessage, always with an empty payload. Init must run first, because it captures the
 * activity Unity is hosting into _activity. LoginRapidly and OnQuitGame route into other hooks
 * (OnLoginSuccess and ReleaseResource), so overriding those hooks changes the results. Two nested
 * enums map integer codes to constants, and their valueOf(int) returns null for any unknown code.
 */
package com.dm.lhwj.tw.sdk;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/// <summary>
/// sdk普通管理类
/// </summary>
public class CommonSDKManager {

	/// <summary>
	/// 渠道标签
	/// </summary>
	protected String _platformType = "";

	/// <summary>
	/// 支付结果通知URL
	/// </summary>
	protected String _notifyUrl = "";

	/// <summary>
	/// Unity组件
	/// </summary>
	public Activity _activity;

	protected final String TAG = "Bleach";

	/// <summary>
	/// 发送消息给Unity
	/// </summary>
	protected final String UNITY_OBJECT = "SDK_Object";

	
	/// <summary>
	/// 初始化
	/// </summary>
	public void Init() {
		// _activity stays null until this runs, because it is only read from
		// UnityPlayer.currentActivity here.
		_activity = UnityPlayer.currentActivity;
	}

	/// <summary>
	/// （sdk）登录
	/// </summary>
	public void Login(String sdk) {
	}

	/// <summary>
	/// 支付
	/// </summary>
	/// <param name="price">价格</param>
	/// <param name="goodsId">产品Id</param>
	/// <param name="goodsCount">购买数量</param>
	/// <param name="goodsName">商品信息</param>
	/// <param name="info">扩展信息</param>
	public void Pay(final int price, final int goodsId, final int goodsCount,
	                String goodsName, String info) {
	}


	/// <summary>
	/// 登出
	/// </summary>
	public void Logout() {
	}

	/// <summary>
	/// 登出
	/// </summary>
	public void OnLogout() {
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnLogout", "");
	}

	/// <summary>
	/// 进入个人中心
	/// </summary>
	public void ShowCenter() {
	}

	/// <summary>
	/// 快速登陆
	/// </summary>
	public void LoginRapidly() {
		// Reports success at once without any SDK call. OnLoginSuccess is empty here, so nothing
		// reaches Unity unless a subclass overrides it.
		OnLoginSuccess();
	}

	/// <summary>
	/// 向后台上传角色信息
	/// </summary>
	/// <param name="jsonInfo">Json info.</param>
	public void SendRoleInfo(String jsonInfo) { 
	}

	/// <summary>
	/// 发送服务器的统计信息
	/// </summary>
	/// <param name="type">Type.</param>
	public void SendStatisticsEvent(int type) { 
	}

	/// <summary>
	/// 登录成功
	/// </summary>
	public void OnLoginSuccess() {
	}
	

	/// <summary>
	/// 登录失败
	/// </summary>
	public void OnLoginFailed() {
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnLoginFailed", "");
	}
	
	/// <summary>
	/// 支付成功
	/// </summary>
	public void OnPaySuccess() {
	}
	
	/// <summary>
	/// 支付失败
	/// </summary>
	public void OnPayFailed() {
	}

	/// <summary>
	/// 分享
	/// </summary>
	/// <param name="title">标题</param>
	/// <param name="content">描述</param>
	/// <param name="icon">链接</param>
	public void Share(String title, String content, String icon) { 
	}		

	/// <summary>
	/// 每当程序进入退出
	/// </summary>
	/// <param name="ispaused">true 退出</param>
	public void OnApplicationPause(boolean ispaused) {
	
	}

	/// <summary>
	/// 退出游戏
	/// </summary>
	public void QuitGame() {
		// Does not exit by itself. It only sends OnNo3rdExiterProvide to the Unity object and
		// leaves the reaction to the Unity side.
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnNo3rdExiterProvide", "");
	}

	/// <summary>
	/// 退出游戏
	/// </summary>
	public void OnQuitGame() {
		// Resources are released before Unity hears OnQuitGame, so the Unity handler runs after
		// cleanup.
		ReleaseResource();
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnQuitGame", "");
	}

	/// <summary>
	/// 渠道标签
	/// </summary>
	/// <returns>The label.</returns>
	public String GetChannelLabel() {
		// Stays "" unless a subclass assigns _platformType.
		return _platformType;
	}

	/// <summary>
	/// 释放资源
	/// </summary>
	public void ReleaseResource() {
	}
	
	/// <summary>
	/// 统计信息类型。
	/// </summary>	
	enum StatisticsEventType {
		None           (0x0000),              
		PaySuccess     (0x0001),          //支付成功
		GameLoaded     (0x0002),          //游戏加载完毕
		LoginSuccess   (0x0003),          //登录成功
		;
		
		private int value = 0; 	
		
		private StatisticsEventType(int value) {     
			this.value = value;
		}
		
		/**
		 * Overloads the built-in valueOf(String) with an exact-code lookup. For example,
		 * valueOf(2) gives GameLoaded, while valueOf(7) falls through the switch and returns null.
		 */
		public static StatisticsEventType valueOf(int value) {
			StatisticsEventType tag = null;

			switch (value) {
			case  0x0000: 
				tag = None;
				break;
			case  0x0001: 
				tag = PaySuccess;
				break;
			case  0x0002: 
				tag = GameLoaded;
				break;
			case  0x0003: 
				tag = LoginSuccess;
				break;
			}

			return tag;
		}
		
		public int value() {     
			return this.value;     
		}    
		/**
		 * The capital T means this does not override Object.toString. String concatenation still
		 * prints the constant name, such as "PaySuccess", and this method gives "1".
		 */
		public String ToString(){
			return String.valueOf(this.value);
		}
		
	}

	/// <summary>
	/// 角色信息更新的类型。
	/// </summary>						 
	enum RoleInfoType {  						
		None           (0x0000),     								//无效
		Login          (0x0001),   									//登录
		CreatePlayer   (0x0002),     								//创建角色
		LevelUp        (0x0004),     								//等级变更
		QuitGame       (0x0008),            						//退出游戏	
		;
		
		private int value = 0; 	
		
		private RoleInfoType(int value) {     
			this.value = value;
		}
		
		/**
		 * Matches only single codes. The values look like bit flags, but a combined code such as
		 * 0x0003 (Login plus CreatePlayer) returns null.
		 */
		public static RoleInfoType valueOf(int value) {
			RoleInfoType tag = null;

			switch (value) {
			case  0x0000: 
				tag = None;
				break;
			case  0x0001: 
				tag = Login;
				break;
			case  0x0002: 
				tag = CreatePlayer;
				break;
			case  0x0004: 
				tag = LevelUp;
				break;
			case  0x0008: 
				tag = QuitGame;
				break;
			}

			return tag;
		}
		
		public int value() {     
			return this.value;     
		}    
		public String ToString(){
			return String.valueOf(this.value);
		}
		
	}
	

	protected final int GAME_RATE =  10;
}
