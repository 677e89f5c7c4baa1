package com.oblatec.core.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.b.b_2;
import com.bumptech.glide.load.resource.bitmap.d_2;

/**
 * Stateless helpers: every call builds a new request from the given context and loads key straight
 * into view.
 */
public class ImageLoader {



  //@Param:error - 加载异常显示
  //@Param:placeholder - 加载过程显示
    //url -- 只能string那种
    //file  file文件
    //int 图片ID
  //imageview - View
  //默认缓存
    public static void loadImage(Context context,int error,int placeholder, Object key,ImageView view){
        g_2.b(context).a(key).b(placeholder).d().a(error).a(b_2.RESULT).a(true).a(view);
    }


    /**
     * Takes no error resource, only a placeholder, and builds a new transformation object on every
     * call.
     */
    public static void loadImageWithTransform(Context context,int placeholder, Object key,ImageView view){
        g_2.b(context)
                .a(key)
                .b(placeholder)
                .a(new com.bumptech.glide.load.g_2[]{new b.a.a.a.a_2(context, 30, 0,
                        b.a.a.a.a_2.a_3.ALL)})
                .a(b_2.RESULT)
                .a(view);
    }

  public static void loadCircleImage(Context context,int error,int placeholder, Object key,ImageView view){
    g_2.b(context).a(key).l().b(placeholder).c().a(error).a(b_2.RESULT).a(true).a(view);
  }

  //圆角
  public static void loadRoundedImage(Context context,int error,int placeholder, Object key,ImageView view){

      // Builds a new RoundedTransformation from the given context on each call.
      g_2.b(context)
              .a(key)
              .b(error)
              .d()
              .a(placeholder)
              .a(new d_2[]{new RoundedTransformation(context)})
              .a(b_2.RESULT)
              .a(view);
  }



}
