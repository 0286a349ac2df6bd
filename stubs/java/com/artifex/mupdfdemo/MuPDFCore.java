// Stand-in for MuPDF viewer (com.artifex.mupdfdemo, customised fork) MuPDFCore, written from this app's callers.
// No native libmupdf here: the file is opened and checked to be a PDF, the page count is the largest
// "/Count n" found in the file (page-tree root; 1 when it is hidden in compressed object streams).
// Pages are not rendered (MuPDFPageAdapter shows blank pages).
package com.artifex.mupdfdemo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");
    private final String path;
    private final int pageCount;

    public MuPDFCore(String path) throws Exception {
        this.path = path;
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("Cannot open document: " + path);
        }
        this.pageCount = scan(file);
    }

    private static int scan(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[64 * 1024];
            String carry = "";
            boolean first = true;
            int max = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                String chunk = carry + new String(buf, 0, n, "ISO-8859-1");
                if (first) {
                    first = false;
                    int head = chunk.indexOf("%PDF-");
                    if (head < 0 || head > 1024) {
                        throw new IOException("Not a PDF document");
                    }
                }
                Matcher m = COUNT.matcher(chunk);
                while (m.find()) {
                    try {
                        max = Math.max(max, Integer.parseInt(m.group(1)));
                    } catch (NumberFormatException ignored) {
                    }
                }
                carry = chunk.length() > 32 ? chunk.substring(chunk.length() - 32) : chunk;
            }
            if (first) {
                throw new IOException("Empty document");
            }
            return max > 0 ? max : 1;
        } finally {
            in.close();
        }
    }

    public int countPages() {
        return pageCount;
    }

    /** Encryption is not handled by this stand-in; documents are treated as open. */
    public boolean needsPassword() {
        return false;
    }

    public String getPath() {
        return path;
    }

    public void onDestroy() {
    }
}
