/*
 * Declares an empty presenter that adds nothing to BasePresenter.
 */
package com.example.dell.zfsc.Mvp;

import com.example.dell.zfsc.Base.BasePresenter;

public class LoginPresenter extends BasePresenter {
}
