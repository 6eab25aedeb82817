/*
 * View contract that accepts its presenter and a single-click listener.
 */
package app.base;

import app.helper.OnSingleClickListener;

public interface BaseView<T> {
    void setPresenter(T presenter);

    void setOnSingleClickListener(OnSingleClickListener listener);
}
