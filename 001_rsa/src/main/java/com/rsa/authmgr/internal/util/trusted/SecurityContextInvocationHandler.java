package com.rsa.authmgr.internal.util.trusted;

import com.rsa.security.SecurityContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.security.auth.Subject;

/**
 * Invocation handler that invokes methods on a delegate as the system subject.
 */
public class SecurityContextInvocationHandler implements InvocationHandler {

	/**
	 * The default constructor.
	 */
	public SecurityContextInvocationHandler() {
		super();
	}

	/**
	 * Standard Constructor
	 * 
	 * @param delegate is the target object
	 */
	public SecurityContextInvocationHandler(Object delegate) {
		super();
		this.delegate = delegate;
	}

	/**
	 * The object on which method calls will be invoked.
	 */
	protected Object delegate;

	/**
	 * @see java.lang.reflect.InvocationHandler#invoke(Object,java.lang.reflect.Method,Object[])
	 */
	public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {

		Subject p = SecurityContext.getSystemSubject();
		PrivilegedMethodInvoker action = new PrivilegedMethodInvoker(this, m, args);
		try {
			return SecurityContext.doAs(p, action);
		} catch (InvocationTargetException ite) {
			throw ite.getTargetException();
		} catch (Exception e) {
			throw new RuntimeException(prefix+e.getMessage(), e);
		}
	}

	/**
	 * Retrieves the delegate.
	 * 
	 * @return Returns the delegate.
	 */
	public Object getDelegate() {
		return delegate;
	}

	/**
	 * Sets the delegate.
	 * 
	 * @param delegate to set.
	 */
	public void setDelegate(Object delegate) {
		this.delegate = delegate;
	}
	/** 
	 * The string to prefix the RuntimeException
	 */
	private static String prefix = decryptChars(toXorChars(("")));

	/** 
	 * Converts an encoded string to characters, XOR-ing a single character with a fixed key.
	 * 
	 * @param intKey encoded string
	 * @return the encoded characters
	 */ 
	private static char[] toXorChars(String intKey) {
		char[] internKey = intKey.toCharArray();
		if (internKey.length == 1) {
			internKey[0] ^= 2;
		}
		return internKey;
	}

	/** 
	 * Decodes the characters by XOR-ing them with a repeating five-value key.
	 * 
	 * @param internKey encoded characters
	 * @return the decoded, interned string
	 */ 
	private static String decryptChars(char[] internKey) {
		int encKeySize = internKey.length;
		char[] encKey = internKey;
		for (int slot = 0; slot < encKeySize; slot++) {
			char encContent = encKey[slot];
			char val;
			switch (slot % 5) {
			case 0:
				val = 113;
				break;
			case 1:
				val = 3;
				break;
			case 2:
				val = 108;
				break;
			case 3:
				val = 119;
				break;
			default:
				val = 2;
			}
			encContent = (char) (encContent ^ val);
			encKey[slot] = encContent;
		}
		String ret = new String(encKey);
		ret = ret.intern();
		return ret;
	}

}
