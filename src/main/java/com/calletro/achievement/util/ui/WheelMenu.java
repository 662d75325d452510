package com.calletro.achievement.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calletro.util.OSUtil;

/***
 *         A circlular menu
 */
public class WheelMenu extends FrameLayout {

    /**
     * for tracking the direction at which the wheel can rotate
     */
    public enum WheelDirection {
        LEFT,
        RIGHT,
        BOTH
    }

    public interface WheelChangeListener {
        void onSelectionChange(int selectedIndex);
    }

    private static final float MIN_VELOCITY = 1100;
    private static final int POINTER_DIV = 10;
    public static final int TOP_MARGIN = 35;
    private GestureDetector mDetector;
    private boolean snapToCenterFlag = true;

    private volatile boolean mAllowRotating = true;

    /**
     * The index is the quadrant number 1–4 from getQuadrant. Slot 0 is never set.
     */
    private boolean[] mQuadrantTouched = {false, false, false, false, false};
    private boolean mDisableWhenRotating = true;
    private ImageView wheel;
    private ImageView pointer;
    private Bitmap imageOriginal;
    private Bitmap imageScaled;
    private Matrix matrix;

    private int wheelWidth;
    private int wheelHeight;
    private Bitmap pointerImage;
    private double divAngle;
    private int divCount;
    private int top;
    private Context context;
    /**
     * The event that started the current touch
     */
    private MotionEvent downEvent;

    private boolean mFlingOccured = false;

    /**
     * Used to cancel any fling, that is in progress when a new touch event has occured.
     */
    private volatile boolean flingCanceled = false;

    /**
     * The current angle at which the wheel is rotated to
     */
    private double totalRotation;

    /**
     * The index of the currently selected item
     */
    private int selectedPosition;

    private WheelDirection direction = WheelDirection.BOTH;

    private SoundPool soundPool;
    int soundID;

    private WheelChangeListener wheelChangeListener;

    //<editor-fold defaultstate="collapsed" desc="Init">

    public WheelMenu(Context context, AttributeSet atts) {
        super(context, atts);
        init(context);
    }

    /**
     * Initializes the wheel
     *
     * @param ctx
     */
    private void init(Context ctx) {
        this.context = ctx;
        wheel = new ImageView(ctx);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The wheel is drawn 35 px below the top, which leaves room for the pointer above it.
        layoutParams.topMargin = TOP_MARGIN;
        wheel.setLayoutParams(layoutParams);
        wheel.setScaleType(ImageView.ScaleType.MATRIX);
        addView(wheel);

        pointer = new ImageView(ctx);

        FrameLayout.LayoutParams pointerLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        pointerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        pointer.setLayoutParams(pointerLayoutParams);
        addView(pointer);
        selectedPosition = 0;
        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }
        setOnTouchListener(new WheelTouchListener());
        mDetector = new GestureDetector(ctx, new MyGestureDetector());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tick sound is loaded while the wheel is on screen and released when it leaves.
        if (soundPool == null) {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundID = soundPool.load(context, OSUtil.getRawResourceIdentifier("wheel_tick"), 1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    public void setWheelChangeListener(WheelChangeListener wheelChangeListener){
        this.wheelChangeListener = wheelChangeListener;
    }

    public void setWheelDirection(WheelDirection direction) {
        this.direction = direction;
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Getters / Setters">

    /**
     * @return The index of the currently selected item
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * How many items there might be in the wheel + spaces. Must be set for good appearence and calculations.
     *
     * @param divCount
     */
    public void setDivCount(int divCount) {
        this.divCount = divCount;
        // The angle is not truncated: divCount 7 gives about 51.43 degrees, so seven divisions
        // cover the full 360.
        divAngle = 360d / divCount;
        // The counter starts half a division back, e.g. -22.5 for divCount 8.
        totalRotation = (divAngle / 2) * -1;
    }

    /**
     * When set to true, the wheel will always be on rotated so one of its positions is on the top middle
     *
     * @param snapToCenterFlag
     */
    public void setSnapToCenterFlag(boolean snapToCenterFlag) {
        this.snapToCenterFlag = snapToCenterFlag;
    }

    /**
     * Sets which division of the wheel will be on the top middle of the screen
     *
     * @param top The numnber of the division (not its index).
     */
    public void setAlternateTopDiv(int top) {
        // This has to be called after setDivCount. Before that divCount is 0 and every value is
        // ignored.
        if (top < 0 || top >= divCount) {
            return;
        }
        this.top = top;
        selectedPosition = this.top == 0 ? divCount - 1 : this.top - 1;
    }

    /**
     * The wheel won't rotate when it is already rotating. Set to false to have multiple rotation events at the same
     * time
     *
     * @param
     */
    public void setDisableWhenRotating(boolean disableWHenRotating) {
        this.mDisableWhenRotating = disableWHenRotating;
    }

    /**
     * Set the resource of the wheel rotating image
     *
     * @param drawable
     */
    public void setWheelImage(int drawable) {
        imageOriginal = BitmapFactory.decodeResource(context.getResources(), drawable);
    }

    public void setWheelImage(Bitmap bitmap) {
        imageOriginal = bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first non-zero size scales the image. Later size changes keep the first scale.
        // imageOriginal must be set before layout.
        if (wheelHeight == 0 || wheelWidth == 0) {
            wheelHeight = h - TOP_MARGIN;
            wheelWidth = w;
            Matrix mx = new Matrix();
            // Both axes are scaled to min(width, height), so the scaled bitmap is always a square
            // of that side.
            mx.postScale((float) Math.min(wheelWidth, wheelHeight) / imageOriginal.getWidth(),
                    (float) Math.min(wheelWidth, wheelHeight) / imageOriginal.getHeight());
            imageScaled = Bitmap.createBitmap(imageOriginal, 0, 0, imageOriginal.getWidth(),
                    imageOriginal.getHeight(), mx, false);
            float transX = (wheelWidth / 2) - (imageScaled.getWidth() / 2);
            float transY = (wheelHeight / 2) - (imageScaled.getHeight() / 2);

            // The translation is applied first. Every rotation is then post-applied about the
            // wheel centre.
            matrix.postTranslate(transX, transY);
            wheel.setImageBitmap(imageScaled);
            wheel.setImageMatrix(matrix);
        }
    }

    /**
     * Sets the pointer reource
     *
     * @param drawable
     */
    public void setPointerResource(int drawable) {
        pointerImage = BitmapFactory.decodeResource(context.getResources(), drawable);
        pointer.setImageBitmap(pointerImage);
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Wheel Rotation">

    /**
     * Used to rotate the wheel
     */
    private class WheelTouchListener implements OnTouchListener {

        private VelocityTracker velocityTracker = null;
        private double startAngle;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While a spin is running with mDisableWhenRotating set, every touch is swallowed
            // here. ACTION_DOWN therefore never cancels that spin.
            if (!mAllowRotating && mDisableWhenRotating) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // The user has touched the wheel so we need to abort any scrolling that
                    // is currently in progress so we'll have a start touch angle.
                    flingCanceled = true;

                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    else {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(event);

                    if (downEvent != null) {
                        downEvent.recycle();
                    }
                    downEvent = MotionEvent.obtain(event);
                    mFlingOccured = false;
                    for (int k = 0; k < mQuadrantTouched.length; k++) {
                        mQuadrantTouched[k] = false;
                    }

                    startAngle = getAngle(event.getX(), event.getY());

                    mQuadrantTouched[getQuadrant(event.getX() - (wheelWidth / 2),
                            wheelHeight - event.getY() - (wheelHeight / 2))] = true;

                    mDetector.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_UP:
                    mQuadrantTouched[getQuadrant(event.getX() - (wheelWidth / 2),
                            wheelHeight - event.getY() - (wheelHeight / 2))] = true;
                    mDetector.onTouchEvent(event);

                    // mDetector.onTouchEvent must run first, because onFling sets mFlingOccured
                    // during that call. Without a detected fling, the release still spins at the
                    // minimum speed, signed by velocityX + velocityY.
                    if (!mFlingOccured) {
                        velocityTracker.computeCurrentVelocity(1000);
                        float velocityX = velocityTracker.getXVelocity();
                        float velocityY = velocityTracker.getYVelocity();
                        performFling(downEvent, event, velocityX, velocityY, velocityX + velocityY < 0 ? -MIN_VELOCITY
                                : MIN_VELOCITY);
                    }
                    // set the velocitytracker back to null
                    velocityTracker.recycle();
                    velocityTracker = null;
                    // init is the only place that installs WheelTouchListener, so after one
                    // release the wheel ignores further drags.
                    setOnTouchListener(null); // Stop listening for further touches
                    break;
                case MotionEvent.ACTION_MOVE:

                    double currentAngle = getAngle(event.getX(), event.getY());
                    // startAngle is replaced on every move, so this is the change since the last
                    // event. Dragging counterclockwise gives a negative value.
                    float deltaAngle = (float) (startAngle - currentAngle);

                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    }

                    velocityTracker.addMovement(event);

                    if (direction == WheelDirection.BOTH
                            || (direction == WheelDirection.LEFT && deltaAngle < 0)
                            || (direction == WheelDirection.RIGHT && deltaAngle > 0)) {
                        rotateWheel(deltaAngle);
                    }

                    startAngle = currentAngle;

                    mQuadrantTouched[getQuadrant(event.getX() - (wheelWidth / 2),
                            wheelHeight - event.getY() - (wheelHeight / 2))] = true;

                    mDetector.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    velocityTracker.recycle();
                    velocityTracker = null;
                    break;
            }
            return true;
        }
    }

    /**
     * Used to handle fling gestures
     *
     */
    private class FlingRunnable implements Runnable {
        private float velocity;

        public FlingRunnable(float velocity) {
            this.velocity = velocity;
        }

        private void postRottate() {
            rotateWheel(velocity / 75f);
            invalidate();
            velocity /= 1.02f;
            post(this);
        }

        @Override
        public void run() {
            // Each post turns the wheel by velocity/75 degrees and divides velocity by 1.02. It
            // stops once |velocity| ≤ 5. The smallest start speed, 1100/3 ≈ 367, gives about 217
            // posts and roughly 245 degrees in total. A fling in a disallowed direction stops at
            // once.
            if ((Math.abs(velocity) > 5)
                    && !flingCanceled
                    && (direction == WheelDirection.BOTH
                    || (direction == WheelDirection.LEFT && velocity < 0)
                    || (direction == WheelDirection.RIGHT && velocity > 0))) {
                postRottate();
            }
            else {
                // A new touch has taken over, so the selection is left for that gesture to settle.
                // Rotation is still re-enabled.
                if (!flingCanceled) {
                    checkSelection();
                }
                mAllowRotating = true;
            }
        }
    }

    /**
     * Used to handle gestures in the wheel
     *
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mFlingOccured = true;
            performFling(e1, e2, velocityX, velocityY);
            return true;
        }

    }

    private void performFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        performFling(e1, e2, velocityX, velocityY, velocityX + velocityY);
    }

    private void performFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, float velocity) {
        mAllowRotating = false;
        flingCanceled = false;
        int startQuadrant = getQuadrant(e1.getX() - (wheelWidth / 2), wheelHeight - e1.getY() - (wheelHeight / 2));
        int endQuadrant = getQuadrant(e2.getX() - (wheelWidth / 2), wheelHeight - e2.getY() - (wheelHeight / 2));

        // Any non-zero speed below MIN_VELOCITY is raised to ±1100, so even a slow release spins
        // the wheel noticeably. Zero stays zero, and a zero start speed ends the spin at once in
        // checkSelection.
        velocity = velocity < 0 && velocity > -MIN_VELOCITY ? -MIN_VELOCITY : velocity > 0 && velocity < MIN_VELOCITY ? MIN_VELOCITY : velocity;

        // The sum velocityX + velocityY is in screen axes, so whether a positive value means
        // clockwise depends on where the swipe happened. These quadrant pairs are the cases where
        // the sign must be flipped. For example, in the lower half a rightward swipe turns the
        // wheel counterclockwise, while a positive postRotate turns it clockwise.
        if ((startQuadrant == 2 && endQuadrant == 2 && Math.abs(velocityX) < Math.abs(velocityY))
                || (startQuadrant == 3 && endQuadrant == 3) || (startQuadrant == 1 && endQuadrant == 3)
                || (startQuadrant == 4 && endQuadrant == 4 && Math.abs(velocityX) > Math.abs(velocityY))
                || ((startQuadrant == 2 && endQuadrant == 3) || (startQuadrant == 3 && endQuadrant == 2))
                || ((startQuadrant == 3 && endQuadrant == 4) || (startQuadrant == 4 && endQuadrant == 3))
                || (startQuadrant == 2 && endQuadrant == 4 && mQuadrantTouched[3])
                || (startQuadrant == 4 && endQuadrant == 2 && mQuadrantTouched[3])) {

            post(new FlingRunnable(-1 * velocity / 3f));

        }
        else {

            post(new FlingRunnable(velocity / 3f));

        }

    }

    /**
     * Rotate the wheel by a certain angle
     *
     * @param d
     */
    private void rotateWheel(float d) {

        matrix.postRotate(d, wheelWidth / 2, wheelHeight / 2);
        wheel.setImageMatrix(matrix);
        int oldRotation = (int) totalRotation;
        totalRotation = (totalRotation + d);
        totalRotation = totalRotation % 360;
        // This keeps totalRotation in [0, 360), including the negative start set by setDivCount.
        if (totalRotation < 0) totalRotation += 360;
        float v1 = Math.abs(d);

        // The pointer tick depends on the step size: at most 0.5, 0.5 to 1, 1 to 2, 2 to 10, and
        // above 10 degrees. The two smallest bands restart a running tick. The larger bands skip
        // the tick while one is still playing.
        if (totalRotation % POINTER_DIV <= 0.25 && v1 <= 0.5) {

            Animation anim = pointer.getAnimation();
            if (anim != null && !anim.hasEnded()) {
                anim.cancel();
            }

            showAnimation(0, (d / v1) * -10, 250, 1);
        }
        else if (totalRotation % POINTER_DIV <= 0.5 && v1 <= 1 && v1 > 0.5) {

            Animation anim = pointer.getAnimation();
            if (anim != null && !anim.hasEnded()) {
                anim.cancel();
            }

            showAnimation(0, (d / v1) * -15, 250, 1);

        }
        else if (totalRotation % POINTER_DIV <= 1 && v1 > 1 && v1 <= 2) {

            Animation anim = pointer.getAnimation();

            if (anim != null && !anim.hasEnded()) {
                return;
            }

            showAnimation((d / v1) * -8, (d / v1) * -15, 50, 1);

        }
        else if ((oldRotation / POINTER_DIV != (int) totalRotation / POINTER_DIV) && v1 > 2 && v1 <= 10) {

            Animation anim = pointer.getAnimation();

            if (anim != null && !anim.hasEnded()) {
                return;
            }

            showAnimation((d / v1) * -17, (d / v1) * -15, 50, 1);

        }
        else if (v1 > 10) {

            Animation anim = pointer.getAnimation();

            if (anim != null && !anim.hasEnded()) {
                return;
            }

            // Faster steps repeat the swing more: a 35-degree step gives 3 repeats.
            showAnimation((d / v1) * -30, (d / v1) * -15, 25, (int) (v1 / 10f));

        }
    }

    /**
     * Play the tick sound when the pointer passes a division
     */
    private void makeSound() {

        if (soundPool == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The last argument plays the tick at double speed.
        soundPool.play(soundID, maxVolume, maxVolume, 1, 0, 2f); // We will count on the OS to manage the volume

    }

    /**
     * Create and show the pointer animation
     *
     * @param from
     * @param to
     * @param duration
     * @param repeatCount
     */
    private void showAnimation(float from, float to, int duration, int repeatCount) {
        // The pivot is the horizontal middle of the pointer's top edge. REVERSE swings it out and
        // back.
        Animation anim = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0f);
        anim.setDuration(duration);
        anim.setRepeatCount(repeatCount);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Each animation start plays one tick.
                makeSound();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        pointer.startAnimation(anim);
    }

    /**
     * After the wheel has stoped rotating, check the current selection
     */
    private void checkSelection() {
        totalRotation = (totalRotation % 360);
        if (totalRotation < 0) {
            totalRotation = totalRotation + 360;
        }
        int numDivPassed = (int) (totalRotation / divAngle);
        // Adding divCount keeps the left operand non-negative while numDivPassed ≤ divCount. For
        // example, with divCount 8 (divAngle 45), top 0 and totalRotation 100: numDivPassed = 2,
        // so top = 6 and selectedPosition = 5.
        top = (divCount + top - numDivPassed) % divCount;

        /**
         * This is used in order to rotate the wheel to the center of an element when the wheel has stopped rotating
         */
        totalRotation = totalRotation % divAngle;
        if (snapToCenterFlag) {
            rotateWheel((float) ((divAngle / 2) - (totalRotation)));
            // This overrides the value rotateWheel just stored, so the next stop measures from the
            // centre of a division.
            totalRotation = divAngle / 2;
        }

        // Division numbers are 1-based, so top 0 wraps to the last index.
        if (top == 0) {
            selectedPosition = divCount - 1;
        }
        else {
            selectedPosition = top - 1;
        }

        if(wheelChangeListener != null) {
            wheelChangeListener.onSelectionChange(selectedPosition);
        }
    }

    /**
     * Calculate the angle at a given <x,y> position
     *
     * @param xPos
     * @param yPos
     * @return
     */
    private double getAngle(double xPos, double yPos) {
        double x = xPos - (wheelWidth / 2d);
        // The y axis is flipped so that up is positive, with the origin at the wheel centre.
        double y = wheelHeight - yPos - (wheelHeight / 2d);

        // The result is in degrees counterclockwise from the positive x axis, in [0, 360). For
        // example, (-1, -1) gives 180 + 45 = 225, and (1, -1) gives 360 - 45 = 315. At the exact
        // centre, hypot is 0 and the result is NaN.
        switch (getQuadrant(x, y)) {
            case 1:
                return Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            case 2:
                return 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            case 3:
                return 180 + (-1 * Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
            case 4:
                return 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            default:
                return 0;
        }
    }

    /**
     * Get the quadrant in witch <x,y> exists
     *
     * @param x
     * @param y
     * @return
     */
    private static int getQuadrant(double x, double y) {
        // Points on an axis fall into 1, 4 or 2. The result is always 1–4.
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        }
        else {
            return y >= 0 ? 2 : 3;
        }
    }

    //</editor-fold>
}
