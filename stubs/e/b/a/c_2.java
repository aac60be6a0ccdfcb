// Stand-in for the GL video composer's Rotation (obfuscated e.b.a.c_2).
package e.b.a;

public enum c_2 {
    NORMAL
}
