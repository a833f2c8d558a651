/*
 * Plain mutable holder for one byte buffer plus type, timestamp, size and latency fields.
 */
package com.pelraren.mmp.airplay.model;

public class NALPacket
{
  
  public byte[] nalData = null;
  public int nalType = 0;
  public long pts = 0;
  public int width = 0;
  public int height = 0;
  public int latency = 0;

}
