/*
 * Wraps Glide requests that load images into ImageViews from URLs, file paths, File objects and
 * drawable resource ids. Each method builds a RequestOptions for its case, such as a placeholder
 * and error drawable, a circle crop or selectively rounded corners, no animation, or a cache
 * policy, and then starts an asynchronous load into the view. Two methods attach a listener that
 * either sets the view's height from the decoded bitmap's aspect ratio or passes the bitmap to a
 * callback. getBitmap does a blocking load instead.
 */
package com.example.kstxservice.utils.imgcompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.kstxservice.familyatlasutils.GlideCircleTransform;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.glideUtils.RoundedCornersTransform;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * glide加载图片封装
 */
public class GlideUtil {

    public static RequestOptions options;

    public static void setImgCircle(ImageView view, Context context, String path, int id){
        // CircleCrop crops the image to a circle, and the same drawable id serves as the
        // placeholder while loading and as the error image.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop())
                .error(id)
                .placeholder(id);
        // Glide.with(view) ties the request to the lifecycle of the fragment or activity that
        // holds the view.
        Glide.with(view)
                .load(path)
                .apply(requestOptions)
                .into(view);
    }

    public static void setImg(ImageView imgView, Context context, String url, int errorAndDefuattRes) {
        RequestOptions options = new RequestOptions();
        // fitCenter scales the whole image to fit inside the view and keeps its aspect ratio.
        options.placeholder(errorAndDefuattRes)
                .error(errorAndDefuattRes).fitCenter().dontAnimate();
        Glide.with(context).load(url).apply(options).into(imgView);
    }

    public static void setImgForWidthAndHeightRound(ImageView imgView, Context context, String url, int errorAndDefuattRes,
                                                    OnCallBackLisenter onCallFile, OnCallBackLisenter onCallSuccess, boolean left_top, boolean right_top, boolean left_bottom, boolean right_bottom, float corner_dp) {
        RequestOptions options = new RequestOptions();
        // The corner radius arrives in dp and is converted to pixels before the transform is
        // built; setNeedCorner chooses which of the four corners get rounded.
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(context, ScreenUtil.dp2px(corner_dp, context));
        roundedCornersTransform.setNeedCorner(left_top, right_top, left_bottom, right_bottom);
        options.placeholder(errorAndDefuattRes)
                .error(errorAndDefuattRes).fitCenter()
                .transform(roundedCornersTransform)
                .dontAnimate();
        // asBitmap makes the listener receive a Bitmap, whose width and height are needed to size
        // the view.
        Glide.with(context).asBitmap().load(url)
                .apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // The failure is reported as false, and returning false lets Glide still
                        // put the error drawable on the view.
                        onCallFile.callBack(false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Without a success callback, the view's height follows the bitmap's
                        // aspect ratio for a column half as wide as the screen after 22 dp is
                        // taken from each side. Example: on a 1080 px screen where 22 dp is 66 px,
                        // the column is (1080 - 132) / 2 = 474, and an 800x600 bitmap gives 474 *
                        // 600 / 800 = 355 px.
                        if (onCallSuccess == null) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();

                            int screenWidth = (MyApplication.screenWidth - 2 * ScreenUtil.dp2px(22, context)) / 2;
                            // The multiplication runs before the division in int arithmetic, so
                            // the result is truncated toward zero.
                            int h = (int) (screenWidth * height / width);
                            ViewGroup.LayoutParams para;
                            para = imgView.getLayoutParams();
                            para.height = h;
                            imgView.setLayoutParams(para);
                        } else {
                            onCallSuccess.callBack(resource);
                        }
                        // Returning false lets Glide go on to set the bitmap on the view after the
                        // height change.
                        return false;
                    }
                })
                .into(imgView);
    }

    public static void setImgForWidthAndHeight(ImageView imgView, Context context, String url, int errorAndDefuattRes,
                                               OnCallBackLisenter onCallFile, OnCallBackLisenter onSuccessFile) {
        RequestOptions options = new RequestOptions();
        options.placeholder(errorAndDefuattRes)
                .error(errorAndDefuattRes).fitCenter()
                .dontAnimate();
        Glide.with(context).asBitmap().load(url)
                .apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        onCallFile.callBack(false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // This uses the same column sizing as the rounded variant, but without the
                        // corner transform.
                        if (onSuccessFile == null) {
                            int imgWidth = resource.getWidth();
                            int imgHeight = resource.getHeight();
                            int screenWidth = (MyApplication.screenWidth - 2 * ScreenUtil.dp2px(22, context)) / 2;

                            int h = (int) (screenWidth * imgHeight / imgWidth);
                            ViewGroup.LayoutParams para;
                            para = imgView.getLayoutParams();
                            // The height is capped at half the screen height. For example, on a
                            // 1920 px screen a 400x1200 bitmap in a 474 px column would need 1422
                            // px and is cut to 960.
                            if (h > MyApplication.screenHeight / 2) {
                                h = MyApplication.screenHeight / 2;
                            }
                            para.height = h;
                            imgView.setLayoutParams(para);
                        } else {
                            onSuccessFile.callBack(resource);
                        }
                        return false;
                    }
                })
                .into(imgView);
    }

    public static void loadIntoUseFitWidth(final ImageView imgView, Context mContext, String url, int errorAndDefuattRes) {
        RequestOptions options = new RequestOptions();
        options
                .placeholder(errorAndDefuattRes)
                .error(errorAndDefuattRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .dontAnimate();
        Glide.with(mContext).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@android.support.annotation.Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object o, Target target, DataSource dataSource, boolean b) {
                // Once the image arrives, the view switches to FIT_XY, which stretches the
                // drawable to fill the view's bounds; the check skips the call when that scale
                // type is already set.
                if (imgView != null && imgView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                return false;
            }
        }).into(imgView);
    }

    public static void setImg(ImageView imgView, Context context, String url) {
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        Glide.with(context).load(url).apply(options).into(imgView);
    }

    /**
     * options is applied, so the circle transform and dontAnimate take effect
     * on this load.
     */
    public static void setCircleResourceWithGlide(ImageView imgView, Context context, int path) {
        RequestOptions options = new RequestOptions();
        options
                .centerCrop()
                .transform(new GlideCircleTransform(context))
                .dontAnimate();
        Glide.with(context).load(path).apply(options).into(imgView);
    }

    public static void setResourceWithGlide(ImageView imgView, Context context, int path) {
        RequestOptions options = new RequestOptions();
        options
                .dontAnimate();
        Glide.with(context).load(path).into(imgView);
    }

    public static void setResourceWithGlideRound(ImageView imgView, Context context, int path, boolean left_top, boolean right_top, boolean left_bottom, boolean right_bottom, float corner_dp) {
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(context, ScreenUtil.dp2px(corner_dp, context));
        roundedCornersTransform.setNeedCorner(left_top, right_top, left_bottom, right_bottom);
        // Skipping both the memory and disk caches means every call decodes the resource and
        // applies the rounded transform again, instead of reusing an earlier result.
        RequestOptions options = new RequestOptions()
                .transform(roundedCornersTransform)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).asBitmap().load(path).apply(options).into(imgView);
    }

    /**
     * Loads a local path with a placeholder, an error drawable and the chosen rounded corners, and
     * bypasses both caches so that each call redoes the load and the transform.
     */
    public static void setFilePathWithGlideRound(ImageView imgView, Context context, String path, int errorAndDefuattRes, boolean left_top, boolean right_top, boolean left_bottom, boolean right_bottom, float dp) {
        RequestOptions options = new RequestOptions();
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(context, ScreenUtil.dp2px(dp, context));
        roundedCornersTransform.setNeedCorner(left_top, right_top, left_bottom, right_bottom);
        options.placeholder(errorAndDefuattRes)
                .error(errorAndDefuattRes)
                .fitCenter()
                .transform(roundedCornersTransform)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate();

        Glide.with(context).asBitmap().load(path)
                .apply(options)
                .into(imgView);
    }

    /**
     * The option chain is the same as in setFilePathWithGlideRound; with caching off, a remote url
     * is fetched again on every call.
     */
    public static void setUrlWithGlideRound(ImageView imgView, Context context, String path, int errorAndDefuattRes, boolean left_top, boolean right_top, boolean left_bottom, boolean right_bottom, float dp) {
        RequestOptions options = new RequestOptions();
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(context, ScreenUtil.dp2px(dp, context));
        roundedCornersTransform.setNeedCorner(left_top, right_top, left_bottom, right_bottom);
        options.placeholder(errorAndDefuattRes)
                .error(errorAndDefuattRes)
                .fitCenter()
                .transform(roundedCornersTransform)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate();

        Glide.with(context).asBitmap().load(path)
                .apply(options)
                .into(imgView);
    }

    public static void setResourceGifWithGlide(ImageView imgView, Context context, int path) {
        RequestOptions options = new RequestOptions();
        options
                .dontAnimate();
        Glide.with(context).asGif().load(path).into(imgView);
    }

    public static void setImgFileWithGlide(ImageView imgView, Context context, String path) {//显示本地相册图片
        RequestOptions options = new RequestOptions();
        options
                .dontAnimate();
        // The path is loaded as a File, so it must name a local file.
        Glide.with(context).load(new File(path)).into(imgView);
    }

    public static void setImgCircleFileWithGlide(ImageView imgView, Context context, String path) {//显示本地相册图片
        RequestOptions options = new RequestOptions();
        // The circle options are applied to the request below, so the image is shown with
        // the transform.
        options.transform(new GlideCircleTransform(context)).dontAnimate();
        Glide.with(context).load(new File(path)).apply(options).into(imgView);
    }

    public static void setImgCircleFileWithGlide(ImageView imgView, Context context, File file) {//显示本地相册图片
        // This overload takes a File and uses R.drawable.user_img as both placeholder and error
        // image for the circle crop; like setImgCircle, the request follows the view's lifecycle.
        Glide.with(imgView)
                .load(file)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .error(R.drawable.user_img)
                        .placeholder(R.drawable.user_img))
                .into(imgView);
    }

    /**
     * 根据视频加载缩略图
     */
    public static void setImgByVideoFile(ImageView view, Context context, String path) {
        // centerCrop fills the view, the video drawable shows while the frame taken from the video
        // at path is loading, and ALL keeps both the source data and the cropped result on disk.
        RequestOptions options = new RequestOptions().centerCrop().
                placeholder(R.drawable.video).
                diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(view);
    }


    /**
     * 同步获取加载的bitmap(150x150)
     */
    public static Bitmap getBitmap(Context context, String url) {
        try {
            // into(150, 150) asks for a bitmap sized to 150 by 150 pixels, and get() blocks the
            // calling thread until that bitmap is ready.
            return Glide.with(context).asBitmap().load(url).into(150, 150).get();
        } catch (InterruptedException e) {
            // An interruption or a load failure reported as ExecutionException is only logged, and
            // the method then returns null.
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return null;
    }


}
