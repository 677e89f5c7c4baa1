/*
 * This Glide transformation redraws the loaded bitmap through a clamped shader into a bitmap of
 * the same size. It paints only a rounded rectangle, so the corners are left unpainted. The radius
 * is fixed at construction from screen density and also goes into getId, which Glide uses as the
 * cache key for the result.
 */
package com.oblatec.core.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角：rounds the corners of the loaded bitmap with a 4 dp radius.
 */
public class RoundedTransformation extends BitmapTransformation {

    private final float radius;

    public RoundedTransformation(Context context) {
        super(context);
        // Converts 4 dp to pixels once; on a density-2.0 screen the radius is 8 px.
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Reuses a pooled bitmap of the source's own size when one exists, and otherwise allocates
        // one; outWidth and outHeight do not change the size.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Only pixels inside the rounded rectangle are painted, and anti-aliasing smooths its
        // curved edges.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Including the radius keeps results made at different densities under separate cache
        // keys.
        return "RoundedTransformation(radius=" + radius + ")";
    }
}
