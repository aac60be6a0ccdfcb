/*
 * Draws a scrollable video timeline and turns touches into playback time and trim changes. onDraw
 * paints item 0's thumbnails, then the filter segments, then a center marker, and in TRIM mode two
 * trim handles. The rectangles drawn for those handles are kept and used to hit-test the next
 * touch. onTouchEvent passes events to onTouchDown and onTouchMove, which either scroll
 * currentTime or drag a trim edge while keeping a 3000 ms minimum length. A quick release starts a
 * decaying CountDownTimer fling. Changes are reported to the TimeLineCallback, and static flags on
 * ToolAdapter and the main activity gate touches and publish fling state.
 */
package app.ViewPager.HorizontalCustom.editor.CustomeViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;

import app.ViewPager.HorizontalCustom.editor.EchoMirrorCamMakerMaker_MainActivity;
import app.ViewPager.HorizontalCustom.editor.model.FrameSegment;
import app.ViewPager.HorizontalCustom.editor.model.ThumbnailLoader;
import app.ViewPager.HorizontalCustom.editor.adapter.ToolAdapter;
import app.ViewPager.HorizontalCustom.editor.filter.EffectConstants;
import c.a.a.c.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling timeline. The playhead time currentTime sits at the horizontal center, and
 * VIEW_DURATION milliseconds span the full width. The first media item's trim range, getTrimStartMs
 * to getTrimEndMs, bounds scrolling and flings. mediaList must hold at least one item before the
 * first draw or touch.
 */
public class EchoMirrorCamMakerVideoTimeLine extends SurfaceView {
    private static final String TAG = "CheckTouch";
    /**
     * Milliseconds shown across the full width. Every time-to-pixel conversion divides it by
     * viewWidth, so in a 1000 px view one pixel is 10 ms. It is static and public, so changing it
     * affects every instance.
     */
    public static int VIEW_DURATION = 10000;
    /**
     * Hit areas of the two trim handles. drawTrimHandles rebuilds them on each TRIM-mode frame and
     * onTouchDown tests them; they are null until the first such frame.
     */
    private Rect startHandleRect;
    private Rect endHandleRect;
    /**
     * Index 0 drives thumbnails, filter clipping and the scroll limits, while trim drags edit the
     * item at selectedIndex.
     */
    List<ThumbnailLoader> mediaList;
    /**
     * Item that trim drags edit; handles are drawn only while this is 0.
     */
    private int selectedIndex;
    private TouchState touchState;
    private PointF touchDownPoint;
    private long pressTrimValue;
    /**
     * currentTime captured at touch down; scroll moves are measured from it, not from the previous
     * move.
     */
    private long scrollBaseTime;
    /**
     * Committed filter segments; tempFilter is drawn after them and must be non-null whenever
     * onDraw runs.
     */
    private List<FrameSegment> filterUsedList;
    private FrameSegment tempFilter;

    /**
     * Top inset added to paddingPx for every band; reset to 0 on resize.
     */
    int verticalOffset;
    private int viewWidth;
    private int viewHeight;
    /**
     * Shifts thumbnails upward by this many pixels; held at 0 here.
     */
    private int bitmapOffsetY;

    /**
     * 5 dp converted to pixels, used as the inset above and below every drawn band.
     */
    int paddingPx;
    TimeLineCallback callback;
    /**
     * Holds the touch-down timestamp until release, then the press length in milliseconds.
     */
    long pressDuration;
    /**
     * Running fling timer; a new touch down cancels it and clears flinging.
     */
    CountDownTimer scrollTimer;
    boolean flinging;

    private EditMode mode;

    /**
     * Scales by densityDpi / 160, so 5 dp at 480 dpi gives 15 px.
     */
    public static float dpToPx(float dp, Context context){
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * TRIMSTART and TRIMEND are chosen by pressing a handle and SCROLL otherwise; STARTTIME and
     * ENDTIME only log a computed time in onTouchMove.
     */
    public static enum TouchState {
        TRIMSTART, TRIMEND, SCROLL, STARTTIME, ENDTIME, DRAG_ITEM, DRAG_ITEM_MUSIC
    }

    /**
     * TRIM dims the area outside the trim range, shows the handles and enables handle hits; other
     * modes fill that area with a solid colour.
     */
    public static enum EditMode {
        EFFECT, FILTER, TRIM, MUSIC
    }

    public EchoMirrorCamMakerVideoTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        mediaList = new ArrayList<>();
        filterUsedList = new ArrayList<>();
        verticalOffset=0;
        mode = EditMode.TRIM;
        scrollBaseTime = 0;
        selectedIndex = 0;
        bitmapOffsetY = 0;
        init(context);
    }

    float touchDownX = 0, touchDownY = 0, touchUpX = 0, touchUpY = 0;

    /**
     * setWillNotDraw(false) is required because SurfaceView skips onDraw by default.
     */
    public void init(Context context) {
        touchState = TouchState.SCROLL;
        paddingPx=(int) dpToPx(5,context);
        setWillNotDraw(false);
    }
    /**
     * Tiles the clip's thumbnails from its left edge and shades what lies outside the trim range.
     */
    private void drawClipThumbnails(Canvas canvas, ThumbnailLoader media) {
        // Time at the left edge. With currentTime 12000, startTime is 7000, so at 10 ms per pixel
        // a clip at offset 0 begins 700 px left of the view.
        long startTime = currentTime - (long) VIEW_DURATION / 2;
        long clipStartTime = media.getOffsetMs() - startTime;
        long clipEndTime = media.getDurationMs() + clipStartTime;
        long trimStartTime = media.getOffsetMs() + media.getTrimStartMs() - startTime;

        long trimEndTime = media.getOffsetMs() + media.getTrimEndMs() - startTime;

        // Milliseconds per pixel; each position below is a time divided by it, truncated toward
        // zero.
        float timePerPx = (float) VIEW_DURATION / (float) (viewWidth);

        int clipStartPosition = (int) (clipStartTime / timePerPx);
        int clipEndPosition = (int) (clipEndTime / timePerPx);

        int trimStartPosition = (int) (trimStartTime / timePerPx);
        int trimEndPosition = (int) (trimEndTime / timePerPx);

        // Thumbnails are laid out 200 px wide, one after another from the clip's left edge.
        int thumbWidth = 200;
        Rect c = new Rect(clipStartPosition, verticalOffset+paddingPx, clipEndPosition, viewHeight-paddingPx);
        int newDrawLoc = c.left;
        int previousSame = 0;
        for (int j = 0; j < media.getThumbnails().size(); j += 1) {
            if (j == 0) {
                newDrawLoc = c.left;
            } else {
                newDrawLoc += thumbWidth;
            }

            // right edge of this thumbnail, 0 once the clip is filled
            int drawRight;
            // A thumbnail starting past the clip's right edge is skipped. One that overhangs is
            // cut to end exactly at c.right, since the previousSame terms cancel out.
            if (newDrawLoc > c.right) {
                drawRight = 0;
            } else {
                drawRight = newDrawLoc + thumbWidth;
                if (drawRight > c.right) {
                    drawRight = previousSame + (c.right - previousSame);
                }
            }
            Bitmap b = media.getThumbnails().get(j);
            if (b != null && drawRight != 0) {
                // Only the top 100 pixel rows of each bitmap are sampled and stretched to fill the
                // band.
                canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), 100), new Rect(newDrawLoc, c.top - bitmapOffsetY, drawRight, c.bottom), null);
            }
            previousSame = newDrawLoc;

        }
        // Shades the spans between clip start and trim start and between trim end and clip end:
        // semi-transparent in TRIM so trimmed frames stay visible, solid otherwise.
        if (mode == EditMode.TRIM) {
            RectF r1 = new RectF(trimStartPosition, verticalOffset+paddingPx, clipStartPosition, viewHeight-paddingPx);
            drawDimRect(canvas, r1, Color.argb(150, 0, 0, 0));
            RectF r2 = new RectF(trimEndPosition, verticalOffset+paddingPx, clipEndPosition, viewHeight-paddingPx);
            drawDimRect(canvas, r2, Color.argb(150, 0, 0, 0));
        } else {
            RectF r1 = new RectF(trimStartPosition, verticalOffset+paddingPx, clipStartPosition, viewHeight-paddingPx);
            drawSolidRect(canvas, r1, Color.parseColor("#303d50"));
            RectF r2 = new RectF(trimEndPosition, verticalOffset+paddingPx, clipEndPosition, viewHeight-paddingPx);
            drawSolidRect(canvas, r2, Color.parseColor("#303d50"));
        }
    // Requesting a frame from inside drawing keeps the view redrawing, which is how currentTime
    // changes from flings and setCurrentTime reach the screen.
    invalidate();
    }

    /**
     * Each committed segment is drawn first, then tempFilter on top, all measured from the same
     * left-edge time.
     */
    private void drawFilters(Canvas c) {
        long startTime = currentTime - (long) VIEW_DURATION / 2;
        for (FrameSegment filter : filterUsedList) {
            drawFilterRange(c, startTime, filter);
        }
        drawFilterRange(c, startTime, tempFilter);
    }

    /**
     * Segment times are compared with item 0's trim range directly, without its offset. A segment
     * wholly outside that range is not drawn, and an edge that pokes past the range is pulled in:
     * with trim 2000–8000, segment 1000–5000 draws 2000–5000.
     */
    private void drawFilterRange(Canvas canvas, long startTime, FrameSegment filter) {
        long easeInStartTime = filter.getStartTime() - startTime;
        long easeInEndTime = filter.getEndTime() - startTime;

        long easeOutStartTime = mediaList.get(0).getTrimStartMs() - startTime;
        long easeOutEndTime = mediaList.get(0).getTrimEndMs() - startTime;

        if (mediaList.get(0).getTrimStartMs() > filter.getEndTime()) {
            return;
        }
        if (mediaList.get(0).getTrimEndMs() < filter.getStartTime()) {
            return;
        }
        if (mediaList.get(0).getTrimStartMs() > filter.getStartTime() && mediaList.get(0).getTrimStartMs() < filter.getEndTime()) {
            easeInStartTime = easeOutStartTime;
        }
        if (mediaList.get(0).getTrimEndMs() > filter.getStartTime() && mediaList.get(0).getTrimEndMs() < filter.getEndTime()) {
            easeInEndTime = easeOutEndTime;
        }
        float timePerPx = (float) VIEW_DURATION / (float) (viewWidth);
        int easeInStartPosition = (int) (easeInStartTime / timePerPx);
        int easeInEndPosition = (int) (easeInEndTime / timePerPx);
        RectF r1 = new RectF(easeInStartPosition, verticalOffset+paddingPx, easeInEndPosition, viewHeight-paddingPx);
        // The colour comes from EffectConstants.colors at the segment's index, so that index must
        // lie within the array.
        drawDimRect(canvas, r1, Color.parseColor(EffectConstants.colors[filter.getIndex()]));
    }

    /**
     * setAlpha after setColor replaces the colour's own alpha, so every fill here is drawn at 155
     * of 255.
     */
    private void drawDimRect(final Canvas canvas, RectF r, int color) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        p.setAlpha(155);
        canvas.drawRect(r, p);
    }

    private void drawSolidRect(final Canvas canvas, RectF r, int color) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        p.setAlpha(255);
        canvas.drawRect(r, p);
    }

    /**
     * Rounded bar filled by a horizontal LinearGradient spanning the rect's width.
     */
    private void drawGradientRect(Canvas canvas, RectF r, int color) {
        int colors[] = {Color.parseColor("#ff3a53"), Color.parseColor("#ff3a53"), Color.parseColor("#ff3a53"),
                Color.parseColor("#ff3a53"), Color.parseColor("#ff3a53")};
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setAlpha(255);
        p.setShader(new LinearGradient(r.left, 0, r.right, 0, colors,
                null, Shader.TileMode.REPEAT));
        float radius = 15;
        canvas.drawRoundRect(r, radius, radius, p);
    }

    private void drawRoundRect(Canvas canvas, RectF r, int color) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        p.setAlpha(255);
        float radius = 15;
        canvas.drawRoundRect(r, radius, radius, p);
    }

    /**
     * An 8 px wide white bar on the vertical center line marks currentTime, inset 10 px above and
     * below the band.
     */
    private void drawCenterMarker(Canvas c) {
        int midWidth = viewWidth / 2;
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.WHITE);
        p.setAlpha(255);
        float radius = 5;
        RectF r = new RectF(midWidth - 3, (verticalOffset+paddingPx)+10, midWidth + 5, viewHeight-paddingPx-10);
        c.drawRoundRect(r, radius, radius, p);
    }

    /**
     * Places both handles from the item's offset-adjusted trim times and stores their rects for
     * hit testing. With viewHeight 100, the start handle spans 22 px left to 20 px right of the
     * trim start, and the end handle 20 px left to 15 px right of the trim end.
     */
    private void drawTrimHandles(Canvas canvas, ThumbnailLoader key) {
        long startTime = currentTime - (long) VIEW_DURATION / 2;

        float timePerPx = (float) VIEW_DURATION / (float) (viewWidth);

            int trimStartPosition = (int) ((key.getOffsetMs() + key.getTrimStartMs() - startTime) / timePerPx);
            int start = (trimStartPosition - (int) (viewHeight*0.02));
            RectF trimStart = new RectF(start - 20, verticalOffset+paddingPx, trimStartPosition + 20, viewHeight-paddingPx);
            startHandleRect = new Rect((int)trimStart.left, (int)trimStart.top, (int)trimStart.right, (int)trimStart.bottom);
            int centerX = startHandleRect.centerX();
            int centerY = startHandleRect.centerY();
            drawRoundRect(canvas, trimStart, Color.parseColor("#ff3a53"));
            // White grip, 10 by 40 px, centered in the handle.
            drawWhiteHandle(canvas, new RectF(centerX - 5, centerY - 20, centerX + 5, centerY + 20));

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAlpha(255);

        int trimEndPosition = (int) (((key.getOffsetMs() + key.getTrimEndMs()) - startTime) / timePerPx);
        int end = trimEndPosition+ (int)(viewHeight*0.2);
        RectF trimEnd = new RectF(trimEndPosition-20, verticalOffset+paddingPx, end-5, viewHeight-paddingPx);
        endHandleRect = new Rect((int) trimEnd.left, (int) trimEnd.top, (int)trimEnd.right, (int) trimEnd.bottom);
        int centerX1 = endHandleRect.centerX();
        int centerY1 = endHandleRect.centerY();
        drawRoundRect(canvas, trimEnd, Color.parseColor("#ff3a53"));
        drawWhiteHandle(canvas, new RectF(centerX1 - 5, centerY1 - 20, centerX1 + 5, centerY1 + 20));
        // The bars stop at end - 35, which with viewHeight 100 is 15 px left of the trim end.
        clipBackground(canvas, key, startTime, timePerPx, end);
    }

    private void drawWhiteHandle(Canvas canvas, RectF handle) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAlpha(255);
        float radius = 5;
        canvas.drawRoundRect(handle, radius, radius, paint);
    }

    // thin bars along the top and bottom edge of the trimmed range
    private void clipBackground(Canvas canvas, ThumbnailLoader key, long startTime, float timePerPx, int end) {
        // Recomputes the trim start position the same way drawTrimHandles does; both bars are 3 px
        // tall, along the band's top and bottom.
        int trimStartPosition = (int) (((key.getOffsetMs() + key.getTrimStartMs()) - startTime) / timePerPx);
        RectF clipTop = new RectF(trimStartPosition,verticalOffset+paddingPx, end - 35, (verticalOffset+paddingPx)+3);
        RectF clipBottom = new RectF(trimStartPosition, (viewHeight-paddingPx)-3, end - 35, viewHeight-paddingPx);
        drawGradientRect(canvas, clipTop, Color.rgb(255, 0, 0));
        drawGradientRect(canvas, clipBottom, Color.rgb(255, 0, 0));
    }

    public EditMode getMode() {
        return mode;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Only item 0 is rendered. Order matters: filters paint over thumbnails, the marker over
        // both, and handles last.
        drawClipThumbnails(canvas,mediaList.get(0));
        drawFilters(canvas);
        drawCenterMarker(canvas);
        // Outside this case the handle rects keep their last drawn positions.
        if(mode == EditMode.TRIM && selectedIndex == 0){
            drawTrimHandles(canvas, mediaList.get(0));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width feeds every time-to-pixel conversion and height every band; both are 0 until this
        // runs.
        this.viewWidth = w;
        this.viewHeight = h;
        bitmapOffsetY = 0;
        verticalOffset = 0;
    }

    /**
     * pressTrimValue keeps the trim value at press time. Each move adds the total drag offset to
     * it, so offsets do not accumulate.
     */
    public void onTouchDown(float x, float y) {
        // The down point anchors both scroll and trim drags.
        touchDownPoint = new PointF(x, y);
        touchState = TouchState.SCROLL;
        if (mode == EditMode.TRIM) {
            // A TRIM-mode touch before any TRIM frame finds null rects. Where both handles
            // overlap, the start handle wins.
            if (startHandleRect.contains((int) x, (int) y)) {
                touchState = TouchState.TRIMSTART;
                pressTrimValue = mediaList.get(selectedIndex).getTrimStartMs();

            } else if (endHandleRect.contains((int) x, (int) y)) {
                touchState = TouchState.TRIMEND;
                pressTrimValue = mediaList.get(selectedIndex).getTrimEndMs();

            }
        }

            // Runs on every down, handle presses included, so the callback pauses playback even
            // when a trim edge is about to move; callback must already be set.
            scrollBaseTime = currentTime;
            callback.onScrollStart(scrollBaseTime);
    }

    /**
     * Playhead time in ms, shown at the horizontal center; scrolling, flinging and setCurrentTime
     * write it.
     */
    private long currentTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // While ToolAdapter.dragging is set, every touch phase is ignored here, yet the
                // event is still consumed.
                if (!ToolAdapter.dragging){
                    pressDuration = System.currentTimeMillis();
                    touchDownX = event.getX();
                    touchDownY = event.getY();


                    // A touch during a fling stops it, clears both fling flags and reports where
                    // it stopped.
                    if (scrollTimer!= null){
                        scrollTimer.cancel();
                        flinging = false;
                        EchoMirrorCamMakerMaker_MainActivity.timeLineFlinging = false;
                        callback.onSeek(currentTime);
                    }
                    onTouchDown(x,y);
                }
                break;

            case android.view.MotionEvent.ACTION_MOVE:
                if (!ToolAdapter.dragging)
                    onTouchMove(x, y);

                break;

            case android.view.MotionEvent.ACTION_UP:
                if (!ToolAdapter.dragging){
                    touchUpX = event.getX();
                    touchUpY = event.getY();
                    // pressDuration turns from a timestamp into elapsed milliseconds.
                    pressDuration = (System.currentTimeMillis() - pressDuration);
                    Log.d("CheckFling-->timerTime", pressDuration + "");
                    // Speed is straight-line distance, vertical motion included, over press time
                    // in px per ms: 300 px in 150 ms gives 2.
                    float distance = (float) Math.sqrt((touchUpX - touchDownX) * (touchUpX - touchDownX) + (touchUpY - touchDownY) * (touchUpY - touchDownY));
                    final float[] speed = {distance / pressDuration};
                    // a short swipe starts a decaying fling
                    if (!flinging && pressDuration < 200) {

                            // Ticks are requested every millisecond for up to 5000 ms; the fling
                            // usually ends sooner as speed decays.
                            scrollTimer = new CountDownTimer(5000, 1) {
                                @Override
                                public void onFinish() {

                                    EchoMirrorCamMakerMaker_MainActivity.timeLineFlinging = false;
                                    flinging = false;
                                    Log.d("CheckFling-->", flinging + "");

                                }

                                @Override
                                public void onTick(long last) {
                                    flinging = true;
                                    // Each tick moves currentTime by speed × 300 ms, opposite to
                                    // the swipe so content follows the finger. At speed 2 the
                                    // first tick moves 600 ms and the next 591 ms.
                                    if (touchUpX > touchDownX)
                                        currentTime = (long) (currentTime - speed[0] * 300);
                                    else
                                        currentTime = (long) (currentTime + speed[0] * 300);
                                    // Speed loses 0.03 per tick; once it is 0.01 or less, the
                                    // timer cancels itself.
                                    if (speed[0] > 0.01)
                                        speed[0] = (float) (speed[0] - 0.03);
                                    else {
                                        this.cancel();
                                        flinging = false;
                                        EchoMirrorCamMakerMaker_MainActivity.timeLineFlinging = false;
                                    }
                                    // Reaching either end of item 0's trim range pins currentTime
                                    // there and ends the fling through onFinish, which clears both
                                    // flags.
                                    if (currentTime < mediaList.get(0).getTrimStartMs()) {
                                        currentTime = mediaList.get(0).getTrimStartMs();
                                        scrollTimer.cancel();
                                        onFinish();
                                    }
                                    if (currentTime>mediaList.get(0).getTrimEndMs()) {

                                        currentTime = mediaList.get(0).getTrimEndMs();
                                        scrollTimer.cancel();
                                        onFinish();
                                    }

                                    callback.onSeek(currentTime);
                                }
                            };
                            // timeLineFlinging stays true while a fling runs.
                            EchoMirrorCamMakerMaker_MainActivity.timeLineFlinging = true;
                            scrollTimer.start();
                    }
                    Log.e("TextSpeed", "speed--->" + speed[0]);
                    Log.e("TextSpeed", "distance--->" + distance);
                    // Reports the final position on every release, whether or not a fling started.
                    seekToCurrent(x, y);
                }
                break;

        }

        // Returning true claims the whole gesture, so MOVE and UP events reach this view.
        return true;
    }

    public void seekToCurrent(float x, float y) {
        callback.onSeek(currentTime);
    }

    public void onTouchMove(float x, float y) {
        if (touchState == TouchState.SCROLL) {
            float timePerPx = (float) VIEW_DURATION / (float) (viewWidth);
            // Dragging right moves time backward: at 10 ms per px, a 50 px drag right from base
            // 12000 gives 11500. The result is clamped to item 0's trim range.
            long scrolledTime = scrollBaseTime - (long) (timePerPx * (x - touchDownPoint.x));
            currentTime = scrolledTime;
            if (scrolledTime < mediaList.get(0).getTrimStartMs()) {
                currentTime = mediaList.get(0).getTrimStartMs();
            }
            if (scrolledTime > mediaList.get(0).getTrimEndMs()) {

                currentTime = mediaList.get(0).getTrimEndMs();
            }
        } else if (touchState == TouchState.TRIMSTART) {
            float timePerPx = (float) VIEW_DURATION / (float) (viewWidth);
            // Start follows the drag from its press value, floored at 0, and stays at least 3000
            // ms before the trim end: with end 8000, dragging start to 6000 sets 5000.
            long newStart = pressTrimValue + (long) (timePerPx * (x - touchDownPoint.x));
            if (newStart < 0) {
                newStart = 0;
            }
            long minEnd =newStart+ 3000;
            long trimEnd = mediaList.get(selectedIndex).getTrimEndMs();
            if (minEnd > trimEnd) {
                newStart = mediaList.get(selectedIndex).getTrimEndMs()-3000;
            }
            mediaList.get(selectedIndex).setTrimStartMs(newStart);

        } else if (touchState == TouchState.TRIMEND) {
            float timePerPx = (float) VIEW_DURATION / (float) (viewWidth);
            // End is capped at the item's duration and kept at least 3000 ms after the trim start;
            // the minimum wins when both apply.
            long newEnd = pressTrimValue + (long) (timePerPx * (x - touchDownPoint.x));
            if (newEnd > mediaList.get(selectedIndex).getDurationMs()) {
                newEnd = mediaList.get(selectedIndex).getDurationMs();
            }
            long minEnd =mediaList.get(selectedIndex).getTrimStartMs()+ 3000;
            if (minEnd > newEnd) {
                newEnd = mediaList.get(selectedIndex).getTrimStartMs()+ 3000;
            }
            mediaList.get(selectedIndex).setTrimEndMs(newEnd);

        } else if (touchState == TouchState.STARTTIME) {
            // These two states only log the computed time; no trim value changes.
            float timePerPx = (float) VIEW_DURATION / (float) (viewWidth);
            long newTime = pressTrimValue + (long) (timePerPx * (x - touchDownPoint.x));
            int start = (int) mediaList.get(0).getTrimStartMs();
            Log.d("CheckLogTrimTime-->j", newTime<start?start+"":newTime+"");
            Log.d("CheckLogTrimTime-->j2", newTime+"");
        } else if (touchState == TouchState.ENDTIME) {
            float timePerPx = (float) VIEW_DURATION / (float) (viewWidth);
            long newTime = pressTrimValue + (long) (timePerPx * (x - touchDownPoint.x));
            if (newTime > mediaList.get(selectedIndex).getDurationMs()) {
                newTime = mediaList.get(selectedIndex).getDurationMs();
            }
            Log.d("CheckLogTrimTime-->j3", newTime+"");
        }

        Log.d(TAG, "setOnViewTouchedListener");
        // Reports item 0's range after every move, scrolls included, even though trim drags edit
        // selectedIndex.
        callback.onRangeChanged(mediaList.get(0).getTrimStartMs(), mediaList.get(0).getTrimEndMs());
    }

    public void setGlitchCamEditorFilterUsedList(List<FrameSegment> filterUsedList) {
        this.filterUsedList = filterUsedList;
    }

    public void setGlitchCamEditorFilterUsedTemp(FrameSegment tempFilter) {
        this.tempFilter = tempFilter;
    }

    /**
     * Keeps the list reference as given, so setTrimStartMs and setTrimEndMs act on the caller's
     * items.
     */
    public void setGlitchCamEditorMediaList(List<ThumbnailLoader> mediaList) {
        this.mediaList = mediaList;
    }

    public void setGlitchCamEditorOnViewTouchedListener(c_2 listener){
        Log.d(TAG, "setOnViewTouchedListener");
    }
    public void setDurationTime(long duration){

    }
    /**
     * Moves the playhead without calling back; the continuous redraw shows the change.
     */
    public void setCurrentTime(long time){
        this.currentTime = time;
    }
    /**
     * Must be set before the first touch, since every touch path calls it.
     */
    public  void setCallback(final TimeLineCallback cb){
        this.callback = cb;
    }

    /**
     * Takes effect on the next frame; leaving TRIM also stops handle hits.
     */
    public void setMode(EditMode mode) {
        this.mode = mode;

    }
}
