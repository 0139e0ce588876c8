// Stand-in for ijkplayer's IMediaPlayer: only the error listener the app sets.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
