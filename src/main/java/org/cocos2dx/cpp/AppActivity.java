/*
 * Hosts the game and forwards its lifecycle to SDKAgent, with purchase handling held in one
 * PubGooglePay per activity.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvaza.sdk.SDKAgent;

import org.cocos2dx.help.plugin.PubGooglePay;

public class AppActivity extends Activity {
    private PubGooglePay pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pay = new PubGooglePay(this);
        SDKAgent.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Purchase and SDK cleanup run before super.onDestroy.
        pay.onDestroy();
        SDKAgent.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase helper sees each result first; only results it does not claim reach the
        // default handling.
        if (!pay.onActivityResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back opens the SDK's exit prompt and hands it the exit step to run as its callback.
        SDKAgent.showExit(this, () -> SDKAgent.exit(this));
    }
}
