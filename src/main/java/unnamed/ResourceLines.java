package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;

public final class ResourceLines {
    /**
     * Reads a UTF-8 resource and splits it on '\n'; the result has one more entry than there are
     * line feeds, and it is null after an IOException.
     */
    public static String[] readLines(String path) {
        String[] lines = null;
        try {
            InputStreamReader reader = new InputStreamReader(
                (ResourceLines.classCache == null
                    ? (ResourceLines.classCache = classForName("java.lang.Class"))
                    : ResourceLines.classCache).getResourceAsStream(path), "UTF-8");
            StringBuffer buffer = new StringBuffer();
            // carriage returns are dropped; line feeds are counted as line breaks
            int lineCount = 0;
            int ch;
            while ((ch = reader.read()) != -1) {
                if (ch != 13) {
                    buffer.append((char)ch);
                }
                if (ch == '\n') {
                    lineCount++;
                }
            }
            lines = new String[lineCount + 1];
            StringBuffer lineBuffer = new StringBuffer();
            String fullText = buffer.toString();
            char[] chars = fullText.toCharArray();
            int index = 0;
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == '\n') {
                    lines[index++] = lineBuffer.toString();
                    lineBuffer = new StringBuffer();
                } else {
                    lineBuffer.append(chars[i]);
                }
            }
            lines[index] = lineBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }
    private static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    private static Class classCache;
}
