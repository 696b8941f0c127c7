/*
 * Carries an integer code and a Bundle in public mutable fields set by the constructor.
 * TYPE_COM_SAVE is the only code defined here.
 */
package com.melratia.www.common;

import android.os.Bundle;

public class Bus {
    /**
     * 收藏
     */
    public static final int TYPE_COM_SAVE = 274;
    public int code;

    public Bundle mBundle;

    public Bus(int code, Bundle bundle) {
        this.code = code;
        mBundle = bundle;
    }
}
