// Stand-in for the app's API server: one request as the server received it (path and body), kept
// so tests can check what the app sent.
package stubserver;

public class RecordedRequest {

    private final String path;
    private final String body;

    public RecordedRequest(String path, String body) {
        this.path = path;
        this.body = body;
    }

    public String getPath() {
        return path;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return path + " " + body;
    }
}
