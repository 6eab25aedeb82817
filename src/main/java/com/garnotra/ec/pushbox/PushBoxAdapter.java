/*
 * Fills a RecyclerView with push box news items. Each row gets a title, either the full body or a
 * summary, a formatted date, an optional thumbnail scaled to the screen width, link badges, and a
 * points status of received, expired or claimable. The ViewHolder passes each click to
 * OnItemClickListener with either a push-message API path template or the item's own link path. A
 * bind that carries a payload adds the item's push id to seenIds and then binds the whole row
 * again, so the row shows as received.
 */
package com.garnotra.ec.pushbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garnotra.ec.utils.MyGlideModule;

import model.NewsItem;
import model.PushNotiItemList;

import app.helper.AppHelper;

import ui.style.StyleConfig;

import ui.styler.DetailStyler;

import res.LayoutIds;
import res.ResId;
import res.StringRes;

import component.AppComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PushBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Body text size in dp when a title is shown; descSize is used when there is no title.
	 */
	private final int titleSize = 14;
	private final int descSize = 16;
	private Context context;
	private OnItemClickListener mItemClickListener;
	private ArrayList<NewsItem> items;
	/**
	 * Push ids whose points have been received; bindItem treats null as none seen.
	 */
	private  ArrayList<String> seenIds;
	private Locale locale;
	/**
	 * 0 shows the full message body; any other value shows the summary.
	 */
	private int mode;

	/**
	 * Must be set before holders are created, because each ViewHolder captures the listener in its
	 * constructor.
	 */
	public void setItemClickListener(OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	/**
	 * The tag is ignored.
	 */
	public void setOnItemClickListener(String tag, OnItemClickListener listener) {
		setItemClickListener(listener);
	}

	// 인터페이스 - 푸시박스 아이템 클릭시
	public interface OnItemClickListener {
		void onItemClick(int position, String url, View v);
	}

	public interface OnPushResultListener {
		void onResult(boolean isSuccess);
	}

	/**
	 * Items, locale and seen ids are each read once from the PushNotiItemList.
	 */
	public PushBoxAdapter(Context context, PushNotiItemList items, int mode) {
		this.context = context;
		this.items = items.getItems();
		this.mode = mode;
		this.locale = items.getLocale();

		this.seenIds = items.getSeenIds();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private TextView titleView;
		private TextView bodyView;
		private TextView dateView;
		private TextView detailView;
		private TextView statusView;
		private TextView linkView;
		private TextView subtitleView;
		private ImageView iconView;
		private RelativeLayout itemLayout;
		private RelativeLayout badgeLayout;

		private OnItemClickListener listener;
		/**
		 * Set on every bind: the external URL for link type "external", otherwise the link URL.
		 */
		private String pushApiPath;

		public ViewHolder(View v, OnItemClickListener listener, Context context) {
			super(v);

			itemLayout = v.findViewById(ResId.rl_push_item);
			badgeLayout = v.findViewById(ResId.rl_push_badge);
			iconView = v.findViewById(ResId.iv_push_image);
			titleView = v.findViewById(ResId.tv_push_title);
			subtitleView = v.findViewById(ResId.tv_push_subtitle);
			bodyView = v.findViewById(ResId.tv_push_body);
			detailView = v.findViewById(ResId.tv_push_detail);
			statusView = v.findViewById(ResId.tv_push_status);
			linkView = v.findViewById(ResId.tv_push_link);
			dateView = v.findViewById(ResId.tv_push_date);

			// All four views call onClick; bindItem later attaches or removes the listener on
			// itemLayout and linkView for each item.
			itemLayout.setOnClickListener(this);
			detailView.setOnClickListener(this);
			subtitleView.setOnClickListener(this);
			linkView.setOnClickListener(this);
			this.listener = listener;

			// 푸시 리스트 스타일 적용
			StyleConfig styleConfig = AppComponent.get(context).getStyleConfig();
			DetailStyler detailStyler = new DetailStyler(styleConfig, v);
			detailStyler.applyStyles();
		}

		@Override
		public void onClick(View view) {

			// A row tap sends the push-message template while the detail button is visible
			// (claimable points), and the link path otherwise. The detail button always sends the
			// template; the link and subtitle views send the link path.
			int mId = view.getId();
			if (mId == ResId.rl_push_item) {
				if (isDetailVisible()) {
					// The template has two format placeholders, which the listener fills in.
					listener.onItemClick(getAdapterPosition(), "/api/%1$s/%2$s/push-message", view);
				} else {
					listener.onItemClick(getAdapterPosition(), pushApiPath, view);
				}

			} else if (mId == ResId.tv_push_detail) {
				listener.onItemClick(getAdapterPosition(), "/api/%1$s/%2$s/push-message", view);

			} else if (mId == ResId.tv_push_link) {
				listener.onItemClick(getAdapterPosition(), pushApiPath, view);

			} else if (mId == ResId.tv_push_subtitle) {
				listener.onItemClick(getAdapterPosition(), pushApiPath, view);

			}
		}

		private boolean isDetailVisible() {
			return detailView.getVisibility() == View.VISIBLE;
		}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem(holder, position);
	}

	private void bindItem(RecyclerView.ViewHolder holder, int position) {

		final ViewHolder vh = (ViewHolder) holder;
		NewsItem item = items.get(position);

		// 푸시 제목
		String title = item.getMessage().getTitle();
		// A non-empty title makes the body smaller (14dp) than when the body stands alone (16dp).
		if (title != null && title.length() > 0) {
			vh.titleView.setVisibility(View.VISIBLE);
			vh.titleView.setText(title);
			vh.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
		} else {
			vh.titleView.setVisibility(View.GONE);
			vh.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descSize);
		}

		// 푸시 본문 및 날짜
		if(mode == 0) {
			vh.bodyView.setText(item.getMessage().getBody());
		} else {
			vh.bodyView.setText(item.getMessage().getSummary());
		}

		// The date is formatted with the list's locale and the item's hour flag.
		vh.dateView.setText(AppHelper.getInstance().formatDate(locale, item.getDate(), item.getHourFlag()));

		// 푸시 썸네일 이미지
		String icon = item.getMessage().getImageUrl();
		// Only URLs longer than 10 characters are loaded; a null or shorter value hides the icon.
		if(icon != null && icon.length() > 10) {
			vh.iconView.setVisibility(View.VISIBLE);
			MyGlideModule.loadImage(context, icon, null, null, new CustomTarget<Bitmap>() {

				@Override
				public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
					// DP 단위 조건
					ViewGroup.LayoutParams layoutParams = vh.iconView.getLayoutParams();
					// The bitmap size is converted to dp only to get its aspect ratio. For
					// example, with a 1080px screen and a 32dp margin at density 3, the target
					// width is 1080-96=984px, so a 300x150dp image gets a height of
					// 150*984/300=492px.
					int imageWidth = (int) AppHelper.getInstance().pxToDp(resource.getWidth(), context);
					int imageHeight = (int) AppHelper.getInstance().pxToDp(resource.getHeight(), context);

					int targetWidth = 0;
					float margin = 32.0F;

					// 좌우 여백
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					Rect rect = new Rect();
					display.getRectSize(rect);
					targetWidth = rect.right - (int) AppHelper.getInstance().dpToPx(margin, context);

					// A zero dimension gives a height of 0 instead of dividing by zero.
					if (imageWidth != 0 && imageHeight != 0) {
						imageHeight = (imageHeight * targetWidth) / imageWidth;
					} else {
						imageHeight = 0;
					}
					imageWidth = targetWidth;

					layoutParams.width = imageWidth;
					layoutParams.height = imageHeight;

					// The view is only updated while the Activity is not finishing; the cast
					// requires the adapter context to be an Activity.
					if (!((Activity) context).isFinishing()) {
						vh.iconView.setLayoutParams(layoutParams);
						vh.iconView.setImageBitmap(resource);
					}
				}

				@Override
				public void onLoadCleared(@Nullable Drawable placeholder) {}
			});
		} else {
			vh.iconView.setVisibility(View.GONE);
		}

		// The link type is compared with equals directly, so it must not be null.
		if (item.getMessage().getLinkType().equals("external")) {
			vh.pushApiPath = item.getMessage().getExternalUrl();
		} else {
			vh.pushApiPath = item.getMessage().getLinkUrl();
		}

		// With a link, the badge shows and the row is clickable, and external links also get the
		// link anchor. Without a link, the listeners are removed so a recycled holder does not
		// keep the previous item's clicks.
		if (item.getMessage().hasLink()) {
			vh.badgeLayout.setVisibility(View.VISIBLE);
			vh.itemLayout.setOnClickListener(vh);

			// 외부 링크인 경우 anchor 설정
			if (item.getMessage().getLinkType().equals("external")) {
				vh.linkView.setVisibility(View.VISIBLE);
				vh.linkView.setOnClickListener(vh);
			} else {
				vh.linkView.setVisibility(View.GONE);
			}

		} else {
			vh.badgeLayout.setVisibility(View.GONE);
			vh.itemLayout.setOnClickListener(null);
			vh.linkView.setVisibility(View.GONE);
			vh.linkView.setOnClickListener(null);
		}

		// Reset on every bind because holders are recycled; only the points branch below shows
		// these views again.
		vh.detailView.setVisibility(View.GONE);
		vh.statusView.setVisibility(View.GONE);
		if (item.getMessage().getBenefitType() != null && item.getMessage().getBenefitType().equals("points") && !item.getMessage().getBenefitType().isEmpty()) {
			// A push id found in seenIds shows the received status and hides the detail button.
			if (this.seenIds != null && this.seenIds.contains(item.getPushId())) {
				vh.statusView.setText(context.getText(StringRes.status_received));
				vh.statusView.setVisibility(View.VISIBLE);
				vh.detailView.setVisibility(View.GONE);
			} else {
				// The expiry date is taken as the end of that day. Earlier than now shows expired;
				// otherwise the detail button shows and the row becomes clickable even when the
				// item has no link.
				long expireDate =
						AppHelper.getInstance().parseToMillis(item.getMessage().getExpireDate() + " 23:59:59", "yyyy-MM-dd hh:mm:ss");
				long currentDate = AppHelper.getInstance().getCurrentTimeMillis();
				if (expireDate < currentDate) {
					vh.statusView.setText(context.getString(StringRes.status_expired));
					vh.statusView.setVisibility(View.VISIBLE);
				} else {
					vh.detailView.setVisibility(View.VISIBLE);
					vh.itemLayout.setOnClickListener(vh);
				}
			}
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		@SuppressLint("InflateParams")
		View view = inflater.inflate(LayoutIds.push_box_item, null);
		view.setTag(new ViewHolder(view, mItemClickListener, context));

		return (RecyclerView.ViewHolder) view.getTag();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {

		// An empty payload list means a full bind. Any payload first records the item as seen,
		// then calls the default RecyclerView implementation, which calls the two-argument
		// onBindViewHolder and so binds the row again.
		if (payloads.size() == 0) {
			bindItem(holder, position);
		} else {
			NewsItem item = items.get(position);
			this.seenIds.add(item.getPushId());

			super.onBindViewHolder(holder, position, payloads);
		}
	}
}
