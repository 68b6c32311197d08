package gov.daltedor.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A class to connect standardized content decompression with the
 * content file name suffix and MIME type.
 * 
 * This will allow you to read from a raw stream an uncompressed stream.
 */
public class AutoDecompress
{
    // Filename suffixes and MIME types of supported formats supported for decompression.
    // Add support for new formats here.
    //
    private static enum Supported {
        FLAT,	/* flat, uncompressed (inbuilt method) */
        ZIP,	/* zipped file format (inbuilt method) */
        GZ		/* GZIP format (inbuilt method) */
    };

    private final String filename;
    private final String contentType;
    private final InputStream rawStream;
    private InputStream uncompressedStream;

    /**
     * The filename alone chooses the format, because no content type is supplied here.
     */
    public static AutoDecompress fromFile(File f, int bufferSize) throws IOException {
        return new AutoDecompress(f.getName(), null,  new BufferedInputStream(new FileInputStream(f), bufferSize));
    }

    private AutoDecompress(String filename, String contentType, InputStream rawStream) {
        this.filename = filename;
        this.contentType = contentType;
        this.rawStream = rawStream;
        uncompressedStream = null;
    }

    // Input:  Filename suffixes, MIME types
    // Output: Uncompressed input stream.
    public InputStream getInputStream() throws IOException {
        // The suffix is checked first, and a recognised content type then overrides it. Anything
        // unrecognised is read as flat.
        Supported fmt = null;
        if (filename != null) {
            String fn = filename.toLowerCase().trim();
            if (fn.endsWith(".gz")) {
                fmt = Supported.GZ;
            } else if (fn.endsWith(".zip"))  {
                fmt = Supported.ZIP;
            }
        }
        if (contentType != null) {
            if ("application/x-gzip".equals(contentType)) {
                fmt = Supported.GZ;
            } else if ("application/x-zip-compressed".equals(contentType) || "application/zip".equals(contentType)) {
                fmt = Supported.ZIP;
            }
        }
        if (fmt == null) {
            fmt = Supported.FLAT;
        }
	
        // The stream is built on each call and kept for closeInputStream; it wraps the same raw
        // stream every time.
        switch(fmt) {
        case ZIP: {
            ZipInputStream zis = new ZipInputStream(rawStream);

            // Set us up to the contained file.
            ZipEntry ze = zis.getNextEntry();

            // Hack to skip over first file from free jZip
            if(ze != null && "Archive created by free jZip.url".equals(ze.getName())) {
                zis.closeEntry();
                zis.getNextEntry();
            }

            uncompressedStream = zis;
            break;
        }
        case GZ: {
            uncompressedStream = new GZIPInputStream(rawStream);
            break;
        }
        case FLAT: {
            uncompressedStream = rawStream;
            break;
        }
        }

        return uncompressedStream;
    }

    // Be kind to resources - clean up after yourself.
    public void closeInputStream() throws IOException {
        // Closing the wrapper also closes the raw file stream. Without a wrapper, as when
        // getInputStream was never called or failed, the raw file stream is closed directly.
        if (uncompressedStream != null) {
            uncompressedStream.close();
        } else {
            rawStream.close();
        }
    }

}
