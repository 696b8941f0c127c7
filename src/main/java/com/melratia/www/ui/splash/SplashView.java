/*
 * View type whose one method, start2Next, moves the splash screen on to its next step.
 */
package com.melratia.www.ui.splash;

import com.melratia.www.base.vp.base.IView;

public interface SplashView extends IView {
    void start2Next();
}
