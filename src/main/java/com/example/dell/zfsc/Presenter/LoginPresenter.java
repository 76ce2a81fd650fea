/*
 * Declares an empty subclass of BasePresenter with the same simple name as the class in the Mvp
 * package.
 */
package com.example.dell.zfsc.Presenter;

import com.example.dell.zfsc.Base.BasePresenter;

public class LoginPresenter extends BasePresenter {
}
