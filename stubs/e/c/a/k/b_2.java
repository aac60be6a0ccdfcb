// Stand-in for the colour picker (QuadFlask colorpicker, obfuscated e.c.a): ColorPickerDialogBuilder,
// an AlertDialog around the colour wheel, under the one-letter names the editor calls.
package e.c.a.k;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import e.c.a.c_2;
import e.c.a.e_2;

public class b_2 {
    private final AlertDialog.Builder builder;
    private final c_2 view;

    private b_2(Context context) {
        builder = new AlertDialog.Builder(context);
        view = new c_2(context);
    }

    /** with */
    public static b_2 n(Context context) {
        return new b_2(context);
    }

    /** setTitle */
    public b_2 l(String title) {
        builder.setTitle(title);
        return this;
    }

    /** initialColor */
    public b_2 g(int color) {
        view.selectedColor = color;
        return this;
    }

    /** wheelType: both types draw the same wheel here. */
    public b_2 m(c_2.c_3 type) {
        return this;
    }

    /** density: the number of rings. */
    public b_2 c(int density) {
        view.density = density;
        return this;
    }

    /** setOnColorSelectedListener */
    public b_2 j(e_2 listener) {
        view.listener = listener;
        return this;
    }

    /** setPositiveButton */
    public b_2 k(String text, a_2 listener) {
        builder.setPositiveButton(text, (dialog, which) ->
                listener.a(dialog, view.selectedColor, new Integer[]{view.selectedColor}));
        return this;
    }

    /** setNegativeButton */
    public b_2 i(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /** build */
    public AlertDialog b() {
        builder.setView(view);
        return builder.create();
    }
}
