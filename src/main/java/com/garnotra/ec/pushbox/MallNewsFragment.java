/*
 * Shows the mall push-news list and turns each item tap into one of three outcomes: a reward claim
 * through the presenter, a share, or a return URL handed back to the hosting PushNotiBoxActivity.
 * The presenter has to call setItems and setPresenter before the fragment is attached, because
 * populateList runs from onActivityCreated and reads both. A claim made while logged out starts
 * LoginActivity with request code 1, and onActivityResult handles its reply. handleBackPressed
 * always puts the pending returnIntent, with the login_update flag added, into the activity result
 * as RESULT_OK.
 */
package com.garnotra.ec.pushbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.helper.AppHelper;
import com.garnotra.ec.login.LoginActivity;

import java.util.ArrayList;

import model.NewsItem;
import model.PushNotiItemList;
import push.PushType;
import ui.style.StyleConfig;
import ui.styler.CaptionStyler;
import ui.styler.IconStyler;
import res.LayoutIds;
import res.ResId;
import res.StringRes;
import component.AppComponent;

public class MallNewsFragment extends BaseFragment implements BaseFragment.BackHandler {

    private RecyclerView recyclerView;

    /**
     * Set by setPresenter. populateList and the click listener both use it without a null check,
     * so it must be set before onActivityCreated.
     */
    private PushBoxPresenter presenter;

    /**
     * Items for this tab. A null or empty list switches the layout to its empty state.
     */
    private ArrayList<NewsItem> items;

    /**
     * Built by an item tap or taken from a login reply, then reported by handleBackPressed. While
     * it is null, a blank Intent is created at back-press time.
     */
    private Intent returnIntent;

    /**
     * True only after LoginActivity replied with login_update set. The value is passed back to the
     * caller on back press.
     */
    private Boolean loginUpdate = false;

    public static MallNewsFragment newInstance() {
        return new MallNewsFragment();
    }

    @Override
    public BackHandler getBackHandler() {
        return this;
    }

    @Override
    public int getLayoutResId() {
        // Returns the item count, or 0 when no list was set. The presenter and NormalNewsFragment
        // read this to decide which tab to show.
        return items != null ? items.size() : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_push_box, container, false);
        initViews();
        return rootView;
    }

    public void initViews() {
        // Needs the rootView inflated just before in onCreateView.
        titleText = "mall_news";
        recyclerView = rootView.findViewById(ResId.recycler_push_list);
        recyclerView.setNestedScrollingEnabled(false);
    }

    protected void populateList() {



        StyleConfig styleConfig = AppComponent.fromContext(getContext()).getStyleConfig();

        if (items != null && items.size() > 0) {

            // When any item is unread, the whole list goes to the data source's saveNewItems
            // before the adapter is built.
            if(presenter.getDataSource().countUnread(items) > 0) {
                presenter.getDataSource().saveNewItems(items);
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The claimed-message list stored under key_push_mileage_request_flag is passed in
            // with the locale, so the adapter sees which messages requestPushMileage has already
            // recorded.
            PushNotiItemList pushNotiItemList = new PushNotiItemList(items, ((PushNotiBoxActivity)getActivity()).getSettings().getLocale(),
                    ((PushNotiBoxActivity)getActivity()).getSettings().getStringList("key_push_mileage_request_flag"));
            PushBoxAdapter pushBoxAdapter = new PushBoxAdapter(getActivity(), pushNotiItemList , 0);
            recyclerView.setAdapter(pushBoxAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The tag matches the one the presenter uses when it adds this fragment.
            pushBoxAdapter.setOnItemClickListener("FIRST_FRAGMENT", new PushBoxAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final int position, String url, View v) {

                    // A URL containing push-message means a reward claim. The claim needs a
                    // logged-in user and manual push consent; otherwise the user gets the consent
                    // message or the login screen.
                    if (url.contains("push-message")) {

                        if (((PushNotiBoxActivity) getActivity()).getSettings().isLoginSucceeded()) {

                            if(((PushNotiBoxActivity) getActivity()).getSettings().isPushAccepted(PushType.manual)) {
                                AppHelper.getInstance().showLoadingDialog(getContext());

                                // Sends the item's message number. The presenter dismisses the
                                // loading dialog on every outcome.
                                presenter.requestPushMileage(items.get(position).getDetail().getMessageType(), items.get(position).getMessageNo(), new PushBoxAdapter.OnPushResultListener() {
                                    @Override
                                    public void onResult(boolean isSuccess) {
                                        if(isSuccess) {
                                            // runOnUiThread runs the adapter update on the UI
                                            // thread whatever thread delivers the result. The
                                            // BUTTON_UPDATE payload refreshes only that row.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    recyclerView.getAdapter().notifyItemChanged(position, "BUTTON_UPDATE");
                                                }
                                            });
                                        }

                                    }
                                });


                            } else {
                                presenter.showMessage(getContext().getString(StringRes.push_agree_required));
                            }

                        } else {
                            Intent intent = new Intent(getContext(),LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Request code 1 is the one onActivityResult checks.
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        // A tap on the subtitle view shares the link. Any other view returns the
                        // URL and the item's return type to the caller.
                        if(v.getId() == ResId.tv_push_subtitle) {
                            AppHelper.getInstance().shareApp(getContext(), "push_box", url, items.get(position).getMessageNo());
                        } else {
                            returnIntent = new Intent();
                            returnIntent.putExtra("RETURN_URL", url);
                            returnIntent.putExtra("RETURN_TYPE", items.get(position).getDetail().getReturnType());
                            // Source type 0 marks the mall tab as the origin. returnIntent is kept
                            // in the field so handleBackPressed can place it in the activity
                            // result.
                            presenter.setSourceType(0);
                            getActivity().onBackPressed();
                        }
                    }
                }
            });

            rootView.findViewById(ResId.layout_empty).setVisibility(View.GONE);

            //탭 표시 노출 확인
            if (!isVisible()) {
                // While the fragment is not visible, a non-empty mall list selects its own tab.
                presenter.showMallTab();
            }

            CaptionStyler captionStyler = new CaptionStyler(styleConfig, rootView);
            captionStyler.applyStyles();
        } else {
            rootView.findViewById(ResId.layout_empty).setVisibility(View.VISIBLE);
            IconStyler iconStyler = new IconStyler(styleConfig, rootView);
            iconStyler.applyStyles();
        }
    }


    @Override
    public boolean handleBackPressed() {

        // Skipped when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            if (returnIntent == null) {
                returnIntent = new Intent();
            }
            // Added every time, so the caller receives login_update even when no URL was chosen.
            returnIntent.putExtra("login_update", loginUpdate);
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
        }
        // Returns false in every case.
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Builds the list once the activity exists, from the items and presenter supplied earlier.
        populateList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Example: if login_update is false and the reply carries a non-empty RETURN_URL,
                // the reply Intent itself becomes returnIntent, is marked external, and the
                // fragment backs out at once. If login_update is true, the flag is only kept for
                // the next back press.
                loginUpdate = data.getExtras().getBoolean("login_update");

                if(!loginUpdate) {
                    if (!AppHelper.getInstance().isNullOrEmpty((CharSequence) data.getExtras().get("RETURN_URL"))) {
                        returnIntent = data;
                        returnIntent.putExtra("RETURN_TYPE", "external");
                        getActivity().onBackPressed();
                    }
                }
            }
        }

    }

    /**
     * Returns true only for a non-null, non-empty list. An empty ArrayList is still stored but
     * yields false.
     */
    public boolean setItems(ArrayList<NewsItem> pushNotiItems) {
        items = pushNotiItems;

        if (items != null && items.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setPresenter(PushBoxPresenter presenter) {
        this.presenter = presenter;
    }

}
