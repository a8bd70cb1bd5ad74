/*
 * Spring factory bean that hands out the plugin list for one configured extension point, loading
 * it anew on every lookup. Spring injects the extension point name, an optional plugin manager and
 * the bean factory, then calls afterPropertiesSet. That method requires the name and, if no
 * manager was injected, takes the PluginManager3 bean from the factory. getObject then delegates
 * to that manager.
 */
package com.rsa.authmgr.internal.common.plugin;

import java.util.List;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.ListableBeanFactory;

public class ExtensionPointFactoryBean implements FactoryBean, BeanFactoryAware,
    InitializingBean
{
  private String extensionPoint;

  private PluginManager3 pluginManager;

  private BeanFactory beanFactory;

  /**
   * Startup error messages, built once at class load through xorChars and decode: index 1 is used
   * when the extension point is missing and index 0 when no plugin manager is found.
   */
  private static String[] strings = { decode(xorChars("")),
      decode(xorChars("")) };

  public void setBeanFactory(BeanFactory beanFactory)
  {
    this.beanFactory = beanFactory;
  }

  public void setExtensionPoint(String extensionPoint)
  {
    this.extensionPoint = extensionPoint;
  }

  public void setPluginManager(PluginManager3 pluginManager)
  {
    this.pluginManager = pluginManager;
  }

  public void afterPropertiesSet() throws Exception
  {
    if (extensionPoint == null)
    {
      throw new IllegalStateException(strings[1]);
    }

    // The factory is searched only when no manager was set directly, so an injected manager wins.
    // The cast requires a listable factory.
    if ((pluginManager == null) && (beanFactory != null))
    {
      pluginManager = (PluginManager3) BeanFactoryUtils.beanOfType(
          (ListableBeanFactory) beanFactory, PluginManager3.class);
      if (pluginManager == null)
      {
        throw new IllegalStateException(strings[0]);
      }
    }
  }

  public Object getObject() throws Exception
  {
    // Loads plugins on every call, in line with isSingleton returning false. Exceptions from
    // loadPlugins reach the caller unchanged.
    return this.pluginManager.loadPlugins(this.extensionPoint);
  }

  public Class getObjectType()
  {
    return List.class;
  }

  public boolean isSingleton()
  {
    return false;
  }

  /**
   * XORs a single-character input with 0x18 before decode runs. Inputs of any other length pass
   * through unchanged.
   */
  private static char[] xorChars(String word)
  {
    char[] chars = word.toCharArray();
    if (chars.length == 1)
    {
      chars[0] = (char) (chars[0] ^ 0x18);
    }
    return chars;
  }

  // Decodes an obfuscated string literal with a repeating five-value XOR key.
  private static String decode(char[] chars)
  {
    final int len = chars.length;
    // The key cycles by position: index 0 uses 10, index 1 uses 16, index 2 uses 17, index 3 uses
    // 104 and index 4 uses 24, then index 5 starts again at 10. XOR is its own inverse, so running
    // the same key again restores the input.
    for (int i = 0, imax = len; i < imax; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 10;
          break;
        case 1:
          key = 16;
          break;
        case 2:
          key = 17;
          break;
        case 3:
          key = 104;
          break;
        default:
          key = 24;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
