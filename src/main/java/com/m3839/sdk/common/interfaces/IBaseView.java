/*
 * View side of a presenter: reports finishing and shows a network-error dialog.
 */
package com.m3839.sdk.common.interfaces;

import com.m3839.sdk.common.bean.ErrorBean;

public interface IBaseView {

    boolean isFinishing();

    void showNetworkBadDialog(ErrorBean bean);
}
