// Stand-in for the colour picker (QuadFlask colorpicker, obfuscated e.c.a): ColorPickerClickListener.
package e.c.a.k;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
