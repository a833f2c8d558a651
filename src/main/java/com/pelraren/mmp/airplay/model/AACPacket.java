/*
 * Plain mutable holder pairing a byte buffer with a timestamp and used-length count.
 */
package com.pelraren.mmp.airplay.model;

public class AACPacket
{
  public long pts;
  public byte[] data ;
  public int length = 0;
}
