/*
 * Wraps Glide requests that load an image into an ImageView; the overloads differ in placeholder,
 * cropping and transform. Each string variant can prefix a relative path with imageUrl, loads at
 * high priority with animation off, and shows the same drawable while loading and on failure.
 */
package com.garvevo.util;

import android.content.Context;
import android.widget.ImageView;

import com.garvevo.xnclient.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

public class GlideUtils {
	
	/**
	 * Relative paths are joined by plain concatenation with no separator, so "/a.png" yields
	 * imageUrl followed by "/a.png", while "a.png" is appended with no slash between them.
	 */
	public static final String imageUrl = "https://www.images.example";

    /**
     * With isRelative false, imgUrl is used unchanged; with true and a null imgUrl, the result is
     * imageUrl followed by the text "null", since Java string concatenation renders null that way.
     */
    public static void load(Context context, String imgUrl, boolean isRelative, ImageView iv) {
        if (isRelative) {
            imgUrl = imageUrl + imgUrl;
        }
        // dontAnimate turns off the transition, and the placeholder doubles as the error image, so
        // a failed load looks the same as one still in progress.
        Glide.with(context).load(imgUrl).priority(Priority.HIGH).dontAnimate()
        .placeholder(R.drawable.ico_perfectinformation_man).error(R.drawable.ico_perfectinformation_man).into(iv);
    }

    public static void load(Context context, String imgUrl, boolean isRelative, ImageView iv, int placeholderRes) {
        if (isRelative) {
            imgUrl = imageUrl + imgUrl;
        }
        Glide.with(context).load(imgUrl).priority(Priority.HIGH).dontAnimate()
        .placeholder(placeholderRes).error(placeholderRes).into(iv);
    }
    
    public static void loadImage(Context context, String imgUrl, boolean isRelative, ImageView iv) {
        if (isRelative) {
            imgUrl = imageUrl + imgUrl;
        }
        // This is the same request as load() plus centerCrop, which scales the image to fill the
        // view and cuts off the overflow.
        Glide.with(context).load(imgUrl).priority(Priority.HIGH).dontAnimate().centerCrop()
        .placeholder(R.drawable.ico_perfectinformation_man)
        .error(R.drawable.ico_perfectinformation_man)
        .into(iv);
    }
    
    /**
     * Loads a drawable resource id with Glide's defaults: no priority, placeholder or error image
     * set here.
     */
    public static void loadImage(Context context, int resources, ImageView iv) {
        Glide.with(context).load(resources).into(iv);
    }
    
    public static void loadRemoteImage(Context context, String imgUrl, boolean isRelative, ImageView iv) {
        if (isRelative) {
            imgUrl = imageUrl + imgUrl;
        }
        Glide.with(context).load(imgUrl).priority(Priority.HIGH).dontAnimate()
                .placeholder(R.drawable.common_userimg).error(R.drawable.common_userimg)
                .into(iv);
    }

    public static void loadImage(Context context, String imgUrl, boolean isRelative, ImageView iv, int placeholderRes) {
        if (isRelative) {
            imgUrl = imageUrl + imgUrl;
        }
        Glide.with(context).load(imgUrl).priority(Priority.HIGH).dontAnimate().centerCrop()
        .placeholder(placeholderRes)
        .error(placeholderRes)
        .into(iv);
    }
    
    public static void loadCircleImage(Context context, String imgUrl, boolean isRelative, ImageView iv) {
        if (isRelative) {
            imgUrl = imageUrl + imgUrl;
        }
        Glide.with(context).load(imgUrl).priority(Priority.HIGH).dontAnimate().centerCrop()
                .transform(new CircleTransform(context))
                .placeholder(R.drawable.ic_default_user)
                .error(R.drawable.ic_default_user)
                .into(iv);
    }
    
    public static void loadCircleImage(Context context, String imgUrl, boolean isRelative, ImageView iv, int placeholderRes) {
        if (isRelative) {
            imgUrl = imageUrl + imgUrl;
        }
        Glide.with(context).load(imgUrl).priority(Priority.HIGH).dontAnimate().centerCrop()
                .transform(new CircleTransform(context))
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .into(iv);
    }
    
    public static void loadUnCropImage(Context context, String imgUrl, boolean isRelative, ImageView iv) {
        if (isRelative) {
            imgUrl = imageUrl + imgUrl;
        }
        // Without centerCrop, Glide picks the fit from the ImageView's scaleType; the chain
        // matches the four-argument load().
        Glide.with(context).load(imgUrl).priority(Priority.HIGH).dontAnimate()
        .placeholder(R.drawable.ico_perfectinformation_man).error(R.drawable.ico_perfectinformation_man).into(iv);
    }

    public static void loadUnCropImage(Context context, String imgUrl, boolean isRelative, ImageView iv, int placeholderRes) {
        if (isRelative) {
            imgUrl = imageUrl + imgUrl;
        }
        Glide.with(context).load(imgUrl).priority(Priority.HIGH).dontAnimate().placeholder(placeholderRes).error(placeholderRes).into(iv);
    }
}
