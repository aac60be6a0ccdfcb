/*
 * Holds static lookup tables for the editor: swatch colors as hex strings, effect labels paired
 * with icon resource ids, and filter labels. All arrays are public, static and non-final, so any
 * caller can reassign or edit them for the whole process.
 */
package app.ViewPager.HorizontalCustom.editor.filter;

import app.fennovio.echomirror.maker.R;

public class EffectConstants {
    /**
     * 27 colors; the first uses the eight-digit #AARRGGBB form with zero alpha, so it is fully
     * transparent, while the rest are opaque six-digit #RRGGBB values.
     */
    public static String[] colors = {
            "#00000000",
            "#ffb997",
            "#f67e7d",
            "#843b62",
            "#0b032d",
            "#1d7874",
            "#ee2e31",
            "#8c2f39",
            "#8fc0a9",
            "#68b0ab",
            "#4a7c59",
            "#ff8c61",
            "#985277",
            "#247ba0",
            "#ffe066",
            "#173f5f",
            "#3caea3",
            "#ed553b",
            "#6b3074",
            "#d8e0bb",
            "#86a3c3",
            "#f9d1d1",
            "#a155b9",
            "#165baa",
            "#7daad0",
            "#225564",
            "#d3a9ab"
    };

    /**
     * 16 labels with UNDO at index 0 and the effects after it.
     */
    public static String[] effectNames = {
            "UNDO",
            "JITTER",
            "JITTER 2",
            "LINES",
            "LINE 2",
            "VHS",
            "VHS 2",
            "SOUL",
            "DIZZY",
            "BEAT",
            "CURVES",
            "CURVES 2",
            "NOISE",
            "NOISE 2",
            "SHAKE",
            "SHAKE 2"
    };

    /**
     * Same length as effectNames and also starts with the undo entry, so index n here goes with
     * label n there; add or remove entries in both arrays together.
     */
    public static int [] effectIcons = {
            R.drawable.undo_btn,
            R.raw.iconfilter10,
            R.raw.iconfilter11,
            R.raw.iconfilter12,
            R.raw.iconfilter13,
            R.raw.iconfilter14,
            R.raw.iconfilter15,
            R.raw.iconfilter1,
            R.raw.iconfilter2,
            R.raw.iconfilter3,
            R.raw.iconfilter4,
            R.raw.iconfilter5,
            R.raw.iconfilter6,
            R.raw.iconfilter7,
            R.raw.iconfilter8,
            R.raw.iconfilter9

    };
    /**
     * Index 0 is NONE. FilterListBuilder hands this array to its adapter.
     */
    public static String[] filterNames = {
            "NONE",
            "Gingham",
            "Moon",
            "Lark",
            "Aden",
            "Inkwell",
            "Clarendon",
            "Sierra",
            "Amaro",
            "Perpetua",
            "x-pro ll",
            "Willow",
            "Husdon"
    };


}
