/*
 * Main game activity that connects the SDKs to the Android lifecycle. On create it initialises
 * SoulSdk and SGAgent, stores a registered WeChat API in the shared SGConstants.wxApi field, and
 * keeps a QQ Tencent instance on SoulSdk. Each later lifecycle callback logs, forwards to SoulSdk
 * (and to SGAgent on resume and pause), then calls the superclass. Activity results send QQ login
 * and share codes to their SoulSdk listeners before the general forward.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.soulgame.analytics.SGAgent;
import com.soulgame.analytics.utils.SGDebug;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.cocos2dx.javascript.constant.SGConstants;

public class LaunchActivity extends AppActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SGDebug.print_w(this, "onCreate");
        SoulSdk.init(this, false);
        SGAgent.initSdk(this, false);
        //初始化微信SDK
        SGConstants.wxApi = WXAPIFactory.createWXAPI(this, SGConstants.WX_APP_ID, true);
        // Registration uses the same app ID the API instance was created with.
        SGConstants.wxApi.registerApp(SGConstants.WX_APP_ID);
        //初始化QQ SDK
        SoulSdk.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SGDebug.print_w(this, "onActivityResult");
        // QQ 登录请求码：11101、10102；QQ 分享请求码：10103、11103、10104
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, SoulSdk.getQQAuthListener());
        } else if (requestCode == 10103 || requestCode == 11103 || requestCode == 10104) {
            Tencent.handleResultData(data, SoulSdk.getQQShareListener());
        }

        // Runs for every request code, including the QQ codes handled above, so SoulSdk sees all
        // results.
        SoulSdk.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        SGDebug.print_w(this, "onRestart");
        SoulSdk.onRestart();
        super.onRestart();
    }

    @Override
    protected void onStart() {
        SGDebug.print_w(this, "onStart");
        SoulSdk.onStart();
        super.onStart();
    }

    @Override
    public void onResume() {
        SGDebug.print_w(this, "onResume");
        SoulSdk.onResume();
        SGAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        SGDebug.print_w(this, "onPause");
        SoulSdk.onPause();
        SGAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        SGDebug.print_w(this, "onStop");
        SoulSdk.onStop();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        SGDebug.print_d(this, "onBackPressed");
        SoulSdk.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SGDebug.print_w(this, "onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super skips the superclass's key-down handling for
            // back and leaves exit handling to SoulSdk.
            SoulSdk.exit(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        SGDebug.print_w(this, "onDestroy");
        // Both SDKs are torn down before super.onDestroy runs.
        SGAgent.exitSdk();
        SoulSdk.onDestroy();
        super.onDestroy();
        // System.exit(0) ends the whole process after teardown, so nothing in the app keeps
        // running once this activity is destroyed.
        System.exit(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SGDebug.print_w(this, "onNewIntent");
        SoulSdk.onNewIntent(intent);
        super.onNewIntent(intent);
    }
}
