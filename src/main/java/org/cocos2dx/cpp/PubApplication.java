/*
 * Application subclass that, once the base context is attached, installs MultiDex so classes from
 * secondary dex files can be loaded.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.alvaza.sdk.BaseApplication;

public class PubApplication extends BaseApplication{

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
