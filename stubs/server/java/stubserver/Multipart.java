// Stand-in for the app's API server: reads a multipart/form-data body (the /report/data/upload
// request) into its parts.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Multipart {

    static class Part {
        String name;
        String filename;
        byte[] data;
    }

    final List<Part> parts = new ArrayList<>();

    Part get(String name) {
        for (Part part : parts) {
            if (name.equals(part.name)) {
                return part;
            }
        }
        return null;
    }

    /**
     * One line per part: "name=value" for a text part, "name=<filename> (n bytes)" for a file.
     */
    String describe() {
        StringBuilder sb = new StringBuilder("multipart");
        for (Part part : parts) {
            sb.append('\n').append(part.name).append('=');
            if (part.filename != null) {
                sb.append('<').append(part.filename).append("> (").append(part.data.length).append(" bytes)");
            } else {
                sb.append(new String(part.data, StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    static Multipart parse(String contentType, byte[] body) {
        Multipart multipart = new Multipart();
        String boundary = null;
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return multipart;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" after the delimiter closes the body
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    part.name = attribute(line, "name");
                    part.filename = attribute(line, "filename");
                }
            }
            int dataEnd = next - 2; // CRLF before the next delimiter
            part.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            multipart.parts.add(part);
            pos = next;
        }
        return multipart;
    }

    private static String attribute(String line, String key) {
        for (String item : line.split(";")) {
            String s = item.trim();
            if (s.startsWith(key + "=")) {
                return s.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
