/*
 * Empty type used for the mPresenter fields of BaseActivityMvp and BaseFragment.
 */
package com.example.dell.zfsc.Base;

public abstract class BasePresenter {
}
