package com.melratia.www.activity;

import android.app.Application;

/**
 * 旧版应用的 Application 基类（JxApplication、DemoApplication 继承它）。
 */
public class BFApplication extends Application {
}
