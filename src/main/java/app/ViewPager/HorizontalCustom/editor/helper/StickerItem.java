package app.ViewPager.HorizontalCustom.editor.helper;

import com.xiaopo.flying.sticker.Sticker;

/**
 * A sticker kept for the saved video, with the path of its snapshot image.
 */
public class StickerItem {
    private Sticker sticker;
    private String imagePath;

    public Sticker getSticker() {
        return sticker;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
