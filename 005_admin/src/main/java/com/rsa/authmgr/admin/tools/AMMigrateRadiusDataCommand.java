/*
 * Runs AMMigrateRadiusDataCLU from code instead of from a command line. The caller sets the
 * action, the admin value and the output directory through the setters, then calls execute.
 * execute builds the argument object directly and runs the same bean-driven execute as the
 * command-line tool. It also sets the shared static flags: silent on, interactive off and debug
 * off at ERROR trace level. Those flags hold for every later use of AMMigrateRadiusDataCLU in the
 * same JVM.
 */
package com.rsa.authmgr.admin.tools;

import com.rsa.authmgr.admin.tools.arguments.MigrateArguments;
import com.rsa.authmgr.admin.tools.arguments.PreMigrateArguments;
import com.rsa.ims.logging.Level;
import com.rsa.tools.common.CLUException;

public class AMMigrateRadiusDataCommand {
    private String outputDirectoryLocation;
    private String ocAdmin;
    private AMMigrateRadiusDataCLU.ValidAction action;

    public void execute() throws Exception {
        AMMigrateRadiusDataCLU migrateRadiusDataCLU = setupArgs();
        migrateRadiusDataCLU.execute();
    }

    /**
     * A null action fails in setAction with MissingArgumentException before the switch. Only
     * migrate and premigrate are accepted here; every other action throws CLUException.
     */
    private AMMigrateRadiusDataCLU setupArgs() throws CLUException {

        AMMigrateRadiusDataCLU migrateRadiusDataCLU = new AMMigrateRadiusDataCLU();
        AMMigrateRadiusDataCLU.setDebug(false, Level.ERROR);
        AMMigrateRadiusDataCLU.setSilent(true);
        AMMigrateRadiusDataCLU.setInteractive(false);

        migrateRadiusDataCLU.setAction(action);

        switch (action) {
            case migrate:
                // Built without a parser, so its values come only from these setters; only migrate
                // receives the output directory.
                MigrateArguments migrateArgs = new MigrateArguments();
                migrateArgs.setOCAdmin(ocAdmin);
                migrateArgs.setDirectoryLocation(outputDirectoryLocation);
                migrateRadiusDataCLU.setArguments(migrateArgs);
                break;
            case premigrate:
                PreMigrateArguments premigrateArgs = new PreMigrateArguments();
                premigrateArgs.setOCAdmin(ocAdmin);
                migrateRadiusDataCLU.setArguments(premigrateArgs);
                break;
            default:
                throw new CLUException("Invalid action specified.");
        }

        return migrateRadiusDataCLU;
    }

    public String getOutputDirectoryLocation() {
        return outputDirectoryLocation;
    }

    public void setOutputDirectoryLocation(String outputDirectoryLocation) {
        this.outputDirectoryLocation = outputDirectoryLocation;
    }

    public void setOcAdmin(String ocAdmin) {
        this.ocAdmin = ocAdmin;
    }

    public String getOcAdmin() {
        return ocAdmin;
    }

    public void setAction(AMMigrateRadiusDataCLU.ValidAction action) {
        this.action = action;
    }

}
