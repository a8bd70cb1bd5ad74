package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationDeserializer;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationFileReader;
import com.rsa.authmgr.internal.admin.acemigrate61.data.MigrationParamsDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TlvRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.SecurityPolicy;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.AceSystemBlock;
import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.SecurityBlockFile;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.FileValidationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.MigrationMapper;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.startup.CharsetConfigReader;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;

public class DumpMigrator implements MigrationDeserializer {

    private static TraceLog LOG = TraceLog.getTraceLogger(DumpMigrator.class);
    Charset charset = null;

    private MigrationFileReader tokenReader = new AceFileReader();
    private RecordFactory recordFactory = new RecordFactory();
    private MapperFactory mapperRegistry = new MapperFactory();
    private AceSystemBlock systemSecBlk = null;
    private String chRealmId = null;
    private int currentType = 0;
    private RandomAccessFile dumpFile = null;

    private SecurityBlockFile licenseInfo;
    private boolean replaceUnsupportedChars = false;

    private void setupCharsetFromStartupFile(String startupFile) {
        charset = new CharsetConfigReader(startupFile).getCharset();
    }

    public boolean checkParameters(MigrationParamsDTO params)
            throws AceMigrationException, FileValidationException {
        LOG.traceEnter();

        boolean result = true;

        boolean logMigrate = params.isMigrateLog();
        String licenseSblkFile = params.getLicenseFileName();
        String dumpFileName = params.getDumpFileName();

        replaceUnsupportedChars = params.isReplaceUnsupportedCharRecords();

        setupCharsetFromStartupFile(params.getStartupPfFile());

        try {
            if (!logMigrate) {
                File dumpFileObj = new File(dumpFileName);
                dumpFile = new RandomAccessFile(dumpFileObj, "");
                tokenReader.loadFile(dumpFile, logMigrate);

                // load the license file
                licenseInfo = new SecurityBlockFile(licenseSblkFile);

                // load the security block data from the dump file
                // (record type 1 is the security policy record)
                Set<Integer> typeSet = new HashSet<Integer>();
                typeSet.add(1);
                tokenReader.setRecordTypeFilter(typeSet);

                TypedRecord record = getNextRecord();
                if (record == null
                        || !(record instanceof SecurityPolicy)) {
                    throw new AceMigrationSystemException(
                            encodedStrings[13],
                            encodedStrings[9], dumpFileName);
                }

                // verify the database version in the dump file
                SecurityPolicy systemRecord = (SecurityPolicy) record;
                systemSecBlk = systemRecord.getSystemSecBlk();
                String dbVersion =
                        systemRecord.getDatabaseVersion();
                if (dbVersion == null
                        || !dbVersion.equals(encodedStrings[15])) {
                    throw new AceMigrationException(
                            encodedStrings[11] + dbVersion
                                    + encodedStrings[7]
                                    + encodedStrings[15]
                                    + encodedStrings[14],
                            encodedStrings[8], dbVersion);
                }

                // verify that the ACE realm is designated as the primary realm
                chRealmId = systemRecord.getChRealmId();
                if (chRealmId == null
                        || chRealmId.trim().length() == 0) {
                    throw new AceMigrationSystemException(
                            encodedStrings[10],
                            encodedStrings[9], dumpFileName);
                }

            } else {
                File logDumpFileObj =
                        new File(params.getLogDumpFileName());
                dumpFile = new RandomAccessFile(logDumpFileObj, "");
                tokenReader.loadFile(dumpFile, logMigrate);
            }
            // reset the record filter to blank
            tokenReader.setRecordTypeFilter(null);
            this.open();
        } catch (FileNotFoundException fnfe) {
            throw new AceMigrationSystemException(
                    encodedStrings[12],
                    encodedStrings[9], fnfe);
        }

        LOG.traceExit();
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.rsa.authmgr.internal.admin.acemigrate61.MigrationDeserializer#open()
     */
    public void open() {
        LOG.traceEnter();

        tokenReader.reset();
        currentType = 0;

        LOG.log(Level.INFO, encodedStrings[6]);

        LOG.traceExit();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.rsa.authmgr.internal.admin.acemigrate61.MigrationDeserializer#getNextRecord
     * ()
     */
    public TypedRecord getNextRecord() throws AceMigrationSystemException {
        LOG.traceEnter();

        TypedRecord retValue = null;
        try {
            // NOTE: fieldData will point to the start of the next record
            // if the mapper for the current record cannot find
            // a recognized type field in the TLV stream for the current record
            MigrationFieldValue fieldData = getDumpItem();
            // if the current record does not have a recognized type field
            // skip loop executes until the current type field is loaded and
            // fieldData points to the first field of the current record
            // (field id -2 is the record type field)
            while (currentType == 0
                    && fieldData != null) {
                if (fieldData.getFieldID() == -2) {
                    currentType = fieldData.getData()[0];
                }
                fieldData = getDumpItem();
            }
            if (fieldData != null
                    && fieldData.getFieldID() == -2) {
                currentType = fieldData.getData()[0];
                fieldData = getDumpItem();
            }

            if (fieldData != null) {

                // Ace records normally start with a record type element. If
                // that is not the case for the next data element in
                // fieldData, loop below reads data elements until a valid
                // record type is received
                MigrationMapper mapper = mapperRegistry
                        .getMapper(currentType);
                retValue = recordFactory.createRecord(currentType);
                while ((mapper == null || retValue == null || // invalid
                                                              // mapper/record
                                                              // type
                (mapper != null
                        && retValue != null // when valid data exist,
                                            // stop the read when new type found
                && fieldData != null && fieldData.getFieldID() == -2))
                        && fieldData != null) {
                    if (fieldData != null
                            && fieldData.getFieldID() == -2) {
                        currentType = fieldData.getData()[0];
                        mapper = mapperRegistry.getMapper(currentType);
                        retValue =
                                recordFactory.createRecord(currentType);
                    }
                    fieldData = getDumpItem();
                }

                if (fieldData == null) {
                    return null;
                }

                if (retValue != null) {
                    retValue.setType(currentType);
                }

                mapper.setSystemSecBlk(systemSecBlk);// propagate system
                                                     // security block
                mapper.setlicenseInfo(licenseInfo);
                mapper.setReplaceUnsupportedCharacters(replaceUnsupportedChars);

                // fieldData will point to the data element following the last
                // data element of the current record on return from the
                // loop (field id -1 marks a possible new record)
                while (retValue != null && fieldData != null &&
                        fieldData.getFieldID() != -1) {
                    mapper.mapField(fieldData, retValue);
                    fieldData = getDumpItem();
                } // while
            } // if
        } catch (IOException e) {
            throw new AceMigrationSystemException(
                    encodedStrings[4],
                    encodedStrings[3], e);
        } catch (AceMigrationException e) {
            throw new AceMigrationSystemException(
                    encodedStrings[5],
                    encodedStrings[3], e);
        }
        LOG.traceExit();
        return retValue;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.rsa.authmgr.internal.admin.acemigrate61.MigrationDeserializer#setTableFilter
     * (java.util.Set)
     */
    public void setTableFilter(Set<Integer> recordTypes) {

        LOG.traceEnter();
        tokenReader.setRecordTypeFilter(recordTypes);
        LOG.log(Level.INFO,
                encodedStrings[2] + recordTypes);

        LOG.traceExit();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.rsa.authmgr.internal.admin.acemigrate61.MigrationDeserializer#close()
     */
    public void close() {
        LOG.traceEnter();

        LOG.log(Level.INFO, encodedStrings[0]);
        tokenReader.close();
        try {
            if (dumpFile != null) {
                dumpFile.close();
            }
        } catch (Throwable t2) {
            LOG.log(Level.WARN,
                    encodedStrings[1]
                            + t2.getMessage(), t2);
        }

        LOG.traceExit();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.rsa.authmgr.internal.admin.acemigrate61.MigrationDeserializer#getProgress
     * ()
     */
    public float getProgress() {
        // return progress as determined by file read status
        return tokenReader.getProgress();
    }

    /**
     * This method is used to encapsulate how MigrationFieldValues are retrieved
     * In this case reading TLV records.
     *
     * @return data fields
     * @throws IOException
     *             when unable to read the dump file
     */
    private MigrationFieldValue getDumpItem() throws IOException,
            FileValidationException {
        MigrationFieldValue retValue = null;
        TlvRecord tokenRec = tokenReader.getNextToken();
        if (tokenRec != null) {
            retValue = new MigrationFieldValue();
            retValue.setCharset(charset);
            retValue.setFieldID(tokenRec.getFieldId());
            retValue.setType(tokenRec.getDataType());
            retValue.setLength(tokenRec.getDataLength());
            retValue.setData(tokenRec.getPayload());
        }
        return retValue;
    }

    public String getSysChRealmId() {
        return chRealmId;
    }

    private static final String[] encodedStrings = new String[] {
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")) };

    private static String unscramble(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            char c = chars[i];
            switch (i % 5) {
            case 0:
                c ^= 123;
                break;
            case 1:
                c ^= '#';
                break;
            case 2:
                c ^= 'W';
                break;
            case 3:
                c ^= 'w';
                break;
            default:
                c ^= 'w';
                break;
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    private static char[] toScrambledChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 119;
        }
        return chars;
    }
}
