// Stand-in for an obfuscated listener type that the timeline takes and the editor subclasses with
// an empty body; nothing calls into it.
package c.a.a.c;

public interface c_2 {
}
