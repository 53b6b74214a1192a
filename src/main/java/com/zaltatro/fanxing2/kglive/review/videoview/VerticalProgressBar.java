/*
 * A vertical progress bar View that draws its progress drawable filling from the bottom and keeps
 * progress and secondary progress within 0..max. The constructor reads styled attributes and
 * rewraps the drawable: bitmap layers become rounded shapes, and progress layers become
 * bottom-anchored vertical ClipDrawables. Each setter clamps its value, and on a change
 * updateLevel turns it into a drawable level of 0..10000. This runs directly on the constructing
 * thread, or from other threads through a reused posted Runnable. Measuring, bounds and drawing
 * offset the current drawable by the class's own padding fields, and SavedState keeps both
 * progress values.
 */
package com.zaltatro.fanxing2.kglive.review.videoview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewParent;
import android.widget.RemoteViews;

import com.zaltatro.fanxing2.res.StyleableResources;

/**
 * 垂直ProgressBar
 */
@RemoteViews.RemoteView
public class VerticalProgressBar extends View{

    private int progress;
    private int secondaryProgress;
    private int max;
    /**
     * Holds the first bitmap met while wrapping drawables.
     */
    Bitmap sourceBitmap;
    /**
     * offsetX and offsetY, added to the padding, shift only the dirty rectangle in
     * invalidateDrawable.
     */
    protected int offsetX;
    protected int offsetY;
    protected int paddingLeft;
    protected int paddingRight;
    protected int paddingTop;
    protected int paddingBottom;
    protected ViewParent parentView;

    private Drawable progressDrawable;
    private Drawable currentDrawable;
    /**
     * The id of the thread that built the view. postProgressUpdate applies levels directly only on
     * this thread.
     */
    private long uiThreadId = Thread.currentThread().getId();
    /**
     * True while the constructor applies styled attributes, which suppresses postInvalidate.
     */
    private boolean inConstructor;
    /**
     * When true, invalidateDrawable ignores every drawable invalidation.
     */
    private boolean invalidateSuppressed;

    /**
     * These limits clamp the drawable's intrinsic size in onMeasure.
     */
    int minWidth;
    int maxWidth;
    int minHeight;
    int maxHeight;
    /**
     * A finished ProgressUpdater kept for reuse by the next off-thread update.
     */
    private ProgressUpdater pendingUpdate;


    public VerticalProgressBar(Context context, AttributeSet attrs){
        this(context,attrs,android.R.attr.progressBarStyle);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        // Defaults are set first so each missing styled attribute falls back to them.
        initDefaults();

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.VerticalProgressBar, defStyle, 0);
        inConstructor = true;

        Drawable d = a.getDrawable(StyleableResources.VerticalProgressBar_progressDrawable);
        if(d!=null){
            // Top-level wrapping never clips. Only progress layers inside a LayerDrawable get
            // clipped.
            setProgressDrawable(wrapDrawable(d,false));
        }

        minWidth = a.getDimensionPixelSize(StyleableResources.VerticalProgressBar_minWidth, minWidth);
        maxWidth = a.getDimensionPixelSize(StyleableResources.VerticalProgressBar_maxWidth, maxWidth);
        minHeight = a.getDimensionPixelSize(StyleableResources.VerticalProgressBar_minHeight, minHeight);
        maxHeight = a.getDimensionPixelSize(StyleableResources.VerticalProgressBar_maxHeight, maxHeight);

        // setMax runs before the progress setters so they clamp against the styled max. For
        // example, max 50 with progress 80 stores 50.
        setMax(a.getInt(StyleableResources.VerticalProgressBar_max, max));
        setProgress(a.getInt(StyleableResources.VerticalProgressBar_progress, progress));
        setSecondaryProgress(a.getInt(StyleableResources.VerticalProgressBar_secondaryProgress, secondaryProgress));

        inConstructor = false;
        a.recycle();
    }

    /**
     * Rebuilds the drawable recursively. For a layer list, each child is wrapped, and clipping is
     * requested only for the progress and secondaryProgress layers. A state list is nested as one
     * wildcard state. A bitmap becomes a rounded ShapeDrawable painted with its bitmap. Any other
     * type is returned unchanged.
     */
    private Drawable wrapDrawable(Drawable drawable,boolean clip){
        if(drawable instanceof LayerDrawable){
            LayerDrawable d = (LayerDrawable) drawable;
            int N = d.getNumberOfLayers();
            Drawable[] outDrawables = new Drawable[N];
            for(int i=0;i<N;i++){
                int id = d.getId(i);
                outDrawables[i] = wrapDrawable(d.getDrawable(i),
                        (id==android.R.id.progress || id ==android.R.id.secondaryProgress));
            }
            LayerDrawable newLayerDrawable = new LayerDrawable(outDrawables);
            for(int i=0;i<N;i++){
                // The ids are copied so updateLevel can still find layers through
                // findDrawableByLayerId.
                newLayerDrawable.setId(i,d.getId(i));
            }

            drawable = newLayerDrawable;
        }else if(drawable instanceof StateListDrawable){
            StateListDrawable d = (StateListDrawable) drawable;
            StateListDrawable outDrawable = new StateListDrawable();
            // The nested state list itself is not rewrapped.
            outDrawable.addState(StateSet.WILD_CARD, d);
            drawable = outDrawable;
        }else if(drawable instanceof BitmapDrawable){
            final Bitmap tileBitmap = ((BitmapDrawable)drawable).getBitmap();
            if(sourceBitmap==null){
                //keep the references
                sourceBitmap = tileBitmap;
            }
            final ShapeDrawable shapeDrawable = new ShapeDrawable(getDrawableShape());
            // With CLAMP, areas beyond the bitmap repeat its edge pixels.
            final BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            // A bottom-gravity vertical ClipDrawable shows nothing at level 0 and the full height
            // at level 10000, growing upward.
            drawable = clip ? new ClipDrawable(shapeDrawable, Gravity.BOTTOM,ClipDrawable.VERTICAL) : (Drawable) shapeDrawable;
        }
        return drawable;
    }

    /**
     * Can be overridden by subclasses in this package to support
     * a different Drawable shape
     * @return the shape used to wrap the progress drawables
     */
    Shape getDrawableShape(){
        // Eight values give the x and y radius for each of the four corners, 5 pixels each.
        float[] roundedCorners = new float[]{5f,5f,5f,5f,5f,5f,5f,5f};
        return new RoundRectShape(roundedCorners,null,null);
    }

    private void initDefaults(){
        max = 100;
        progress = 0;
        secondaryProgress = 0;
        minWidth = 24;
        maxWidth = 48;
        minHeight = 24;
        maxHeight = 48;
    }

    public Drawable getProgressDrawable() {
        return progressDrawable;
    }

    /**
     * The callback routes the drawable's invalidations to invalidateDrawable. maxHeight grows to
     * the drawable's minimum height so onMeasure cannot clamp below it. For example, a minimum of
     * 60 against 48 sets maxHeight to 60 and requests a layout.
     */
    public void setProgressDrawable(Drawable d){
        if(d!=null){
            d.setCallback(this);
            // Make sure the Vertical ProgressBar can display the drawable
            final int drawableHeight = d.getMinimumHeight();
            if(maxHeight < drawableHeight){
                maxHeight = drawableHeight;
                requestLayout();
            }
        }
        progressDrawable = d;
        currentDrawable = d;
        postInvalidate();
    }

    Drawable getCurrentDrawable(){
        return currentDrawable;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // The progress drawable counts as this view's own, so its invalidations take the padded
        // path in invalidateDrawable.
        return who == progressDrawable || super.verifyDrawable(who);
    }

    @Override
    public void postInvalidate() {
        // skipped while the constructor applies the styled attributes
        if(!inConstructor){
            super.postInvalidate();
        }
    }

    /**
     * Level is level/max scaled to 10000, or 0 when max is 0. For example, 30 of 120 gives 0.25
     * and level 2500. The matching layer is used when present, otherwise the whole drawable. Only
     * primary progress reaches onProgressChanged.
     */
    private synchronized void updateLevel(int layerId,int level,boolean fromUser){
        float scale = 0f;
        if(max > 0)
            scale = ((float) level) / max;
        final Drawable d = currentDrawable;
        if(d!=null){
            final Drawable progressDrawable = (d instanceof LayerDrawable) ?
                    ((LayerDrawable)d).findDrawableByLayerId(layerId) : null;
            (progressDrawable != null ? progressDrawable : d).setLevel((int)(scale*10000));
        }else {
            invalidate();
        }
        if(layerId==android.R.id.progress)
            onProgressChanged(scale,fromUser);
    }

    /**
     * On other threads, the runnable left in pendingUpdate is reused with the new values, or a new
     * one is made. If pendingUpdate is still empty because an earlier post has not run, a second
     * runnable is created, and both run in posting order.
     */
    private synchronized void postProgressUpdate(int layerId,int level,boolean fromUser){
        if(uiThreadId==Thread.currentThread().getId()){
            updateLevel(layerId, level, fromUser);
        }else {
            ProgressUpdater updater;
            if (pendingUpdate != null) {
                updater = pendingUpdate;
                pendingUpdate = null;
                updater.update(layerId, level, fromUser);
            } else {
                updater = new ProgressUpdater(layerId, level, fromUser);
            }
            post(updater);
        }
    }

    public synchronized void setProgress(int level) {
        setProgressInternal(level, false);
    }

    /**
     * Clamps to 0..max and posts only a real change. For example, 150 with max 100 stores 100, and
     * a second 150 posts nothing.
     */
    synchronized void setProgressInternal(int level, boolean fromUser) {
        if (level < 0) {
            level = 0;
        }
        if (level > max) {
            level = max;
        }
        if (level != progress) {
            progress = level;
            postProgressUpdate(android.R.id.progress, progress, fromUser);
        }
    }

    public synchronized void setSecondaryProgress(int level){
        if(level < 0){
            level = 0;
        }
        if(level > max){
            level = max;
        }
        if(level!=secondaryProgress){
            secondaryProgress = level;
            postProgressUpdate(android.R.id.secondaryProgress,secondaryProgress,false);
        }
    }

    @ViewDebug.ExportedProperty
    public synchronized int getProgress() {return progress;}

    @ViewDebug.ExportedProperty
    public synchronized int getSecondaryProgress() {return secondaryProgress;}

    @ViewDebug.ExportedProperty
    public synchronized int getMax() {return max;}

    /**
     * A negative max becomes 0. A smaller max clamps the current progress and posts the new level.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            max = 0;
        }
        if (max != this.max) {
            this.max = max;
            postInvalidate();
            if (progress > max) {
                progress = max;
                postProgressUpdate(android.R.id.progress, progress,false);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only forwards an actual change in visibility.
        if(getVisibility()!=visibility){
            super.setVisibility(visibility);
        }
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        if(!invalidateSuppressed){
            if(verifyDrawable(dr)){
                final Rect dirty = dr.getBounds();
                final int scrollX = offsetX + paddingLeft;
                final int scrollY = offsetY + paddingTop;
                // The dirty rectangle moves into view coordinates because onDraw draws the
                // drawable translated by the padding.
                invalidate(dirty.left+scrollX,dirty.top+scrollY,
                        dirty.right+scrollX,dirty.bottom+scrollY);
            }else {
                super.invalidateDrawable(dr);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Bounds cover the content area. For example, width 40 with zero padding gives bounds
        // 0..40.
        int dw = 0;
        int dh = 0;
        dw = w - paddingRight - paddingLeft;
        dh = h - paddingBottom - paddingTop;
        final Drawable d = progressDrawable;
        if (d != null) {
            d.setBounds(0, 0, dw, dh);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Drawable d = currentDrawable;
        if(d!=null){
            canvas.save();
            canvas.translate(paddingLeft,paddingTop);
            d.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = currentDrawable;

        int dw = 0;
        int dh = 0;
        if (d != null) {
            // Intrinsic size is clamped into the limits. For example, an intrinsic height of 100
            // with limits 24..48 gives 48, and an intrinsic height of -1 gives 24. With no
            // drawable, only the padding is measured.
            dw = Math.max(minWidth, Math.min(maxWidth, d.getIntrinsicWidth()));
            dh = Math.max(minHeight, Math.min(maxHeight, d.getIntrinsicHeight()));
        }
        dw += paddingLeft + paddingRight;
        dh += paddingTop + paddingBottom;

        setMeasuredDimension(resolveSize(dw, widthMeasureSpec),
                resolveSize(dh, heightMeasureSpec));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] state = getDrawableState();
        Drawable progressDrawable = this.progressDrawable;
        // Only a stateful drawable receives the view's drawable state.
        if(progressDrawable!=null && progressDrawable.isStateful()){
            progressDrawable.setState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable saveInstanceState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(saveInstanceState);
        // max is not saved. Restoring clamps against whatever max is current.
        savedState.progress = progress;
        savedState.secondaryProgress = secondaryProgress;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Restoring goes through the setters, so values are clamped and the levels are reposted.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setProgress(savedState.progress);
        setSecondaryProgress(savedState.secondaryProgress);
    }

    /**
     * Called when the progress level has changed, updating the drawables.
     * Subclasses can override this to have a finer update behaviour
     * @param scale the new progress
     */
    void onProgressChanged(float scale,boolean fromUser){

    }

    /**
     * A mutable Runnable, so one instance can carry successive off-thread updates.
     */
    private class ProgressUpdater implements Runnable{
        private int layerId;
        private int progressValue;
        private boolean fromUser;

        ProgressUpdater(int layerId,int progressValue,boolean fromUser){
            this.layerId = layerId;
            this.progressValue = progressValue;
            this.fromUser = fromUser;
        }

        @Override
        public void run() {
            updateLevel(layerId,progressValue,fromUser);
            // After running, it offers itself for reuse by the next update.
            pendingUpdate = this;
        }

        public void update(int layerId,int progressValue,boolean fromUser){
            this.layerId = layerId;
            this.progressValue = progressValue;
            this.fromUser = fromUser;
        }
    }

    static class SavedState extends BaseSavedState{
        int progress;
        int secondaryProgress;

        SavedState(Parcelable superState){
            super(superState);
        }

        /**
         * Fields are read in the same order writeToParcel writes them: progress, then secondary
         * progress.
         */
        private SavedState(Parcel in){
            super(in);
            progress = in.readInt();
            secondaryProgress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(progress);
            dest.writeInt(secondaryProgress);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>(){
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }
}
