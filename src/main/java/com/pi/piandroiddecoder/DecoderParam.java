/*
 * Plain holder for the size, frame rate, decoder type and parameter-set bytes that a decoder is
 * started with.
 */
package com.pi.piandroiddecoder;

public class DecoderParam {
    public int width = 0;
    public int height = 0;
    public int fps = 0;
    public int decoderType;
    public byte[] SPS = null;
    public byte[] PPS = null;
    public byte[] VPS_SPS_PPS = null;

}
