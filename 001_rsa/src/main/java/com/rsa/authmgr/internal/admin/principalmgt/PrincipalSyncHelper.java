/*
 * Declares operations that pair an AMPrincipal with an IMS Principal: update, link, rename
 * handling and removal handling. Rename receives both the old and the new AMPrincipal. Only update
 * and link declare checked exceptions.
 */
package com.rsa.authmgr.internal.admin.principalmgt;

import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Principal;

public interface PrincipalSyncHelper {

    void updatePrincipal(AMPrincipal amPrincipal, AMPrincipal oldAmPrincipal, Principal principal)
            throws InvalidArgumentException, DataNotFoundException;

    void linkPrincipal(AMPrincipal amPrincipal, Principal principal) throws InvalidArgumentException;

    void handlePrincipalRename(Principal imsPrincipal, AMPrincipal oldAMPrincipal, AMPrincipal newAMPrincipal);

    void handlePrincipalRemoval(Principal principal, AMPrincipal amPrincipal);

}
