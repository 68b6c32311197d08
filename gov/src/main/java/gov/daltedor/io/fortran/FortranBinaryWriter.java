/*
 * Writes the record-framed files that FortranBinaryReader reads, in a byte order the caller picks
 * rather than one detected. For each record the caller writes the length with writeHeaderFooter,
 * then the values, then the same length again. Nothing here counts bytes, so the length is right
 * only if the caller sizes it correctly. Output is buffered until close.
 */
package gov.daltedor.io.fortran;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FortranBinaryWriter
{
  private String filename;
  private FileOutputStream fos;
  private BufferedOutputStream bos;
  private boolean flip;
  private boolean ready;
  
  /**
   * Opening the file replaces any existing content. If opening fails, ready is false and the
   * streams stay null, so check isReady first.
   */
  public FortranBinaryWriter(String f, boolean b)
  {
    filename = f;
    flip = b;
    try
    {
      fos = new FileOutputStream(filename);
      bos = new BufferedOutputStream(fos);
      ready = true;
    }
    catch (IOException ioe) {
      ready = false;
    }
  }
  

  public boolean isReady() { return ready; }
  public boolean isFlipped() {
    return flip;
  }
  
  public int writeHeaderFooter(int size) throws IOException
  {
    putInt(size);
    return size;
  }
  



  /**
   * Each int or boolean counts 4 bytes, each double 8 and each char 1, and floats are passed as
   * ints. For example, 11 doubles give 88. The size is returned so that it can be written again as
   * the trailer.
   */
  public int writeHeaderFooter(int ni, int nd, int nb, int nc)
    throws IOException
  {
    int size = 4 * (ni + nb) + 8 * nd + nc;
    putInt(size);
    return size;
  }
  





  /**
   * Closing bos first flushes its pending bytes into fos.
   */
  public void close()
    throws IOException
  {
    bos.close();
    fos.close();
  }
  
  public void putInt(int integer) throws IOException
  {
    byte[] b = FortranBinaryInfo.byteArrayForInt(integer);
    if (flip) {
      b = FortranBinaryInfo.reverseByteOrder(b);
    }
    
    bos.write(b, 0, b.length);
  }
  
  public void putLong(long l) throws IOException
  {
    byte[] b = FortranBinaryInfo.byteArrayForLong(l);
    if (flip) {
      b = FortranBinaryInfo.reverseByteOrder(b);
    }
    
    bos.write(b, 0, b.length);
  }
  
  public void putFloat(float f) throws IOException {
    putInt(Float.floatToIntBits(f));
  }
  
  /**
   * Narrows the value to float, so it takes 4 bytes and loses precision.
   */
  public void putFloat(double d)
    throws IOException
  {
    putFloat((float)d);
  }
  
  public void putDouble(double d)
    throws IOException
  {
    putLong(Double.doubleToLongBits(d));
  }
  

  /**
   * The reader's getBoolean treats any nonzero value as true.
   */
  public void putBoolean(boolean b)
    throws IOException
  {
    putInt(b ? 1 : 0);
  }
  



  /**
   * BufferedOutputStream.write(int) keeps only the low 8 bits of findCharacter's result.
   */
  public void putChar(char c)
    throws IOException
  {
    bos.write(FortranBinaryInfo.findCharacter(c));
  }
  
  /**
   * Writes exactly len bytes, cutting longer strings and padding shorter ones with spaces: "ab"
   * with len 4 gives a, b and two spaces.
   */
  public void putString(String string, int len)
    throws IOException
  {
    int sl = string.length();
    sl = len < sl ? len : sl;
    for (int i = 0; i < sl; i++) {
      char c = string.charAt(i);
      putChar(c);
    }
    sl = len - sl;
    int space = FortranBinaryInfo.findCharacter(' ');
    for (int i = 0; i < sl; i++) {
      bos.write(space);
    }
  }
  

  /**
   * Prints each int beside the four signed bytes from byteArrayForInt, showing the layout before
   * any flip.
   */
  public static void test0()
  {
    int[] intData = { -1234567891, -129, -127, -10, -1, 0, 1, 10, 127, 129, 255, 256, 257, 1234567891 };
    



    for (int i = 0; i < intData.length; i++) {
      byte[] b = FortranBinaryInfo.byteArrayForInt(intData[i]);
      StringBuffer sb = new StringBuffer();
      sb.append(" ");
      
      String temp = "" + intData[i];
      while (temp.length() < 12) { temp = " " + temp;
      }
      sb.append(temp);
      sb.append("      ");
      for (int j = 0; j < b.length; j++) {
        temp = "" + b[j];
        while (temp.length() < 3) temp = " " + temp;
        sb.append(temp);
        sb.append("  ");
      }
      System.out.println(sb.toString());
    }
  }
  






  /**
   * Writes the five records that FortranBinaryReader.test1 expects, unflipped. The string size
   * assumes every string is as long as the first one, which is 8 characters.
   */
  public static void test1(String name)
  {
    FortranBinaryWriter fbw = new FortranBinaryWriter(name, false);
    
    int howMany = 11;
    
    int[] intData = { -1234567891, -129, -127, -10, -1, 0, 1, 10, 127, 129, 1234567891 };
    
    double[] doubleData = { -1.23456789E200, -1.23456789E08, -1.0, -1.23456789e-08, -1.23456789e-100, 0.0, 1.23456789e-100, 1.23456789e-08, 1.0, 1.23456789E08, 1.23456789E200 };
    
    float[] floatData = { -1.2345679E30F, -1.2345679E08F, -1.0F, -1.2345679e-08F, -1.2345679e-30F, 0.0F, 1.2345679e-30F, 1.2345679e-08F, 1.0F, 1.2345679E08F, 1.2345679E30F };
    
    boolean[] booleanData = { true, false, true, false, true, false, true, false, true, false, true };
    
    String[] stringData = { "abcdefgh", "i klmnop", "qrstuvwx", "ABCDEFGH", "I KLMNOP", "QRSTUVWX", "`1234567", "890-=[]\\", ";,./~!@#", "$%^&*()_", "={}|:<>?" };
    



    if (fbw.isReady())
    {
      try
      {
        int header = fbw.writeHeaderFooter(howMany, 0, 0, 0);
        for (int i = 0; i < howMany; i++) {
          fbw.putInt(intData[i]);
        }
        fbw.putInt(header);
        
        header = fbw.writeHeaderFooter(0, howMany, 0, 0);
        for (int i = 0; i < howMany; i++) {
          fbw.putDouble(doubleData[i]);
        }
        fbw.putInt(header);
        
        header = fbw.writeHeaderFooter(howMany, 0, 0, 0);
        for (int i = 0; i < howMany; i++) {
          fbw.putFloat(floatData[i]);
        }
        fbw.putInt(header);
        
        header = fbw.writeHeaderFooter(0, 0, howMany, 0);
        for (int i = 0; i < howMany; i++) {
          fbw.putBoolean(booleanData[i]);
        }
        fbw.putInt(header);
        
        header = fbw.writeHeaderFooter(0, 0, 0, howMany * stringData[0].length());
        for (int i = 0; i < howMany; i++) {
          fbw.putString(stringData[i], stringData[i].length());
        }
        fbw.putInt(header);
        
        fbw.close();
      }
      catch (IOException ioe) {
        System.out.println("FortranBinaryWriter.test1()  IO Exception: " + ioe);
        System.out.println("Attempting to load " + name);



      }
      catch (RuntimeException rte)
      {


        System.out.println("FortranBinaryWriter.test1()  Runtime Exception was " + rte);
        rte.printStackTrace();
      }
    }
    else
    {
      System.out.println("FortranBinaryWriter " + name + " is not ready.");
    }
  }
  





  public static void main(String[] s)
  {
    System.out.println("-------------------------------------------");
    test1("jbinary.dat");
    System.out.println("-------------------------------------------");
    System.exit(0);
  }
}
