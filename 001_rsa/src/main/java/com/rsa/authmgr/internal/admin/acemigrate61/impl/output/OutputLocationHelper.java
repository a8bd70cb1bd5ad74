package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import java.io.File;

/**
 * Where the migration report files go: a name and suffix in the output
 * directory, with the gzip suffix when the output is compressed.
 */
final class OutputLocationHelper
{
    private static final String COMPRESSED_SUFFIX = ".gz";

    private OutputLocationHelper()
    {
    }

    static String resolvePath(String outputDir, String name, String suffix, boolean compressed)
    {
        String fileName = name + (suffix == null ? "" : suffix) + (compressed ? COMPRESSED_SUFFIX : "");
        return outputDir == null ? fileName : new File(outputDir, fileName).getPath();
    }

    static void createDirectory(String directory)
    {
        new File(directory).mkdirs();
    }
}
