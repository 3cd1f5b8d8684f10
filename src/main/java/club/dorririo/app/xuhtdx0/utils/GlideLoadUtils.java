/*
 * Wraps Glide image loading for the app's views behind a shared instance reached through
 * getInstance. Each public method first checks that its Context, Activity or Fragment can still
 * host a request. It then builds a request with its own mix of cropping, corner rounding, caching
 * and placeholder settings and starts it into the given view. If the check fails it writes an info
 * log under TAG and loads nothing; if building or starting the request throws, the catch drops the
 * exception, so callers get no error either way. Only the first glideLoad overload reports back,
 * passing the loaded bitmap's size to a listener.
 */
package club.dorririo.app.xuhtdx0.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.listener.HomeFaXianCallbackListener;
import club.dorririo.app.xuhtdx0.ui.view.CornerTransform;
import club.dorririo.app.xuhtdx0.ui.view.MaskImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class GlideLoadUtils {
    /**
     * Tag for the info messages logged when a load is skipped.
     */
    private String TAG = "ImageLoader";

    /**
     * Returns the same object on every call; apart from TAG the class keeps no state, so one
     * instance can serve every screen.
     */
    public static GlideLoadUtils getInstance() {
        return GlideLoadUtilsHolder.INSTANCE;
    }

    // Lazily initialised singleton holder
    private static class GlideLoadUtilsHolder {
        /**
         * The JVM initialises this nested class only on the first getInstance call, and class
         * initialisation runs once under the JVM's own lock, so concurrent first calls still share
         * one instance.
         */
        private final static GlideLoadUtils INSTANCE = new GlideLoadUtils();
    }

    /**
     * Loads url as a Bitmap and, once it is ready, passes the url and the bitmap's width and
     * height to listener.getinfo. The listener is not called when the load fails.
     */
    public void glideLoad(Context context, final String url, final ImageView imageView, final HomeFaXianCallbackListener listener) {
        if (context != null) {
            try {
                // asBitmap makes the listener receive a Bitmap whose getWidth and getHeight can be
                // read; the default load would deliver a Drawable.
                GlideApp.with(context).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's normal handling for the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // These are the dimensions of the decoded result; for a 720 by 480 bitmap
                        // the callback is getinfo(url, 720, 480).
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        listener.getinfo(url, width, height);
                        // False means the event is not consumed, so Glide still sets the bitmap
                        // into imageView; true would leave the view untouched.
                        return false;
                    }
                }).into(imageView);
            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /**
     * Loads with Glide's defaults. When the argument's static type is Activity, the Activity
     * overload below is chosen instead, which checks isDestroyed rather than null.
     */
    public void glideLoad(Context context, String url, ImageView imageView) {
        if (context != null) {
            try {
                GlideApp.with(context).load(url).into(imageView);
            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }

    }

    /**
     * Same as the url version, but with a resource id resolved through the context's resources.
     */
    public void glideLoad(Context context, int res, ImageView imageView) {
        if (context != null) {
            try {
                GlideApp.with(context).load(res).into(imageView);
            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }

    }

    /**
     * Glide refuses to start a load for a destroyed Activity, so this check turns that case into a
     * log line.
     */
    public void glideLoad(Activity activity, String url, ImageView imageView) {
        if (!activity.isDestroyed()) {
            try {
                GlideApp.with(activity).load(url).into(imageView);
            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }

    }

    /**
     * Crops to the view and rounds corners with radius px in pixels, so px of 12 gives each corner
     * a 12 pixel radius. RoundedCorners rejects a radius of zero or less, and the catch below
     * swallows that exception, so nothing loads.
     */
    public void glideLoadGridImage(Context mContext, String url, ImageView ivHead, int px) {
        if (mContext != null) {
            try {
                // The transformations run in the order given: the image is center-cropped to the
                // view's bounds first and its corners are cut afterwards, so the rounding lands on
                // the visible edge.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .transforms(new CenterCrop(), new RoundedCorners(px))
                        .placeholder(R.color.color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存多个 原始图片 resource ，使用不同尺寸/格式来显示
                        .placeholder(R.mipmap.moren)//图片等待时的图片
                        .fallback(R.mipmap.moren)//url为空的时候,显示的图片
                        .error(R.mipmap.moren);//图片加载失败后，显示的图片
                GlideApp.with(mContext).load(url).apply(options).into(ivHead);
            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "Picture loading failed,android.app.Fragment is null");
        }

    }

    /**
     * Same cropping and rounding as glideLoadGridImage, but with the default avatar image in every
     * placeholder slot.
     */
    public void glideLoadGridImage2(Context mContext, String url, ImageView ivHead, int px) {
        if (mContext != null) {
            try {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .transforms(new CenterCrop(), new RoundedCorners(px))
                        .placeholder(R.color.color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存多个 原始图片 resource ，使用不同尺寸/格式来显示
                        .placeholder(R.mipmap.yonghu_touxiang_default)//图片等待时的图片
                        .fallback(R.mipmap.yonghu_touxiang_default)//url为空的时候,显示的图片
                        .error(R.mipmap.yonghu_touxiang_default);//图片加载失败后，显示的图片

                GlideApp.with(mContext).load(url).apply(options).into(ivHead);
            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "Picture loading failed,android.app.Fragment is null");
        }

    }

    /**
     * Both caches are bypassed, so every call fetches url again and a changed image behind the
     * same url is shown.
     */
    public void glideLoad(Activity activity, String url, ImageView imageView, boolean first) {
        RequestOptions options = new RequestOptions();
        // These calls change the options object in place and their return values are dropped; the
        // settings reach the request through apply below.
        options.skipMemoryCache(true);//跳过内存缓存
        options.diskCacheStrategy(DiskCacheStrategy.NONE); //不缓存到SD卡
        if (!activity.isDestroyed()) {
            try {
                GlideApp.with(activity).load(url).apply(options).into(imageView);
            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }

    }

    /**
     * Applies no crop or rounding, unlike glideLoadGridImage2, which uses the same default image.
     */
    public void glideLoadAvatar(Activity activity, String url, ImageView mIm_head) {
        if (!activity.isDestroyed()) {
            try {
                //占位符
                RequestOptions options = new RequestOptions();
                options.placeholder(R.mipmap.yonghu_touxiang_default)//图片等待时的图片
                        .fallback(R.mipmap.yonghu_touxiang_default)//url为空的时候,显示的图片
                        .error(R.mipmap.yonghu_touxiang_default);//图片加载失败后，显示的图片

                GlideApp.with(activity).load(url).apply(options).into(mIm_head);
            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * Center-crops the resource to the view and then rounds it with a fixed 20 pixel radius; the
     * String overload below does the same for a url or path.
     */
    public void glideLoadRoundedCorners(Context context, int res, final RequestOptions options, ImageView imageView) {
        if (context != null) {
            try {
                GlideApp.with(context).load(res).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(20))).into(imageView);
            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "Picture loading failed,android.app.Fragment is null");
        }
    }

    public void glideLoadRoundedCorners(Context context, String res, final RequestOptions options, ImageView imageView) {
        if (context != null) {
            try {
                GlideApp.with(context).load(res).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(20))).into(imageView);
            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "Picture loading failed,android.app.Fragment is null");
        }
    }

    public void glideLoad(Activity activity, int res, ImageView imageView) {
        if (!activity.isDestroyed()) {
            try {
                GlideApp.with(activity).load(res).into(imageView);
            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * getActivity returns null for a detached fragment, so only an attached one starts a load;
     * Glide.with(fragment) ties the request to that fragment's lifecycle.
     */
    public void glideLoad(Fragment fragment, String url, ImageView imageView) {
        if (fragment != null && fragment.getActivity() != null) {
            try {
                GlideApp.with(fragment).load(url).into(imageView);
            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "Picture loading failed,fragment is null");
        }

    }

    /**
     * Same as the overload above, for the framework Fragment class rather than the support one.
     */
    public void glideLoad(android.app.Fragment fragment, String url, ImageView imageView) {
        if (fragment != null && fragment.getActivity() != null) {
            try {
                GlideApp.with(fragment).load(url).into(imageView);
            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "Picture loading failed,android.app.Fragment is null");
        }
    }

    /**
     * Like glideLoadRoundedCorners, but with a fixed radius of 10 pixels.
     */
    public void glideLoadRoundedCorners(Context context, String url, ImageView imageView) {
        if (context != null) {
            try {
                GlideApp.with(context).load(url).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10))).into(imageView);
            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "Picture loading failed,android.app.Fragment is null");
        }
    }

    /**
     * CornerTransform rounds with radius 20, and setExceptCorner takes four corner flags whose
     * meaning CornerTransform defines; glideLoadLtRt differs in those flags and in not calling
     * asBitmap.
     */
    public void glideLoadLtLm(Context context,String url, ImageView imageView){
        if (context != null) {
            try {
                CornerTransform transformation = new CornerTransform(context, 20);
                transformation.setExceptCorner(false, true, false, true);
                // This chain starts from Glide rather than GlideApp, and asBitmap fixes the
                // decoded type to Bitmap before the transformation runs.
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(new RequestOptions().transforms(transformation))
                        .into(imageView);
            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "Picture loading failed,android.app.Fragment is null");
        }
    }

    /**
     * Same 20 pixel CornerTransform with a different set of corner flags.
     */
    public void glideLoadLtRt(Context context,String url, ImageView imageView){
        if (context != null) {
            try {
                CornerTransform transformation = new CornerTransform(context, 20);
                transformation.setExceptCorner(false, false, true, true);
                Glide.with(context)
                        .load(url)
                        .apply(new RequestOptions().transforms(transformation))
                        .into(imageView);
            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "Picture loading failed,android.app.Fragment is null");
        }
    }

    /**
     * The passed view supplies both the RequestOptions, from its setGaussBlur, and the target.
     */
    public void glideLoadGaoSi(Context context, String url, MaskImageView mIm_touxiang) {
        if (context != null) {
            try {
                Glide.with(context).load(url).apply(mIm_touxiang.setGaussBlur()).into(mIm_touxiang);
            } catch (Exception e) {
            }
        } else {
            Log.i(TAG, "Picture loading failed,android.app.Fragment is null");
        }
    }
}
