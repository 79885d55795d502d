package com.torsazo.streaming.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torsazo.be.streaming.speex.SpeexBand;
import com.torsazo.be.streaming.speex.SpeexWrapper;
import com.torsazo.be.streaming.speex.SpeexWrapperMode;
import com.torsazo.streaming.ErrorCode;
import com.torsazo.streaming.location.Location;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the speech SDK's online recognizer, a plain client of the voice cloud. A session
 * (start(queue, params)) encodes the recorded frames with Speex until stop() ends the speech or cancel()
 * cancels it, then posts them to the cloud's url with who asks and from where. The cloud answers
 * {"status", "query", "result"}: the query is what it heard, the result what this recognizer
 * delivers (see deliver). Status "no_speech" means it heard nothing. Like the SDK's, it calls its
 * listener on the main thread, where the screens it reaches take the calls.
 */
public abstract class OnlineRecognizer {
    protected final Context context;
    protected final String url;
    protected final OnlineRecognizerListener listener;
    protected final String appKey;
    private Location location;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private boolean diarization;
    private boolean grammarInference;
    private String version = "";
    private String userId = "";
    private Session session;
    private final Handler main = new Handler(Looper.getMainLooper());

    public OnlineRecognizer(Context context, String url, OnlineRecognizerListener listener, String appKey) {
        this.context = context;
        this.url = url;
        this.listener = listener;
        this.appKey = appKey;
    }

    /**
     * The kind of recognition the cloud is asked for.
     */
    protected abstract String type();

    /**
     * Extra query parameters of this kind of recognition.
     */
    protected void appendParams(StringBuilder query) {
    }

    /**
     * Hands the cloud's answer on: what it heard, then the result.
     */
    protected void deliver(String query, String result) {
        listener.onPartialResult(query, true, type());
        listener.onResult(result);
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setDiarization(boolean diarization) {
        this.diarization = diarization;
    }

    public void setGrammarInference(boolean grammarInference) {
        this.grammarInference = grammarInference;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Starts a session on the frames of the queue; a session under way is cancelled first.
     */
    public synchronized void start(BlockingQueue<short[]> queue, String params) {
        if (session != null) {
            session.cancelled = true;
        }
        session = new Session(queue, params);
        session.start();
    }

    /**
     * Ends the speech: what was recorded goes to the cloud. With allowAbandon, a session that
     * recorded nothing ends as cancelled instead.
     */
    public synchronized void stop(boolean allowAbandon) {
        if (session != null) {
            session.allowAbandon = allowAbandon;
            session.stopped = true;
            session = null;
        }
    }

    /**
     * Cancels the session: nothing is sent.
     */
    public synchronized void cancel() {
        if (session != null) {
            session.cancelled = true;
            session = null;
        }
    }

    protected static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    private class Session extends Thread {
        private final BlockingQueue<short[]> queue;
        private final String params;
        volatile boolean stopped;
        volatile boolean cancelled;
        volatile boolean allowAbandon;

        Session(BlockingQueue<short[]> queue, String params) {
            super("recognizer-" + type());
            this.queue = queue;
            this.params = params;
        }

        @Override
        public void run() {
            ByteArrayOutputStream audio = new ByteArrayOutputStream();
            int frames = 0;
            SpeexWrapper encoder = new SpeexWrapper(SpeexBand.WIDEBAND, 8, SpeexWrapperMode.ENCODE);
            try {
                int frameSize = encoder.GetInputFrameSize();
                byte[] packet = new byte[Math.max(encoder.GetOutputFrameSize(), 1) + 64];
                short[] pending = new short[frameSize];
                int filled = 0;
                while (!cancelled && (!stopped || !queue.isEmpty())) {
                    short[] samples = queue.poll(50, TimeUnit.MILLISECONDS);
                    if (samples == null) {
                        continue;
                    }
                    for (short sample : samples) {
                        pending[filled++] = sample;
                        if (filled == frameSize) {
                            int n = encoder.Encode(pending, packet, 0);
                            audio.write(n);
                            audio.write(packet, 0, n);
                            frames++;
                            filled = 0;
                        }
                    }
                }
            } catch (InterruptedException e) {
                cancelled = true;
            } finally {
                encoder.delete();
            }
            if (cancelled || (allowAbandon && frames == 0)) {
                main.post(listener::onCancel);
                return;
            }
            main.post(() -> listener.onSpeechEnd(""));
            post(audio.toByteArray(), params);
        }
    }

    private void post(byte[] audio, String params) {
        StringBuilder query = new StringBuilder(url);
        query.append(url.contains("?") ? '&' : '?').append("type=").append(type())
                .append("&appkey=").append(encode(appKey))
                .append("&location=").append(encode(location == null ? "" : location.getFormAddress()))
                .append("&user_id=").append(encode(userId))
                .append("&version=").append(encode(version))
                .append("&diarization=").append(diarization)
                .append("&grammar_inference=").append(grammarInference)
                .append("&params=").append(encode(params));
        appendParams(query);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(query.toString()).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "audio/speex; rate=16000");
            OutputStream out = connection.getOutputStream();
            out.write(audio);
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                main.post(() -> listener.onError(ErrorCode.NETWORK_ERROR));
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                reply.write(buffer, 0, read);
            }
            in.close();
            JSONObject answer = new JSONObject(reply.toString("UTF-8"));
            String status = answer.optString("status");
            if ("success".equals(status)) {
                main.post(() -> deliver(answer.optString("query"), answer.optString("result")));
            } else if ("no_speech".equals(status)) {
                main.post(() -> listener.onError(ErrorCode.NO_SPEECH));
            } else {
                main.post(() -> listener.onError(ErrorCode.SYSTEM_ERROR));
            }
        } catch (IOException e) {
            main.post(() -> listener.onError(ErrorCode.NETWORK_ERROR));
        } catch (Exception e) {
            main.post(() -> listener.onError(ErrorCode.SYSTEM_ERROR));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
