/*
 * Administers attribute definitions, which are stored through their owning category: add, update
 * and delete change the category's definition collection and save the category, while lookup and
 * search read definitions directly. Every public operation that touches a definition passes
 * through checkPrivilege, which picks the protected resource by whether the category counts as
 * RADIUS and lets non-RADIUS reads through unchecked. Successes and denials go to the audit log
 * under a key from actionKeyFor, and validateAttrNumber limits attribute numbers by category
 * label. Both access objects must be injected through the setters before use.
 */
package com.rsa.authmgr.internal.admin.attributemgt.impl;

import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategoryAccess;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinitionAccess;
import com.rsa.authmgr.internal.admin.common.dal.DomainObjectDetailsSource;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.Result;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class AttributeDefinitionAdministrationImpl extends AdministrationBase implements AttributeDefinitionAdministration
{
    //Attribute definition access
    private AttributeDefinitionAccess attrDefAccess = null;
    
    //Attribute category access
    private AttributeCategoryAccess attrCategoryAccess = null;
        
    //Logger
    private AuditLog log12 = AuditLogFactory.getLog(AttributeDefinitionAdministrationImpl.class);

    /**
     * Filled by the static block at the end of the class; its decoder reads xorKey, which is
     * initialized first because its declaration sits above that block.
     */
    private static final String strings[];
    
    // Add Attribute Definition
    public GUID add(AttributeDefinition attrDef)throws InsufficientPrivilegeException,
                                                DuplicateDataException,
                                                InvalidArgumentException,
                                                DataNotFoundException,
                                                ConcurrentUpdateException
    { 
        AttributeCategory attrCategory;
        // Privilege is checked with the create action before any validation or store work.
        checkPrivilege(strings[13], attrDef);
        
        //Access the owning category object
        try
        {
            attrCategory = attrDef.getAttrCategory();
            validateRequiredObject(attrCategory, strings[8], strings[20]);
            validateAttrNumber(attrDef);
            attrDef.setLastUpdatedBy(getPrincipalInSession());
            attrDef.setLastUpdatedOn(new Date());
            // The definition is saved by adding it to the category's collection and updating the
            // category, so its id is read back by the search below instead of coming from this
            // call.
            attrCategory.getAttrDefinitions().add(attrDef);    
            attrCategoryAccess.update(attrCategory);
            // Re-read the stored definition by category and name to obtain its id
            Filter filter = Filter.and(Filter.equal(strings[3], attrCategory.getId().getId()),
                              Filter.equal(strings[23], attrDef.getAttrName()));
            // The search is capped at one result and returns that row's id; an empty result is
            // treated as a store failure.
            Collection list = this.attrDefAccess.search(filter, 1);
            
            if (list.isEmpty())
            {
                // This exception is caught by the handler below and replaced with one carrying
                // strings[19], so strings[22] never reaches the caller.
                throw new UnexpectedDataStoreException(strings[22]);
            }
           
            AttributeDefinition ad = (AttributeDefinition)list.iterator().next();
            logSuccess(ad, strings[13]);
            return ad.getId();
        } 
        catch (DuplicateDataException ex) 
        {
            // Each handler rethrows the same exception type, keeping the message but attaching a
            // key specific to adding a definition.
            throw new DuplicateDataException(ex.getMessage(), strings[21]);
        } 
        catch (UnexpectedDataStoreException ex) 
        {
            throw new UnexpectedDataStoreException(strings[19]);
        } 
        catch (InvalidArgumentException ex) 
        {
            throw new InvalidArgumentException(ex.getMessage(), strings[8]);
        } 
        catch (ConcurrentUpdateException ex)
        {
            throw new ConcurrentUpdateException(ex.getMessage(), strings[24]);
        } 
    }
    
    
    
    // Delete Attribute Definition
    public void delete(GUID id)throws InsufficientPrivilegeException,
                            DataNotFoundException,
                            ObjectInUseException,
                            InvalidArgumentException,
                            ConcurrentUpdateException,
                            DuplicateDataException
    {
        AttributeCategory attrCategory = null;
        
        // The definition is loaded before the privilege check because the check needs its category
        // and security domain.
        AttributeDefinition attrDef =  attrDefAccess.getByGuid(id);
        checkPrivilege(strings[12],attrDef);
        
        //Access the owning category object
        attrCategory = attrDef.getAttrCategory();
        // Removal matches by the definition's equals, and the deletion takes effect only when the
        // category is updated.
        attrCategory.getAttrDefinitions().remove(attrDef);
        attrCategoryAccess.update(attrCategory);
        
        logSuccess(attrDef, strings[12]);
    }
    
    
    // Lookup Attribute Definitions by Id
    public AttributeDefinition lookup (GUID guid)throws InsufficientPrivilegeException,
                                                  DataNotFoundException
    {
        // Loaded first so checkPrivilege can inspect its category; for non-RADIUS definitions the
        // read action passes without an authorization call.
        AttributeDefinition ad = attrDefAccess.getByGuid(guid);
        checkPrivilege(strings[11], ad);
        return ad;
    }
    
    
    // Search Attribute Definitions within the domains visible to the caller
    public Collection<AttributeDefinition> search(Filter filter, int limit) throws UnexpectedDataStoreException,
                                        InsufficientPrivilegeException,
                                        DataNotFoundException, InvalidArgumentException
    {
        Filter domainFilter = null;
        // Builds a left-nested OR of domain equalities: for visible domains A, B and C the filter
        // becomes or(or(eq A, eq B), eq C).
        for (GUID domainId : authorization.getVisibleDomains())
        {
            if (domainFilter == null)
            {
                domainFilter = Filter.equal(strings[15], domainId.getId());
            }
            else
            {
                domainFilter = Filter.or(domainFilter, 
                                         Filter.equal(strings[15], domainId.getId()));
            }
        }
        
        // With no visible domains nothing could match, so the caller is refused instead of getting
        // an empty result.
        if (domainFilter == null)
        {
            throw new InsufficientPrivilegeException(strings[14],
                    strings[16], null);
        }
        
        // A null caller filter searches the visible domains alone; otherwise both conditions must
        // hold.
        Filter fil = (filter == null) ? domainFilter : Filter.and(filter, domainFilter);
        Collection list = this.attrDefAccess.search(fil, limit);
        Iterator it = list.iterator();
        // Each result is checked with the read action; a denied RADIUS definition throws, so the
        // whole search fails instead of dropping that one item.
        while (it.hasNext()) {
            AttributeDefinition ad = (AttributeDefinition)it.next();
            checkPrivilege(strings[11], ad);
        }
        return list;
    }
    
    
    public void setAttrDefAccess(AttributeDefinitionAccess attrDefAccess)
    {
        this.attrDefAccess = attrDefAccess;
    }
    
    public void setAttrCategoryAccess(AttributeCategoryAccess attrCategoryAccess)
    {
        this.attrCategoryAccess = attrCategoryAccess;
    }
    
    //Access control.
    @Override
    protected String getAdminResource()
    {
        return strings[4];
    }
    
    @Override
    protected AuditLog getAuditLogger()
    {
        return log12;
    }

    
    public Collection<AttributeDefinition> listAllByCategory(String categoryName) throws  DataNotFoundException,
            UnexpectedDataStoreException, InsufficientPrivilegeException, InvalidArgumentException
    {        
        // The category is resolved by name, then search is reused so the domain filter and
        // per-item privilege checks still apply.
        AttributeCategory attrCat = attrCategoryAccess.lookupByName(categoryName);
        String attrCatId = attrCat.getId().getId();
        return search(Filter.equal(strings[3], attrCatId), 0);
    }



    public void update(AttributeDefinition definition) throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException
    {
        // The category comes from the passed definition, so the definition must already carry its
        // owning category.
        AttributeCategory category = definition.getAttrCategory();
        Collection<AttributeDefinition> definitions = category.getAttrDefinitions();
        checkPrivilege(strings[1], definition);
        validateAttrNumber(definition);
        // contains uses equals, so a changed copy of a stored definition still matches.
        if(!definitions.contains(definition))
            throw new DataNotFoundException(strings[0], strings[2]);
        // Removing and then re-adding puts the passed instance in place of the stored one before
        // the category is saved.
        definitions.remove(definition);
        definitions.add(definition);
        attrCategoryAccess.update(category);
        logSuccess(definition, strings[1]);
    }
    
    private void checkPrivilege(String action, AttributeDefinition attrDef)throws InsufficientPrivilegeException
    {
        // RADIUS definitions are checked against one resource for every action, reads included.
        if (isRadiusDefinition(attrDef)) {
            ResourceData resource = new ResourceData(strings[27], attrDef.getSecurityDomainId());
                if (!authorization.checkAccess(action, resource)) {
                    denyAccess(attrDef, action);
                }                
                
        } else {

            // This compares references, not contents: the check is skipped only when the caller
            // passes the strings[11] element itself or the same interned string, as lookup and
            // search do.
            if (action != strings[11] ) {
                ResourceData resource = new ResourceData(strings[26], attrDef.getSecurityDomainId());
                if (!authorization.checkAccess(action, resource)) {
                    denyAccess(attrDef, action);
                }                
            }
        }
    }

    private boolean isRadiusDefinition(AttributeDefinition definition) {
        // The classification uses the category's domain object type, not the label key that
        // validateAttrNumber reads.
        String key = definition.getAttrCategory().getDomainObjectType();
        return key.equals(strings[25]);
    }
    
    
    private void logSuccess(AttributeDefinition attrDef, String action) {
        AdminActionKey actionKey = actionKeyFor(action, attrDef);
        // Success events carry no reason and an empty argument array; the details come from the
        // definition itself.
        log12.logAdminEvent(actionKey, 
                            Result.SUCCESS, 
                            null, 
                            toDetails(attrDef),
                            null, 
                            new String[] {});
    }
    
    private void denyAccess(AttributeDefinition attrDef, String action) throws InsufficientPrivilegeException
    {
        // The administrator name is captured to serve as the exception's message argument.
        String administratorName = this.getPrincipalInSession();
        String goalKey = null;
        
        AdminActionKey actionKey = actionKeyFor(action,attrDef);
        // The denial is audited before the throw, so a refusal from checkPrivilege leaves a FAIL
        // record even though the caller only sees the exception.
        log12.logAdminEvent(actionKey, 
                            Result.FAIL, 
                            AMReasonKey.INSUFFICIENT_PRIVILEGE, 
                            toDetails(attrDef),
                            null, 
                            new String[] {});
        String category = attrDef.getAttrCategory().getDomainObjectType();
        // The goal key depends on the category's domain object type: strings[18] selects
        // strings[17], and any other type selects strings[16].
        if (category.equals(strings[18])) {
            goalKey = strings[17];
        } 
        else {
            goalKey = strings[16];
        }
        throw new InsufficientPrivilegeException(strings[14],
                goalKey, new Object[] { administratorName });
    }    

    private DomainObjectDetails toDetails(DomainObjectDetailsSource s) {
        // Null-safe, so a missing source yields null details instead of an exception.
        return s == null ? null : s.getSimpleDomainObjectDetails();
    }
    
    private AdminActionKey actionKeyFor(String action, AttributeDefinition attrDef)
    {
        AdminActionKey actionKey = null;
        
        // Matches by equals over four actions, each split into RADIUS and token keys; for example,
        // strings[12] on a RADIUS definition gives AM_RADIUS_ATTRDEF_DELETE.
        if (action.equals(strings[13])) {
            if (isRadiusDefinition(attrDef)) {
                actionKey = AMAdminActionKey.AM_RADIUS_ATTRDEF_CREATE;
            } else {
                actionKey = AMAdminActionKey.AM_TOKEN_ATTRDEF_CREATE;
            }
        } else if (action.equals(strings[12])) {
            if (isRadiusDefinition(attrDef)) {
                actionKey = AMAdminActionKey.AM_RADIUS_ATTRDEF_DELETE;
            } else {
                actionKey = AMAdminActionKey.AM_TOKEN_ATTRDEF_DELETE;
            }
        } else if (action.equals(strings[1])) {
            if (isRadiusDefinition(attrDef)) {
                actionKey = AMAdminActionKey.AM_RADIUS_ATTRDEF_UPDATE;
            } else {
                actionKey = AMAdminActionKey.AM_TOKEN_ATTRDEF_UPDATE;
            }
        } else if (action.equals(strings[11])) {
            if (isRadiusDefinition(attrDef)) {
                actionKey = AMAdminActionKey.AM_RADIUS_ATTRDEF_READ;
            } else {
                actionKey = AMAdminActionKey.AM_TOKEN_ATTRDEF_READ;
            }
        } else {
            // An action outside these four fails with SystemException; because logSuccess and
            // denyAccess both call this method, any new action string must be mapped here too.
            throw new SystemException(strings[10]);
        }
        
        return actionKey;
    }
    
    
    private void validateAttrNumber(AttributeDefinition attrDef) throws InvalidArgumentException
    {
        AttributeCategory attrCat = attrDef.getAttrCategory();
        String categoryLabel = attrCat.getLabelKey();
        
        // Categories labeled strings[6] accept numbers 0 to 63 inclusive, so 63 passes and 64
        // fails.
        if (categoryLabel.equals(strings[6])) {
            long value = attrDef.getAttrNumber();
            if ((value < 0) || (value > 63)) {
                String message = strings[5];
                throw new InvalidArgumentException(message + value, strings[8]);
            }
        }
        else if (categoryLabel.equals(strings[9])) {
            long value = attrDef.getAttrNumber();
            // Categories labeled strings[9] accept 64 to 255 inclusive, so 63 and 256 fail and 64
            // passes; other labels get no range check.
            if ((value <= 63) || (value >= 256)) {
                throw new InvalidArgumentException(strings[7] + value, strings[8]);
            }
        }
    }
    
    /**
     * A single-character input gets an extra XOR with 34 before xorDecode applies the key; longer
     * inputs are returned unchanged.
     */
    private static char[] toXorChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 34;
        return ac;
    }

    /**
     * Each char is XORed with xorKey at its index modulo the key length, and the result is
     * interned, which lets checkPrivilege compare decoded keys by reference.
     */
    private static String xorDecode(char ac[])
    {
        for(int i = 0; i < ac.length; i++)
            ac[i] ^= xorKey[i % xorKey.length];

        return (new String(ac)).intern();
    }

    /**
     * This must stay declared above the static block; declared below it, xorKey would still be
     * null while the block decodes strings.
     */
    private static final byte xorKey[] = {
        103, 16, 105, 17, 34
    };

    static 
    {
        strings = (new String[] {
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
        });
    }
}
