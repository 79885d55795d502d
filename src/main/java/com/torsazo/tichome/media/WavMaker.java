/*
 * Streams raw PCM bytes into a WAV file. The first sendData opens the file and writes a 44-byte
 * header, each call appends bytes and adds to a running count, and close rewrites the header with
 * the final count. With normalization on (mono 16-bit only), sendData also tracks the largest
 * absolute sample, and close rescales the samples in place when that peak is below half of full
 * scale. sendData calls after close are dropped.
 */
package com.torsazo.tichome.media;

import android.support.annotation.NonNull;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import mms.BusLineValidator;
import mms.Logger;

public class WavMaker {

    private static final String TAG = "WavMaker";

    private final int mChannelCount;

    private final String mFilePath;

    private FileOutputStream mFileOutputStream;

    private final int mSampleRate;
    private final int mBitPerSample;
    private final boolean mEnableNormalization;
    /**
     * Largest absolute sample seen so far; it stays 0 without normalization, which makes close
     * skip amplification.
     */
    private int mMaxData = 0;
    private boolean mIsClosed;
    /**
     * Total length of every array passed to sendData while open; it becomes the data chunk size in
     * the header.
     */
    private int mContentBytes;

    @Deprecated
    public WavMaker(@NonNull String filePath, int channelCount, int sampleRate) {
        this(filePath, channelCount, sampleRate, 16);
    }

    /**
     * Skips the path check and the support check, and always leaves normalization off.
     */
    @Deprecated
    public WavMaker(
        @NonNull String filePath, int channelCount, int sampleRate, int bitPerSample) {
        mFilePath = filePath;
        mChannelCount = channelCount;
        mSampleRate = sampleRate;
        mBitPerSample = bitPerSample;
        mEnableNormalization = false;
    }

    /**
     * The path goes through BusLineValidator first; checkIsSupport then throws
     * IllegalArgumentException if normalization is asked for with anything but one channel at 16
     * bits.
     */
    public WavMaker(@NonNull Params params) {
        mFilePath = params.filePath;
        BusLineValidator.validate(mFilePath);
        mChannelCount = params.channelCount;
        mBitPerSample = params.bitPerSample;
        mSampleRate = params.sampleRate;
        mEnableNormalization = params.enableNormalization;
        checkIsSupport();
    }

    private void checkIsSupport() {
        if (mEnableNormalization && (mChannelCount != 1 || mBitPerSample != 16)) {
            throw new IllegalArgumentException("this channel count or bit per sample is not " +
                "support");
        }
    }

    /**
     * Opens the file lazily so the header precedes all samples; I/O errors are logged rather than
     * thrown, and the byte count still grows.
     */
    public synchronized void sendData(byte[] data) {
        if (mIsClosed) {
            Logger.debug(TAG, "has closed return");
            return;
        }
        try {
            if (mFileOutputStream == null) {
                initOutputStream();
            }
            mFileOutputStream.write(data);
        } catch (IOException e) {
            Logger.error(TAG, "write data to disk failed ", e);
        }

        // An odd-length array fails the peak scan with a logged error, after its bytes were
        // already written.
        if (mEnableNormalization) {
            try {
                trackMaxFrame(data);
            } catch (IOException e) {
                Logger.error(TAG, "Normalization failed ", e);
            }
        }

        mContentBytes += data.length;
    }

    /**
     * Closing the stream flushes it before the header is overwritten through a separate
     * RandomAccessFile at offset 0.
     */
    public synchronized void close() {
        mIsClosed = true;
        try {
            if (mFileOutputStream != null) {
                mFileOutputStream.close();
                updateWavFileHeader();
            }

            if (mEnableNormalization) {
                normalizeFileData();
            }
        } catch (IOException e) {
            Logger.error(TAG, "close file failed", e);
        }

    }

    /**
     * Reads little-endian 16-bit samples: bytes 0x00,0x80 give 0x8000, cast to short -32768, so
     * the peak becomes 32768 and no amplification follows.
     */
    private void trackMaxFrame(final byte[] data) throws IOException {
        if (data.length % 2 != 0) {
            throw new IOException("The bytes length is not right");
        }

        for (int i = 0; i < data.length; i += 2) {
            int currData = data[i] & 0xFF | ((data[i + 1] << 8) & 0xFF00);
            int currentFrame = Math.abs((short) currData);
            if (mMaxData < currentFrame) {
                mMaxData = currentFrame;
            }
        }
    }

    private void normalizeFileData() throws IOException {
        if (mMaxData <= 0) {
            Logger.debug(TAG, "No found max, %d", mMaxData);
            return;
        }

        // Example: a peak of 8000 gives 32767 / 8000 ≈ 4.10, so samples are scaled about fourfold;
        // a peak of 20000 gives about 1.64 and the file is left unchanged.
        final float normalize = (float) Short.MAX_VALUE / (float) mMaxData;
        if (normalize > 2) {
            amplify(normalize);
        }
    }

    /**
     * Works after the 44-byte header in 256-byte chunks: each chunk is read, scaled, then written
     * back over itself by seeking back by the bytes read.
     */
    private void amplify(float normalize) throws IOException {
        Logger.debug(TAG, "amplify " + normalize);
        RandomAccessFile file = new RandomAccessFile(mFilePath, "rw");
        byte[] buffer = new byte[256];

        int headerSizeByteCount = 44;
        try {
            file.skipBytes(headerSizeByteCount);
            int read;

            while ((read = file.read(buffer)) > 0) {
                for (int i = 0; i < read; i += 2) {
                    int currData = (buffer[i] & 0xff) | ((buffer[i + 1] << 8) & 0xff00);
                    // Scaled values beyond ±32767 are clamped, so -32768 is never written.
                    int normalizData = Math.round((short) currData * normalize);
                    short result;
                    if (normalizData > Short.MAX_VALUE) {
                        result = Short.MAX_VALUE;
                        Logger.debug(TAG, "Oops, why higher than max");
                    } else if (normalizData < -Short.MAX_VALUE) {
                        result = -Short.MAX_VALUE;
                        Logger.debug(TAG, "Oops, why lower than min");
                    } else {
                        result = (short) normalizData;
                    }
                    buffer[i + 1] = (byte) (result >> 8);
                    buffer[i] = (byte) result;
                }

                file.seek(file.getFilePointer() - read);
                file.write(buffer, 0, read);
            }
        } finally {
            file.close();
        }

        Logger.debug(TAG, "amplify finished");
    }

    /**
     * FileOutputStream truncates any file already at the path, and the header goes in with the
     * current count until close replaces it.
     */
    private void initOutputStream() throws IOException {
        mFileOutputStream = new FileOutputStream(mFilePath);
        mFileOutputStream.write(writeWavHeader(mChannelCount, mSampleRate, mContentBytes));
    }

    /**
     * The rws mode writes the header synchronously to storage, replacing only the first 44 bytes.
     */
    private void updateWavFileHeader() throws IOException {
        byte[] wavHeader = writeWavHeader(mChannelCount, mSampleRate, mContentBytes);
        RandomAccessFile file = new RandomAccessFile(mFilePath, "rws");
        try {
            file.write(wavHeader);
        } finally {
            file.close();
        }
    }

    /**
     * Builds a 44-byte PCM header with little-endian sizes. Example: mono 16-bit at 16000 Hz with
     * 32000 data bytes gives byte rate 32000, block align 2 and RIFF size 32036.
     */
    private byte[] writeWavHeader(int channel, int rate, int totalBytes) {
        Logger.debug(TAG, "writeWavHeader() called with: channel = [" + channel + "], rate = [" +
            rate + "], totalBytes = [" + totalBytes + "]");
        byte[] header = new byte[44];

        // Rounds bits up to whole bytes, so 12-bit samples count as 2 bytes.
        int byteRate = rate * ((mBitPerSample + 7) / 8) * channel;// 完整采样的字节数

        //RIFF数据块
        header[0] = 'R'; // RIFF/WAVE header
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // The RIFF size leaves out its own 8-byte id and size field, so it is the data length plus
        // the other 36 header bytes.
        int totalWavFileLengthMinus8 = totalBytes + 36; //文件大小，文件总长度
        header[4] = (byte) (totalWavFileLengthMinus8 & 0xff);
        header[5] = (byte) ((totalWavFileLengthMinus8 >> 8) & 0xff);
        header[6] = (byte) ((totalWavFileLengthMinus8 >> 16) & 0xff);
        header[7] = (byte) ((totalWavFileLengthMinus8 >> 24) & 0xff);
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E'; // "WAVE"

        //fmt子数据块
        header[12] = 'f'; // 'fmt ' chunk
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        header[16] = 16; // 4 bytes: size of 'fmt ' chunk, 一般是16
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1; // format = 1
        header[21] = 0;
        header[22] = (byte) channel;
        header[23] = 0;
        header[24] = (byte) (rate & 0xff);
        header[25] = (byte) ((rate >> 8) & 0xff);
        header[26] = (byte) ((rate >> 16) & 0xff);
        header[27] = (byte) ((rate >> 24) & 0xff);
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        header[32] = (byte) (byteRate / rate); //block align,一个采样的字节数
        header[33] = 0;
        header[34] = (byte) mBitPerSample; //每个采样点的位数
        header[35] = 0;

        //data子数据块
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte) (totalBytes & 0xff);
        header[41] = (byte) ((totalBytes >> 8) & 0xff);
        header[42] = (byte) ((totalBytes >> 16) & 0xff);
        header[43] = (byte) ((totalBytes >> 24) & 0xff);
        return header;
    }

    /**
     * Defaults are mono, 16-bit, 16 kHz, without normalization; filePath has no default and must
     * be set first.
     */
    public static class Params {
        @NonNull
        public String filePath;
        public int channelCount = 1;
        public int sampleRate = 16000;
        public int bitPerSample = 16;

        public boolean enableNormalization = false;
    }
}
