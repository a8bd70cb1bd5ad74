package com.rsa.authmgr.internal.coreapi.cipher;

/**
 * Factory class to create keyed ciphers.
 */
public final class CipherFactory2
{
  public static final int TYPE_NONE = 0;
  
  public static final int TYPE_JSAFE = 10;
  
  public static final int TYPE_BLOCK_CHAIN = 20;
  
  /**
   * Constructor.
   */
  private CipherFactory2()
  {
  }
  
  /**
   * Creates an instance of KeyedCipher.  The default is PassThroughCipher.
   * 
   * @param type cipher type.
   * @return new cipher instance.
   */
  public static KeyedCipher create(int type)
  {
    KeyedCipher result = null;
    
    switch (type)
    {
      case TYPE_JSAFE:
        result = new JsafeBlockCipher();
        break;
      case TYPE_BLOCK_CHAIN:
        result = new BlockChainCipher();
        break;
      default:
        result = new PassThroughCipher();
    }
    return result;
  }
}
