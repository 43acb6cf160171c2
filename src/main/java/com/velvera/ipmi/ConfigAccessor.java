/*
 * Reads and writes name/value pairs in a java.util.Properties file. The constructor creates the
 * directory and an empty file if either is missing. The getInstance overloads share one lazily
 * built instance, so only the first call's arguments take effect. Every get, set and remove
 * reloads the file from disk, and set and remove then rewrite the whole file. I/O errors are
 * printed to standard output and swallowed.
 */
package com.velvera.ipmi;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class ConfigAccessor {

  private String fileName;
  private String path;

  public String getPath() {
    return path;
  }

  public String getFileName() {
    return fileName;
  }

  public ConfigAccessor(String path, String fileName) {
    this.path = path;
    // fileName stores the joined path, so getFileName returns the full path. For example, path
    // "conf" and "a.ini" give "conf/a.ini" where the separator is '/'.
    this.fileName = path + File.separator + fileName;
    File pathFile = new File(this.path);
    File file = new File(this.fileName);
    // The result of mkdirs is not checked. If the directory cannot be made, createFile prints a
    // FileNotFoundException.
    if (!pathFile.isDirectory()) {
      pathFile.mkdirs();
    }
    if (!file.isFile()) {
      createFile(file);
    }
  }

  private static ConfigAccessor instance = null;

  public static ConfigAccessor getInstance() {
    // Once instance is set, each overload returns it and ignores its arguments.
    if (instance == null) {
      instance = new ConfigAccessor(".\\", "msr2.ini");
    }
    return instance;
  }

  public static ConfigAccessor getInstance(String path, String filename) {
    if (instance == null) {
      instance = new ConfigAccessor(path, filename);
    }
    return instance;
  }

  public static ConfigAccessor getInstance(String filename) {
    if (instance == null) {
      instance = new ConfigAccessor(".", filename);
    }
    return instance;
  }

  /**
   * 创建一个空的 config 文件
   */
  private void createFile(File file) {
    // Opening and closing an output stream leaves an empty file behind.
    try {
      FileOutputStream fos = new FileOutputStream(file);
      DataOutputStream dos = new DataOutputStream(fos);
      dos.close();
      fos.close();
    } catch (FileNotFoundException e) {
      System.out.println(e.toString());
    } catch (IOException e) {
      System.out.println(e.toString());
    }
  }

  /**
   * 删除一个属性
   *
   * @param _name
   */
  public void removeProperty(String _name) {
    try {
      File file = new File(fileName);
      Properties props = new Properties();
      FileInputStream fis = new FileInputStream(file);
      props.load(fis);
      props.remove(_name);
      // Opening a FileOutputStream truncates the file, so this must come after load. If it came
      // first, every existing property would be lost.
      FileOutputStream fos = new FileOutputStream(file);
      // store writes "MyTitle" and a timestamp as comment lines, then every entry. Entry order
      // follows the Properties table, not the previous file.
      props.store(fos, "MyTitle");
      fos.close();
      fis.close();
    } catch (FileNotFoundException e) {
      System.out.println(e.toString());
    } catch (IOException e) {
      System.out.println(e.toString());
    }
  }

  /**
   * 添加或设置一个属性 name = value
   *
   * @param name
   * @param value
   */
  public void setProperty(String name, String value) {
    try {
      File file = new File(fileName);
      Properties props = new Properties();
      FileInputStream fis = new FileInputStream(file);
      props.load(fis);
      // put replaces any existing value stored under the same name.
      props.put(name, value);
      FileOutputStream fos = new FileOutputStream(file);
      props.store(fos, "MyTitle");
      fos.close();
      fis.close();
    } catch (FileNotFoundException e) {
      System.out.println(e.toString());
    } catch (IOException e) {
      System.out.println(e.toString());
    }
  }

  /**
   * 根据 name 获取指定属性的值
   *
   * @param name
   * @return 值
   */
  public String getProperty(String name) {
    try {
      File file = new File(fileName);
      Properties p = new Properties();
      FileInputStream fis = new FileInputStream(file);
      p.load(fis);
      // Returns null when the name is absent, and also returns null after a caught I/O error.
      String value = p.getProperty(name);
      fis.close();
      return value;
    } catch (FileNotFoundException e) {
      System.out.println(e.toString());
    } catch (IOException e) {
      System.out.println(e.toString());
    }
    return null;
  }

  public static void main(String[] s) {
  }
}
