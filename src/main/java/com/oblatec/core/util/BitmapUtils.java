/*
 * Decodes an image file at a reduced power-of-two sample size to save memory, and opens the system
 * picker for images.
 */
package com.oblatec.core.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapUtils {

  /**
   * 必须实现图像的按需加载
   */

  public static Bitmap decodeSampledBitmap(File imageFile, int reqHeight, int reqWidth){
    FileInputStream fis;
    Bitmap sampledBitmap = null;
    try {

      BitmapFactory.Options bmOptions = new BitmapFactory.Options();
      bmOptions.inJustDecodeBounds = true;
      fis = new FileInputStream(imageFile);
      // This pass only fills outHeight and outWidth without decoding pixels; the stream is
      // reopened below because this one has been consumed.
      BitmapFactory.decodeStream(fis, null, bmOptions);
      fis.close();

      int scaleFactor = 1;
      // Downscaling happens only when both sides exceed the request. E.g. 500x500 requested for
      // 4000x3000: ratio 500/4000 = 0.125, log base 0.5 of that is 3, so inSampleSize 8 gives
      // about 500x375.
      if ((bmOptions.outHeight > reqHeight) && (bmOptions.outWidth > reqWidth)) {
        double ratio = ((double) Math.max(reqHeight, reqWidth)) / ((double) Math.max(bmOptions.outHeight, bmOptions.outWidth));
        scaleFactor = (int) Math.pow(2, (int) Math.round(Math.log(ratio) / Math.log(0.5)));
      }
      bmOptions = new BitmapFactory.Options();
      bmOptions.inSampleSize = scaleFactor;
      fis = new FileInputStream(imageFile);
      sampledBitmap = BitmapFactory.decodeStream(fis, null, bmOptions);
      fis.close();
    } catch (FileNotFoundException e) {
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Null when the file is missing or reading fails before the second decode finishes.
    return sampledBitmap;
  }


  public static Bitmap decodeSampledBitmap(String path,int reqHeight, int reqWidth){
    File imageFile=  new File(path);
    return decodeSampledBitmap(imageFile,reqHeight,reqWidth);
  }


  public static void openImagePicker(Activity activity){
    //拿我们的图库
    Intent intent=new Intent(Intent.ACTION_PICK);
    intent.setType("image/*");
    // The picked image comes back in the activity's onActivityResult with request code 357.
    activity.startActivityForResult(intent, 357);
  }



}
