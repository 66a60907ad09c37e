/*
 * Base for presenters that hold a view and a model, both public fields that can be replaced later.
 */
package com.m3839.sdk.common.presenter;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.IBasePresenter;
import com.m3839.sdk.common.interfaces.IBaseView;

public abstract class AbstractPresenter implements IBasePresenter {

    public IBaseView view;
    public IBaseModel model;

    public AbstractPresenter(IBaseView view) {
        this.view = view;
        // initModel runs inside this constructor, before a subclass's field initializers and
        // constructor body, so it must not rely on subclass state.
        this.model = initModel();
    }

    public abstract IBaseModel initModel();
}
