/*
 * Reads a password from standard input while a background thread keeps redrawing the prompt at the
 * start of the line, writing over echoed characters. getPassword starts a fresh MaskingThread,
 * blocks on System.in and sets that thread's stop flag once the first byte arrives. The thread
 * checks the flag every 2 ms and then ends.
 */
package com.velvera.ipmi.cmtest;

import java.io.IOException;

public class MaskingThread extends Thread
{
  /**
   * Volatile so the write made by stopMasking on the reading thread is seen by the loop in run.
   */
  private volatile boolean stop = false;

  private int index = 0;

  private String prompt;

  public MaskingThread(String prompt)
  {
    this.prompt = prompt;
  }

  /**
   * Ends on end of input, a line feed, or a carriage return followed by a line feed. A carriage
   * return followed by any other byte drops both bytes and reading continues. The new thread draws
   * the prompt argument, not this object's prompt.
   */
  public String getPassword(String prompt) throws IOException
  {
    String password = "";
    MaskingThread et = new MaskingThread(prompt);
    et.start();

    while (true)
    {
      int r = System.in.read();
      char c = (char)r;
      et.stopMasking();
      if (r == -1)
        return password;
      if (c == '\r')
      {
        c = (char)System.in.read();
        if (c == '\n') {
          return password;
        }
      }
      else if (c == '\n')
        return password;
      else
      {
        password = password + c;
      }
    }
  }

  public void run()
  {
    while (!this.stop) {
      try {
        sleep(2L);
      }
      catch (InterruptedException ie) {
        ie.printStackTrace();
      }
      if (!this.stop) {
        System.out.print("\r" + this.prompt + " " + "\r" + this.prompt);
        System.out.flush();
      }
    }
  }

  public void stopMasking()
  {
    this.stop = true;
  }

  public static void main(String[] args)
  {
    MaskingThread et = new MaskingThread("*");

    try
    {
      et.getPassword("*");
    }
    catch (IOException e)
    {
    }
  }
}
