/*
 * Wraps Glide loads into an ImageView with a placeholder, an optional error image and disk caching
 * of the final transformed result.
 */
package com.oblatec.core.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {



  //@Param:error - 加载异常显示
  //@Param:placeholder - 加载过程显示
    //url -- 只能string那种
    //file  file文件
    //int 图片ID
  //imageview - View
  //默认缓存
    public static void loadImage(Context context,int error,int placeholder, Object key,ImageView view){
        // skipMemoryCache(true) bypasses the in-memory cache, so each call reloads the image, and
        // crossFade animates the change from the placeholder.
        Glide.with(context).load(key).placeholder(placeholder).crossFade().error(error).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(view);
    }


    public static void loadImageWithTransform(Context context,int placeholder, Object key,ImageView view){
        // Rounds all four corners with radius 30 and margin 0; no error image is set here.
        Glide.with(context)
                .load(key)
                .placeholder(placeholder)
                .bitmapTransform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation(context, 30, 0,
                        jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(view);
    }

  public static void loadCircleImage(Context context,int error,int placeholder, Object key,ImageView view){
    // asBitmap decodes a still bitmap, so animated sources show a single frame; the image is
    // center-cropped, and no circular transformation is applied here.
    Glide.with(context).load(key).asBitmap().placeholder(placeholder).centerCrop().error(error).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(view);
  }

  //圆角
  public static void loadRoundedImage(Context context,int error,int placeholder, Object key,ImageView view){

      Glide.with(context)
              .load(key)
              .placeholder(placeholder)
              .crossFade()
              .error(error)
              .transform(new RoundedTransformation(context))
              .diskCacheStrategy(DiskCacheStrategy.RESULT)
              .into(view);
  }



}
