package widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.settings.AppSettings;
import res.LayoutIds;

/**
 * The language notice laid over the intro screen (IntroPresenterImpl.showLanguageNotice); its OK
 * button is locale_notice_ok. Shown once: dismiss() marks the first permission popup as done.
 */
public class LanguageNoticeView extends RelativeLayout {

    public LanguageNoticeView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        inflate(context, LayoutIds.view_language_notice, this);
    }

    public void dismiss() {
        setVisibility(GONE);
        AppSettings.getInstance().setFirstPermissionPopup(false);
    }
}
