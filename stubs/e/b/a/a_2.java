// Stand-in for the GL video composer's FillMode (obfuscated e.b.a.a_2): NOSCALE stretches the
// source to the output size.
package e.b.a;

public enum a_2 {
    NOSCALE
}
