/*
 * A RelativeLayout that renders a push message: title, body, Close and Open labels in the app's
 * chosen locale, and an optional image. Its views are inflated only in initViews, which
 * setPresenter calls. So setOnSingleClickListener must come first and bind only afterwards. The
 * image is loaded through Glide into a custom target that resizes the ImageView to the bitmap's
 * aspect ratio.
 */
package com.garnotra.ec.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garnotra.ec.utils.MyGlideModule;

import java.util.Locale;

import push.PushMessage;
import app.helper.AppHelper;
import app.helper.OnSingleClickListener;
import res.LayoutIds;
import res.ResId;
import res.StringRes;

public class LockScreenViewImpl extends RelativeLayout implements LockScreenView {
    private Context context;
    private LockScreenPresenterContract presenter;
    private OnSingleClickListener clickListener;

    private TextView titleView;
    private TextView bodyView;
    private ImageView imageView;
    private RelativeLayout contentLayout;

    private Button leftButton;
    private Button rightButton;

    public LockScreenViewImpl(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns the string for the given locale by temporarily switching the resource configuration.
     */
    public String getLocalizedString(Locale locale, int id, Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Switches the shared Resources to the requested locale only for this one lookup, then
        // restores the saved locale so the rest of the app keeps its language.
        Locale savedLocale = configuration.locale;
        configuration.locale = locale;
        resources.updateConfiguration(configuration, null);
        String result = resources.getString(id);
        configuration.locale = savedLocale;
        resources.updateConfiguration(configuration, null);
        return result;
    }

    public void initViews() {
        // Inflates into this layout. Until this runs, every view field is null, and bind would
        // fail.
        View root = inflate(getContext(), LayoutIds.lockScreenView, this);
        contentLayout = root.findViewById(ResId.contentLayout);
        imageView = root.findViewById(ResId.pushImage);
        titleView = root.findViewById(ResId.pushTitle);
        bodyView = root.findViewById(ResId.pushBody);
        leftButton = root.findViewById(ResId.closeButton);
        rightButton = root.findViewById(ResId.openButton);
        // Attaches whatever listener was stored earlier. If none was set, the buttons get a null
        // listener.
        root.findViewById(ResId.closeButton).setOnClickListener(this.clickListener);
        root.findViewById(ResId.openButton).setOnClickListener(this.clickListener);
    }

    @Override
    public void bind(PushMessage message, Locale locale) {
        this.titleView.setText(message.getTitle());
        this.bodyView.setText(message.getBody());
        this.leftButton.setText(getLocalizedString(locale, StringRes.lockScreenClose, context));
        this.rightButton.setText(getLocalizedString(locale, StringRes.lockScreenOpen, context));

        // Text-only messages limit the body to two lines and reveal the content at once. With an
        // image, the content layout is revealed here only when the load fails.
        if (!AppHelper.getInstance().isNullOrEmpty(message.getImageUrl())) {
            this.imageView.setVisibility(View.VISIBLE);
            MyGlideModule.loadImage(context, message.getImageUrl(), null, null, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();

                    // Only the ratio of these values is used. For example, an 800x400 bitmap at
                    // density 2 gives 400x200 dp. An ImageView 1080 wide then gets height
                    // 1080*200/400 = 540.
                    int width = (int) AppHelper.getInstance().pxToDp(resource.getWidth(), context);
                    int height = (int) AppHelper.getInstance().pxToDp(resource.getHeight(), context);

                    params.width = imageView.getWidth();
                    // A zero dimension would divide by zero. In that case the existing height is
                    // kept.
                    if (width != 0 && height != 0) { // 0으로 나눌수 없다.
                        params.height = imageView.getWidth() * height / width;
                    }

                    // Skips touching the views if the host activity is already closing.
                    if (!((Activity) context).isFinishing()) {
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(resource);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    contentLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        } else {
            this.bodyView.setMaxLines(2);
            this.contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPresenter(LockScreenPresenterContract presenter) {
        this.presenter = presenter;
        this.initViews();
    }

    @Override
    public void setOnSingleClickListener(OnSingleClickListener listener) {
        this.clickListener = listener;
    }
}
