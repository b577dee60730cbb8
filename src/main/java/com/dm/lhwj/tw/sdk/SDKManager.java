/*
 * Holds one shared manager that the Unity side calls for login, payment, sharing and
 * expansion-file download, and each call is passed to a per-service helper created in Init. Login
 * stores the chosen login type, which later picks the channel alias in OnLoginSuccess and the path
 * taken in Logout. Google sign-in finishes in onActivityResult, which stores the account through
 * SetUserInfo before reporting success. Results go back to Unity as JSON strings sent to the
 * GameObject "SDK_Object". Init must run before any other call, because every helper field is null
 * until then.
 */
package com.dm.lhwj.tw.sdk;

import android.content.Intent;
import android.util.Log;

import com.dm.lhwj.tw.sdk.Downloader.ObbDownloaderSDK;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager extends CommonSDKManager {

    private final String LOGINTYPE_GOOGLE = "google";
    private final String LOGINTYPE_FACEBOOK  = "facebook";
    /**
     * Channel identifiers sent to Unity on login success. The value string, not the constant name,
     * is what leaves the class.
     */
    private enum PLATFORM_ALIAS
    {
        Google_Sign("pf_android_googleplay_entw3"),
        Goole_Pay("payload_googleplay"),
        Facebook_Sign("pf_android_facebook");

        private String value;
        PLATFORM_ALIAS(String value) {
            this.value = value;
        }
    }

    private static SDKManager _instance = null;
    private FacebookSDK _facebookSDK;
    private GoogleSDK _googleSDK;
    private ObbDownloaderSDK _obbDownloaderSDK;
    private KochavaSDK _kochavaSDK;
    private XsollaMineSDK _xsollaMineSDK;

    public SDKManager() {
        _notifyUrl = "";
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static SDKManager getInstance() {
        if (_instance == null) {
            _instance = new SDKManager();
        }
        return _instance;
    }

    private String loginType = "";

    @Override
    public void Init() {
        Log.d("Unity", "SDKManager Init");
        super.Init();

        // The BuglySDK object is not kept; only its constructor runs. The expansion-file check
        // starts inside Init, so any needed download begins during initialization.
        new BuglySDK(_activity);
        _googleSDK = new GoogleSDK(_activity);
        _facebookSDK = new FacebookSDK(_activity);
        _obbDownloaderSDK = new ObbDownloaderSDK(_activity);
        _obbDownloaderSDK.checkXAPKZipFiles_Export();
        _xsollaMineSDK = new XsollaMineSDK(_activity);
        _kochavaSDK = new KochavaSDK(_activity);
    }

    @Override
    public void Login(String params) {
        // The raw parameter is kept as loginType even when it matches neither known type. In that
        // case OnLoginSuccess returns without sending anything.
        loginType = params;
        Log.d("Unity", "SDKManager::Login loginType:|" + loginType + "|  |facebook|  " + loginType.equals(LOGINTYPE_FACEBOOK));
        if (loginType.equals(LOGINTYPE_GOOGLE)) {
            _googleSDK.Login();
        } else if (loginType.equals(LOGINTYPE_FACEBOOK)) {
            _facebookSDK.Login();
        }
        else
        {
            Log.d("Unity", "SDKManager::Login not have platform width:" + params);
        }
    }

    public void InitMHelper(String base64EncodedPublicKey, String googleProductStr)
    {
        _googleSDK.InitMHelper(base64EncodedPublicKey, googleProductStr);
    }

    @Override
    public void Pay(final int total,final int productId, int cnt, final String payload, String url) {
        // The purchase runs on the UI thread, and only productId and payload reach the Google
        // helper.
        _activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                _googleSDK.BuyItem(productId, payload);
            }
        });
    }

    public void XsollaPay(final String token){
        _xsollaMineSDK.openShop(token);
    }

    @Override
    public void Share(String title, String description, String url) {
        _facebookSDK.Share(title, description, url);
    }

    @Override
    public void Logout() {
        // Only a facebook login calls a helper logout. OnLogout runs in every case, including an
        // empty loginType.
        if (loginType.equals(LOGINTYPE_GOOGLE)) {
        } else if (loginType.equals(LOGINTYPE_FACEBOOK  )) {
            _facebookSDK.Logout();
        }
        OnLogout();
    }
    private String _idToken = "";
    private String _userName = "";
    private String _uid ="";

    public void SetUserInfo(String idToken,String userName,String uid)
    {
        _idToken = idToken;
        _userName = userName;
        _uid = uid;
    }

    @Override
    public void OnLoginSuccess() {
        Log.d("Unity", "SDKManager::OnLoginSuccess");
        // channelid, channeluid and channellabel all carry the same alias, while productcode and
        // customparams stay empty. username, uid and token come from the last SetUserInfo call.
        String channelType;
        if (loginType.equals(LOGINTYPE_GOOGLE)) {
            channelType = PLATFORM_ALIAS.Google_Sign.value;
        } else if (loginType.equals(LOGINTYPE_FACEBOOK)) {
            channelType = PLATFORM_ALIAS.Facebook_Sign.value;
        } else {
            return;
        }
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("username", _userName);
            jsonobj.put("uid", _uid);
            jsonobj.put("channelid", channelType);
            jsonobj.put("productcode","");
            jsonobj.put("token", _idToken  );
            jsonobj.put("channeluid", channelType);
            jsonobj.put("customparams","");
            jsonobj.put("channellabel",channelType );
            Log.d("Unity", "SDKManager OnLoginSuccess jsonobj");
            UnityPlayer.UnitySendMessage("SDK_Object","OnLoginSuccess",jsonobj.toString());
        } catch (JSONException ex) {
            Log.d("Unity", "OnLoginSuccess logintype:" + loginType + "  error:" + ex.getMessage());
        }
    }

    public void OnGoogleIabPurchaseFinished(final String purchaseData, final  String dataSignature, final  String payload,final String price)
    {
        JSONObject jsonobj = new JSONObject();
        // The puts run before the two RecordPurchase calls, so a JSONException skips recording the
        // price as well as the Unity message.
        try {
            jsonobj.put("purchaseData",purchaseData);
            jsonobj.put("dataSignature",dataSignature);
            jsonobj.put("payload",payload);
            Log.d("Unity", "OnGoogleIabPurchaseFinished");
            _kochavaSDK.RecordPurchase(price);
            _facebookSDK.RecordPurchase(price);
            UnityPlayer.UnitySendMessage("SDK_Object","OnGoogleIabPurchaseFinishdSuccess",jsonobj.toString());

        } catch (JSONException ex) {
            Log.d("Unity", "OnGoogleIabPurchaseFinished error:" + ex.getMessage());
        }
    }

    public void ConsumeGoogleGoogls()
    {
        _googleSDK.ConsumeGoogleGoogls();
    }

    public void OnConsumeFinished(final String payload,final String orderId, final String productId, final String price)
    {
        // The keys are lowercase "productid" but camelCase "orderId", and Unity must read these
        // exact names.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productid",productId);
            jsonObject.put("orderId",orderId);
            jsonObject.put("price",price);
            jsonObject.put("payload",payload);
            Log.d("Unity", "OnGoogleIabPurchaseFinished");

            UnityPlayer.UnitySendMessage("SDK_Object","OnGoogleConsumeFinished",jsonObject.toString());
        }catch (JSONException ex){
            Log.d("Unity", "OnConsumeFinished error:" + ex.getMessage());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Unity", "onActivityResult:" + requestCode + "," + resultCode);
        // The request code decides the route: Google sign-in, Google purchase, or the facebook
        // callback manager.
        if (requestCode == _googleSDK.RC_SIGN_CODE)
        {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.d("Unity", "onActivityResult:GET_TOKEN:success:"+ result.getStatus().isSuccess());
            if (result.isSuccess())
            {
                // The account's ID token, display name and ID become the user info before
                // OnLoginSuccess builds its message from them.
                SetUserInfo(result.getSignInAccount().getIdToken(),result.getSignInAccount().getDisplayName(),result.getSignInAccount().getId());
                Log.d("Unity", "google sign success" );
                OnLoginSuccess();
            }else
            {
                Log.d("Unity", "google sign failed:" );
            }
        }else if (requestCode == _googleSDK.RC_PAY_CODE)
        {
            // Purchase results reach the billing helper only when mHelper exists; otherwise the
            // result is dropped.
            if (_googleSDK.mHelper != null){
                if (!_googleSDK.mHelper.handleActivityResult(requestCode, resultCode, data)) {
                    Log.d("Unity", "google pay is success");
                }else
                {
                    Log.d("Unity", "google pay is failed");
                }
            }
        }else if (requestCode == _facebookSDK.RC_SIGN_CODE || requestCode == 64207) {//facebook login and share request Ids
            // Codes other than the four handled here are ignored.
            _facebookSDK.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void OnShareSuccess(){
        UnityPlayer.UnitySendMessage("SDK_Object","OnShareSuccess","Share success");
    }


    public void OnDestroy()
    {
        _googleSDK.IabHelperDestroy();
    }



    /**
     * Forwards activity start and stop so the downloader client connects and disconnects along
     * with the activity.
     */
    public void onStart() {
        _obbDownloaderSDK.onStart();
    }

    public void onStop() {
        _obbDownloaderSDK.onStop();
    }

    @Override
    public void ReleaseResource() {
    }

    ///////////////////////////////////////////obb下载//////////////////////////////////////////////////////////

    public void setFlagsDownloadOverCellular_Export(){
        // These wrappers pass straight to the downloader, and the cellular and pause calls need
        // its service connection to exist first.
        _obbDownloaderSDK.setFlagsDownloadOverCellular_Export();
    }

    public void openWifiSetting_Export() {
        _obbDownloaderSDK.openWifiSetting_Export();
    }

    public void setDownloadState_Export(boolean pause) {
        _obbDownloaderSDK.setDownloadState_Export(pause);
    }

    public String getObbFilePath_Export() {
       return _obbDownloaderSDK.getObbFilePath_Export();
    }
}
