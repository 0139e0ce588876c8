// Stand-in for the Polyv SDK's IjkVideoView (ijkplayer): decodes and draws nothing. A URI it can open
// (http(s) answering 2xx, or an existing file) prepares and "plays"; any other calls the error listener.
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout implements IMediaPlayer {
    public interface OnVideoStatusListener {
        void onStatus(int status);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private Uri uri;
    private int gen; // bumped on every new URI or stop, so a stale open is dropped
    private boolean opening;
    private boolean prepared;
    private boolean playing;
    private long played; // ms played before the current run
    private long since; // start of the current run

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored in this stub: the layout mode changes nothing, while the SDK's view rescales the
     * picture by it.
     */
    public void setVideoLayout(int layout) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    /**
     * The listener is not kept, so no status ever reaches it, unlike the SDK's view, which reports
     * playback status.
     */
    public void setOnVideoStatusListener(OnVideoStatusListener l) {
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    /** null stops playback. */
    public void setVideoURI(Uri u) {
        stopPlayback();
        uri = u;
        if (u != null)
            open();
    }

    public void start() {
        if (prepared) {
            if (!playing)
                since = now();
            playing = true;
        } else if (uri != null && !opening)
            open();
    }

    public void pause() {
        if (playing)
            played += now() - since;
        playing = false;
    }

    public void stopPlayback() {
        gen++;
        uri = null;
        opening = prepared = playing = false;
        played = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** ms played since playback started, 0 when it never started. */
    public int getCurrentPosition() {
        return (int) (played + (playing ? now() - since : 0));
    }

    private static long now() {
        return System.nanoTime() / 1000000;
    }

    private void open() {
        final Uri u = uri;
        final int g = ++gen;
        opening = true;
        new Thread(new Runnable() {
            public void run() {
                boolean ok;
                try {
                    // Opening only checks that the URI answers 2xx or names an existing file. No
                    // media is read or decoded, unlike a real player.
                    if (u.getScheme() != null && u.getScheme().startsWith("http")) {
                        HttpURLConnection h = (HttpURLConnection) new URL(u.toString()).openConnection();
                        ok = h.getResponseCode() / 100 == 2;
                        h.disconnect();
                    } else
                        ok = new File(u.getPath()).exists();
                } catch (Exception e) {
                    Log.e("IjkVideoView", "cannot open " + u, e);
                    ok = false;
                }
                final boolean r = ok;
                main.post(new Runnable() {
                    public void run() {
                        if (g != gen)
                            return;
                        opening = false;
                        if (r) {
                            prepared = playing = true;
                            since = now();
                            if (preparedListener != null)
                                preparedListener.onPrepared(IjkVideoView.this);
                        } else if (errorListener != null)
                            errorListener.onError(IjkVideoView.this, 1, 0);
                    }
                });
            }
        }).start();
    }
}
