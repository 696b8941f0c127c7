/*
 * Views show loading, optionally with a message, and dismiss it.
 */
package com.melratia.www.base.vp.base;

public interface IView {

    void loading();

    void loading(String msg);

    void dismiss();

}
