/*
 * Presenter contract: start receives the saved state, which may be null, and stop ends it.
 */
package app.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface BasePresenter <P extends BasePresenter>{
    void start(@Nullable Bundle saved);

    void stop();
}
