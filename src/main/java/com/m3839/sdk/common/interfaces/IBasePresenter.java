/*
 * Marker type for presenters with no methods; AbstractPresenter implements it.
 */
package com.m3839.sdk.common.interfaces;

public interface IBasePresenter {
}
