/*
 * Receives WeChat's responses to the game's login and share requests and turns them into callbacks
 * to the Cocos side through SoulSdk.sendCocosAdsCallback. WeChat starts this activity or hands it
 * a new intent, and the shared SGConstants.wxApi dispatches that intent to onReq or onResp. onResp
 * picks a callback name and a JSON payload from the response type and error code and shows a toast
 * for failures. It then clears SoulSdk.isJumpToWXActivity and finishes the activity.
 */
package com.tallanex.pinball.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.soul.sdk.utils.SGDebug;
import com.soul.sdk.utils.json.KJSONObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.SoulSdk;
import org.cocos2dx.javascript.constant.SGConstants;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the intent and calls back onReq or onResp on this activity.
        SGConstants.wxApi.handleIntent(getIntent(), this);
    }

    /**
     * Requests coming from WeChat are ignored and do not finish the activity.
     */
    public void onReq(BaseReq baseReq) {
    }

    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // For a failed login the payload carries the error code under "code" and the error
            // text under "msg".
            KJSONObject jsonObject = KJSONObject.createJsonObject();
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            jsonObject.put("code", resp.errCode);
            jsonObject.put("msg", baseResp.errStr);
            String json = jsonObject.toString();
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(this, "拒绝授权", Toast.LENGTH_SHORT).show();
                    SoulSdk.sendCocosAdsCallback("weChatFailCall", json);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show();
                    SoulSdk.sendCocosAdsCallback("weChatFailCall", json);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // On success the payload instead carries the authorization code under "code"
                    // and is sent as weChatCall.
                    String code = resp.code;
                    SGDebug.print_i("授权成功：" + code);
                    KJSONObject obj =KJSONObject.createJsonObject();
                    obj.put("code", code);
                    SoulSdk.sendCocosAdsCallback("weChatCall", obj.toString());
                    break;
                default:
                    String errMessage = "授权失败：" + baseResp.errCode;
                    SGDebug.d(errMessage);
                    Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                    SoulSdk.sendCocosAdsCallback("weChatFailCall", json);
                    break;
            }
        }else if(baseResp.getType()==ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            // For sharing, only success reaches the game, as weChatShareCall; denial, cancellation
            // and other errors only show a toast.
            switch (baseResp.errCode) {
                //用户拒绝分享
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(this, "拒绝分享", Toast.LENGTH_SHORT).show();
                    break;
                //用户取消
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
                    break;

                case BaseResp.ErrCode.ERR_OK:
                    KJSONObject obj = KJSONObject.createJsonObject();
                    obj.put("code", baseResp.errCode);
                    obj.put("msg", baseResp.errStr);
                    String msg = obj.toString();
                    SoulSdk.sendCocosAdsCallback("weChatShareCall", msg);
                    break;
                default:
                    Toast.makeText(this, "分享失败" + baseResp.errCode, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // Every response, of any type, clears the jump flag and closes this activity.
        SoulSdk.isJumpToWXActivity = false;
        this.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {              // 可能多次启动
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent before that intent is handled
        // again.
        setIntent(intent);
        SGConstants.wxApi.handleIntent(intent, this);
    }
}
