package com.rsa.authmgr.internal.common.dal.hibernate.util;

import java.sql.Types;

import org.hibernate.dialect.Oracle9Dialect;

/**
 * Oracle dialect that maps {@code CHAR} to {@code char(1)} and {@code VARCHAR} up to 4000
 * characters to {@code varchar2($l)}.
 */
public class RSAOracleDialect extends Oracle9Dialect {
  
  public RSAOracleDialect() {
    super();
    registerColumnType(Types.CHAR, "char(1)");
    registerColumnType(Types.VARCHAR, 4000, "varchar2($l)");
  }
}
