/*
 * Single-line EditText that draws its own clear button when it holds text and empties the field
 * when that button is tapped. Each onDraw reads the view height and adjusts padding and the right
 * compound drawable to match the current text. When the field is empty it sets side padding of a
 * quarter of the height and removes the icon. With text, createDeleteIcon paints a
 * height-by-height bitmap of a grey circle with a white cross and sets it as the right drawable.
 * onTouch treats an ACTION_UP in the rightmost height-wide strip as a tap on that icon.
 */
package com.dravodor.BroadBandEast.User.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ClearEditText extends EditText implements View.OnTouchListener {

    //获取控件的高度
    private int viewHeight;
    private Paint mPaint = new Paint();
    /**
     * Compared with the current text to detect an empty field.
     */
    private String mNULL = "";

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

        this.setOnTouchListener(this);
        this.setMaxLines(1);
        this.setSingleLine(true);
        this.setGravity(Gravity.CENTER_VERTICAL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获取控件的高度
        viewHeight = this.getHeight();
        if (this.getText().toString().equals(mNULL)) {
            // Padding is reset only when it differs, so repeated draws don't keep requesting new
            // layouts. With a height of 80, both sides become 20.
            if (this.getPaddingRight() != (int)(viewHeight*0.25)) {
                //重新设置内边距，让输入框的文字不会超出drawable
                this.setPadding((int)(viewHeight*0.25), this.getPaddingTop(), (int)(viewHeight*0.25), this.getPaddingBottom());
            }
            // Index 2 of the compound drawables is the right one, where the delete icon sits.
            if(this.getCompoundDrawables()[2] != null){
                this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], null, this.getCompoundDrawables()[3]);
            }

        } else {
            createDeleteIcon();

        }

    }

    private void createDeleteIcon(){
        //制作一个删除小图标
        Bitmap bmp = Bitmap.createBitmap(viewHeight, viewHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        mPaint.setAntiAlias(true);
        //设置画笔样式，填充样式
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setColor(0xff999999);
        //绘制圆形
        canvas.drawCircle(viewHeight / 2, viewHeight / 2, viewHeight*0.18f, mPaint);
        //设置颜色为白色
        mPaint.setColor(0xffffffff);
        mPaint.setStrokeWidth(2);
        //绘制交叉线
        canvas.drawLine(viewHeight*0.6f, viewHeight*0.4f, viewHeight*0.4f, viewHeight*0.6f, mPaint);
        canvas.drawLine(viewHeight*0.6f, viewHeight*0.6f, viewHeight*0.4f, viewHeight*0.4f, mPaint);
        canvas.setBitmap(bmp);

        //文本内容不为空时，调整内边距并加上删除按钮
        if (this.getPaddingRight() != 0 || this.getPaddingLeft() != (int)(viewHeight*0.25)) {
            this.setPadding((int)(viewHeight*0.25), this.getPaddingTop(), 0, this.getPaddingBottom());
        }
        // The icon is added only if no right drawable exists yet, so an icon already in place is
        // not replaced on later draws.
        if(this.getCompoundDrawables()[2] == null){
            //启用一个BitmapDrawable
            BitmapDrawable mDeleteDrawble = new BitmapDrawable(getResources(), bmp);
            mDeleteDrawble.setBounds(0, 0, viewHeight, viewHeight);
            this.setCompoundDrawables(this.getCompoundDrawables()[0],this.getCompoundDrawables()[1],mDeleteDrawble,this.getCompoundDrawables()[3]);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        //输入框没有内容就不响应
        if(!TextUtils.isEmpty(this.getText().toString())){
            int action = event.getAction();
            switch (action) //判断是哪一个动作
            {
                case MotionEvent.ACTION_UP:
                    // The hit area is a square as wide as the view is tall at the right edge. For
                    // a 300×80 view, taps with x greater than 220 clear the text.
                    if (event.getX() > this.getWidth() - this.getHeight()) {
                        //用户点击了删除图标
                        this.setText(mNULL);
                    }
                    break;
            }
        }
        // Returning false lets the EditText still handle the touch itself, for focus and cursor
        // placement.
        return false;
    }
}
