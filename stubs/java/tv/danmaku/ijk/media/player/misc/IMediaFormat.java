// Stand-in for ijkplayer's IMediaFormat (the decoder library is not on Maven Central).
package tv.danmaku.ijk.media.player.misc;

public interface IMediaFormat {
    String getString(String name);
}
