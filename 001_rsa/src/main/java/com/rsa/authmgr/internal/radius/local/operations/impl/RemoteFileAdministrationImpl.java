/*
 * Reads, writes and lists RADIUS server files on the local disk under a configured server
 * directory. Settings come from the constructor or from setters, and init must then run to reject
 * a blank directory or file list. When validateDirectory is set, init also rejects a directory
 * that does not exist. Reading and saving both resolve the file through createFileFromFileDTO,
 * which accepts only existing files whose canonical path lies beneath that directory. Listing
 * either returns the fixed comma-separated configuration file list or scans a directory for names
 * ending in each given extension.
 */
package com.rsa.authmgr.internal.radius.local.operations.impl;

import com.rsa.authmgr.internal.radius.local.operations.RemoteFileAdministration;
import com.rsa.authmgr.internal.util.io.NewLineConverterOutputStream;
import com.rsa.authmgr.radius.local.operations.dto.FileDTO;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

/**
 * Implementation class for {@link RemoteFileAdministration}
 */
public class RemoteFileAdministrationImpl implements RemoteFileAdministration {
    
    private static final TraceLog trace = TraceLog
        .getTraceLogger(RemoteFileAdministrationImpl.class);

    /**
     * Root directory: reads and saves must resolve beneath it, and the configured file names are
     * looked up in it.
     */
    private String radiusServerDir;

    /**
     * Comma-separated names relative to radiusServerDir, such as "a.ini,b.ini". StringTokenizer
     * skips empty entries, so "a.ini,,b.ini" yields two names.
     */
    private String listOfIniFiles;

    /**
     * When true, init also requires radiusServerDir to exist as a directory; when false, only
     * blankness is checked.
     */
    private boolean validateDirectory;

    public static final String COMMA = ",";

    /**
     * Used for setter-based configuration; init must then be called explicitly, because nothing
     * else validates the fields.
     */
    public RemoteFileAdministrationImpl() {

    }

    public RemoteFileAdministrationImpl(String radiusServerDir, String listOfIniFiles,
            boolean validateDirectory) {

        this.radiusServerDir = radiusServerDir;
        this.listOfIniFiles = listOfIniFiles;
        this.validateDirectory = validateDirectory;

        // Validates at once, so a bad argument makes construction throw IllegalArgumentException.
        init();
    }

    public void init() {

        if (StringUtils.isBlank(radiusServerDir) || StringUtils.isBlank(listOfIniFiles)) {
            throw new IllegalArgumentException("Invalid input parameters");
        }

        if (validateDirectory) {
            File radiusService = new File(radiusServerDir);
            if (!radiusService.exists() || !radiusService.isDirectory()) {
                throw new IllegalArgumentException("Need valid RADIUS server directory");
            }
        }

        if (StringUtils.isBlank(listOfIniFiles)) {
            throw new IllegalArgumentException("Need valid lits of configuration files");
        }
        if (trace.isEnabled(Level.VERBOSE)) {
            trace.log(Level.VERBOSE,
                "RemoteFileAdministrationImpl is initialized with the following  settings");
            trace.log(Level.VERBOSE, "RADIUS Server's service directiry :" + radiusServerDir);
            trace.log(Level.VERBOSE, "List of RADIUS configuration files :" + listOfIniFiles);
        }
    }

    /**
     * @return radiusServerDir
     */
    public String getRadiusServerDir() {
        return radiusServerDir;
    }

    /**
     * @param radiusServerDir
     *            radiusServerDir to set
     */
    public void setRadiusServerDir(String radiusServerDir) {

        this.radiusServerDir = radiusServerDir;
    }

    /**
     * @return listOfIniFiles
     */
    public String getListOfIniFiles() {
        return listOfIniFiles;
    }

    /**
     * @param listOfIniFiles
     *            listOfIniFiles to set
     */
    public void setListOfIniFiles(String listOfIniFiles) {
        this.listOfIniFiles = listOfIniFiles;
    }

    @Override
    public byte[] getRemoteFileContent(FileDTO aFileDTO) throws InvalidConfigurationException {

        // Resolving first rejects a file that lies outside radiusServerDir or does not exist,
        // before anything is opened.
        File aFile = createFileFromFileDTO(aFileDTO);
        FileInputStream fileIn = null;
        try {
            // If the file disappears after the exists check, opening fails and is reported with
            // the same FILE_NOT_FOUND key.
            fileIn = new FileInputStream(aFile);
        } catch (FileNotFoundException fileExc) {
            // file not exists.
            throw new InvalidConfigurationException("File Not found: " + aFile.getAbsolutePath(),
                "FILE_NOT_FOUND", new Object[] { aFile.getName() });
        }
        ByteBuffer bb = null;
        FileChannel fileChannel = fileIn.getChannel();
        try {
            // The buffer is sized to the whole file and filled by a single read. The size is cast
            // to int, so the file must be smaller than Integer.MAX_VALUE bytes.
            bb = ByteBuffer.allocate((int) fileChannel.size());
            fileChannel.read(bb);
        } catch (IOException ioExcp) {
            throw new SystemException("Encountered IO Excpetion while reading the file content", ioExcp);

        } finally {
            try {
                // Closing the channel also closes fileIn. A failure on close is ignored, because
                // the bytes have already been read.
                fileChannel.close();
            } catch (IOException e) {
                // Consume this
            }

        }
        // For a heap buffer, array() returns the whole backing array, whose length is the file
        // size taken above.
        return bb.array();

    }

    @Override
    public List<FileDTO> getRemoteFileList(String fileExtensions, String baseDirectory)
        throws InvalidConfigurationException {

        // An empty extension string returns the configured file list and ignores baseDirectory.
        // Neither argument may be null, because equals is called on each.
        if (fileExtensions.equals("")) {
            // return configuration files list
            return getIniFiles();
        }

        // An empty base directory falls back to radiusServerDir; any other value must name an
        // existing directory.
        if (baseDirectory.equals("")) {
            baseDirectory = radiusServerDir;
        } else {
            File baseDirFile = new File(baseDirectory);
            if (!baseDirFile.exists() || !baseDirFile.isDirectory()) {
                throw new InvalidConfigurationException("Need valid baseDirectory :"
                    + baseDirFile.getAbsolutePath(), "INVALID_DIRECTORY",
                    new Object[] { baseDirectory });
            }

        }

        return getFilesUsingExtnList(fileExtensions, baseDirectory);
    }

    @Override
    public boolean saveRemoteFileContent(FileDTO aFileDTO, byte[] inputBuffer)
        throws InvalidConfigurationException {

        File aFile = createFileFromFileDTO(aFileDTO);
        NewLineConverterOutputStream outputStream = null;

        try {
            // The bytes pass through NewLineConverterOutputStream on their way to the file.
            // FileOutputStream truncates the existing file first.
            outputStream = new NewLineConverterOutputStream(new FileOutputStream(aFile));
            outputStream.write(inputBuffer);

        } catch (Exception exc) {
            // Every failure, including IOException, is wrapped in an unchecked SystemException.
            throw new SystemException("Could not save the file ", exc);
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                // ignore close failure
            }
        }

        // Returns true on success; failures surface only as exceptions.
        return true;
    }

    private File createFileFromFileDTO(FileDTO aFileDTO) throws InvalidConfigurationException {
        // File(parent, child) joins the path and name as given, so a name such as "../x" is caught
        // only by the canonical containment check below.
        File aFile = new File(aFileDTO.getFilePath(), aFileDTO.getFileName());
        if (!isInsideRadiusServerDir(aFile))
            throw new InvalidConfigurationException("File is outside the RADIUS server directory: "
                + aFile.getAbsolutePath(), "INVALID_DIRECTORY", new Object[] { aFile.getName() });
        // Containment is checked before existence, so a path outside the directory gets
        // INVALID_DIRECTORY even when the file does not exist.
        if (!(aFile.exists()))
            throw new InvalidConfigurationException("Could not find File: " + aFile.getAbsolutePath(),
                "FILE_NOT_FOUND", new Object[] { aFile.getName() });
        return aFile;
    }

    private boolean isInsideRadiusServerDir(File aFile) {
        try {
            // Both paths are canonicalised, so ".." and symbolic links are resolved before the
            // comparison. The trailing separator stops a sibling such as /opt/radius2 from
            // matching the base /opt/radius. For example, /opt/radius/a.ini passes, while the base
            // directory itself fails because its canonical path lacks the separator.
            String basePath = new File(radiusServerDir).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return aFile.getCanonicalPath().startsWith(basePath);
        } catch (IOException ioExcp) {
            throw new SystemException("Encountered IO Excpetion while resolving the file path", ioExcp);
        }
    }

    private List<FileDTO> getIniFiles() throws InvalidConfigurationException {
        // Tokens are not trimmed, so "a.ini, b.ini" looks for a file named " b.ini".
        StringTokenizer configurationFiles = new StringTokenizer(listOfIniFiles, COMMA);
        List<FileDTO> listOfFileDTOs = new ArrayList<FileDTO>(10);
        FileDTO aFileDTO = null;
        File aFile = null;
        while (configurationFiles.hasMoreTokens()) {
            String aConfigFile = configurationFiles.nextToken();
            aFile = new File(radiusServerDir, aConfigFile);

            // A single missing configured file fails the whole listing instead of being skipped.
            if (!aFile.exists()) {
                throw new InvalidConfigurationException("File does not exists :"
                    + aFile.getAbsolutePath(), "FILE_NOT_FOUND", new Object[] { aConfigFile });
            }

            aFileDTO = new FileDTO();
            aFileDTO.setFilePath(radiusServerDir);
            aFileDTO.setFileName(aConfigFile);

            listOfFileDTOs.add(aFileDTO);
        }

        return listOfFileDTOs;

    }

    /**
     * Does not check that baseDirectory exists the way getRemoteFileList does. When File.list
     * returns null, because the path is not a readable directory, that extension contributes
     * nothing.
     */
    public List<FileDTO> getFilesUsingExtnList(String allFileExtensions, String baseDirectory) {

        StringTokenizer fileExtns = new StringTokenizer(allFileExtensions, COMMA);
        File dirFile = new File(baseDirectory);
        final List<FileDTO> listOfFileDTOs = new ArrayList<FileDTO>(50);
        while (fileExtns.hasMoreTokens()) {
            final String fileExtn = fileExtns.nextToken();
            // Matches by name suffix, not by a real extension: "ini" matches both a.ini and aini.
            // With ".ini,ini", a.ini is listed twice, once for each matching token.
            String[] fileNames = dirFile.list(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(fileExtn);
                }
            });
            if ((fileNames != null) && (fileNames.length > 0)) {
                List<FileDTO> fileDTOs = createFileDTOs(fileNames);
                for (FileDTO aFileDTO : fileDTOs) {
                    aFileDTO.setFilePath(baseDirectory);
                }
                listOfFileDTOs.addAll(fileDTOs);
            }
        }

        return listOfFileDTOs;
    }

    private List<FileDTO> createFileDTOs(String[] fileNames) {

        final List<FileDTO> listOfFileDTOs = new ArrayList<FileDTO>(50);

        for (String fileName : fileNames) {
            FileDTO aFileDTO = new FileDTO();
            aFileDTO.setFileName(fileName);
            // The path is set to radiusServerDir here; getFilesUsingExtnList replaces it with the
            // directory the names were listed from.
            aFileDTO.setFilePath(radiusServerDir);
            listOfFileDTOs.add(aFileDTO);
        }

        return listOfFileDTOs;

    }

    public boolean isValidateDirectory() {
        return validateDirectory;
    }

    public void setValidateDirectory(boolean validateDirectory) {
        this.validateDirectory = validateDirectory;
    }
}
