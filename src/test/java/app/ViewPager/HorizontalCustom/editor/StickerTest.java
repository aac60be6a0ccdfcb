/*
 * Robolectric tests of the editor's sticker layer, using an EditorTest instance to open the editor
 * and borrowing its list, field and looper helpers. Touches go straight to the StickerView, and
 * dispatchTouchEvent's result shows whether a sticker or icon was hit. Drawn replays the view's
 * drawing onto a counting canvas to check what it would show. The tests cover an image sticker's
 * move, zoom, flip and close, a text sticker's text, font and colour, the time range that OK keeps
 * in StickerRegistry and Cancel drops, and the saved video's pixels read back with ffmpeg.
 */
package app.ViewPager.HorizontalCustom.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewPager.HorizontalCustom.editor.helper.StickerItem;
import app.ViewPager.HorizontalCustom.editor.helper.StickerRegistry;
import app.fennovio.echomirror.maker.R;

import com.jaygoo.widget.RangeSeekBar;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    private final EditorTest base = new EditorTest();
    private EchoMirrorCamMakerMaker_MainActivity editor;
    private StickerView view;
    /**
     * Centre of the sticker view, where a new sticker appears; a test shifts cx after moving a
     * sticker.
     */
    private float cx, cy;

    @After
    public void close() {
        base.close();
    }

    void open() throws Exception {
        // a screen tall enough for the editor's panels and a 320x240 preview
        RuntimeEnvironment.setQualifiers("h800dp");
        base.openEditor(true);
        editor = base.editor;
        view = editor.findViewById(R.id.sticker_view);
        // Read after openEditor, once layout has given the view its size.
        cx = view.getWidth() / 2f;
        cy = view.getHeight() / 2f;
    }

    /** What the sticker view draws: bitmaps (stickers and icons), flips, and the last text with its paint. */
    class Drawn extends Canvas {
        int bitmaps, flips, color;
        String text;
        Typeface typeface;

        Drawn() {
            // A 1x1 bitmap is enough, because the overrides below record the calls instead of
            // drawing them.
            super(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            view.draw(this);
        }

        // how a BitmapDrawable draws under Robolectric's (default, legacy) graphics
        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            bitmaps++;
        }

        /**
         * Each matrix with a negative x scale counts as one flip; super keeps the transform
         * working for the rest of the drawing.
         */
        @Override
        public void concat(Matrix matrix) {
            float[] values = new float[9];
            matrix.getValues(values);
            flips += values[Matrix.MSCALE_X] < 0 ? 1 : 0;
            super.concat(matrix);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Only the last text drawn is kept, together with its paint's colour and typeface.
            this.text = text;
            color = paint.getColor();
            typeface = paint.getTypeface();
        }
    }

    /** A tap; false when nothing was there to touch. */
    boolean tap(float x, float y) {
        return drag(x, y, x, y);
    }

    /**
     * MOVE and UP are sent only when the view took the DOWN.
     */
    boolean drag(float x, float y, float toX, float toY) {
        if (!touch(view, MotionEvent.ACTION_DOWN, x, y)) {
            return false;
        }
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        return true;
    }

    /**
     * The result is the view's answer to the event, which tap and drag pass on.
     */
    static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    void click(int id) {
        editor.findViewById(id).performClick();
        // 20 ms of looper time lets the work that the click posted run.
        EditorTest.idle(20);
    }

    boolean shown(int id) {
        return editor.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Pauses at the position and adds love1 from the sticker list. */
    Sticker addLove(long position) throws Exception {
        // The sticker list has 7 rows, and row 0 is the one added.
        editor.seekTo(position);
        click(R.id.btn_sticker);
        assertEquals(7, base.listSize());
        base.row(0).findViewById(R.id.img_sticker).performClick();
        EditorTest.idle(20);
        return view.getCurrentSticker();
    }

    @Test
    public void imageStickerFromTheListMovesScalesFlipsAndDeletes() throws Exception {
        open();
        addLove(0);
        assertEquals(1, view.c.size());
        assertTrue(shown(R.id.stickerTimeOption));
        assertFalse(shown(R.id.option));
        assertFalse(shown(R.id.saveButton));
        // the sticker (120 px, centred) and its three icons
        assertEquals(4, new Drawn().bitmaps);
        float half = 60;
        assertTrue(tap(cx + half * 0.75f, cy));
        // moved half its size left
        assertTrue(drag(cx, cy, cx - half / 2, cy));
        assertFalse(tap(cx + half * 0.75f, cy));
        // the zoom icon (right bottom) dragged out to 1.5 times
        cx -= half / 2;
        assertTrue(drag(cx + half, cy + half, cx + half * 1.5f, cy + half * 1.5f));
        assertTrue(tap(cx + half * 1.25f, cy));
        // the flip icon (left top), the close icon (right top)
        half *= 1.5f;
        assertEquals(0, new Drawn().flips);
        assertTrue(tap(cx - half, cy - half));
        assertEquals(1, new Drawn().flips);
        assertTrue(tap(cx + half, cy - half));
        assertEquals(0, view.c.size());
        assertEquals(0, new Drawn().bitmaps);
        assertFalse(shown(R.id.stickerTimeOption));
    }

    @Test
    public void textStickerTakesTextFontAndColour() throws Exception {
        File fonts = new File(Environment.getExternalStorageDirectory(), "echomirrorVideoAudioLib/fonts");
        // The editor's font list reads this folder; the font is copied from the host system's font
        // path.
        fonts.mkdirs();
        Files.copy(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath(), new File(fonts, "DejaVuSans.ttf").toPath());
        open();
        click(R.id.btn_textSticker);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Done shows its whole label
        android.widget.Button done = dialog.findViewById(R.id.btn_text_sticker_done);
        // The Done button must be wider than its own label.
        assertTrue(done.getWidth() > done.getPaint().measureText(done.getText().toString()));
        ((EditText) dialog.findViewById(R.id.edt_text)).setText("Hello");
        done.performClick();
        EditorTest.idle(20);
        assertFalse(dialog.isShowing());
        assertTrue(view.getCurrentSticker() instanceof TextSticker);
        Drawn drawn = new Drawn();
        assertEquals("Hello", drawn.text);
        assertEquals(0xffffffff, drawn.color);
        // on top: it is touched above the middle only
        assertFalse(tap(cx, cy));
        boolean above = false;
        for (int y = 0; y < cy; y += 2) {
            above |= tap(cx, y);
        }
        assertTrue(above);
        assertTrue(shown(R.id.option));
        click(R.id.option);
        assertTrue(shown(R.id.textStickerOption));
        click(R.id.textStickerStyle);
        AlertDialog fontDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = fontDialog.findViewById(R.id.fontStyleList);
        assertEquals(1, list.getAdapter().getItemCount());
        // The list only gets its child views once it is measured and laid out, and the one copied
        // font is then the only item.
        list.measure(0, 0);
        list.layout(0, 0, 300, 300);
        list.getChildAt(0).performClick();
        assertFalse(fontDialog.isShowing());
        assertNotNull(new Drawn().typeface);
        click(R.id.textStickerColor);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditorTest.idle(20);
        assertEquals(0xff000000, new Drawn().color);
    }

    @Test
    public void okKeepsTheRangeCancelDropsANewStickerAndPlaybackShowsItInRange() throws Exception {
        open();
        addLove(1000);
        // the range starts at the position, and is the sticker's unless dragged
        assertEquals(1000, (int) EditorTest.field(editor, "stickerStart"));
        assertEquals(4000, (int) EditorTest.field(editor, "stickerEnd"));
        click(R.id.stickerCancel);
        assertEquals(0, view.c.size());
        assertTrue(shown(R.id.saveButton));
        Sticker sticker = addLove(1000);
        click(R.id.stickerOK);
        assertEquals(1, StickerRegistry.items.size());
        StickerItem item = StickerRegistry.items.get(0);
        assertSame(sticker, item.getSticker());
        String id = sticker.l();
        assertTrue(id.matches("\\d{6}"));
        assertEquals(1000, sticker.r());
        assertEquals(4000, sticker.j());
        assertFalse(shown(R.id.stickerTimeOption));
        // playback shows it only from 1 s
        editor.seekTo(0);
        editor.startPlayback();
        EditorTest.idle(500);
        // waitFor keeps running due tasks until the view draws nothing, then until it draws just
        // the sticker.
        EditorTest.waitFor(() -> new Drawn().bitmaps == 0);
        EditorTest.idle(1000);
        EditorTest.waitFor(() -> new Drawn().bitmaps == 1);
        // tapped again, it shows its range; its end dragged to the middle and OK keeps it under its id
        editor.seekTo(1500);
        assertTrue(tap(cx, cy));
        assertEquals(4000, (int) EditorTest.field(editor, "stickerEnd"));
        RangeSeekBar bar = editor.findViewById(R.id.stickerTimeRange);
        // The end thumb is hit one radius in from the bar's right end; the bar spans the 4 s clip,
        // so its middle is 2000 ms.
        float radius = bar.getHeight() / 4f;
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - radius, 5);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, 5);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 5);
        click(R.id.stickerOK);
        assertEquals(1, StickerRegistry.items.size());
        assertEquals(id, StickerRegistry.items.get(0).getSticker().l());
        assertEquals(1000, sticker.r());
        assertEquals(2000, sticker.j());
        // Cancel keeps a kept sticker
        assertTrue(tap(cx, cy));
        click(R.id.stickerCancel);
        assertEquals(1, view.c.size());
        assertEquals(1, StickerRegistry.items.size());
        // a new one closed by its icon; OK with no sticker then keeps the registry
        addLove(1500);
        // The close icon sits at the new 120 px sticker's top right, 60 px out each way, and OK
        // afterwards must leave the registry alone.
        assertTrue(tap(cx + 60, cy - 60));
        assertEquals(1, view.c.size());
        click(R.id.stickerOK);
        assertEquals(1, StickerRegistry.items.size());
        // the kept one's close icon drops it from the registry
        assertTrue(tap(cx, cy));
        assertTrue(tap(cx + 60, cy - 60));
        assertEquals(0, StickerRegistry.items.size());
        // a new one tapped before OK shows 0..0; dragged from there, the thumb going its way moves
        Sticker tapped = addLove(1500);
        assertTrue(tap(cx, cy));
        touch(bar, MotionEvent.ACTION_DOWN, radius, 5);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, 5);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 5);
        click(R.id.stickerOK);
        assertEquals(0, tapped.r());
        assertEquals(2000, tapped.j());
    }

    /** The colour of a pixel of the video's frame at the time. */
    static int rgb(String video, double time, int x, int y) throws Exception {
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(time), "-i", video, "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-").start();
        byte[] pixel = ffmpeg.getInputStream().readAllBytes();
        return (pixel[0] & 255) << 16 | (pixel[1] & 255) << 8 | pixel[2] & 255;
    }

    /**
     * True when each of the red, green and blue channels differs by at most 30.
     */
    static boolean near(int a, int b) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 255) - (b >> shift & 255)) > 30) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void savedVideoShowsTheStickerInItsRange() throws Exception {
        open();
        addLove(1000);
        click(R.id.stickerOK);
        String saved = base.save();
        String snapshot = StickerRegistry.items.get(0).getImagePath();
        // the middle of the snapshot's drawn pixels is the sticker's colour in the video within 1..4 s only
        BufferedImage image = ImageIO.read(new File(snapshot));
        long x = 0, y = 0, n = 0;
        for (int j = 0; j < image.getHeight(); j++) {
            for (int i = 0; i < image.getWidth(); i++) {
                if (image.getRGB(i, j) >>> 24 > 0) {
                    x += i;
                    y += j;
                    n++;
                }
            }
        }
        x /= n;
        y /= n;
        int color = image.getRGB((int) x, (int) y) & 0xffffff;
        int scale = 960 / image.getWidth();
        assertTrue(near(color, rgb(saved, 2.5, (int) x * scale, (int) y * scale)));
        assertFalse(near(color, rgb(saved, 0.5, (int) x * scale, (int) y * scale)));
    }
}
