/*
 * RecyclerView adapter that shows one row per coupon, with name, subtitle and expiry, and keeps
 * the coupon's url on the row's holder. A click on the row container, the status text or the image
 * sends the adapter position, that url and the clicked view to the listener. Each holder copies
 * the listener when it is created, so setOnItemClickListener must be called before rows are built;
 * holders created earlier keep a null listener.
 */
package com.garnotra.ec.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import entity.Coupon;

import java.util.ArrayList;

import ui.style.StyleConfig;
import ui.styler.DisabledStateStyler;

import res.LayoutIds;
import res.ResId;

import component.AppComponent;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
    /**
     * Copied into each view holder in onCreateViewHolder, not read at click time.
     */
    private OnItemClickListener listener;
    /**
     * Used directly as the backing list, and getItemCount reads its size on each call.
     */
    private ArrayList<Coupon> coupons;

    public interface OnItemClickListener {
        void onItemClick(int position, String couponUrl, View view);
    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Rebound in onBindViewHolder, so a recycled holder reports the url of the row it
         * currently shows.
         */
        private String couponUrl;
        private LinearLayout container;
        private TextView nameText;
        private TextView subtitleText;
        private TextView expiryText;
        private TextView statusText;
        private ImageView imageView;
        private OnItemClickListener listener;

        public CouponViewHolder(View itemView, OnItemClickListener listener, Context context) {
            super(itemView);
            this.container = itemView.findViewById(ResId.CONTAINER);
            this.nameText = itemView.findViewById(ResId.NAME_TEXT);
            this.subtitleText = itemView.findViewById(ResId.SUBTITLE_TEXT);
            this.expiryText = itemView.findViewById(ResId.EXPIRY_TEXT);
            this.statusText = itemView.findViewById(ResId.STATUS_TEXT);
            this.imageView = itemView.findViewById(ResId.IMAGE_VIEW);

            // DisabledState style
            StyleConfig config = AppComponent.provideAppSettings(context).getConfig();
            new DisabledStateStyler(config, itemView).applyStyles();

            // Three views share this holder as their click handler, so a click on any of them
            // reports the same coupon.
            this.container.setOnClickListener(this);
            this.statusText.setOnClickListener(this);
            this.imageView.setOnClickListener(this);
            this.listener = listener;
        }

        public void onClick(View v) {
            // Reports the page (the coupon's url) bound for the current row. getAdapterPosition()
            // can be -1 while layout is changing.
            this.listener.onItemClick(getAdapterPosition(), this.couponUrl, v);
        }
    }

    public CouponAdapter(ArrayList<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void onBindViewHolder(CouponViewHolder viewHolder, int position) {
        // Only the name, subtitle, expiry and url are bound; the status text and image are left as
        // inflated.
        viewHolder.nameText.setText(this.coupons.get(position).getName());
        viewHolder.subtitleText.setText(this.coupons.get(position).getSubtitle());
        viewHolder.expiryText.setText(this.coupons.get(position).getExpiry());
        viewHolder.couponUrl = this.coupons.get(position).getUrl();
    }

    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Inflated with a null parent, so the item layout's root layout parameters are not applied
        // from the RecyclerView.
        View view = LayoutInflater.from(context).inflate(LayoutIds.ITEM_COUPON, null);

        CouponViewHolder vh = new CouponViewHolder(view, this.listener, context);
        // The view's tag holds its holder.
        view.setTag(vh);
        return vh;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getItemCount() {
        return this.coupons.size();
    }
}
