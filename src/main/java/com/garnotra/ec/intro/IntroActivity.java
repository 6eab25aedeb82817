/*
 * Runs the intro screen. onCreate sets full-screen window flags, inflates the layout, then wires
 * an IntroPresenterImpl to the IntroView found in it and starts the presenter with the launch
 * intent's extras. The view and presenter fields are only assigned in initComponents, so
 * onActivityResult depends on onCreate having run first. When the security settings screen opened
 * by the view returns, the activity either finishes or hands control back to the presenter.
 */
package com.garnotra.ec.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.base.BaseSessionActivity;
import app.helper.AppHelper;
import app.settings.AppSettings;

import res.LayoutIds;
import res.ResId;

/**
 * Intro 화면
 */
public class IntroActivity extends BaseSessionActivity {

    private IntroView introView;
    private IntroPresenterImpl presenter;

    // region Override Methods

    @Override
    protected void onClickView(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On an emulator the result is ignored, so returning from security settings changes
        // nothing there.
        if (isEmulator()) {
            return;
        }
        // Matches the request code (1) that IntroView passes to startActivityForResult when it
        // opens security settings.
        if (requestCode == introView.getSecureintent()) {
            if (AppHelper.getInstance().isUnknownSourcesEnabled(this)) {
                finish();
            } else if (!presenter.showLanguageNotice()) {
                // Reached only when unknown sources are off and showLanguageNotice returned false.
                presenter.stop();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSession();

        AppSettings.setTestMode(true);
        //상태바영역을 앱영역으로 적용할 경우에만 사용하면 됨.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Paired with the fullscreen layout flag above, so the intro content draws behind a
        // see-through status bar.
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_intro);
        initComponents();
        presenter.start(getIntent().getExtras());
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    // endregion

    // region private methods

    private void initComponents() {
        introView = findViewById(ResId.intro_view);

        presenter = new IntroPresenterImpl(this, getSession(), introView);

        // Both calls go through the presenter, so they must follow its creation on the line above.
        loadInitialData();
        checkAppState();
    }

    // endregion




    protected void loadInitialData() {

        presenter.loadStartupData();
    }


    protected void checkAppState() {
        presenter.resetResultCallback();

    }


}
