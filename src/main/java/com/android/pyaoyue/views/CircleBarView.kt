/*
 * Custom view that draws a light grey full ring with a coloured arc over it, whose sweep is score
 * divided by maxNum. setMaxNum and setScore update the fields and call invalidate so that onDraw
 * repaints. One stroke paint serves both arcs, with its colour switched between them.
 */
package com.android.pyaoyue.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring filled as far as the score reaches of the maximum. */
class CircleBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var maxNum = 100f
    private var score = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // The stroke is 8 dp converted to pixels.
        strokeWidth = 8 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
    }

    fun setMaxNum(maxNum: Float) {
        this.maxNum = maxNum
        invalidate()
    }

    /** The score, and the score of a full ring. */
    fun setScore(score: Int, full: Int) {
        this.score = score.toFloat()
        // A full value of zero or less keeps the previous maximum, so setScore(5, 0) changes only
        // the score.
        if (full > 0) maxNum = full.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Strokes are centred on the oval edge, so insetting by half the stroke width keeps the
        // whole stroke inside the view bounds.
        val inset = paint.strokeWidth / 2
        val ring = RectF(inset, inset, width - inset, height - inset)
        paint.color = Color.LTGRAY
        canvas.drawArc(ring, 0f, 360f, false, paint)
        paint.color = Color.rgb(0xFF, 0x6A, 0x3D)
        // The arc starts at -90°, the top, and sweeps clockwise: a score of 30 out of 120 sweeps
        // 90°, and scores above the maximum are clamped to a full ring.
        canvas.drawArc(ring, -90f, 360f * (score / maxNum).coerceIn(0f, 1f), false, paint)
    }
}
