/*
 * Samples the video every 1.5 s. Each sample is cropped to a centred square, drawn into one reused
 * 200 x 200 canvas, and copied out through a PNG encode and decode. The growing list is published
 * with setThumbnails after every frame, so getThumbnails can return partial results from another
 * thread while loading goes on. stop clears running and cancels the task, and the loop checks
 * running before each frame. The one AsyncTask is created in the constructor, so a loader can load
 * only once.
 */
package app.ViewPager.HorizontalCustom.editor.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;

import app.ViewPager.HorizontalCustom.editor.CustomeViews.EchoMirrorCamMakerVideoTimeLine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds 200 x 200 thumbnails of the video given to setUri, in a background AsyncTask. The setters
 * return this for chaining and must run before begin(), because the task reads uri and durationMs
 * only when it runs.
 */
public class ThumbnailLoader {
    /**
     * Set to false only by stop and never set back, so a stopped loader cannot load again.
     */
    public boolean running = true;
    private final Context context;
    private long trimEndMs;
    /**
     * Upper bound of the sampling loop, in milliseconds.
     */
    private long durationMs;

    private Uri uri;
    private long offsetMs;
    private long trimStartMs;
    ThumbnailTask task;
    List<Bitmap> thumbnails = new ArrayList<>();

    static {
        new ArrayList<>();
    }

    /**
     * The video comes from uri, set through setUri; videoPath is not stored.
     */
    public ThumbnailLoader(Context context, String videoPath) {
        new MediaMetadataRetriever();
        this.context = context;
        task = new ThumbnailTask();
    }

    public void stop() {
        running = false;
        // Cancelling with interrupt also makes the loop return at its next running check and
        // release the retriever.
        task.cancel(true);
    }

    public void start() {
        try {
            // AsyncTask.execute throws IllegalStateException when the task has already run or is
            // running, so a second begin is silently ignored.
            task.execute(context);
        } catch (Exception original) {
        }
    }

    public long getTrimEndMs() {
        return trimEndMs;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public Uri getUri() {
        return uri;
    }

    public class ThumbnailTask extends AsyncTask<Context, Void, Void> {
        public ThumbnailTask() {
        }

        @Override
        protected Void doInBackground(Context... params) {
            int width = 200;
            int height = 200;

            if (running) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                // Reads uri now, on the background thread, so setUri must already have been
                // called.
                mmr.setDataSource(params[0], getUri());
                // getFrameAtTime with no argument returns a representative frame; cropSquare turns
                // a null frame or any failure into null.
                Bitmap originFrameFinal = cropSquare(mmr.getFrameAtTime());
                // Without a first frame there is nothing to size the thumbnails by.
                if (originFrameFinal == null) {
                    release(mmr);
                    return null;
                }

                Bitmap bitmap = null;
                float originFrameWidth = (float) originFrameFinal.getWidth();
                float originFrameHeight = (float) originFrameFinal.getHeight();
                // cropSquare returns a square, so scale is 1.0 here, which makes w 200 and step
                // 1500 ms.
                float scale = originFrameWidth / originFrameHeight;

                int w = (int) (((float) height) * scale);
                // one thumbnail per 1.5 s of video, scaled by the frame's aspect ratio
                long step = (long) (scale * 1500f);
                // A single RGB_565 bitmap is redrawn for every frame, with its black fill painted
                // only once before the loop.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Bitmap frame;
                Canvas canvas = new Canvas(bitmap);
                Paint p = new Paint();
                p.setColor(Color.BLACK);
                p.setStyle(Paint.Style.FILL);

                int index = 0;

                List<Bitmap> newthumbnails = new ArrayList<>();
                canvas.drawRect(new Rect(0, 0, width, height), p);
                // The counter is in milliseconds, and getFrameAtTime takes microseconds, hence the
                // * 1000 below. With step 1500 and durationMs 4000, frames are taken at 0, 1500 and
                // 3000.
                for (long timeMs = 0; timeMs <= getDurationMs(); timeMs += step) {

                    try {
                        // Checked before each frame so stop ends the loop within one iteration.
                        if (!running) {
                            release(mmr);
                            return null;
                        }

                        System.gc();
                        // A frame that cannot be read comes back null, and frame.getWidth throws
                        // into the empty catch, so that time is skipped and index does not
                        // advance.
                        frame = cropSquare(mmr.getFrameAtTime(timeMs * 1000));
                        p.setColor(Color.WHITE);

                        originFrameWidth = (float) frame.getWidth();
                        originFrameHeight = (float) frame.getHeight();
                        // Scales the whole cropped frame into the 0..w by 0..height area of the
                        // shared canvas.
                        canvas.drawBitmap(frame, new Rect(0, 0, (int) originFrameWidth, (int) originFrameHeight), new Rect(0, 0, w, height), p);

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The PNG encode and decode gives each thumbnail its own bitmap, so later
                        // draws on the shared canvas leave stored thumbnails unchanged.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] bytes = stream.toByteArray();
                        newthumbnails.add(BitmapFactory.decodeStream(new ByteArrayInputStream(bytes)));
                        // A copy of the whole list is republished after each frame, so readers can
                        // see partial results while loading continues.
                        setThumbnails(new ArrayList<>(newthumbnails));
                        setCurrentIndex(index);
                        index++;
                    } catch (Exception e) {
                    }

                }

                // The per-frame bitmaps and the shared canvas bitmap are not recycled here.
                originFrameFinal.recycle();
                release(mmr);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * release failures are swallowed so cleanup never throws from the task.
     */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
        }
    }

    // Crops the bitmap to a centred square and recycles the source.
    public Bitmap cropSquare(Bitmap source) {
        // Returns null when source is null or cropping fails.
        Bitmap dstBmp = null;
        try {
            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();
            Matrix matrix = new Matrix();
            float sourceScale = (float) sourceWidth / sourceHeight;
            matrix.postScale(((float) ((int) (((float) 200) * sourceScale))) / ((float) sourceWidth), 200f / sourceHeight);
            if (source.getWidth() >= source.getHeight()) {
                // For a 1280 x 720 landscape frame this starts at x 280 and cuts 720 x 720; a 720
                // x 1280 portrait frame starts at y 280.
                dstBmp = Bitmap.createBitmap(source, (source.getWidth() / 2) - (source.getHeight() / 2), 0, source.getHeight(), source.getHeight());
            } else {
                dstBmp = Bitmap.createBitmap(source, 0, (source.getHeight() / 2) - (source.getWidth() / 2), source.getWidth(), source.getWidth());
            }
            // The caller's bitmap is recycled, so it must not be used after this call.
            source.recycle();
        } catch (Exception e) {
            return null;
        }
        return dstBmp;
    }

    public List<Bitmap> getThumbnails() {
        // Each publish replaces the list with a new copy, so a list already returned is not
        // modified by later frames.
        return this.thumbnails;
    }

    public void setThumbnails(List<Bitmap> thumbnails) {
        this.thumbnails = thumbnails;
    }


    public ThumbnailLoader setTrimEndMs(long trimEndMs) {
        this.trimEndMs = trimEndMs;
        return this;
    }

    public ThumbnailLoader setDurationMs(long durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    public ThumbnailLoader setOffsetMs(long offsetMs) {
        this.offsetMs = offsetMs;
        return this;
    }

    public ThumbnailLoader setTrimStartMs(long trimStartMs) {
        this.trimStartMs = trimStartMs;
        return this;
    }

    public ThumbnailLoader setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public long getOffsetMs() {
        return offsetMs;
    }

    public long getTrimStartMs() {
        return trimStartMs;
    }


    /**
     * Returns this without storing the index.
     */
    public ThumbnailLoader setCurrentIndex(int index) {
        return this;
    }

    /**
     * Returns this without storing the timeline.
     */
    public ThumbnailLoader setTimeLine(EchoMirrorCamMakerVideoTimeLine outter) {
        return this;
    }

    /**
     * Returns this without storing the bitmap.
     */
    public ThumbnailLoader setBitmap(Bitmap bmp) {
        return this;
    }

    /**
     * Returns this even if the task has already run, when start silently does nothing.
     */
    public ThumbnailLoader begin() {
        start();
        return this;
    }

}
