/*
 * Turns each paged per-task XML report into linked HTML pages once the base output finishes.
 * finish delegates to the superclass, then writePagedOutput walks every PagedReport in the
 * context. For each page file it sets the row range, the page number and the previous, next and
 * parent links as XSLT parameters, transforms the page into an HTML file in the same directory,
 * and deletes the source file. One Transformer, built lazily from a classpath stylesheet, serves
 * every page of a run and is dropped afterwards, so the next finish builds it again.
 * isOutputEnabled can limit this output to detailed runs.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.data.PagedReport;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.MigrationOutputException;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class PagedHtmlOutput extends PerTaskXmlOutput {

    /**
     * Fixed text used by index: log prefixes, XSLT parameter names, output property keys and
     * values, and the link prefix for page files.
     */
    private static final String[] messages3 = new String[34];

    static {
        messages3[0] = decodeString(toObfuscatedChars(""));
        messages3[1] = decodeString(toObfuscatedChars(""));
        messages3[2] = decodeString(toObfuscatedChars(""));
        messages3[3] = decodeString(toObfuscatedChars(""));
        messages3[4] = decodeString(toObfuscatedChars(""));
        messages3[5] = decodeString(toObfuscatedChars(""));
        messages3[6] = decodeString(toObfuscatedChars(""));
        messages3[7] = decodeString(toObfuscatedChars(""));
        messages3[8] = decodeString(toObfuscatedChars(""));
        messages3[9] = decodeString(toObfuscatedChars(""));
        messages3[10] = decodeString(toObfuscatedChars(""));
        messages3[11] = decodeString(toObfuscatedChars(""));
        messages3[12] = decodeString(toObfuscatedChars(""));
        messages3[13] = decodeString(toObfuscatedChars(""));
        messages3[14] = decodeString(toObfuscatedChars(""));
        messages3[15] = decodeString(toObfuscatedChars(""));
        messages3[16] = decodeString(toObfuscatedChars(""));
        messages3[17] = decodeString(toObfuscatedChars(""));
        messages3[18] = decodeString(toObfuscatedChars(""));
        messages3[19] = decodeString(toObfuscatedChars(""));
        messages3[20] = decodeString(toObfuscatedChars(""));
        messages3[21] = decodeString(toObfuscatedChars(""));
        messages3[22] = decodeString(toObfuscatedChars(""));
        messages3[23] = decodeString(toObfuscatedChars(""));
        messages3[24] = decodeString(toObfuscatedChars(""));
        messages3[25] = decodeString(toObfuscatedChars(""));
        messages3[26] = decodeString(toObfuscatedChars(""));
        messages3[27] = decodeString(toObfuscatedChars(""));
        messages3[28] = decodeString(toObfuscatedChars(""));
        messages3[29] = decodeString(toObfuscatedChars(""));
        messages3[30] = decodeString(toObfuscatedChars(""));
        messages3[31] = decodeString(toObfuscatedChars(""));
        messages3[32] = decodeString(toObfuscatedChars(""));
        messages3[33] = decodeString(toObfuscatedChars(""));
    }

    public static final String xsltResource = decodeString(toObfuscatedChars(""));
    public static final String fileExtension = decodeString(toObfuscatedChars(""));
    private static TraceLog logger2 = TraceLog.getTraceLogger(PagedHtmlOutput.class);
    private Transformer transformer = null;

    /**
     * When true, isOutputEnabled follows the detailed-report flag in the migration parameters.
     */
    private boolean includeOnlyOnDetailRun = false;

    /**
     * Base name, without extension, of the page the parent link on every HTML page points to.
     */
    private String parentPreferredFileName = null;

    /**
     * The superclass finish runs first, and the paging runs only after it returns normally.
     */
    @Override
    public void finish(String line) throws MigrationOutputException {
        super.finish(line);

        logger2.log(Level.INFO, messages3[32]);
        writePagedOutput();
        logger2.log(Level.INFO, messages3[33]);
    }

    /**
     * Page numbers restart at 1 for each report and count every file, whether or not it gets
     * transformed. A report with zero output rows gets no HTML, but its files are still deleted.
     * Clearing the transformer after the loop forces initTransformer to rebuild it on the next
     * run, and the report zip is closed only after every page has been added.
     */
    protected void writePagedOutput() {

        initTransformer();
        List<PagedReport> pagedReportList = context.getPagedOutput();
        for (PagedReport report: pagedReportList) {
            int pageCount = 0;
            List<File> files = report.getPagedOutputFiles();
            for (File f : files) {
                pageCount++;
                if (report.getTotalRowsOutput() > 0) {
                    logger2.log(Level.INFO, messages3[30] + pageCount + messages3[31] + report.getMigrationTask().getTaskNameKey());
                    setPageParameters(report, pageCount);
                    transformPage(f, report, pageCount);
                }
                f.delete();
            }
        }
        this.transformer = null;
        this.closeReportZip();
    }
    
    /**
     * Writes the page into the directory of its XML source, named by writePageHeader plus
     * fileExtension. An existing file of that name is deleted first, and createNewFile returning
     * false becomes an IOException. The source is read through a GZIPInputStream when compressed
     * output logs are on, because the XML pages were then written compressed. Every checked
     * failure is rethrown as SystemException, which this method does not declare, so it must be
     * unchecked and aborts the whole paging loop.
     */
    private void transformPage(File f, PagedReport report, int pageCount) {
        try {
            String outputDirPath = f.getParentFile().getCanonicalPath();
            String pageFileName = writePageHeader(report.getMigrationTask(), pageCount) + "" + fileExtension;
            String outputPath = outputDirPath + File.separator + pageFileName;

            // The first page's name becomes the report's relative HTML link.
            if (pageCount == 1) {
                report.setRelativeHTMLFileURL(messages3[23] + pageFileName);
            }

            File outFile = new File(outputPath);

            if (outFile.exists()) {
                logger2.log(Level.WARN, messages3[25] + outputPath);
                outFile.delete();
            }

            boolean couldCreate = outFile.createNewFile();
            if (!couldCreate) {
                throw new IOException(messages3[26] + outputPath);
            }

            InputStream is = null;
            if (context.getMigationParams().isCompressOutputLogs()) {
                is = new GZIPInputStream(new BufferedInputStream(new FileInputStream(f)));
            } else {
                is = new BufferedInputStream(new FileInputStream(f));
            }

            OutputStream os = new BufferedOutputStream(new FileOutputStream(outputPath));

            Source xmlSource = new StreamSource(is);
            Result htmlSource = new StreamResult(os);
            logger2.log(Level.INFO, messages3[29] + f);
            transformer.transform(xmlSource, htmlSource);
            logger2.log(Level.INFO, messages3[27]);

            is.close();
            os.flush();
            os.close();
            logger2.log(Level.INFO, messages3[21]);
            
            // Uses the same prefixed name as the report link, so the link also resolves inside the
            // zip.
            if (this.isOutputToReportZipFile()) {
                addFileToZip(messages3[23] + pageFileName, outFile);
            }
        } catch (TransformerConfigurationException tce) {
            throw new SystemException(messages3[22] + tce.getMessage(), tce);
        } catch (IOException ioe) {
            throw new SystemException(messages3[28] + ioe.getMessage(), ioe);

        } catch (TransformerException te) {
            throw new SystemException(messages3[24] + te.getMessage(), te);
        }

    }
    /**
     * Rows are numbered from 1. With 50 rows per page and 120 rows in total, page 2 gives start 51
     * and end 100 (51 + 50 - 1 = 100 < 120), and page 3 gives start 101; because 101 + 49 = 150 >=
     * 120, its end is clipped to 120 and it counts as the last page. The last page is found from
     * row counts, not from the number of files. No next link is made for the last page, and no
     * previous link for page 1.
     */
    private void setPageParameters(PagedReport report, int pageCount) {

        if (transformer != null) {

            int startRow = (pageCount - 1) * (report.getRowsPerPage()) + 1;
            int endRow = 0;
            boolean lastPage = false;
            if ((startRow + report.getRowsPerPage()) -1 >= report.getTotalRowsOutput()) {
                endRow = report.getTotalRowsOutput();
                lastPage = true;
            } else {
                endRow = startRow + report.getRowsPerPage() - 1;
            }
            String showingRowsPara = formatMessage(messages3[17], startRow, endRow, report.getTotalRowsOutput());
            String pageNumberPara = formatMessage(messages3[13], pageCount, report.getTotalPageCount());

            String nextPage = "";
            if (!lastPage) {
                nextPage = writePageHeader(report.getMigrationTask(), pageCount + 1) + "" + fileExtension;
            }
            String prevPage = "";
            if (pageCount > 1) {
                prevPage = writePageHeader(report.getMigrationTask(), pageCount - 1) + "" + fileExtension;
            }

            String taskNamePara = "";
            String parentPageLink = "" + messages3[19] 
                + this.getParentPreferredFileName() + "" + fileExtension + messages3[15];
            if (logger2.isEnabled(Level.VERBOSE)) {
                logger2.log(Level.VERBOSE, messages3[11] + showingRowsPara);
                logger2.log(Level.VERBOSE, messages3[9] + pageNumberPara);
                logger2.log(Level.VERBOSE, messages3[7] + nextPage);
                logger2.log(Level.VERBOSE, messages3[18] + prevPage);
                logger2.log(Level.VERBOSE, messages3[16] + parentPageLink);
            }

            // The one transformer is reused for every page of every report, so its parameters are
            // cleared before this page's five values are set.
            transformer.clearParameters();
            transformer.setParameter(messages3[14], showingRowsPara);
            transformer.setParameter(messages3[12], pageNumberPara);
            transformer.setParameter(messages3[10], nextPage);
            transformer.setParameter(messages3[8], prevPage);
            transformer.setParameter(messages3[20], parentPageLink);
        }
    }

    /**
     * Builds the transformer only when none exists, loading the stylesheet named by xsltResource
     * through this class's class loader and setting three output properties. A configuration
     * failure is rethrown as SystemException.
     */
    private void initTransformer() {
        try {
            if (transformer == null) {
                TransformerFactory factory = TransformerFactory.newInstance();
                logger2.log(Level.INFO, messages3[2]);
                InputStream in = this.getClass().getClassLoader().getResourceAsStream(xsltResource);
                transformer = factory.newTransformer(new StreamSource(in));
                transformer.setOutputProperty(messages3[5], fileExtension);
                transformer.setOutputProperty(messages3[0], messages3[6]);
                transformer.setOutputProperty(messages3[4], messages3[3]);
            }
        } catch (TransformerConfigurationException tce) {
            throw new SystemException(messages3[1] + tce.getMessage(), tce);
        }
    }

    /**
     * Uses the localized task name, or the raw task name key when the lookup returns null. Only
     * literal spaces are removed, then the page number is appended: a name "User Groups" on page 2
     * gives "UserGroups2". Links to other pages are built with the same method, so they match the
     * file names transformPage writes.
     */
    private String writePageHeader(MigrationTask task, int count) {
        String pageHeader = lookupMessage(task.getTaskNameKey());
        if (pageHeader == null) {
            pageHeader = task.getTaskNameKey();
        }
        return pageHeader.replaceAll(" ", "") + Integer.valueOf(count);
    }

    public boolean isIncludeOnlyOnDetailRun() {
        return includeOnlyOnDetailRun;
    }

    public void setIncludeOnlyOnDetailRun(boolean includeOnlyOnDetailRun) {
        this.includeOnlyOnDetailRun = includeOnlyOnDetailRun;
    }

    /**
     * Returns true whenever includeOnlyOnDetailRun is false; when it is true, the result follows
     * isDetailedOutputReport.
     */
    @Override
    public boolean isOutputEnabled() {
        return ((!this.includeOnlyOnDetailRun) || (this.includeOnlyOnDetailRun && this.context.getMigationParams().isDetailedOutputReport()));
    }

    public String getParentPreferredFileName() {
        return parentPreferredFileName;
    }

    public void setParentPreferredFileName(String parentPreferredFileName) {
        this.parentPreferredFileName = parentPreferredFileName;
    }

    // Strings shorter than two chars get an extra XOR on their first char.
    private static char[] toObfuscatedChars(String str) {
        char[] value = str.toCharArray();
        if (value.length == 1) {
            value[0] = (char) (value[0] ^ 84);
        }
        return value;
    }

    // XORs each char with a repeating five-char key.
    private static String decodeString(char[] value) {
        for (int i = 0, len = value.length; i < len; i++) {
            value[i] = (char) (value[i] ^ ((int)(i % 5) == 0 ? '|' : ((int)(i % 5) == 1 ? 'R' : ((int)(i % 5) == 2 ? '\025' : (((int)(i % 5) == 3 ? '&' : 'T'))))));
        }
        // The result is interned, so equal values share one pooled String instance.
        return new String(value).intern();
    }
}
