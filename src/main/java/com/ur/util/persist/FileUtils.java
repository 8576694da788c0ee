package com.ur.util.persist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public final class FileUtils
{

  public enum FileSize
  {
    MB(1024 * 1024);

    private final int bytes;

    FileSize(int bytes)
    {
      this.bytes = bytes;
    }

    /**
     * @return the number of bits in the given number of this unit.
     */
    public int toBits(int size)
    {
      return size * bytes * 8;
    }
  }

  private FileUtils()
  {

  }

  /**
   * @throws java.io.FileNotFoundException when the file does not exist.
   */
  public static Properties readPropertiesFromFile(String fileName) throws IOException
  {
    Properties properties = new Properties();
    try (InputStream in = new FileInputStream(fileName))
    {
      properties.load(in);
    }
    return properties;
  }

  /**
   * Writes the properties to the file, making its folder when it is missing.
   */
  public static void writePropertiesToFile(String fileName, Properties properties)
      throws IOException
  {
    File file = new File(fileName);
    file.getAbsoluteFile().getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(file))
    {
      properties.store(out, null);
    }
  }

  /**
   * @param charset the file's encoding, or null for UTF-8.
   * @return the text of the file.
   */
  public static String readFromFile(File file, Charset charset) throws IOException
  {
    return Files.readString(file.toPath(), charset == null ? StandardCharsets.UTF_8 : charset);
  }

}
