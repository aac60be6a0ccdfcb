package app.ViewPager.HorizontalCustom.editor.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * The stickers confirmed in the editor, in the order they were added.
 */
public class StickerRegistry {
    public static List<StickerItem> items = new ArrayList<>();
}
