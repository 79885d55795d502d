/*
 * Drives an eight-band equalizer panel: after inflation it binds eight vertical seekbars, eight
 * text labels and a chart, and relays every seekbar callback to its registered listeners.
 * setEqInfo is the entry point; it fills the labels from the band centers, then sets the seekbar
 * positions and chart values from the current gains. setCurrentEq refreshes only the gains and
 * needs setEqInfo to have run first. Stored gains are divided by 100 and offset by 6 for display.
 * After each finger lift, the panel blocks touches to its children for one second.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torsazo.baiding.R;
import com.torsazo.tichome.device.EqInfo;

import java.util.ArrayList;
import java.util.List;

public class EqualizerSeekbarWrapper extends LinearLayout implements VerticalNumberSeekbar.SeekbarListener {

    /**
     * Listeners are notified in insertion order, and addListener keeps the entries unique.
     */
    private List<SeekbarTouchListener> listeners = new ArrayList<>();
    VerticalNumberSeekbar seekbar1;
    VerticalNumberSeekbar seekbar2;
    VerticalNumberSeekbar seekbar3;
    VerticalNumberSeekbar seekbar4;
    VerticalNumberSeekbar seekbar5;
    VerticalNumberSeekbar seekbar6;
    VerticalNumberSeekbar seekbar7;
    VerticalNumberSeekbar seekbar8;

    TextView frequencyLabel1;
    TextView frequencyLabel2;
    TextView frequencyLabel3;
    TextView frequencyLabel4;
    TextView frequencyLabel5;
    TextView frequencyLabel6;
    TextView frequencyLabel7;
    TextView frequencyLabel8;
    EqualizerChart chart;

    /**
     * This is the object given to setEqInfo, not a copy, so setCurrentEq and ensureGainArray
     * change the caller's object as well.
     */
    private EqInfo eqInfo;
    private EqInfo.BandFeqInfo[] bands;
    /**
     * Created with no looper argument, so it binds to the thread that builds the view; it is used
     * only to post the delayed touch unlock.
     */
    private Handler handler = new Handler();
    /**
     * While false, down and move events are intercepted and the seekbars never see them. It is set
     * true by the two- and three-argument constructors and by unlockRunnable.
     */
    boolean touchEnabled;

    public EqualizerSeekbarWrapper(Context context) {
        super(context, null);
    }

    public EqualizerSeekbarWrapper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchEnabled = true;
    }

    public EqualizerSeekbarWrapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchEnabled = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress) {
        for (SeekbarTouchListener l : listeners) {
            l.onBandProgressChanged(seekBar, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        for (SeekbarTouchListener l : listeners) {
            l.onBandTrackingStarted(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        for (SeekbarTouchListener l : listeners) {
            l.onBandTrackingStopped(seekBar);
        }
    }

    public void addListener(SeekbarTouchListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SeekbarTouchListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        seekbar1 = (VerticalNumberSeekbar) findViewById(R.id.seekbar_01);
        seekbar2 = (VerticalNumberSeekbar) findViewById(R.id.seekbar_02);
        seekbar3 = (VerticalNumberSeekbar) findViewById(R.id.seekbar_03);
        seekbar4 = (VerticalNumberSeekbar) findViewById(R.id.seekbar_04);
        seekbar5 = (VerticalNumberSeekbar) findViewById(R.id.seekbar_05);
        seekbar6 = (VerticalNumberSeekbar) findViewById(R.id.seekbar_06);
        seekbar7 = (VerticalNumberSeekbar) findViewById(R.id.seekbar_07);
        seekbar8 = (VerticalNumberSeekbar) findViewById(R.id.seekbar_08);
        seekbar1.setListener(this);
        seekbar2.setListener(this);
        seekbar3.setListener(this);
        seekbar4.setListener(this);
        seekbar5.setListener(this);
        seekbar6.setListener(this);
        seekbar7.setListener(this);
        seekbar8.setListener(this);

        frequencyLabel1 = (TextView) findViewById(R.id.seekbar01_name);
        frequencyLabel2 = (TextView) findViewById(R.id.seekbar02_name);
        frequencyLabel3 = (TextView) findViewById(R.id.seekbar03_name);
        frequencyLabel4 = (TextView) findViewById(R.id.seekbar04_name);
        frequencyLabel5 = (TextView) findViewById(R.id.seekbar05_name);
        frequencyLabel6 = (TextView) findViewById(R.id.seekbar06_name);
        frequencyLabel7 = (TextView) findViewById(R.id.seekbar07_name);
        frequencyLabel8 = (TextView) findViewById(R.id.seekbar08_name);
        chart = (EqualizerChart) findViewById(R.id.chart_view);
    }

    public void setEqInfo(EqInfo eqInfo) {
        // eqInfo must not be null, since its bands are read at once. Each update step has its own
        // guard, so a band array of the wrong size skips the labels but still applies the gains.
        this.eqInfo = eqInfo;
        bands = eqInfo.bands;
        updateLabels();
        updateSeekbars();
        updateChart();
    }

    private void updateLabels() {
        // Exactly eight bands match the eight labels; any other count leaves the label text and
        // the seekbar tags unchanged.
        if (bands == null || bands.length != 8) {
            return;
        }

        frequencyLabel1.setText(formatFrequency(bands[0].center));
        frequencyLabel2.setText(formatFrequency(bands[1].center));
        frequencyLabel3.setText(formatFrequency(bands[2].center));
        frequencyLabel4.setText(formatFrequency(bands[3].center));
        frequencyLabel5.setText(formatFrequency(bands[4].center));
        frequencyLabel6.setText(formatFrequency(bands[5].center));
        frequencyLabel7.setText(formatFrequency(bands[6].center));
        frequencyLabel8.setText(formatFrequency(bands[7].center));

        // The tags give each seekbar its band index, which travels with the SeekBar passed to the
        // listeners.
        seekbar1.setTag(0);
        seekbar2.setTag(1);
        seekbar3.setTag(2);
        seekbar4.setTag(3);
        seekbar5.setTag(4);
        seekbar6.setTag(5);
        seekbar7.setTag(6);
        seekbar8.setTag(7);
    }

    public void updateChart() {
        if (eqInfo == null) {
            return;
        }
        // The gain array is filled with eight zeros when missing, so the loop below always has an
        // array to read.
        ensureGainArray();
        EqInfo.Eq currentEq = eqInfo.current;
        int[] gain = new int[currentEq.gain.length];
        for (int i = 0; i < currentEq.gain.length; i++) {
            // This is a whole step offset by 6; for example, -300 becomes -3, then 3. Unlike the
            // seekbar path, it is not clamped, so 900 gives 15.
            gain[i] = currentEq.gain[i] / 100 + 6;
        }

        // chart_view may be absent from the layout, in which case findViewById left this field
        // null.
        if (chart != null) {
            chart.setGainList(gain);
        }
    }

    private void updateSeekbars() {
        if (eqInfo == null) {
            return;
        }
        ensureGainArray();
        EqInfo.Eq currentEq = eqInfo.current;
        // Reads gain indices 0 to 7, so the array needs at least eight entries. Integer division
        // truncates toward zero; for example, -250 gives -2, which becomes progress 4.
        seekbar1.setProgress(toGainProgress(currentEq.gain[0] / 100));
        seekbar2.setProgress(toGainProgress(currentEq.gain[1] / 100));
        seekbar3.setProgress(toGainProgress(currentEq.gain[2] / 100));
        seekbar4.setProgress(toGainProgress(currentEq.gain[3] / 100));
        seekbar5.setProgress(toGainProgress(currentEq.gain[4] / 100));
        seekbar6.setProgress(toGainProgress(currentEq.gain[5] / 100));
        seekbar7.setProgress(toGainProgress(currentEq.gain[6] / 100));
        seekbar8.setProgress(toGainProgress(currentEq.gain[7] / 100));
    }

    private void ensureGainArray() {
        if (eqInfo == null) {
            return;
        }
        EqInfo.Eq currentEq = eqInfo.current;
        // eqInfo.current must be non-null. The zero array is stored on that Eq itself, so it
        // persists in eqInfo.
        if (currentEq.gain == null) {
            currentEq.gain = new short[]{0, 0, 0, 0, 0, 0, 0, 0};
        }
    }

    public void setCurrentEq(EqInfo.Eq eq) {
        // A null Eq is ignored. Labels are not redrawn, because the band centers come from
        // eqInfo.bands, which stay as they were.
        if (eq == null) {
            return;
        }
        eqInfo.current = eq;
        updateSeekbars();
        updateChart();
    }

    private String formatFrequency(int frequency) {
        // frequency / 1000 is integer division done before widening to float; for example, 62500
        // gives 62 and prints "62", while 2500000 gives 2500 and prints "2.5k". String.format uses
        // the default locale, so the decimal mark can differ.
        float k = frequency / 1000;
        if (k < 1000) {
            return String.valueOf((int) k);
        } else {
            return String.format("%.1f", k / 1000) + "k";
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Up or cancel starts a one-second lock: touchEnabled goes false and unlockRunnable is
        // posted. During the lock, down and move return true, so the panel takes the gesture and
        // its children do not receive those events.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchEnabled = false;
                this.handler.postDelayed(unlockRunnable, 1000);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!touchEnabled) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(event);
    }

    private Runnable unlockRunnable = new Runnable() {
        @Override
        public void run() {
            touchEnabled = true;
        }
    };

    /**
     * Clamps to -6..6 and shifts to 0..12; for example, -9 gives 0 and 4 gives 10.
     */
    private int toGainProgress(int gain) {
        if (gain < -6) {
            gain = -6;
        }
        if (gain > 6) {
            gain = 6;
        }
        return gain + 6;
    }

    /**
     * Callbacks receive the raw SeekBar; its tag holds the band index once updateLabels has run
     * with eight bands.
     */
    public interface SeekbarTouchListener {
        void onBandTrackingStarted(SeekBar seekBar);

        void onBandProgressChanged(SeekBar seekBar, int progress);

        void onBandTrackingStopped(SeekBar seekBar);
    }
}
