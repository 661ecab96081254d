/*
 * Draws a speed-test bar that counts up for about eleven seconds and then shows a result string.
 * StartProgress starts a worker thread that posts START, then eleven UPDATA messages one second
 * apart, then FINISH to mHandler. The handler runs on the thread that built the view; it updates
 * type, text and Endmultiple and calls invalidate, and onDraw paints according to type. On FINISH
 * it calls the registered SpeedListner with the viewType given in setSpeedListner, and onDraw then
 * shows whatever the public speed field holds.
 */
package com.dravodor.BroadBandEast.User.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class SpeedProgressvView extends View {

    /**
     * 画笔
     */
    private Paint mPoint;
    public static final int TYPE_INIT = 0;
    public static final int TYPE_START = 1;
    public static final int TYPE_UPDATA = 2;
    public static final int TYPE_FINISH = 3;
    /**
     * Drawing state: starts as TYPE_INIT (0) and is set to TYPE_START or TYPE_FINISH only by the
     * handler.
     */
    private int type;
    /**
     * Number of update steps. The loop runs i from 0 to time inclusive, so there are 11 updates
     * and about 11 seconds of sleep.
     */
    private int time = 10;
    private Handler mHandler;
    private String text = "0%";
    public String speed = "null";
    /**
     * Right edge of the filled bar as a fraction of the width. It grows from Startmultiple by 0.05
     * per step and reaches 0.7 at step 10, the right edge of the background track.
     */
    private float Endmultiple = 0.2f;
    private float Startmultiple = 0.2f;
    private SpeedListner mSpeedListner;
    private int viewType;

    private Context mContext;
    /**
     * 自定义字体库
     */
    private Typeface face;

    public SpeedProgressvView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public SpeedProgressvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public SpeedProgressvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * 速度回调函数
     * @param mSpeedListner
     * @param viewType
     */
    public void setSpeedListner(SpeedListner mSpeedListner, int viewType)
    {
        this.mSpeedListner = mSpeedListner;
        this.viewType = viewType;
    }

    /**
     * 初始化
     */
    private void init() {
        mPoint = new Paint();
        mPoint.setColor(0xffffffff);
        mPoint.setAntiAlias(true);
        mPoint.setTextAlign(Paint.Align.CENTER);
        face = Typeface.createFromAsset(mContext.getAssets(), "fonts/DS-DIGIB.TTF");//字体位置
        mPoint.setTypeface(face);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case TYPE_INIT:
                        break;
                    case TYPE_START:
                        type = TYPE_START;
                        break;
                    case TYPE_UPDATA:
                        // Step i shows 10*i percent and a bar end of 0.2 + 0.05*i; step 4 gives
                        // 40% and 0.4 of the width.
                        text = 10 * msg.arg1 + "%";
                        Endmultiple = Startmultiple + msg.arg1 * 0.05f;
                        break;
                    case TYPE_FINISH:
                        type = TYPE_FINISH;
                        if (mSpeedListner != null)
                        {
                            // Called before invalidate, so a speed value set by the listener is
                            // drawn in the same pass.
                            mSpeedListner.speedProgressFinish(viewType);
                        }
                        break;
                }
                invalidate();
            }
        };
    }

    /**
     * 图像绘制
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPoint.setStyle(Paint.Style.FILL);
        // The text size is 85% of the view height, so the text scales with the layout.
        mPoint.setTextSize(getHeight() * 0.85f);
        switch (type) {
            case TYPE_INIT:
                // Resets the progress values whenever the idle state is drawn.
                Endmultiple = 0.2f;
                text = "0%";
                mPoint.setColor(0xffffffff);
                canvas.drawText("--", getWidth() / 2, getHeight() / 2, mPoint);
                break;
            case TYPE_START:
                // Draws a translucent track (alpha 0x55) from 20% to 70% of the width, then an
                // opaque bar of the same color on top, up to Endmultiple.
                mPoint.setColor(0x55D6E33E);
                RectF bgRc = new RectF(getWidth() * Startmultiple, 0, getWidth() * 0.7f, getHeight());
                canvas.drawRoundRect(bgRc, 15, 15, mPoint);
                mPoint.setColor(0xffD6E33E);
                RectF oval3 = new RectF(getWidth() * Startmultiple, 0, getWidth() * Endmultiple, getHeight());// 设置个新的长方形，扫描测量
                canvas.drawRoundRect(oval3, 15, 15, mPoint); //第二个参数是x半径，第三个参数是y半径
                // The percentage is centred at 85% of the width, right of the track, with its
                // baseline on the bottom edge.
                canvas.drawText(text, getWidth() * 0.85f, getHeight(), mPoint);
                break;
            case TYPE_FINISH:
                mPoint.setColor(0xffffffff);
                canvas.drawText(speed, getWidth() / 2, getHeight(), mPoint);
                break;
        }
    }

    /**
     * 启动检测速度
     */
    public void StartProgress() {
        // Checks type only. type becomes TYPE_START when the handler processes the first message,
        // and after TYPE_FINISH a new call starts a fresh run.
        if (type != TYPE_START) {
            new Thread() {
                @Override
                public void run() {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(TYPE_START);
                    }
                    for (int i = 0; i <= time; i++) {
                        if (mHandler != null) {
                            Message msg = new Message();
                            msg.what = TYPE_UPDATA;
                            msg.arg1 = i;
                            mHandler.sendMessage(msg);
                        }
                        try {
                            // Sleeps after every update, including the last, so FINISH arrives
                            // about one second after 100% is shown.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(TYPE_FINISH);
                    }

                }
            }.start();
        }
    }

    /**
     * 速度回调接口
     */
    public interface SpeedListner
    {
        void speedProgressFinish(int type);
    }
}
