package com.rsa.authmgr.internal.admin.acemigrate61.utils;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.common.SystemException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Writes a SAX source as XML to a new file.
 * <p>
 * The file can be gzip-compressed.
 * 
 *
 */
public class XmlTransformWriter {

    /**
     * The output encoding of the streams returned by this class.
     */
    public static final String OUTPUT_ENCODING = decode(toChars(""));

    /**
     * @param outputFile
     *            the output file to create (can't be <code>null</code>)
     * @param context
     *            the migration context (can't be <code>null</code>)
     * @param source
     *            the source (can't be <code>null</code>)
     * @param hasDocType
     *            not used
     * @return the open output stream; the caller closes it
     */
    public static OutputStream openTransformedStream(File outputFile, MigrationContext context, SAXSource source,
            boolean hasDocType) throws IOException {
        // leave stream open: caller closes it
        OutputStream ostream = null;

        try {
            // the file must not exist yet: created from scratch.
            if (!outputFile.createNewFile()) {
                throw new IOException(STRINGS[2] + outputFile);
            }

            Transformer t = TransformerFactory.newInstance().newTransformer();

            t.setOutputProperty(STRINGS[8], STRINGS[7]);
            t.setOutputProperty(STRINGS[6], OUTPUT_ENCODING);
            t.setOutputProperty(STRINGS[4], STRINGS[1]);

            // create buffered stream
            ostream = new BufferedOutputStream(new FileOutputStream(outputFile));

            // compression enabled?
            if (context.getMigationParams().isCompressOutputLogs()) {
                ostream = new GZIPOutputStream(ostream);
            }

            // transform the document to the stream...
            t.transform(source, new StreamResult(ostream));

        } catch (TransformerConfigurationException e) {
            throw new SystemException(STRINGS[3] + e.getMessage(), e);
        } catch (IOException e) {
            throw new SystemException(STRINGS[9] + e.getMessage(), e);
        } catch (TransformerFactoryConfigurationError e) {
            throw new SystemException(STRINGS[5] + e.getMessage(), e);
        } catch (TransformerException e) {
            throw new SystemException(STRINGS[0] + e.getMessage(), e);
        }

        return ostream;
    }

    /** Encoded message strings */
    private static String[] STRINGS = {
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))
            };

    // first step of decoding an obfuscated string
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1e;
        }
        return chars;
    }

    // decodes an obfuscated string with a repeating five-value XOR key
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 60;
                break;
            case 1:
                key = 122;
                break;
            case 2:
                key = 55;
                break;
            case 3:
                key = 104;
                break;
            default:
                key = 30;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
