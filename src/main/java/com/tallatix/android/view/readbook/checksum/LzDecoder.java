/*
 * Wraps java.util.zip.Inflater in a stream interface made of public windows and counters. The
 * caller fills input, inputIndex and inputAvailable and the output window, calls init once for
 * each stream, then calls decode repeatedly, refilling whichever window ran out. end frees the
 * inflater's native memory.
 */
package com.tallatix.android.view.readbook.checksum;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates the zlib-packed chapters of a UMD book, in the shape of a zlib stream: the caller sets
 * the input and output windows, init() starts a stream and each decode() inflates as much as the
 * windows allow, moving their indexes and totals; decode returns 1 at the stream's end.
 */
public class LzDecoder {
    public byte[] input;
    public int inputIndex;
    public int inputAvailable;
    public long totalInput;
    public byte[] output;
    public int outputIndex;
    public int outputAvailable;
    public long totalOutput;
    private Inflater inflater;

    public int init() {
        inflater = new Inflater();
        totalInput = 0;
        totalOutput = 0;
        return 0;
    }

    /** Returns 1 at the end of the stream, 0 while it goes on, -3 for data that is not zlib. */
    public int decode(int flush) {
        // On every call the input is set again from the current index, so bytes left unread by the
        // last call are offered once more.
        inflater.setInput(input, inputIndex, inputAvailable);
        int inflated;
        try {
            inflated = inflater.inflate(output, outputIndex, outputAvailable);
        } catch (DataFormatException e) {
            return -3;
        }
        // getRemaining counts the bytes of this call's input still unread, so the difference is
        // what was consumed. For example, 100 bytes available with 30 remaining moves inputIndex
        // on by 70 and leaves inputAvailable at 30.
        int consumed = inputAvailable - inflater.getRemaining();
        inputIndex += consumed;
        inputAvailable -= consumed;
        totalInput += consumed;
        outputIndex += inflated;
        outputAvailable -= inflated;
        totalOutput += inflated;
        if (inflater.finished()) {
            return 1;
        }
        // nothing more can be read from this input: the stream is cut short
        return consumed == 0 && inflated == 0 && inputAvailable == 0 && outputAvailable > 0 ? -5 : 0;
    }

    /**
     * The Inflater holds native memory until end is called, so each stream should end here; a call
     * before init does nothing.
     */
    public int end() {
        if (inflater != null) {
            inflater.end();
        }
        return 0;
    }
}
