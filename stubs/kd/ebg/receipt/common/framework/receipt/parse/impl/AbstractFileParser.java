// Stand-in for the framework's base of receipt file name parsers.
package kd.ebg.receipt.common.framework.receipt.parse.impl;

import java.util.regex.Pattern;

public abstract class AbstractFileParser {
    private String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public abstract String getFileSplit();

    /**
     * Segment index of the file name without its extension, or "" when there is no such segment.
     */
    public String getParsedString(int index) {
        int dot = fileName.lastIndexOf('.');
        String base = dot < 0 ? fileName : fileName.substring(0, dot);
        String[] segments = base.split(Pattern.quote(getFileSplit()), -1);
        return index < segments.length ? segments[index] : "";
    }
}
