/*
 * Runtime-visible method marker with flags saying whether the read value is a security block or an
 * object relation, plus a display name that defaults to empty.
 */
package com.rsa.authmgr.internal.admin.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DbReader
{
  public abstract boolean isSecurityBlock() default false;

  public abstract boolean isObjectRelation() default false;

  public abstract String propertyDisplayName() default "";
}
