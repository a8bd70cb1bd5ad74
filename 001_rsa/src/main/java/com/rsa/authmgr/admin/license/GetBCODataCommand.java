/*
 * Fetches every licensed BCO record and exposes it as an array of BCOInfoDTO. Execution runs the
 * nested Executive, which asks the BCOActivationAdministration bean for the licensed entries,
 * converts each one with Converter and stores the array through setBcoInfoDTO. copyResult then
 * carries that array over from the executed instance. Administration-layer exceptions are rethrown
 * as their command counterparts, with license and parse errors reported as invalid arguments.
 */
package com.rsa.authmgr.admin.license;

import com.rsa.authmgr.admin.license.converter.Converter;
import com.rsa.authmgr.admin.license.data.BCOInfoDTO;
import com.rsa.authmgr.internal.admin.license.BCOActivationAdministration;
import com.rsa.authmgr.internal.admin.license.dal.BCOInfo;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.license.InvalidLicenseException;

import java.text.ParseException;
import java.util.Collection;
import java.util.Iterator;

public class GetBCODataCommand extends TargetableCommand {
    private static final long serialVersionUID = 1589101936737692124L;

    /**
     * Output only; the command takes no input.
     */
    private BCOInfoDTO[] bcoInfoDTO;

    protected void copyResult(TargetableCommand target) {
        this.bcoInfoDTO = ((GetBCODataCommand)target).bcoInfoDTO;
    }

    protected void performExecute() throws InvalidArgumentException,DataNotFoundException,InsufficientPrivilegeException {
        Executive.execute(this);
    }

    /**
     * Clears the result so that an old array is not read before the next run.
     */
    public void reset() {
        this.bcoInfoDTO = null;
    }

    @Override
    protected boolean hasReturnResult() {
        return true;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // Nothing has to be set beforehand, so the command is always ready.
        return true;
    }

    private final static class Executive {

        protected Executive() {

        }

        public static void execute(GetBCODataCommand command) throws InvalidArgumentException,DataNotFoundException,InsufficientPrivilegeException {
            BCOActivationAdministration admin = (BCOActivationAdministration)ComponentUtils.getBean("BCOActivationAdministration");
            try {
                Collection bcoInfoCollection = admin.getLicensedBCO();
                // The array is built locally and handed to the command only after every element
                // converts, so a failure partway leaves the previous result in place.
                BCOInfoDTO[] bcoInfoDTOs = new BCOInfoDTO[bcoInfoCollection.size()];
                Iterator iterator = bcoInfoCollection.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    // Elements must be BCOInfo; any other type raises ClassCastException.
                    BCOInfo bcoInfo = (BCOInfo)iterator.next();
                    bcoInfoDTOs[index] = Converter.convertDalDTO2BCOInfoDTO(bcoInfo);
                    index += 1;
                }
                command.setBcoInfoDTO(bcoInfoDTOs);
            }
            catch (com.rsa.common.InsufficientPrivilegeException exception) {
                throw new InsufficientPrivilegeException(exception);
            }
            catch (com.rsa.common.DataNotFoundException exception) {
                throw new DataNotFoundException(exception);
            }
            catch (com.rsa.common.InvalidArgumentException exception) {
                throw new InvalidArgumentException(exception);
            }
            catch (InvalidLicenseException exception) {
                throw new InvalidArgumentException(exception);
            }
            catch (ParseException exception) {
                // Only the parse message is kept; the ParseException itself is not passed to the
                // new exception.
                throw new InvalidArgumentException(exception.getMessage(),"An error occurred while parsing license",new Object[] {null});
            }
        }
    }


    public BCOInfoDTO[] getBcoInfoDTO() {
        return bcoInfoDTO;
    }

    public void setBcoInfoDTO(BCOInfoDTO[] bcoInfoDTO) {
        this.bcoInfoDTO = bcoInfoDTO;
    }
}
