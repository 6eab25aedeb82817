/*
 * Shows the general push-news list and handles taps the way the mall tab does, but sends reward
 * claims without login or consent checks and records source type 1. initViews reads the shop
 * number from PushNotiBoxActivity, so that activity must already host the fragment when its view
 * is created. On its first non-empty display it records that the second push box was opened. When
 * the mall list is empty, it selects its own tab. Back press sets result code 4 with whatever
 * returnIntent holds.
 */
package com.garnotra.ec.pushbox;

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
import ui.style.StyleConfig;
import ui.styler.CaptionStyler;
import ui.styler.IconStyler;
import res.LayoutIds;
import res.ResId;
import component.AppComponent;

import java.util.ArrayList;

import model.NewsItem;
import model.PushNotiItemList;

public class NormalNewsFragment extends BaseFragment implements BaseFragment.BackHandler {

    private RecyclerView recyclerView;

    private PushBoxPresenter presenter;

    private ArrayList<NewsItem> items;

    /**
     * Stays null unless an item was opened. handleBackPressed passes it as it is, so the result
     * may carry no Intent.
     */
    private Intent returnIntent;

    public static NormalNewsFragment newInstance() {
        return new NormalNewsFragment();
    }

    @Override
    public BackHandler getBackHandler() {
        return this;
    }

    @Override
    public int getLayoutResId() {
        // Returns the item count, or 0 when no list was set, in the same way as the mall tab.
        return items != null ? items.size() : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_push_box, container, false);
        initViews();
        return rootView;
    }

    @SuppressWarnings("ConstantConditions")
    public void initViews() {
        titleText = "normal";
        recyclerView = rootView.findViewById(ResId.recycler_push_list);
        recyclerView.setNestedScrollingEnabled(false);

        // The cast needs the host to be PushNotiBoxActivity. The subtitle shows the shop number.
        subtitleText = ((PushNotiBoxActivity)getActivity()).getSettings().getShopNumber();
    }

    protected void populateList() {
        StyleConfig styleConfig = AppComponent.fromContext(getContext()).getStyleConfig();

        if (items != null && items.size() > 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            PushNotiItemList pushNotiItemList;
            pushNotiItemList = new PushNotiItemList(items, ((PushNotiBoxActivity)getActivity()).getSettings().getLocale(),
                    ((PushNotiBoxActivity)getActivity()).getSettings().getStringList("key_push_mileage_request_flag"));
            // Adapter mode 1, where the mall tab uses 0.
            PushBoxAdapter pushBoxAdapter = new PushBoxAdapter(getActivity(), pushNotiItemList, 1);
            recyclerView.setAdapter(pushBoxAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            pushBoxAdapter.setOnItemClickListener("SECOND_FRAGMENT", new PushBoxAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final int position, String url, View v) {
                    // Claims go straight to the presenter, and the item's detail message id is
                    // sent in the message-number slot. requestPushMileage records that value as
                    // claimed.
                    if (url.contains("push-message")) {
                        AppHelper.getInstance().showLoadingDialog(getContext());

                        presenter.requestPushMileage(items.get(position).getDetail().getMessageType(), items.get(position).getDetail().getMessageId(), new PushBoxAdapter.OnPushResultListener() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                if(isSuccess) {
                                    // Moves the row refresh onto the UI thread. The BUTTON_UPDATE
                                    // payload updates only the claimed row.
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
                        // A subtitle tap shares. Any other tap returns the URL and the item's
                        // return type.
                        if(v.getId() == ResId.tv_push_subtitle) {
                            AppHelper.getInstance().shareApp(getContext(), "push_box", url, items.get(position).getMessageNo());
                        } else {
                            returnIntent = new Intent();
                            returnIntent.putExtra("RETURN_URL", url);
                            returnIntent.putExtra("RETURN_TYPE", items.get(position).getDetail().getReturnType());
                            // Source type 1 marks the normal tab as the origin of the returned
                            // URL.
                            presenter.setSourceType(1);
                            getActivity().onBackPressed();
                        }
                    }
                }
            });
            rootView.findViewById(ResId.layout_empty).setVisibility(View.GONE);

            // onTabLoaded reads this flag on later launches to keep the tab bar visible even when
            // this list is empty.
            if (!((PushNotiBoxActivity) getActivity()).getSettings().isSecondPushboxOpen()) {
                ((PushNotiBoxActivity) getActivity()).getSettings().setSecondPushboxOpen(true);
            }

            // The mall fragment exists here because the presenter adds both fragments only after
            // both loads finish. A count of 0 means the mall tab is empty, so this tab is selected
            // instead.
            if (presenter.getMallFragment().getLayoutResId() == 0) {
                presenter.showNormalTab();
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
        if (getActivity() != null) {
            // Uses result code 4 rather than RESULT_OK and adds no login_update extra.
            getActivity().setResult(4, returnIntent);
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Builds the list from the items and presenter set before attachment.
        populateList();
    }


    /**
     * Returns true only for a non-null, non-empty list.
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
