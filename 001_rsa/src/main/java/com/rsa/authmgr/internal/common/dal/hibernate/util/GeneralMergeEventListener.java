package com.rsa.authmgr.internal.common.dal.hibernate.util;

import com.rsa.authmgr.internal.admin.common.dal.Versioned;

import java.io.Serializable;

import org.hibernate.engine.EntityEntry;
import org.hibernate.engine.EntityKey;
import org.hibernate.event.EventSource;
import org.hibernate.event.MergeEvent;
import org.hibernate.event.def.DefaultMergeEventListener;
import org.hibernate.persister.entity.EntityPersister;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * This class is an extension of the default Hibernate merge event listener. It checks the row
 * version of the entity being merged against the version known to the session before merging.
 */
public class GeneralMergeEventListener extends DefaultMergeEventListener {

  private static final long serialVersionUID = 189589781897L;

  private static String staleVersionMessage = decode(xorChars(""));

  /**
   * This method is called by Hibernate when an entity is about to be merged. The version check
   * is done first, then the superclass' version of the method is invoked.
   * 
   * @see DefaultMergeEventListener#onMerge(org.hibernate.event.MergeEvent)
   */
  @Override
  public void onMerge(MergeEvent event) {
    EventSource source = event.getSession();
    Object original = event.getOriginal();
    event.setEntity(original);
    EntityEntry entry = source.getPersistenceContext().getEntry(original);
    if (entry == null) {
      // Get the persister for the _entity being merged_
      EntityPersister persister = source.getEntityPersister(event.getEntityName(), original);
      Serializable id =  persister.getIdentifier(original, source.getEntityMode());
      if (id != null) {  // A null id means that we have a new persistent instance.
        // Now we build an entity key that we can use to look up the managed instance
        // with id "id" in the persistence context
        final EntityKey key = new EntityKey(id, persister, source.getEntityMode());
        Object managedInstance = source.getPersistenceContext().getEntity( key );
        entry = source.getPersistenceContext().getEntry(managedInstance);
        if (entry != null) { // If the entry is not null, we found a managed version
          checkVersion(entry, original);
        }
      }
    } else {
      // Check directly against the entry value.
      checkVersion(entry, original);
    }
    super.onMerge(event);
  }

  /**
   * This method throws {@link OptimisticLockingFailureException} when the entity versions do not
   * match.
   * <p>
   * Performs check for {@code VERSION} property of the input {@code entity} and the {@code VERSION}
   * property of a persistent instance in the Hibernate persistence context (session).
   * </p>
   *
   * @param entry
   *          the session's entry {@code VERSION} for the managed persistent instance.
   * @param entity
   *          the provided entity to merge with the session.
   *
   */
  private void checkVersion(EntityEntry entry, Object entity) {
    Long val = (Long) entry.getVersion();
    // A row version that differs from the session's version means the entity is stale
    if ((val != null) && (entity instanceof Versioned) && ((((Versioned) entity).getRowVersion()) != val)) {
      throw new OptimisticLockingFailureException(staleVersionMessage);
    }
  }

  /**
   * XOR-decodes the given characters in place with a cycle of five keys.
   */
  private static String decode(char[] encoded) {
    final int len = encoded.length;
    for (int i = 0; i < len; i++) {
      encoded[i] = (char) (encoded[i] ^ (i % 5 == 0 ? '\026' : i % 5 == 1 ? '\\' : i % 5 == 2 ? '\032' : i % 5 == 3 ? 'S' : '\036'));
    }
    return new String(encoded).intern();
  }
  
  /**
   * Converts the string to characters, flipping the first one when there are fewer than two.
   */
  private static char[] xorChars(String salt) {
    char[] chars = salt.toCharArray();
    if (chars.length == 1)
      chars[0] = (char) (chars[0] ^ 0x1e);
    return chars;
  }
}
