/*
 * Application subclass that installs MultiDex support as soon as the base context is attached.
 */
package com.tortano.sales.shivashaktisales;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class Multi_Dex extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
