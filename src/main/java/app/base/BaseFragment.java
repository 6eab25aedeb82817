/*
 * Base fragment whose onCreateView returns rootView once a subclass has stored it, so that view is
 * reused when the fragment's view is recreated; otherwise it defers to Fragment. getBackHandler
 * and getLayoutResId return null and 0 until a subclass overrides them.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected String titleText, subtitleText;

    public interface BackHandler {
        boolean handleBackPressed();
    }

    public BackHandler getBackHandler() {
        return null;
    }

    public int getLayoutResId(){
        return 0;
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        if (rootView != null) {
            return rootView;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
