/*
 * Lists attribute definitions for each category held by the command and stores them as DTOs. The
 * readiness check requires a non-empty category list. The static Executive queries the bean once
 * per category, collects every result in one list, converts them all with a single call, and
 * writes the converted collection back to the command. Insufficient privilege, data not found and
 * invalid argument are each rethrown as their command-package counterpart.
 */
package com.rsa.authmgr.admin.attributemgt;

import com.rsa.authmgr.admin.attributemgt.converter.AttributeConverter;
import com.rsa.authmgr.admin.attributemgt.data.AMAttributeDefinitionDTO;
import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Collection;
import java.util.Vector;

/**
 * Command class for listing the attribute definitions in the Access Manager
 * Controller.
 */
public class ListAMAttributeDefinitionsCommand extends TargetableCommand {

    private static final long serialVersionUID = -5468940461196617163L;

    /**
     * Output of execution, set only after a successful run; reset sets it to null.
     */
    private Collection<AMAttributeDefinitionDTO> attributeList;

    /**
     * The categories to query; a null or empty collection leaves the command not ready.
     */
    private Collection<String> categoryList;

    /*
     * @see com.rsa.command.Command#performExecute()
     */
    protected void performExecute() throws CommandException, SystemException {
        // Delegate the execution to the private inner class 'Executive'
        Executive.execute(this);
    }

    /*
     * @see com.rsa.command.Command#reset()
     */
    public void reset() {
        categoryList = null;
        attributeList = null;
    }

    /*
     * @see com.rsa.command.Command#isReadyToCallExecute()
     */
    protected boolean isReadyToCallExecute() {
        // An empty collection gives false, the same as null.
        return (categoryList != null && !categoryList.isEmpty());
    }

    /**
     * @return Collection the attributeList
     */
    public Collection<AMAttributeDefinitionDTO> getAttributeList() {
        return attributeList;
    }

    /**
     * @param attributeList
     *            the attributeList to set
     */
    public void setAttributeList(
            Collection<AMAttributeDefinitionDTO> attributeList) {
        this.attributeList = attributeList;
    }

    /**
     * @return Collection the categoryList
     */
    public Collection<String> getCategoryList() {
        return categoryList;
    }

    /**
     * @param categoryList
     *            the categoryList to set
     */
    public void setCategoryList(Collection<String> categoryList) {
        this.categoryList = categoryList;
    }

    /*
     * @see com.rsa.command.TargetableCommand#getCmdCategory()
     */
    protected byte getCmdCategory() {
        return 66;
    }

    /*
     * @see com.rsa.command.TargetableCommand#getTxOption()
     */
    protected byte getTxOption() {
        return 0;
    }

    /**
     * The executive class for executing the List AM Attribute Definitions
     * Command.
     */
    private static final class Executive {

        /**
         * This method will execute the list attribute definitions command.
         * 
         * 
         * @param cmd
         *            the listing attribute definition command object.
         */
        public static void execute(ListAMAttributeDefinitionsCommand cmd)
                throws InsufficientPrivilegeException, DataNotFoundException,
                InvalidArgumentException {
            AttributeDefinitionAdministration bean = (AttributeDefinitionAdministration) ComponentUtils
                    .getBean(AttributeDefinitionAdministration.class);

            Collection<AMAttributeDefinitionDTO> attrList = null;
            // A raw Vector that gathers results across all categories in iteration order. Repeated
            // categories are not removed, so listing the same category twice adds its definitions
            // twice.
            Collection attributeList = new Vector();
            try{
                for (String category : cmd.getCategoryList()) {
                    // A failure on any category ends the whole command, and results from earlier
                    // categories are discarded, because the converted list is never set on the
                    // command.
                    attributeList.addAll(bean.listAllByCategory(category));
                }
                // All collected business objects are converted in one call after the loop.
                attrList = AttributeConverter
                        .convertBizToCmdObject(attributeList);
                
                
            }catch(com.rsa.common.InsufficientPrivilegeException objInsup){
                throw new com.rsa.command.exception.InsufficientPrivilegeException(
                        objInsup);
                
            }catch(com.rsa.common.DataNotFoundException objDNFE){
                throw new com.rsa.command.exception.DataNotFoundException(
                        objDNFE);
            }catch(com.rsa.common.InvalidArgumentException objIAE){
                throw new com.rsa.command.exception.InvalidArgumentException(
                        objIAE);
            }
            // Reached only on success; after a failure the command keeps whatever attribute list
            // it held before.
            cmd.setAttributeList(attrList);
            
        }
    }
}
