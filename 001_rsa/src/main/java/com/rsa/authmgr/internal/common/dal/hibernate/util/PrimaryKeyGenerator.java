package com.rsa.authmgr.internal.common.dal.hibernate.util;

import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.common.UniqueIDGenerator;

import java.io.Serializable;

import org.hibernate.HibernateException;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.IdentifierGenerator;

/**
 * This class implements Hibernate's {@link IdentifierGenerator} in order to generate unique
 * identifiers.
 */
public class PrimaryKeyGenerator implements IdentifierGenerator {

  public Serializable generate(SessionImplementor session, Object object) throws HibernateException {
    return new IMSGUID(UniqueIDGenerator.generate());
  }
}
