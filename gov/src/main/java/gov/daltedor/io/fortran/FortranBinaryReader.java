/*
 * Reads record-framed binary files, in which every record has a 4-byte length written before its
 * data and again after it. The constructor checks the first record with isRight, first in
 * FortranBinaryInfo's byte order and then reversed, and reopens the file at its start. After that,
 * reads are sequential on one buffered stream: getHeaderFooter for the leading marker, then the
 * values in the order they were written, then the trailing marker. The flip flag found by the
 * check applies to every numeric read.
 */
package gov.daltedor.io.fortran;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FortranBinaryReader
{
  private String filename;
  private FileInputStream fis;
  private BufferedInputStream bis;
  private boolean flip;
  private boolean ready;
  
  /**
   * isRight replaces fis and bis on each call, so they are closed between checks. flip must be set
   * before the second check because getInt reads it. For example, a 44-byte record read in the
   * wrong order gives 738197504, which is far beyond the file length, so the reversed order is
   * tried.
   */
  public FortranBinaryReader(String f)
  {
    filename = f;
    ready = false;
    flip = false;
    
    File file = new File(filename);
    if (file.exists()) {
      ready = isRight(file.length());
      if (!ready) {
        try {
          close();
        }
        catch (IOException e) {}
        flip = true;
        ready = isRight(file.length());
      }
      try {
        close();
      }
      catch (IOException e) {}
    }
    else {
      fis = null;
      bis = null;
    }
    // The file is reopened from the start so that the first getHeaderFooter returns the leading
    // marker the check already consumed.
    if (ready) {
      try {
        fis = new FileInputStream(filename);
        bis = new BufferedInputStream(fis);
      } catch (IOException ioe) {
        ready = false;
      }
    }
  }
  

  public boolean isReady() { return ready; }
  public boolean isFlipped() {
    return flip;
  }
  
  /**
   * True when the first record's leading length is positive, no larger than the file, and equal to
   * the trailing length read num bytes later.
   */
  private boolean isRight(long length)
  {
    boolean answer = false;
    try
    {
      fis = new FileInputStream(filename);
      bis = new BufferedInputStream(fis);
      int num = getInt();
      // A length larger than the whole file cannot be right, so the order is rejected without
      // reading further.
      if ((num > 0) && (num <= length)) {
        for (int i = 0; i < num; i++) {
          bis.read();
        }
        int num2 = getInt();
        answer = num == num2;
      }
      else {
        answer = false;
      }
    }
    catch (IOException ioe) {
      answer = false;
    }
    catch (RuntimeException rte) {
      answer = false;
    }
    
    return answer;
  }
  



  /**
   * The marker is returned but not compared with the amount of data read.
   */
  public int getHeaderFooter()
    throws IOException
  {
    return getInt();
  }
  
  public void close() throws IOException { if (bis != null) bis.close();
    if (fis != null) fis.close();
  }
  
  /**
   * Every int, float and boolean read goes through here, so all of them follow the byte order
   * found by the check.
   */
  public int getInt() throws IOException
  {
    byte[] b = new byte[4];
    bis.read(b, 0, b.length);
    if (flip) {
      b = FortranBinaryInfo.reverseByteOrder(b);
    }
    return FortranBinaryInfo.intForByteArray(b);
  }
  
  public long getLong() throws IOException
  {
    byte[] b = new byte[8];
    bis.read(b, 0, b.length);
    if (flip) {
      b = FortranBinaryInfo.reverseByteOrder(b);
    }
    return FortranBinaryInfo.longForByteArray(b);
  }
  

  public float getFloat() throws IOException {
    return Float.intBitsToFloat(getInt());
  }
  
  public double getDouble() throws IOException {
    return Double.longBitsToDouble(getLong());
  }
  

  public boolean getBoolean() throws IOException
  {
    return getInt() != 0;
  }
  

  /**
   * Each char is one byte and is never swapped; a signed byte is shifted into 0..255 to index
   * FortranBinaryInfo.ascii, so byte -1 selects entry 255.
   */
  public char getChar() throws IOException
  {
    byte[] b = new byte[1];
    bis.read(b, 0, 1);
    

    int a = b[0];
    if (a < 0) {
      a += 256;
    }
    return FortranBinaryInfo.ascii[a];
  }
  




  /**
   * Reads exactly len bytes, and any padding stays in the result.
   */
  public String getString(int len)
    throws IOException
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < len; i++) {
      sb.append(getChar());
    }
    return sb.toString();
  }
  



  /**
   * Expects the five 11-value records that FortranBinaryWriter.test1 writes, with markers read but
   * not checked. After an exception the table still prints, showing default values for entries
   * that were not read.
   */
  public static void test1(String name)
  {
    FortranBinaryReader fbr = new FortranBinaryReader(name);
    if (fbr.isReady())
    {
      int howMany = 11;
      

      int[] intData = new int[howMany];
      double[] doubleData = new double[howMany];
      float[] floatData = new float[howMany];
      boolean[] booleanData = new boolean[howMany];
      String[] stringData = new String[howMany];
      
      try
      {
        System.out.println("FortranBinaryReader isFlipped?" + fbr.isFlipped());
        int header = fbr.getHeaderFooter();
        for (int i = 0; i < howMany; i++) {
          intData[i] = fbr.getInt();
        }
        int footer = fbr.getHeaderFooter();
        

        header = fbr.getHeaderFooter();
        for (int i = 0; i < howMany; i++) {
          doubleData[i] = fbr.getDouble();
        }
        footer = fbr.getHeaderFooter();
        

        header = fbr.getHeaderFooter();
        for (int i = 0; i < howMany; i++) {
          floatData[i] = fbr.getFloat();
        }
        footer = fbr.getHeaderFooter();
        

        header = fbr.getHeaderFooter();
        for (int i = 0; i < howMany; i++) {
          booleanData[i] = fbr.getBoolean();
        }
        footer = fbr.getHeaderFooter();
        

        header = fbr.getHeaderFooter();
        for (int i = 0; i < howMany; i++) {
          stringData[i] = fbr.getString(8);
        }
        footer = fbr.getHeaderFooter();
        




        fbr.close();
      }
      catch (IOException ioe) {
        System.out.println("FortranBinaryReader.test1()  IO Exception: " + ioe);
        System.out.println("Attempting to load " + name);



      }
      catch (RuntimeException rte)
      {


        System.out.println("FortranBinaryReader.test1()  Runtime Exception was " + rte);
        rte.printStackTrace();
      }
      
      for (int i = 0; i < howMany; i++) {
        StringBuffer sb = new StringBuffer();
        sb.append(" ");
        
        String temp = "" + intData[i];
        while (temp.length() < 12) temp = " " + temp;
        sb.append(temp);
        
        sb.append("  ");
        
        temp = "" + doubleData[i];
        while (temp.length() < 20) temp = " " + temp;
        sb.append(temp);
        
        sb.append("  ");
        
        temp = "" + floatData[i];
        while (temp.length() < 20) temp = " " + temp;
        sb.append(temp);
        
        sb.append("  ");
        
        sb.append(booleanData[i]);
        // The extra space makes true take as many columns as false.
        if (booleanData[i]) sb.append(" ");
        sb.append("  ");
        
        sb.append(stringData[i]);
        
        System.out.println(sb.toString());
      }
    }
    else {
      System.out.println("FortranBinaryReader " + name + " is not ready.");
    }
  }
  



  public static void main(String[] s)
  {
    System.out.println("-------------------------------------------");
    test1("fbinary.dat");
    System.out.println("-------------------------------------------");
    test1("jbinary.dat");
    System.out.println("-------------------------------------------");
    System.exit(0);
  }
}
