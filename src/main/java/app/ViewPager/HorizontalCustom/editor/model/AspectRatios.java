/*
 * Lists the editor's aspect-ratio choices and maps each to a fixed output size in pixels through
 * toSize. r_ori has no case of its own and falls to the default, which gives 1 x 1.
 */
package app.ViewPager.HorizontalCustom.editor.model;

import android.util.Size;

public class AspectRatios {

    public enum AspectRatio {
        r_ori(0),
        r_1_1(1),
        r_16_9(2),
        r_9_16(3),
        r_4_3(4),
        r_3_4(5),
        r_4_5(6);

        /**
         * The int passed to each constant is accepted but not kept.
         */
        AspectRatio(int value) {
        }
    }


    /**
     * For example, r_16_9 gives 1280 x 720 and r_4_5 gives 720 x 900; a null ratio throws
     * NullPointerException at the switch.
     */
    public static Size toSize(AspectRatio ratio) {
        Size ratioSize;
        switch (ratio) {

            case r_1_1:
                ratioSize = new Size(720, 720);
                break;

            case r_16_9:
                ratioSize = new Size(1280, 720);
                break;

            case r_9_16:
                ratioSize = new Size(720, 1280);
                break;

            case r_4_3:
                ratioSize = new Size(960, 720);
                break;

            case r_3_4:
                ratioSize = new Size(720, 960);
                break;

            case r_4_5:
                ratioSize = new Size(720, 900);
                break;

            default:
                ratioSize = new Size(1, 1);
                break;
        }

        return ratioSize;
    }

}
