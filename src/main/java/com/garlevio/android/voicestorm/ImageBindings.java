/*
 * Data-binding adapters that set view properties from layout attributes, chiefly image loading
 * through Glide. Image attributes flow through setImage or setImageWithInfos into loadImage, which
 * turns a "type/name" default-image string into a resource id. loadImageInto then builds one Glide
 * request with an optional error fallback, circle crop and load callback. Channel avatars take
 * their own path through loadChannelImage and applyChannelImage, which adds a provider badge. The
 * remaining adapters handle visibility, tint, listeners, dividers, touch areas and widths relative
 * to the parent.
 */
package com.garlevio.android.voicestorm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garlevio.android.voicestorm.badges.BackgroundColorTransformation;
import com.garlevio.android.voicestorm.badges.BadgeTransformation;
import com.garlevio.android.voicestorm.badges.BadgeTransformations;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.toyota.one.R;

import java.lang.ref.WeakReference;
import java.util.Map;

@SuppressLint("ResourceType")
public class ImageBindings {
    /**
     * One dp in pixels, computed once when the class is first used, from the application instance;
     * it serves as the divider height.
     */
    private static final int oneDpPx = Utilities.dpToPx(VoiceStormApp.getInstance(), 1f);

    /**
     * Resolves the color resource to a color value with the view's context before handing it to
     * the decoration.
     */
    private static void addRecyclerDivider(RecyclerView recyclerView, int heightPx, @ColorRes int dividerColor) {
        int color = ContextCompat.getColor(recyclerView.getContext(), dividerColor);
        recyclerView.addItemDecoration(new DividerItemDecoration(heightPx, color));
    }

    /**
     * Picks the width to request, in order: the measured width, then the layout width, then the
     * full display width when neither is positive yet (unmeasured, or MATCH_PARENT = -1,
     * WRAP_CONTENT = -2). It also sets the layout height to the chosen image scaled into that
     * width, capped near 300 dp. It returns null and leaves the height alone when the map yields
     * no image.
     */
    @Nullable
    private static String resolveImageUrl(Context context, ImageView imageView, Map<String, DsApiImageInfo> imageMap) {
        String url = null;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int width = imageView.getWidth();
        if (width <= 0) {
            width = params.width;
            if (width <= 0) {
                DisplayMetrics metrics = Utilities.getRealDisplayMetrics(context);
                width = metrics.widthPixels;
            }
        }

        DsApiImageInfo imageInfo = ApiUtils.selectImageForWidth(imageMap, width);
        if (null != imageInfo) {
            int maxHeight = Utilities.dpToPx(context, 300f);
            Size imageSize = scaleToFit(imageInfo.width, imageInfo.height, width, maxHeight);
            // Changes the params object in place; no setLayoutParams call follows here.
            params.height = imageSize.getHeight();
            url = imageInfo.url;
        }
        return url;
    }

    @BindingAdapter(value = {"onFocusChange"})
    public static void setOnFocusChange(View view, View.OnFocusChangeListener onFocusChangeListener) {
        view.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Expects "type/name": "drawable/ic_user" looks up name ic_user of type drawable in this app's
     * package. Returns 0 for a null or empty string or an unknown name. A non-empty string without
     * "/" throws ArrayIndexOutOfBoundsException.
     */
    @DrawableRes
    static int getDrawableResId(Context context, String androidResDrawableString) {
        if (!TextUtils.isEmpty(androidResDrawableString)) {
            String[] drawableType = androidResDrawableString.split("/");
            int resId = context.getResources().getIdentifier(drawableType[1], drawableType[0], context.getPackageName());
            if (resId > 0) {
                return resId;
            }
        }

        return 0;
    }

    /**
     * The width-based scale is used unless 1.05 times the height-based scale is still below it,
     * that is, unless the height scale is more than about 5% smaller. Example: with width scale
     * 0.5 and height scale 0.45, 0.4725 < 0.5 picks 0.45; with height scale 0.48, 0.504 is not
     * below 0.5, so 0.5 stays. Both sides are multiplied by the chosen scale and rounded.
     */
    private static Size scaleToFit(int width, int height, int maxWidth, int maxHeight) {
        float scale1 = Utilities.ratio(maxWidth, width);
        float scale2 = Utilities.ratio(maxHeight, height);

        if (scale2 * 1.05 < scale1) {
            scale1 = scale2;
        }

        return new Size(Math.round(width * scale1), Math.round(height * scale1));
    }

    /**
     * Only true sets a color; false leaves the current text color as it is.
     */
    @BindingAdapter(value = {"accentColor"})
    public static void setAccentColor(TextView textView, boolean accentColor) {
        if (accentColor) {
            textView.setTextColor(VoiceStormApp.getAccentColor());
        }
    }

    /**
     * When the channel requires authorization and showError is set, the error drawable is loaded.
     * Otherwise the profile picture that best fits the view's current width is loaded, or null
     * when none matches. A failed load shows the user icon on a background color derived from the
     * user id. The provider badge is applied in both cases, with a flag telling whether the
     * channel is authorized.
     */
    private static void applyChannelImage(@NonNull Context context, @NonNull ImageView imageView, @NonNull DsApiUserChannel channel, boolean showError) {
        RequestBuilder<Drawable> request = Glide.with(context).asDrawable();

        boolean requiresAuth = channel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired;
        if (requiresAuth && showError) {
            request = request.load(R.drawable.channel_error);
        } else {
            DsApiImageInfo channelImageInfo = ApiUtils.selectImageForWidth(channel.profilePictureImages, imageView.getWidth());
            request.load(null == channelImageInfo ? null : channelImageInfo.url);
        }

        BadgeTransformation badgeTransformation = BadgeTransformations.forProvider(channel.provider, !requiresAuth);
        BackgroundColorTransformation backgroundTransformation = new BackgroundColorTransformation(Utilities.colorForId(context, channel.userId));
        request.error(Glide.with(context).load(R.drawable.ic_user).transform(backgroundTransformation, new CircleCrop(), badgeTransformation));
        request.transform(new CircleCrop(), badgeTransformation).into(imageView);
    }

    /**
     * Adds a 1 dp divider in the divider color; false neither adds nor removes a decoration.
     */
    @BindingAdapter("addDividers")
    public static void setAddDividers(RecyclerView recyclerView, boolean addDividers) {
        if (addDividers) {
            addRecyclerDivider(recyclerView, oneDpPx, R.color.divider);
        }
    }

    /**
     * Returns early only when both context and view are null. The view's context is preferred over
     * the one passed in. An imageTransform of "circle" forces the circle crop; any other value
     * keeps defaultCircle.
     */
    private static void loadImage(Context context, ImageView imageView,
                                  String imageUrl, String androidResDrawableString, ImageLoadCallback imageLoadCallback,
                                  long userImageId, boolean defaultCircle, String imageTransform, @DrawableRes int customRes) {
        if (context == null && imageView == null) {
            return;
        }
        if (imageView != null) {
            context = imageView.getContext();
        }

        int androidRes = getDrawableResId(imageView.getContext(), androidResDrawableString);
        // The resolved default drawable id, 0 when there is none, becomes the error fallback in
        // loadImageInto.
        loadImageInto(context, imageView, imageUrl, androidRes, imageLoadCallback, userImageId, "circle".equals(imageTransform) ? true : defaultCircle, customRes);
    }

    @BindingAdapter("imageChannel")
    public static void setImageChannel(@NonNull ImageView imageView, @NonNull DsApiUserChannel channel) {
        loadChannelImage(imageView, channel, true);
    }

    /**
     * Validates its arguments eagerly and throws IllegalArgumentException for a null channel, a
     * null view or a view without a context, rather than silently skipping the load.
     */
    public static void loadChannelImage(@Nullable ImageView imageView, @Nullable DsApiUserChannel channel, boolean showError) {
        if (channel == null) {
            throw new IllegalArgumentException("No DsApiUserChannel");
        }

        if (imageView == null) {
            throw new IllegalArgumentException("No ImageView");
        }

        Context context = imageView.getContext();
        if (context == null) {
            throw new IllegalArgumentException("ImageView not attached");
        }

        applyChannelImage(context, imageView, channel, showError);
    }

    /**
     * A positive customRes wins over imageUrl. With no default drawable but a positive user id,
     * the user icon becomes the fallback: defaultImageRes 0 and userImageId 42 give ic_user on
     * colorForId(42). The fallback is always circle-cropped; the main image is cropped only when
     * defaultCircle is set. Without an ImageView, nothing is loaded here.
     */
    private static void loadImageInto(@NonNull final Context context, final ImageView imageView,
                                      final String imageUrl, @DrawableRes int defaultImageRes, final ImageLoadCallback imageLoadCallback,
                                      long userImageId, boolean defaultCircle,
                                      @DrawableRes int customRes) {
        RequestBuilder<Drawable> imageRequest = Glide.with(context).asDrawable();
        if (customRes > 0) {
            imageRequest = imageRequest.load(customRes);
        } else {
            imageRequest.load(imageUrl);
        }

        if (defaultImageRes == 0 && 0 < userImageId) {
            defaultImageRes = R.drawable.ic_user;
        }

        if (defaultImageRes > 0) {
            BackgroundColorTransformation backgroundTransformation = new BackgroundColorTransformation(Utilities.colorForId(context, userImageId));
            imageRequest.error(Glide.with(context).load(defaultImageRes).transform(backgroundTransformation, new CircleCrop()));
        }

        if (defaultCircle) {
            imageRequest = imageRequest.circleCrop();
        }

        if (null != imageLoadCallback) {
            imageRequest.listener(new RequestListener<Drawable>() {
                // The callback is held weakly, so a pending load does not keep it alive; if it has
                // been collected, the result is dropped.
                WeakReference<ImageLoadCallback> callbackRef;

                {
                    callbackRef = new WeakReference<>(imageLoadCallback);
                }

                private void notifyCallback(boolean success) {
                    ImageLoadCallback callback = callbackRef.get();
                    if (null != callback) {
                        callback.onImageLoaded(success);
                    }
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    notifyCallback(true);
                    // Returning false lets Glide go on and update the target itself, with the
                    // image on success or the error fallback on failure.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    notifyCallback(false);
                    return false;
                }
            });
        }

        if (null != imageView) {
            imageRequest.into(imageView);
        }
    }

    /**
     * Sets both dimensions to the truncated pixel value in place; no setLayoutParams call follows
     * here.
     */
    @BindingAdapter("imageSize")
    public static void setImageSize(@NonNull ImageView imageView, float sizePx) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = params.width = (int) sizePx;
    }

    @BindingAdapter(value = {"imageUrl", "defaultImage", "imageCallback", "userImageId", "defaultCircle", "imageTransform", "customRes"}, requireAll = false)
    public static void setImage(ImageView imageView,
                               String imageUrl, String androidResDrawableString, ImageLoadCallback imageLoadCallback,
                               long userImageId, boolean defaultCircle, String imageTransform, @DrawableRes int customRes) {
        loadImage(imageView.getContext(), imageView, imageUrl, androidResDrawableString, imageLoadCallback, userImageId, defaultCircle, imageTransform, customRes);
    }

    /**
     * Resolves a URL from the image map first, which also adjusts the view's height. defaultCircle
     * is passed as false, so on this path only imageTransform "circle" gives a circle crop.
     */
    @BindingAdapter(value = {"imageUrl", "defaultImage", "imageCallback", "userImageId", "defaultCircle", "imageTransform", "customRes"}, requireAll = false)
    public static void setImageWithInfos(ImageView imageView,
                                         Map<String, DsApiImageInfo> imageMap, String androidResDrawableString, ImageLoadCallback imageLoadCallback,
                                         long userImageId, boolean defaultCircle, String imageTransform, @DrawableRes int customRes) {
        String url = resolveImageUrl(imageView.getContext(), imageView, imageMap);
        loadImage(imageView.getContext(), imageView, url, androidResDrawableString, imageLoadCallback, userImageId, false, imageTransform, customRes);
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike isVisible, which hides with GONE.
     */
    @BindingAdapter("isInvisible")
    public static void setInvisible(View view, boolean invisible) {
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * A null or empty map hides the view with GONE.
     */
    @BindingAdapter("isVisible")
    public static void setVisibleForMap(View view, Map map) {
        setVisible(view, map != null && !map.isEmpty());
    }

    @BindingAdapter("isVisible")
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Null or empty text hides the view with GONE.
     */
    @BindingAdapter("isVisible")
    public static void setVisibleForText(TextView view, CharSequence charSequence) {
        setVisible(view, !TextUtils.isEmpty(charSequence));
    }

    /**
     * A null listener is ignored, so any earlier listener stays set.
     */
    @BindingAdapter("onEditorActionListener")
    public static void setOnEditorActionListener(TextView textView, TextView.OnEditorActionListener editorActionListener) {
        if (null != editorActionListener) {
            textView.setOnEditorActionListener(editorActionListener);
        }
    }

    /**
     * A null tint is passed to ViewUtils.tintImage as 0.
     */
    @BindingAdapter("tint")
    public static void setTint(ImageView imageView, Integer tint) {
        ViewUtils.tintImage(imageView, null == tint ? 0 : tint);
    }

    /**
     * Widens the touch area by padding dp on every side, clamped to the parent's bounds, using the
     * view's position at bind time; a view whose parent is not a View gets nothing. Example: a
     * view at 100,100–150,150 with padding worth 10 px gives 90,90–160,160. The parent holds a
     * single touch delegate, so each call replaces the last.
     */
    @BindingAdapter("touchDelegatePadding")
    public static void setTouchDelegatePadding(View view, float padding) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            // Negated because Rect.inset shrinks for positive values, so a negative inset grows
            // the rectangle.
            int padPx = -Utilities.dpToPx(view.getContext(), padding);
            rect.inset(padPx, padPx);
            View parentView = (View) parent;
            rect.left = Math.max(rect.left, 0);
            rect.top = Math.max(rect.top, 0);
            rect.right = Math.min(rect.right, parentView.getWidth());
            rect.bottom = Math.min(rect.bottom, parentView.getHeight());
            parentView.setTouchDelegate(new TouchDelegate(rect, view));
        }
    }

    /**
     * The parent must be a ViewGroup at bind time for the cast to succeed. After every parent
     * layout, the width becomes relativeWidth of the parent's width minus its padding. Example: a
     * 1000 px parent with 20 px padding on each side and relativeWidth 0.5 gives 480.
     */
    @BindingAdapter(value = {"widthRelativeToParent", "preserveHeight"}, requireAll = false)
    public static void setWidthRelativeToParent(View view, final float relativeWidth, final boolean preserveHeight) {
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int availableWidth = right - left - v.getPaddingLeft() - v.getPaddingRight();
                int childWidth = Math.round(availableWidth * relativeWidth);

                ViewGroup.LayoutParams params = view.getLayoutParams();
                int oldWidth = params.width;
                // Layout params are set only when the width actually changes, so once the width
                // settles, no new layout is requested. With height scaling, a width going from 200
                // to 300 at height 100 makes the height 150, truncated to int.
                if (oldWidth != childWidth) {
                    if (!preserveHeight && oldWidth > 0) {
                        // Height scales with the width ratio, keeping the aspect ratio. A width
                        // that is no size yet (MATCH_PARENT, WRAP_CONTENT or 0) gives no ratio, so
                        // the height is kept.
                        params.height *= (float) childWidth / oldWidth;
                    }
                    params.width = childWidth;
                    view.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Receives true when the main image is ready and false when it failed, from the listener set
     * in loadImageInto.
     */
    public interface ImageLoadCallback {
        void onImageLoaded(boolean loaded);
    }
}
