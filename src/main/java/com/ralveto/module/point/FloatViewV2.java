/*
 * A draggable floating button that snaps to a screen edge, shrinks to a faded half icon after
 * inactivity and opens the user center when tapped. init measures the screen and inflates the
 * child layout, then wires touch and click handling. It also posts the first placement at the left
 * edge halfway down, starts the auto-hide timer and shows the tip. onTouch drags the view by its
 * margins, turns short touches into clicks and otherwise slides the view to an edge. The handler
 * turns a hideWhat message into the half-hidden state. These paths share layoutParams,
 * isRightSide, isHalfHidden, isScroll and hidePending, and every view change must run on the UI
 * thread.
 */
package com.ralveto.module.point;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralveto.remote.image.ExecutionOrder;
import com.ralveto.remote.image.ImageLoader;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.MResources;
import com.ralveto.utils.PVStatistics;

import java.util.Timer;
import java.util.TimerTask;

public class FloatViewV2 extends FrameLayout implements View.OnTouchListener {
    // 浮窗view
    FrameLayout floatView;
    // 屏幕尺寸
    int screenWidth;
    int screenHeight;

    /**
     * Set during ACTION_MOVE and cleared on down and up; the click listener ignores clicks while
     * it is set.
     */
    boolean isScroll;
    /**
     * isRightSide picks the edge the view snaps to and selects the mirrored half icon.
     * isHalfHidden marks the faded half-icon state, which halves the tip and edge offsets.
     */
    boolean isRightSide, isHalfHidden;

    private boolean showRedPoint;
    private boolean showTips;

    ImageView redPointView;
    ImageView tipsView;
    private ImageView iconView;

    /**
     * Set by startHideTimer and consumed by the handler: a hideWhat message collapses the view
     * only while this is true, and handling it clears the flag.
     */
    boolean hidePending;

    /**
     * Created once in init and cancelled for good in destroy. hideTask holds the currently
     * scheduled task so it can be cancelled before a new one is made.
     */
    private Timer hideTimer;
    private TimerTask hideTask;
    private final int hideWhat = 100;
    /**
     * Makes showFloat reset the icon, alpha and hide timer only on its first effective call.
     */
    private boolean firstShow = true;

    /**
     * Margin parameters of this view in its parent, cached from getLayoutParams. Dragging,
     * sliding, setMargin and configuration changes rewrite them, and the field is null until one
     * of those paths has run.
     */
    ViewGroup.MarginLayoutParams layoutParams;

    /**
     * Built with the looper of the constructing thread, so hideWhat messages are handled there.
     * When a hide is pending, it swaps in the half icon for the current side and keeps the red
     * point on that same side. It then fades the view and inner view to 60 % alpha and re-applies
     * gravity.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == hideWhat) {
                if (hidePending) {
                    hidePending = false;
                    if (isRightSide) {
                        setIconDrawable("cf_float_half_right");
                        LayoutParams layoutParams = (LayoutParams)
                                redPointView.getLayoutParams();
                        layoutParams.gravity = Gravity.RIGHT;
                        redPointView.setLayoutParams(layoutParams);
                    } else {
                        setIconDrawable("cf_float_half");
                        LayoutParams layoutParams = (LayoutParams)
                                redPointView.getLayoutParams();
                        layoutParams.gravity = Gravity.LEFT;
                        redPointView.setLayoutParams(layoutParams);
                    }
                    isHalfHidden = true;
                    setAlpha(0.6f);
                    floatView.setAlpha(0.6f);
                    floatView.invalidate();
                    applyGravity(isRightSide);
                }
            }
            super.handleMessage(msg);
        }
    };

    public ImageLoader imageLoader = ImageLoader.getInstance(3, ExecutionOrder.LIFO);

    /**
     * The context passed to the constructor; it is used for every resource lookup and handed to
     * onFloatOpened.
     */
    Context hostContext;

    public FloatViewV2(Context c, boolean showRedPoint, boolean showTips) {
        super(c);
        init(c, showRedPoint, showTips);
    }

    /**
     * Inflates the child layout with a null root, so the root gets its layout parameters from
     * addView in init. Child views are found by resource name, then the full icon and gravity are
     * applied. This view registers itself as both touch and click listener.
     */
    private View createFloatView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                MResources.getLayoutId(context, "sj_widget_float_view"), null);
        floatView = view.findViewById(MResources.getId(context, "sj_float_view"));
        iconView = view.findViewById(MResources.getId(context, "sj_float_view_icon_imageView"));
        redPointView = view.findViewById(MResources.getId(context, "sj_float_menu_red_piont_0"));
        tipsView = view.findViewById(MResources.getId(context, "iv_tips"));
        hideRedPoint(showRedPoint);
        setIconDrawable("cf_float");
        applyGravity(isRightSide);
        setOnTouchListener(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that ends a drag is ignored. Otherwise a tap on a half-hidden button
                // only restores the full icon, and a tap on a full one opens the user center's
                // "home" tab.
                if (!isScroll) {
                    if (isHalfHidden) {
                        setIconDrawable("cf_float");
                        isHalfHidden = false;
                        applyGravity(isRightSide);
                        LogUtils.logVerbose("cf_float helf");
                    } else {
                        onFloatOpened(hostContext, "home");
                    }
                }
            }
        });

        // Posted because this view has no parent layout parameters until it is added. The runnable
        // places the view at the left edge, half the screen height down, and needs
        // MarginLayoutParams from the parent.
        post(new Runnable() {
            @Override
            public void run() {
                layoutParams = (ViewGroup.MarginLayoutParams) FloatViewV2.this.getLayoutParams();
                layoutParams.topMargin = screenHeight / 2;
                layoutParams.leftMargin = 0;
                setLayoutParams(layoutParams);
            }
        });
        return view;
    }

    /**
     * Opens the user center at the given tab through FloatViewManager and records a
     * "get_float_open" statistics event for the given context.
     */
    public static void onFloatOpened(Context context, String tabType) {
        FloatViewManager.getInstance().openUserCenter(tabType);
        PVStatistics.getInstance(context).push("get_float_open");
    }

    /**
     * The screen size comes from the display metrics and is refreshed only in
     * onConfigurationChanged. The Timer must exist before startHideTimer schedules on it.
     */
    private void init(Context currentContext, boolean showRedPoint, boolean showTips) {
        this.hostContext = currentContext;
        this.showRedPoint = showRedPoint;
        this.showTips = showTips;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        LogUtils.logVerbose("init screenWidth=" + screenWidth + "-------screenHeight="
                + screenHeight);
        addView(createFloatView(hostContext));
        hideTimer = new Timer();
        startHideTimer();
        showTips();
    }

    /**
     * Aligns the inner view and the icon to the given side with zeroed margins. The red point goes
     * on the opposite side while the icon is full and on the same side while half-hidden; e.g.
     * right side with the full icon puts it at LEFT.
     */
    private void applyGravity(boolean isRightSide) {
        if (isRightSide) {
            LayoutParams layoutParams = (LayoutParams)
                    floatView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.gravity = Gravity.RIGHT;
            floatView.setLayoutParams(layoutParams);

            layoutParams = (LayoutParams)
                    iconView.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            iconView.setLayoutParams(layoutParams);

            layoutParams = (LayoutParams)
                    redPointView.getLayoutParams();
            if (isHalfHidden) {
                layoutParams.gravity = Gravity.RIGHT;
            } else {
                layoutParams.gravity = Gravity.LEFT;
            }
            redPointView.setLayoutParams(layoutParams);
        } else {
            LayoutParams layoutParams = (LayoutParams)
                    floatView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.gravity = Gravity.LEFT;
            floatView.setLayoutParams(layoutParams);

            layoutParams = (LayoutParams)
                    iconView.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            iconView.setLayoutParams(layoutParams);

            layoutParams = (LayoutParams)
                    redPointView.getLayoutParams();
            if (isHalfHidden) {
                layoutParams.gravity = Gravity.LEFT;
            } else {
                layoutParams.gravity = Gravity.RIGHT;
            }
            redPointView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Unwraps ContextWrapper layers recursively until it finds an Activity. It returns null for
     * null input or when the chain ends in a context that is not an Activity.
     */
    public static Activity findActivity(Context c) {
        if (c == null) {
            return null;
        }
        if (c instanceof Activity) {
            return (Activity) c;
        }
        if (c instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) c).getBaseContext());
        }
        return null;
    }

    /**
     * Only hides: a false flag sets the red point to GONE, while a true flag leaves its current
     * visibility as it is.
     */
    private void hideRedPoint(boolean showRedPoint) {
        LogUtils.logInfo("hideRedPoint " + showRedPoint);
        if (!showRedPoint && redPointView.getVisibility() != View.GONE) {
            redPointView.setVisibility(View.GONE);
        }
    }


    /**
     * Posts to the view's message queue, so the cached layoutParams are read and applied when the
     * runnable runs, not at the call.
     */
    private void restoreLayoutParams() {
        post(new Runnable() {
            @Override
            public void run() {
                setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Arms the auto-hide by cancelling any previous task and making a fresh AutoHideTimerTask,
     * because a TimerTask cannot be scheduled again once it has been scheduled or cancelled. The
     * task first runs 4000 ms later and then every 2000 ms on the Timer's own thread. It needs the
     * Timer from init, so it must not run after destroy.
     */
    private void startHideTimer() {
        hidePending = true;
        if (hideTask != null) {
            try {
                hideTask.cancel();
                hideTask = null;
            } catch (Exception e) {
            }
        }
        hideTask = new AutoHideTimerTask(this);
        if (hidePending){
            hideTimer.schedule(hideTask, 4000L, 2000L);
        }
    }

    /**
     * Stops only the current task; the Timer itself stays usable for the next startHideTimer.
     */
    private void cancelHideTimer() {
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    /**
     * Does nothing unless showTips is set. The tip image matches the current side, and its inward
     * margin is the sj_float_0 dimension, or half of it when half-hidden; e.g. 48 px becomes 24
     * px. Only the margin for the current side is written, and a TipsDismissTask is posted to run
     * 2000 ms later.
     */
    public void showTips() {
        LogUtils.logError("showTips---------------->");
        if (showTips) {
            tipsView.setVisibility(View.VISIBLE);
            if (isRightSide) {
                tipsView.setImageResource(
                        MResources.getDrawableId(hostContext, "sj_tips_right"));
                if (isHalfHidden) {
                    MarginLayoutParams layoutParams = (MarginLayoutParams) tipsView.getLayoutParams();
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(
                            MResources.getdimenId(
                                    hostContext, "sj_float_0")) / 2;
                } else {
                    MarginLayoutParams layoutParams = (MarginLayoutParams) tipsView.getLayoutParams();
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(
                            MResources.getdimenId(
                                    hostContext, "sj_float_0"));
                }
                tipsView.requestLayout();
            } else {
                tipsView.setImageResource(
                        MResources.getDrawableId(hostContext, "sj_tips_left"));
                if (isHalfHidden) {
                    MarginLayoutParams layoutParams = (MarginLayoutParams) tipsView.getLayoutParams();
                    layoutParams.leftMargin = getResources().getDimensionPixelSize(
                            MResources.getdimenId(
                                    hostContext, "sj_float_0")) / 2;
                } else {
                    MarginLayoutParams layoutParams = (MarginLayoutParams) tipsView.getLayoutParams();
                    layoutParams.leftMargin = getResources().getDimensionPixelSize(
                            MResources.getdimenId(
                                    hostContext, "sj_float_0"));
                }
                tipsView.requestLayout();
            }
            tipsView.postDelayed(new TipsDismissTask(this), 2000);
        }
    }

    /**
     * Animates leftMargin over 300 ms from startX and the animated fraction alone. With halfHide
     * the margin shrinks linearly to 0. Otherwise it grows to screenWidth minus this view's width:
     * with a 1080 px screen, a 150 px view and startX 400, it is 665 halfway and 930 at the end.
     * It writes into layoutParams, so that field must already be set.
     */
    public void animateSlide(final int startX, int endX, final boolean halfHide) {
        ValueAnimator animator = ValueAnimator.ofFloat(startX, endX).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                if (halfHide) {
                    layoutParams.leftMargin = (int) (startX * (1f - animation.getAnimatedFraction()));
                } else {
                    layoutParams.leftMargin = (int) (startX + ((screenWidth - startX - getWidth())
                            * animation.getAnimatedFraction()));
                }
                setLayoutParams(layoutParams);
            }
        });
        animator.start();
    }

    /**
     * Mirror image of "cf_float_half", built on first use for the right side and reused after
     * that.
     */
    private Bitmap mirroredBitmap;

    /**
     * Empty names are ignored. The icon is made square by copying its height into its width. For
     * "cf_float_half_right", the left half image is flipped horizontally (scale by -1, then shift
     * right by its width so it lands back inside the canvas) and aligned to the end. Any other
     * name is loaded directly and aligned to the start.
     */
    void setIconDrawable(String drawableName) {
        if (!TextUtils.isEmpty(drawableName)) {
            LayoutParams params = (LayoutParams) iconView.getLayoutParams();
            params.width = params.height;
            if ("cf_float_half_right".equals(drawableName)) {
                iconView.setScaleType(ImageView.ScaleType.FIT_END);
                if (mirroredBitmap == null) {
                    LogUtils.logVerbose("cf_float_half_right");
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            MResources.getDrawableId(hostContext, "cf_float_half"));
                    mirroredBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    Canvas canvas = new Canvas(mirroredBitmap);
                    Paint paint = new Paint();
                    Matrix matrix = new Matrix();
                    matrix.setScale(-1, 1);
                    matrix.postTranslate(bitmap.getWidth(), 0);
                    canvas.drawBitmap(bitmap, matrix, paint);
                    // The decoded source is recycled once it has been copied, since only the
                    // mirrored copy is kept.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                iconView.setImageBitmap(mirroredBitmap);
            } else {
                iconView.setScaleType(ImageView.ScaleType.FIT_START);
                LogUtils.logVerbose("cf_float_half");
                iconView.setImageResource(MResources.getDrawableId(hostContext, drawableName));
            }
        }
    }

    /**
     * Stores both flags for later showFloat or showTips calls, but acts only on the red point now.
     */
    public void updateTipsState(boolean showRedPoint, boolean showTips) {
        this.showRedPoint = showRedPoint;
        this.showTips = showTips;
        hideRedPoint(showRedPoint);
    }

    /**
     * Fades the tip out over 500 ms, and TipsFadeOutListener receives the animation events.
     */
    public void fadeOutTips() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new TipsFadeOutListener(this));
        tipsView.startAnimation(alphaAnimation);
    }

    /**
     * 隐藏
     */
    public void hideFloat() {
        // Hides the whole view, queues a hideWhat message so the button collapses if a hide was
        // pending, and cancels the auto-hide task.
        setVisibility(View.GONE);
        Message msg = handler.obtainMessage();
        msg.what = hideWhat;
        handler.sendMessage(msg);
        cancelHideTimer();
    }

    /**
     * Acts only when the view is not already visible. The first time, it also restores the full
     * icon, full alpha and gravity and restarts the hide timer. Every time, it refreshes the red
     * point and the tips.
     */
    public void showFloat() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            LogUtils.logVerbose("show----->1");
            if (firstShow) {
                setIconDrawable("cf_float");
                applyGravity(isRightSide);
                floatView.setAlpha(1f);
                setAlpha(1f);
                floatView.invalidate();
                startHideTimer();
                firstShow = false;
            }
            hideRedPoint(showRedPoint);
            showTips();
        }
    }

    /**
     * ***************************************************************************** 外部
     ********************************************************************************/
    public void destroy() {
        // hideFloat runs first, then the Timer is cancelled and dropped, and the hideWhat message
        // is removed if it is still queued. After this, startHideTimer can no longer be used.
        hideFloat();
        cancelHideTimer();
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        try {
            handler.removeMessages(hideWhat);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the cached field, which is null until some placement has run.
     */
    public MarginLayoutParams getMarginParams() {
        return layoutParams;
    }

    /**
     * Re-reads the screen size and snaps to the current side at half the new height. On the right,
     * the left margin is screenWidth minus the sj_float_0 dimension, with the dimension halved
     * when half-hidden; e.g. width 1920 and 48 px give 1872, or 1896 when half-hidden. The left
     * side uses margin 0.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 屏幕发生 改变
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        LogUtils.logVerbose("init screenWidth=" + screenWidth + "-------screenHeight="
                + screenHeight);
        if (layoutParams == null)
            layoutParams = (MarginLayoutParams) this.getLayoutParams();
        int offset = getResources().getDimensionPixelSize(
                MResources.getdimenId(hostContext, "sj_float_0"));
        if (isHalfHidden) {
            offset = offset / 2;
        }
        if (isRightSide) {
            layoutParams.leftMargin = screenWidth - offset;
            layoutParams.topMargin = screenHeight / 2;
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = screenHeight / 2;
        }
        restoreLayoutParams();
    }

    // 手指所在的屏幕坐标
    private int downPosX[] = new int[2];

    /**
     * Together with downPosX[0], the raw pointer position from the previous event. Both are
     * updated after each move, so every move applies only the step since the last event.
     */
    private int downPosY;
    /**
     * Pointer position at ACTION_DOWN, compared with the release position to tell a tap from a
     * drag.
     */
    private int startX, startY;
    /**
     * Clamped margins from the last move; currentY is committed on release and currentX is where
     * the slide animation starts.
     */
    private int currentX, currentY;

    /**
     * Any touch cancels the auto-hide, and the timer restarts when the touch ends. Returning true
     * for the down event keeps the stream coming here, so the view's own click handling does not
     * run and taps are delivered by calling performClick directly.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        cancelHideTimer();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down restores the full, opaque icon, so a half-hidden button reappears as soon
                // as it is touched.
                downPosX[0] = (int) event.getRawX();
                downPosY = (int) event.getRawY();
                startX = downPosX[0];
                startY = downPosY;
                setIconDrawable("cf_float");
                applyGravity(isRightSide);
                floatView.setAlpha(1f);
                floatView.invalidate();
                setAlpha(1f);
                isScroll = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A finished drag commits the last clamped top margin.
                if (isScroll) {
                    layoutParams = (MarginLayoutParams) FloatViewV2.this.getLayoutParams();
                    layoutParams.topMargin = currentY;
                    setLayoutParams(layoutParams);
                }
                isScroll = false;
                int endX = (int) event.getRawX();
                // The longer of the horizontal and vertical travel: only a touch that moved less
                // than 20 px each way counts as a tap.
                int distance = Math.abs(startX - endX);
                distance = Math.max(distance, Math.abs(startY - (int) event.getRawY()));
                if (distance < 20) {
                    performClick();
                    startHideTimer();
                    return false;
                }

                // Releasing in the right half slides to the right edge; releasing in the left half
                // slides back to margin 0. Either way the full icon is restored and the hide timer
                // restarts.
                if (endX >= screenWidth / 2) {
                    animateSlide(currentX, screenWidth, false);
                    isRightSide = true;
                } else if (endX < screenWidth / 2) {
                    animateSlide(currentX, screenWidth / 2, true);
                    isRightSide = false;
                }
                isHalfHidden = false;
                setIconDrawable("cf_float");
                applyGravity(isRightSide);
                startHideTimer(); // 重置计时器
                break;
            case MotionEvent.ACTION_MOVE: {
                isScroll = true;
                int newDownPosX = (int) event.getRawX();
                int newDownPosY = (int) event.getRawY();
                // 计算移动后的位置
                int dstLeft = v.getLeft() + newDownPosX - downPosX[0];
                int dstRight = v.getRight() + newDownPosX - downPosX[0];
                int dstTop = v.getTop() + newDownPosY - downPosY;
                int dstBottom = v.getBottom() + newDownPosY - downPosY;
                currentX = dstLeft;
                currentY = dstTop;
                // The left margin is clamped to [0, screenWidth - width] and the top to [0,
                // screenHeight - height]. For example, with a 1080 px screen and a 150 px view, a
                // left edge of 1050 gives a right edge of 1200, so currentX becomes 930.
                if (currentX < 0) {
                    currentX = 0;
                    dstRight = currentX + v.getWidth();
                }
                if (dstRight > screenWidth) {
                    currentX = screenWidth - v.getWidth();
                }
                if (currentY < 0) {
                    currentY = 0;
                    dstBottom = currentY + v.getHeight();
                }
                if (dstBottom > screenHeight) {
                    currentY = screenHeight - v.getHeight();
                }

                layoutParams = (MarginLayoutParams) this.getLayoutParams();
                layoutParams.topMargin = currentY;
                layoutParams.leftMargin = currentX;
                setLayoutParams(layoutParams);
                downPosX[0] = (int) event.getRawX();
                downPosY = (int) event.getRawY();
                break;
            }
        }
        return true;
    }

    /**
     * Posts the move to the view's queue; the margins are written into whatever parameters the
     * parent holds when the runnable runs.
     */
    public void setMargin(final int topMargin, final int leftMargin) {
        post(new Runnable() {
            @Override
            public void run() {
                layoutParams = (MarginLayoutParams) FloatViewV2.this.getLayoutParams();
                layoutParams.topMargin = topMargin;
                layoutParams.leftMargin = leftMargin;
                setLayoutParams(layoutParams);
            }
        });
    }
}
