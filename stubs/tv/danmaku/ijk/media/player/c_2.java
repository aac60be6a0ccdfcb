// Stand-in for ijkplayer's media player interface, under the name the trim screen calls it: the
// player a GiraffePlayer prepared listener is handed (no member of it is called).
package tv.danmaku.ijk.media.player;

public interface c_2 {
}
