// Stand-in of the Bukkit server API, not the real Bukkit.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** The YAML file at hand, read through defaults for the keys it lacks. */
public class FileConfiguration
{
  private final FileConfigurationOptions options = new FileConfigurationOptions();
  private Map<String, Object> values;
  private Map<String, Object> defaults;

  public FileConfiguration(File file, InputStream defaultsStream) {
    try (InputStream in = file.exists() ? new FileInputStream(file) : null; InputStream def = defaultsStream) {
      values = section(in == null ? null : new Yaml().load(in));
      defaults = section(def == null ? null : new Yaml().load(def));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> section(Object value) {
    return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
  }

  public FileConfigurationOptions options() { return options; }

  private Object get(String path) {
    Object value = find(values, path);
    return value != null ? value : find(defaults, path);
  }

  private static Object find(Map<String, Object> map, String path) {
    Object value = map;
    for (String key : path.split("\\.")) {
      value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
    }
    return value;
  }

  /**
   * A set value that is not a boolean gives false here, where Bukkit falls back to the default's
   * value.
   */
  public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

  public String getString(String path) {
    Object value = get(path);
    return value != null ? value.toString() : null;
  }

  public int getInt(String path) {
    Object value = get(path);
    // Likewise, a non-number gives 0 here rather than the default's number.
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  public List<String> getStringList(String path) {
    List<String> list = new ArrayList<>();
    Object value = get(path);
    if (value instanceof List) {
      for (Object item : (List<?>) value) {
        // Adds every item, nulls and maps included, where Bukkit keeps only strings and primitive
        // wrappers.
        list.add(String.valueOf(item));
      }
    }
    return list;
  }

  private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
    for (Map.Entry<String, Object> entry : from.entrySet()) {
      Object mine = to.get(entry.getKey());
      if (mine == null) {
        to.put(entry.getKey(), entry.getValue());
      } else if (mine instanceof Map && entry.getValue() instanceof Map) {
        copyMissing(section(entry.getValue()), section(mine));
      }
    }
  }

  public void save(File file) {
    if (options.copyDefaults()) {
      copyMissing(defaults, values);
    }
    file.getParentFile().mkdirs();
    DumperOptions style = new DumperOptions();
    style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
      new Yaml(style).dump(values, out);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
