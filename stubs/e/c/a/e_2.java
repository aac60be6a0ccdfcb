// Stand-in for the colour picker (QuadFlask colorpicker, obfuscated e.c.a): OnColorSelectedListener.
package e.c.a;

public interface e_2 {
    void a(int color);
}
