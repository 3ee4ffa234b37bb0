/*
 * Draws a verification-code style image: each character in a random color with a slight random
 * tilt, over a background color, with random dots and lines across it. The image is rendered into
 * a cached bitmap sized to the view. onDraw rebuilds it only when none exists or when setCode has
 * flagged a new code, and detaching from the window frees it. Point count, line count, text size
 * and background color come from XML attributes.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.garvoza.client.lib.R;

import java.util.Random;

public class CodeView extends View {

    private static final String LOG_TAG = "CodeView";

    private static final float strokeWidth = 3f;

    private String codeStr;
    //当前字符检测码图片
    private Bitmap codeBitmap;
    //字符检测码画笔
    private Paint mPaint;
    private static final Random mRandom = new Random();
    //随机点的个数
    private int pointNum;
    //随机线条的个数
    private int lineNum;
    //文字大小
    private float textSize;
    //背景色
    private int backgroundColor;
    /**
     * Set by setCode and cleared by onDraw, this tells the next draw to regenerate the bitmap
     * instead of reusing it.
     */
    private boolean isNewCode;

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults when attributes are absent are 100 points, 10 lines, 14sp text and a white
        // background; the TypedArray is recycled right after reading.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CodeView, defStyleAttr, 0);
        pointNum = ta.getInt(R.styleable.CodeView_cv_pointNum, 100);
        lineNum = ta.getInt(R.styleable.CodeView_cv_lineNum, 10);
        textSize = ta.getDimensionPixelSize(R.styleable.CodeView_cv_textSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        backgroundColor = ta.getColor(R.styleable.CodeView_cv_backgroundColor, Color.parseColor("#ffffff"));
        ta.recycle();
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The flag is cleared before rebuilding, so later redraws reuse the same bitmap until
        // setCode is called again.
        if (null == codeBitmap || isNewCode) {
            isNewCode = false;
            codeBitmap = createBitmapValidate();
        }
        canvas.drawBitmap(codeBitmap, 0, 0, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getMode(widthMeasureSpec);
        MeasureSpec.getMode(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Bitmap createBitmapValidate() {
        // An empty or null code gets a placeholder, which also keeps strLength above zero for the
        // spacing division below.
        if (TextUtils.isEmpty(codeStr)){
            codeStr = "AAAA";
        }
        if (codeBitmap != null && !codeBitmap.isRecycled()) {
            codeBitmap.recycle();
            codeBitmap = null;
        }
        // Width and height must be positive by the time this runs, because Bitmap.createBitmap and
        // Random.nextInt both reject zero.
        int codeWidth = getWidth();
        int codeHeight = getHeight();
        Bitmap bitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //背景色
        canvas.drawColor(backgroundColor);

        //画文字
        mPaint.reset();
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setTextSize(textSize);
        float textWidth = mPaint.measureText(codeStr);
        final int strLength = codeStr.length();
        // Each character slot is 2.5 times the average glyph width; for example, a 40px-wide
        // four-letter code gives 25px slots, so characters start at x = 5, 30, 55 and 80.
        float strSpace = (textWidth / strLength) * 2.5f;
        for (int i = 1; i <= strLength; i++) {
            // Each channel falls in 20..219, keeping colors away from the extremes of 0 and 255.
            mPaint.setARGB(255, mRandom.nextInt(200) + 20, mRandom.nextInt(200) + 20, mRandom.nextInt(200) + 20);
            // The tilt ranges from -3 to 3 degrees around the view center; save and restore keep
            // each character's tilt from adding to the next.
            int degree = mRandom.nextInt(4);
            if (mRandom.nextInt(2) != 1) {
                degree = -degree;
            }
            canvas.save();
            canvas.rotate(degree, codeWidth / 2, codeHeight / 2);
            // The text baseline sits at four fifths of the view height.
            canvas.drawText(String.valueOf(codeStr.charAt(i - 1)), 5 + strSpace * (i - 1), codeHeight * 4 / 5f, mPaint);
            canvas.restore();
        }

        //画点
        mPaint.setARGB(255, mRandom.nextInt(200) + 20, mRandom.nextInt(200) + 20, mRandom.nextInt(200) + 20);
        mPaint.setStrokeWidth(1);
        for (int i = 0; i < pointNum; i++) {
            PointF pointF = new PointF(mRandom.nextInt(codeWidth) + 10, mRandom.nextInt(codeHeight) + 10);
            canvas.drawPoint(pointF.x, pointF.y, mPaint);
        }
        //画线
        for (int i = 0; i < lineNum; i++) {
            canvas.drawLine(mRandom.nextInt(codeWidth), mRandom.nextInt(codeHeight), mRandom.nextInt(codeWidth), mRandom.nextInt(codeHeight), mPaint);
        }
        return bitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the pixel memory; if the view is drawn again, onDraw builds a fresh bitmap because
        // the field is null.
        if (codeBitmap != null && !codeBitmap.isRecycled()) {
            codeBitmap.recycle();
            codeBitmap = null;
        }
        super.onDetachedFromWindow();
    }

    public void setCode(String code) {
        this.codeStr = code;
        isNewCode = true;
        invalidate();
    }
}
